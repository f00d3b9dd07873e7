/*
 * Handles the search result screen's messages after the base handler runs. Download codes drive a
 * progress dialog, a finished download opens the pending result, and 1308 toggles a result's
 * stored flag in the cache. Codes 1261 and 1308 also set resultChanged to mark the results as
 * modified. Any code not listed only removes dialog 262.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.bean.Yuangongketang;
import citic.securities.utils.SingleFileDownloader;
import citic.securities.api.CourseManager;

//查询结果处理

/**
 * 员工课堂搜索结果的handler
 */
class SearchResultHandler extends Handler {
    final YuangongketangSearchResultActivity activity;

    SearchResultHandler(YuangongketangSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1262: {
                // For example, arg2 of 75 shows "    75%    ". The dialog must already exist from
                // an earlier 1263.
                String text = "    " + msg.arg2 + "%" + "    ";
                activity.progressDialog.setMessage(text);
            }
            break;
            case 1263: {
                // An earlier dialog that is still showing is dismissed before the new one is created.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                // Each download gets a new dialog that starts at 0% before any progress message
                // arrives.
                activity.progressDialog = activity.createProgressDialog();
                activity.progressDialog.show();
                activity.progressDialog.setMessage("    " + 0 + "%"
                        + "    ");
            }
            break;

            case 1260: {
                // msg.obj is not read here; the toast always uses a fixed failure text.
                activity.progressDialog.dismiss();
                String text = "下载失败！";
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
            break;

            case 1261: {
                activity.progressDialog.dismiss();
                // This matches the list screen's 1261 handling, except that it also sets
                // resultChanged when the selection is in range.
                if (activity.pendingPosition >= 0
                        && activity.pendingPosition < activity.results.size()) {
                    Yuangongketang item = activity.results
                            .get(activity.pendingPosition);
                    if (item != null) {
                        // A fresh downloader replaces the previous one, so the cancel listener
                        // stops this latest download.
                        activity.downloader = new SingleFileDownloader();
                        CourseManager.openOrDownload(activity, item,
                                activity.handler, activity.downloader);
                    }

                    // The list is redrawn even when the item at that position is null, as long as
                    // the index is in range.
                    activity.adapter.notifyDataSetChanged();
                    activity.resultChanged = true;
                }
            }
            break;
            case 1308: {
                // obj is an index into results. The toggle writes 1 with the current time, or 0 with
                // 0L, and then sets resultChanged.
                final int i = ((Integer) msg.obj);
                // Unlike pendingPosition in 1261, the index in obj is not range-checked.
                Yuangongketang item = activity.results.get(i);
                if (item.getIsStore() == 0) {
                    // The cache and the in-memory item are both updated, so the list redrawn below
                    // matches the store. The cache time and storeTime come from separate
                    // currentTimeMillis calls, so they can differ slightly.
                    activity.cacheManager.updateStore(activity.user, item.getDocId()
                            + "", item.getParentId(), 1, System.currentTimeMillis());
                    item.setIsStore(1);
                    item.setStoreTime(System.currentTimeMillis() + "");
                } else {
                    // Unstoring writes 0L to the cache but leaves the item's storeTime as it was.
                    activity.cacheManager.updateStore(activity.user, item.getDocId()
                            + "", item.getParentId(), 0, 0L);
                    item.setIsStore(0);
                }
                activity.adapter.notifyDataSetChanged();
                activity.resultChanged = true;
            }
            break;

            default:
                activity.removeDialog(262);
                break;
        }
    }
}
