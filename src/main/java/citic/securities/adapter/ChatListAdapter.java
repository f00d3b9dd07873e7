/*
 * Renders a chat history as rows of five kinds, chosen by each ChatMsgInfo's chat_msg_type:
 * received text, received file, sent text, sent file and shared product. getView picks a layout
 * per kind and keeps that layout's view holder in a tag keyed by the layout id, so a recycled row
 * is reused only if it came from the same layout. Times go through formatMsgTime, which labels
 * today's and yesterday's messages. Failed sent rows get TextStatusClickListener or
 * FileResendClickListener, which resend through LiaotianActivity when the context is one.
 */
package citic.securities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.R;
import citic.securities.bean.ChatMsgInfo;
import citic.securities.utils.SmileyHelper;
import citic.securities.view.HtmlTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatListAdapter extends BaseAdapter{
    private static final String logTag = ChatListAdapter.class.getSimpleName();
    /**
     * Kept by reference, so getCount and getView always see the caller's current list.
     */
    private List<ChatMsgInfo> msgList;
    private LayoutInflater inflater;
    /**
     * Package-private so the resend listeners can test whether it is a LiaotianActivity.
     */
    Context context;

    /**
     * Looked up in CiticApplication.onlineUsers to pick the head icon of received rows.
     */
    private String selfId;

    public ChatListAdapter(Context context, List<ChatMsgInfo> msgList,String selfId){
        this.context = context;
        this.msgList = msgList;
        this.inflater = LayoutInflater.from(context);
        this.selfId = selfId;
    }

    /**
     * Turns a millisecond timestamp into a label against the device's current time: a message from
     * yesterday becomes "昨天 HH:mm", one from today "今天 HH:mm", anything else "yyyy-MM-dd HH:mm".
     * Only calendar fields are compared, never elapsed time, so a message sent at 23:59 counts as
     * yesterday one minute later.
     */
    private String formatMsgTime(long mseconds){
        // new Date() is the device's current time, read once per call.
        Date send_time = new Date(mseconds);
        Date cur_time = new Date();
        // Both formatters are built on each call with the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm");
        StringBuffer sb = new StringBuffer();
        // Same year and month with day-of-month one apart, e.g. sent on the 14th and viewed on the
        // 15th.
        boolean isLastDay = cur_time.getYear() == send_time.getYear() &&
                cur_time.getMonth() == send_time.getMonth() &&
                cur_time.getDate() - send_time.getDate() == 1;
        // Covers the month boundary: today is the 1st and the message was sent on the last day of
        // the previous month in the same year, e.g. the 30th of the sixth month viewed on the 1st
        // of the seventh.
        boolean isLastMonth = cur_time.getYear() == send_time.getYear() &&
                cur_time.getMonth() - send_time.getMonth() == 1 &&
                cur_time.getDate() == 1 &&
                isMonthEnd(send_time);
        // Handles a year boundary: today is January 1st and the send date was December 31st of
        // the previous year.
        boolean isLastYear = cur_time.getYear() - send_time.getYear() == 1 &&
                cur_time.getMonth() == 0 && cur_time.getDate() == 1 &&
                send_time.getMonth() == 11 && send_time.getDate() == 31;
        // Yesterday is tested first; a same-day match adds the today prefix, and any other day
        // returns the full date at once without the HH:mm suffix below.
        if (isLastDay || isLastMonth || isLastYear)
            sb.append("昨天 ");
        else if (send_time.getDate() == cur_time.getDate() &&
                cur_time.getYear() == send_time.getYear() &&
                cur_time.getMonth() == send_time.getMonth()){
            sb.append("今天 ");
        }else {
            return formatter.format(send_time);
        }

        // Both prefixes end with a space, so the result reads e.g. "今天 09:05".
        sb.append(formatter1.format(send_time));

        return sb.toString();
    }

    /**
     * Picks the file icon from the name's suffix, checked in order and case-sensitively; a name
     * matching none gets the picture icon, e.g. "report.xlsx" gets the Excel icon and "notes.txt"
     * the picture icon. fileName must be non-null.
     */
    private void setAttachIcon(ImageView icon,String fileName){
        if (fileName.endsWith(".doc")){
            icon.setImageResource(R.drawable.accessory_word);
        }else if (fileName.endsWith(".ppt")){
            icon.setImageResource(R.drawable.accessory_ppt);
        }else if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")){
            icon.setImageResource(R.drawable.accessory_excel);
        }else if (fileName.endsWith(".pdf")){
            icon.setImageResource(R.drawable.accessory_pdf);
        }else if (fileName.endsWith(".mp4")){
            icon.setImageResource(R.drawable.accessory_mp4);
        }else if (fileName.endsWith(".mp3")){
            icon.setImageResource(R.drawable.accessory_mp3);
        }else {
            icon.setImageResource(R.drawable.accessory_pic);
        }
    }

    /**
     * True when the date is the last day of its month: the 29th of the second month in years
     * divisible by 4, otherwise the 28th, and the 30th or 31st by month length.
     */
    private boolean isMonthEnd(Date date){
        // Date.getMonth() 从0开始计数
        int month = date.getMonth() + 1;
        // getYear() is the year minus 1900, and 1900 is a multiple of 4, so getYear() % 4 equals
        // the calendar year's remainder mod 4.
        return (month == 2 && date.getYear() % 4 ==0 && date.getDate() == 29) ||
                (month == 2 && date.getYear() % 4 != 0 && date.getDate() == 28) ||
                ((month == 1 || month == 3 || month == 5 || month == 7 ||
                        month == 8 || month == 10 || month == 12) && date.getDate() == 31)||
                ((month == 4 || month == 6 || month == 9 || month == 11) && date.getDate() == 30);

    }
    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The raw chat_msg_type is the view type, so every value must lie between 0 and
     * getViewTypeCount() - 1.
     */
    @Override
    public int getItemViewType(int position) {
        return msgList.get(position).getChat_msg_type();
    }

    @Override
    public int getViewTypeCount(){
        // Matches the five message kinds in getView's switch.
        return 5;
    }

    /**
     * Each case follows the same steps: reuse the holder found under its layout id in
     * convertView's tags, otherwise inflate that layout and look the views up, then fill the views
     * for this message. A type outside the five cases returns convertView unchanged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMsgInfo msgInfo = msgList.get(position);
        switch (msgInfo.getChat_msg_type()){
            case ChatMsgInfo.RECEIVE_MSG:
                TextMsgViewHolder textViewHolder1;
                // A null convertView and one from another layout are handled alike: a new view is
                // inflated and its holder filled.
                if (convertView != null) {
                    // A recycled view lacking this layout's tag came from another layout, so a
                    // fresh view is inflated instead of casting the wrong holder.
                    if (convertView.getTag(R.layout.chatting_item_msg_text_left) != null) {
                        textViewHolder1 = (TextMsgViewHolder) convertView.getTag(R.layout.chatting_item_msg_text_left);
                    }else {
                        convertView = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
                        textViewHolder1 = new TextMsgViewHolder();
                        textViewHolder1.iconView = (ImageView) convertView.findViewById(R.id.iv_userhead);
                        textViewHolder1.timeView = (TextView) convertView.findViewById(R.id.tv_sendtime);
                        textViewHolder1.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                        convertView.setTag(R.layout.chatting_item_msg_text_left, textViewHolder1);
                    }
                }else {
                    convertView = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
                    textViewHolder1 = new TextMsgViewHolder();
                    textViewHolder1.iconView = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    textViewHolder1.timeView = (TextView) convertView.findViewById(R.id.tv_sendtime);
                    textViewHolder1.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    convertView.setTag(R.layout.chatting_item_msg_text_left, textViewHolder1);
                }
                // The head icon shows whether selfId is in onlineUsers: men when online, men_black
                // otherwise or when the set is null.
                String userId = this.selfId;
                if (CiticApplication.onlineUsers != null && CiticApplication.onlineUsers.contains(userId))
                    textViewHolder1.iconView.setImageResource(R.drawable.men);
                else
                    textViewHolder1.iconView.setImageResource(R.drawable.men_black);
                textViewHolder1.timeView.setText(formatMsgTime(msgInfo.getPublish_time()));
                // tv_chatcontent in the left layout must be an HtmlTextView or this cast throws
                // ClassCastException; received text is rendered by setData with the whole message.
                HtmlTextView view = (HtmlTextView)textViewHolder1.contentView;
                view.setData(msgInfo.getBody(), true, msgInfo);
                break;
            case ChatMsgInfo.RECEIVE_ATTACHMENT:
                FileMsgViewHolder fileMsgReceiveViewHolder;
                if (convertView != null) {
                    // Received files use their own layout key, so they never reuse a text row's
                    // views.
                    if (convertView.getTag(R.layout.chatting_item_get_fujian) != null) {
                        fileMsgReceiveViewHolder = (FileMsgViewHolder) convertView.getTag(R.layout.chatting_item_get_fujian);
                    }else {
                        convertView = inflater.inflate(R.layout.chatting_item_get_fujian, null);
                        fileMsgReceiveViewHolder = new FileMsgViewHolder();
                        fileMsgReceiveViewHolder.headIcon = (ImageView) convertView.findViewById(R.id.iv_userhead);
                        fileMsgReceiveViewHolder.fileNameView = (TextView) convertView.findViewById(R.id.fujian_name);
                        fileMsgReceiveViewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_sendtime);
                        fileMsgReceiveViewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.img_sendstatus);
                        fileMsgReceiveViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.fujian_progress);
                        convertView.setTag(R.layout.chatting_item_get_fujian, fileMsgReceiveViewHolder);
                    }
                }else {
                    convertView = inflater.inflate(R.layout.chatting_item_get_fujian, null);
                    fileMsgReceiveViewHolder = new FileMsgViewHolder();
                    fileMsgReceiveViewHolder.headIcon = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    fileMsgReceiveViewHolder.fileNameView = (TextView) convertView.findViewById(R.id.fujian_name);
                    fileMsgReceiveViewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_sendtime);
                    fileMsgReceiveViewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.img_sendstatus);
                    fileMsgReceiveViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.fujian_progress);
                    convertView.setTag(R.layout.chatting_item_get_fujian, fileMsgReceiveViewHolder);
                }
                String userId_file = this.selfId;
                // onlineUsers must be non-null here, since contains is called on it directly.
                if (CiticApplication.onlineUsers.contains(userId_file))
                    fileMsgReceiveViewHolder.headIcon.setImageResource(R.drawable.men);
                else
                    fileMsgReceiveViewHolder.headIcon.setImageResource(R.drawable.men_black);
                // The message body serves as the file name.
                fileMsgReceiveViewHolder.fileNameView.setText(msgInfo.getBody());
                fileMsgReceiveViewHolder.timeView.setText(formatMsgTime(msgInfo.getPublish_time()));
                break;
            case ChatMsgInfo.SEND_MSG:
                TextMsgViewHolder textViewHolder_Send;
                if (convertView != null) {
                    if (convertView.getTag(R.layout.chatting_item_msg_text_right) != null) {
                        textViewHolder_Send = (TextMsgViewHolder) convertView.getTag(R.layout.chatting_item_msg_text_right);
                    }else {
                        convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
                        textViewHolder_Send = new TextMsgViewHolder();
                        textViewHolder_Send.timeView = (TextView) convertView.findViewById(R.id.tv_sendtime);
                        textViewHolder_Send.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                        textViewHolder_Send.statusView = (TextView) convertView.findViewById(R.id.tv_sendstatus);
                        convertView.setTag(R.layout.chatting_item_msg_text_right, textViewHolder_Send);
                    }
                }else {
                    convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
                    textViewHolder_Send = new TextMsgViewHolder();
                    textViewHolder_Send.timeView = (TextView) convertView.findViewById(R.id.tv_sendtime);
                    textViewHolder_Send.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    textViewHolder_Send.statusView = (TextView) convertView.findViewById(R.id.tv_sendstatus);
                    convertView.setTag(R.layout.chatting_item_msg_text_right, textViewHolder_Send);
                }
                textViewHolder_Send.timeView.setText(formatMsgTime(msgInfo.getPublish_time()));
                // Sent text is converted by SmileyHelper.toSpannable rather than passed to
                // HtmlTextView.setData.
                textViewHolder_Send.contentView.setText(SmileyHelper.toSpannable(context,msgInfo.getBody()));
                // Visibility is set in both branches because the row may be recycled from a failed
                // one; a new listener binds the resend to this message.
                if (msgInfo.getChat_msg_status() == ChatMsgInfo.SENDING_FAIL) {
                    textViewHolder_Send.statusView.setVisibility(View.VISIBLE);
                    textViewHolder_Send.statusView.setOnClickListener(
                            new TextStatusClickListener(this,msgInfo));
                } else {
                    textViewHolder_Send.statusView.setVisibility(View.GONE);
                }
                break;
            case ChatMsgInfo.SEND_ATTACHMENT:
                FileMsgViewHolder fileMsgSendViewHolder;
                if (convertView != null) {
                    // Sent file rows look up the same view ids as received ones, plus the file
                    // icon and status text.
                    if (convertView.getTag(R.layout.chatting_item_send_fujian) != null) {
                        fileMsgSendViewHolder = (FileMsgViewHolder) convertView.getTag(R.layout.chatting_item_send_fujian);
                    }else {
                        convertView = inflater.inflate(R.layout.chatting_item_send_fujian, null);
                        fileMsgSendViewHolder = new FileMsgViewHolder();
                        fileMsgSendViewHolder.fileIcon = (ImageView) convertView.findViewById(R.id.image_fujian);
                        fileMsgSendViewHolder.fileNameView = (TextView) convertView.findViewById(R.id.fujian_name);
                        fileMsgSendViewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_sendtime);
                        fileMsgSendViewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_sendstatus);
                        fileMsgSendViewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.img_sendstatus);
                        fileMsgSendViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.fujian_progress);
                        convertView.setTag(R.layout.chatting_item_send_fujian, fileMsgSendViewHolder);
                    }
                }else {
                    convertView = inflater.inflate(R.layout.chatting_item_send_fujian, null);
                    fileMsgSendViewHolder = new FileMsgViewHolder();
                    fileMsgSendViewHolder.fileIcon = (ImageView) convertView.findViewById(R.id.image_fujian);
                    fileMsgSendViewHolder.fileNameView = (TextView) convertView.findViewById(R.id.fujian_name);
                    fileMsgSendViewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_sendtime);
                    fileMsgSendViewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_sendstatus);
                    fileMsgSendViewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.img_sendstatus);
                    fileMsgSendViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.fujian_progress);
                    convertView.setTag(R.layout.chatting_item_send_fujian, fileMsgSendViewHolder);
                }
                // The body is the file name, and setAttachIcon reads its suffix for the icon.
                fileMsgSendViewHolder.fileNameView.setText(msgInfo.getBody());
                fileMsgSendViewHolder.timeView.setText(formatMsgTime(msgInfo.getPublish_time()));
                setAttachIcon(fileMsgSendViewHolder.fileIcon, msgInfo.getBody());
                int status = msgInfo.getChat_msg_status();

                // Each status sets the progress bar, status text and status icon together so
                // recycled rows show no leftovers; a status outside the three cases leaves them as
                // they were.
                switch (status){
                    case ChatMsgInfo.SENDING:
                        fileMsgSendViewHolder.progressBar.setVisibility(View.VISIBLE);
                        // Progress is reset to 0; nothing in this adapter advances it.
                        fileMsgSendViewHolder.progressBar.setProgress(0);
                        fileMsgSendViewHolder.statusView.setVisibility(View.GONE);
                        fileMsgSendViewHolder.statusIcon.setVisibility(View.GONE);
                        break;
                    case ChatMsgInfo.SENDING_FAIL:
                        fileMsgSendViewHolder.progressBar.setVisibility(View.GONE);
                        fileMsgSendViewHolder.statusIcon.setVisibility(View.VISIBLE);
                        fileMsgSendViewHolder.statusView.setVisibility(View.VISIBLE);
                        fileMsgSendViewHolder.statusView.setText("发送失败，点击重新发送！");
                        // The text colour is read from resources on each bind; success switches it
                        // back to white.
                        fileMsgSendViewHolder.statusView.setTextColor(context.getResources().getColor(R.color.red));
                        // Tapping the red failure text resends this message through
                        // FileResendClickListener.
                        fileMsgSendViewHolder.statusView.setOnClickListener(new FileResendClickListener(this,msgInfo));
                        break;
                    case ChatMsgInfo.SENDING_SUCCESS:
                        fileMsgSendViewHolder.progressBar.setProgress(100);
                        fileMsgSendViewHolder.progressBar.setVisibility(View.GONE);
                        fileMsgSendViewHolder.statusView.setVisibility(View.VISIBLE);
                        fileMsgSendViewHolder.statusIcon.setVisibility(View.GONE);
                        fileMsgSendViewHolder.statusView.setText("发送成功！");
                        // The listener is removed so a row recycled from a failed one cannot
                        // resend on tap.
                        fileMsgSendViewHolder.statusView.setOnClickListener(null);
                        fileMsgSendViewHolder.statusView
                                .setTextColor(context.getResources().getColor(R.color.white));
                        break;
                    default:break;
                }

                break;
            // Shared products reuse the right-hand text layout and its tag key, so these rows can
            // recycle views of sent text rows; only the content is set, with the plain body.
            case ChatMsgInfo.SHARE_PRODUCT:
                TextMsgViewHolder textViewHolder_Plain;
                if (convertView != null) {
                    if (convertView.getTag(R.layout.chatting_item_msg_text_right) != null) {
                        textViewHolder_Plain = (TextMsgViewHolder) convertView.getTag(R.layout.chatting_item_msg_text_right);
                    }else {
                        convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
                        textViewHolder_Plain = new TextMsgViewHolder();
                        textViewHolder_Plain.timeView = (TextView) convertView.findViewById(R.id.tv_sendtime);
                        textViewHolder_Plain.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                        textViewHolder_Plain.statusView = (TextView) convertView.findViewById(R.id.tv_sendstatus);
                        convertView.setTag(R.layout.chatting_item_msg_text_right, textViewHolder_Plain);
                    }
                }else {
                    convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
                    textViewHolder_Plain = new TextMsgViewHolder();
                    textViewHolder_Plain.timeView = (TextView) convertView.findViewById(R.id.tv_sendtime);
                    textViewHolder_Plain.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    textViewHolder_Plain.statusView = (TextView) convertView.findViewById(R.id.tv_sendstatus);
                    convertView.setTag(R.layout.chatting_item_msg_text_right, textViewHolder_Plain);
                }
                textViewHolder_Plain.contentView.setText(msgInfo.getBody());
                break;
            default:
                break;
        }

        // The view returned is whichever one the chosen case bound, possibly a different object
        // from convertView.
        return convertView;
    }
}
