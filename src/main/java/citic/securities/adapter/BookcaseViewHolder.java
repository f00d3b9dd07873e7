/*
 * Caches the six views of one bookcase row so BookcaseAdapter.getView looks them up only once per
 * inflated view; it also keeps the owning adapter.
 */
package citic.securities.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class BookcaseViewHolder{
    ImageView backgroundView; // 书架背景
    ImageView typeIcon; // 文件图标
    ImageView downloadedIcon; // 已下载标识
    ImageView storeIcon; // 收藏
    TextView titleView; // 文件标题
    ProgressBar progressBar;
    final BookcaseAdapter adapter;

    BookcaseViewHolder(BookcaseAdapter bookcaseAdapter) {
        this.adapter = bookcaseAdapter;
    }
}
