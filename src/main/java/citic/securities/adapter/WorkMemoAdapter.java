/*
 * Shows a work-memo list that mixes automatic tasks (WorkAutoItemBean) and manual memos
 * (WorkMemoItemBean) behind the common WorkMemoItem type. isAutotask decides which cast, task text
 * and icon a row uses. Each row also shows its begin and end dates, and compares both with today
 * through DateUtils.compareWithToday to swap in "today" labels and the overdue marker.
 */
package citic.securities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import citic.securities.bean.WorkAutoItemBean;
import citic.securities.bean.WorkMemoItem;
import citic.securities.bean.WorkMemoItemBean;
import citic.securities.activity.R;
import citic.securities.utils.DateUtils;

import java.util.ArrayList;

public class WorkMemoAdapter extends BaseAdapter {
  private Context context;
  /**
   * The constructor replaces this initial list with the caller's list. A null argument therefore
   * replaces it with null.
   */
  private ArrayList<WorkMemoItem> items = new ArrayList<WorkMemoItem>();
  
  public WorkMemoAdapter(Context context, ArrayList<WorkMemoItem>items) {
    super();
    this.context = context;
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ChatExtraViewHolder viewHolder;
    if (convertView == null) {
      viewHolder = new ChatExtraViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.workingmemo_item, null);
      // The names of the holder fields do not match the views they hold. timeView holds
      // tv_memocontent and gets the task text. statusView holds tv_begintime, and contentView
      // holds tv_endtime.
      viewHolder.timeView = (TextView)convertView.findViewById(R.id.tv_memocontent);
      viewHolder.statusView = (TextView)convertView.findViewById(R.id.tv_begintime);
      viewHolder.contentView = (TextView)convertView.findViewById(R.id.tv_endtime);
      viewHolder.contentView = (TextView)convertView.findViewById(R.id.tv_endtime);
      viewHolder.iconView = (ImageView)convertView.findViewById(R.id.img_isauto);
      viewHolder.fileIconView = (ImageView)convertView.findViewById(R.id.img_havechild);
      viewHolder.fileStatusView = (ImageView)convertView.findViewById(R.id.img_old);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ChatExtraViewHolder) convertView.getTag();
    }
    viewHolder.statusView.setText(DateUtils.formatCompactDate(items.get(position).getBegindate()));
    viewHolder.contentView.setText("至"+DateUtils.formatCompactDate(items.get(position).getEnddate()));
    // isAutotask has to agree with the item's concrete class, because each branch casts to the
    // matching bean type. Otherwise the cast throws.
    if (items.get(position).isAutotask()) {
      viewHolder.iconView.setImageResource(R.drawable.zi);
      // For birthday reminders, the fund name is put before the task detail, separated by one
      // space.
      if ("生日提醒".equals(items.get(position).getTaskexec())) {
        viewHolder.timeView.setText(((WorkAutoItemBean)items.get(position)).getFundname()+" "+((WorkAutoItemBean)items.get(position)).getTaskdetail());
      }else {
        viewHolder.timeView.setText(((WorkAutoItemBean)items.get(position)).getTaskdetail());
      }
      viewHolder.fileIconView.setVisibility(View.GONE);
    }else {
      viewHolder.timeView.setText(((WorkMemoItemBean)items.get(position)).getTaskname());
      viewHolder.iconView.setImageResource(R.drawable.pai);
      // Exactly "0" hides the sub-item icon. Any other value shows it.
      if (((WorkMemoItemBean)items.get(position)).getHavedetails().equals("0")) {
        viewHolder.fileIconView.setVisibility(View.GONE);
      }else {
        viewHolder.fileIconView.setVisibility(View.VISIBLE);
      }
    }
    // 0 replaces the end-date text with a fixed label. Negative shows the old marker, positive
    // hides it. The 0 case hides it too.
    int i = DateUtils.compareWithToday(items.get(position).getEnddate());
    if(i==0){
      viewHolder.contentView.setText("截止日期：今天");
      viewHolder.fileStatusView.setVisibility(View.GONE);
    }else if(i<0){
      viewHolder.fileStatusView.setVisibility(View.VISIBLE);
    }else{
      viewHolder.fileStatusView.setVisibility(View.GONE);
    }
    // This runs after the begin date was set, so it overrides it. For example, a memo that starts
    // today and ends tomorrow shows "今天" and "至" followed by tomorrow's compact date.
    if(DateUtils.compareWithToday(items.get(position).getBegindate())==0){
      viewHolder.statusView.setText("今天");
    }
    return convertView;
  }

}
