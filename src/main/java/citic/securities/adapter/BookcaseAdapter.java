/*
 * Binds a list of Yuangongketang items to shelf-style rows, each with a shelf background, a
 * file-type icon, a title, a store icon, a downloaded mark and a progress bar. getView keeps the
 * row's views in a BookcaseViewHolder stored as the view tag, then resets every part on each bind
 * so recycled rows carry no stale state. A tap on the store icon goes through
 * BookcaseDownloadClickListener, which posts the row position to the handler passed in. Download
 * state comes from FileUtils2 and from the application's download manager queue.
 */
package citic.securities.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import citic.securities.activity.CiticApplication;
import citic.securities.activity.R;
import citic.securities.api.CourseManager;
import citic.securities.bean.UserBean;
import citic.securities.bean.Yuangongketang;
import citic.securities.utils.FileUtils2;

import java.util.ArrayList;

public class BookcaseAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so rows follow later changes to the caller's list.
     */
    private ArrayList<Yuangongketang> items;
    private Context context;
    /**
     * Package-private so BookcaseDownloadClickListener can post row clicks to it.
     */
    Handler handler;
    private UserBean user;
    private CiticApplication app;

    public BookcaseAdapter(ArrayList<Yuangongketang> items, Context context, Handler handler){
        this.items = items;
        this.context = context;
        this.handler = handler;
        this.user = CiticApplication.getCurrentUser();
        this.app = CiticApplication.instance;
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
        BookcaseViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views looked up once; otherwise the holder comes back from the tag.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.yuangongketang_item, null);
            holder = new BookcaseViewHolder(this);
            holder.backgroundView = (ImageView) convertView.findViewById(R.id.bg_iv);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.type_iv);
            holder.storeIcon = (ImageView) convertView.findViewById(R.id.store_iv);
            holder.downloadedIcon = (ImageView) convertView.findViewById(R.id.download_iv);
            holder.titleView = (TextView) convertView.findViewById(R.id.name_tv);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb);
            convertView.setTag(holder);
        }else{
            holder = (BookcaseViewHolder) convertView.getTag();
        }

        Yuangongketang item = items.get(position);
        // The background cycles by position modulo 3: positions 0, 3, 6 get the left piece, 1, 4,
        // 7 the center and 2, 5, 8 the right, e.g. position 4 gives 4 % 3 = 1, the center.
        if (position%3 == 0)
            holder.backgroundView.setBackgroundResource(R.drawable.bookcase_left);
        else if (position%3 == 1)
            holder.backgroundView.setBackgroundResource(R.drawable.bookcase_center);
        else if (position%3 == 2)
            holder.backgroundView.setBackgroundResource(R.drawable.bookcase_right);

        // An item whose docId is 1296 shows only its background; for any other item every part is
        // made visible again here, because a recycled row may have hidden them.
        if (item.getDocId() != 1296){
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.downloadedIcon.setVisibility(View.VISIBLE);
            holder.storeIcon.setVisibility(View.VISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);
            String filePath = item.getAttachFileTitle();
            // A null or empty attachment title clears the type icon's background.
            if (filePath != null && filePath.length() > 0){
                holder.typeIcon.setBackgroundResource(FileUtils2.getFileIconRes(filePath));
            }else{
                holder.typeIcon.setBackgroundResource(0);
            }

            holder.titleView.setText(item.getTitle());
            if (item.getIsStore() == 1)
                holder.storeIcon.setImageResource(R.drawable.collectioned);
            else
                holder.storeIcon.setImageResource(R.drawable.collection_style);
            // A new listener is set on each bind so the click carries this row's current position.
            holder.storeIcon.setOnClickListener(new BookcaseDownloadClickListener(this, position));

            // A saved file shows the downloaded mark and never a progress bar, whatever the
            // download queue holds.
            if (FileUtils2.isFileSaved(item)){
                holder.downloadedIcon.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
            }else{
                holder.downloadedIcon.setVisibility(View.INVISIBLE);
                 // An unsaved item shows progress only while an equal download info is queued in
                 // downloadList.
                 if (app.downloadManager.downloadList.contains(CourseManager.toDownloadInfo(item)))
                     holder.progressBar.setVisibility(View.VISIBLE);
                else
                     holder.progressBar.setVisibility(View.INVISIBLE);
            }
        }else{
            holder.typeIcon.setVisibility(View.INVISIBLE);
            holder.downloadedIcon.setVisibility(View.INVISIBLE);
            holder.storeIcon.setVisibility(View.INVISIBLE);
            holder.titleView.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

}
