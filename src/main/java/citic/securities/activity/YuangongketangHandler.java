/*
 * Handles every message for the course list screen after the base handler: network failures,
 * parsed type and class lists, download progress and stored-flag toggles. For network failures
 * (258, 259, 260) the screen first reloads the current node's children from the cache, then
 * reports the error. Parsed lists are written to cacheStore and the screen is redrawn, and class
 * lists are saved on a StoreItemsThread. Nothing is done once the activity is finishing, and
 * unknown codes only remove dialog 262.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.api.CourseManager;
import citic.securities.bean.Yuangongketang;
import citic.securities.bean.YuangongketangType;
import citic.securities.utils.SingleFileDownloader;

import java.util.ArrayList;

//员工课堂获取处理

/**
 * 获取监听
 */
class YuangongketangHandler extends Handler {
    final YuangongketangActivity activity;

    YuangongketangHandler(YuangongketangActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // This check comes after super, so the base Handler still sees every message, but no view
        // of a finishing screen is touched.
        if (activity.finishing)
            return;

        switch (msg.what) {
            case 258:
                activity.removeDialog(262);
                // The cached children of nodeId are loaded before dialog 268 is shown, in the same
                // order as in 259 and 260.
                activity.loadChildren(activity.nodeId);
                activity.showDialog(268);
                break;
            case 259:
                activity.removeDialog(262);
                activity.loadChildren(activity.nodeId);
                Toast.makeText(
                        activity,
                        activity.getResources().getString(
                                R.string.toast_netconnect_timeout),
                        Toast.LENGTH_SHORT).show();
                break;

            case 260:
                activity.removeDialog(262);
                activity.loadChildren(activity.nodeId);
                Toast.makeText(activity,
                        activity.getResources().getString(R.string.toast_netconnect_failed),
                        Toast.LENGTH_SHORT).show();
                break;
            case 1257: {

                activity.removeDialog(262);

                // obj must hold the response String. A null parse result leaves both the cache and
                // the screen unchanged.
                ArrayList<YuangongketangType> types = activity.courseManager.parseTypeList((String) msg.obj);
                if (types != null) {
                    activity.cacheStore.setTypes(types);
                    // The types are read back from cacheStore rather than taken from the parsed
                    // list, so the screen shows what the store holds.
                    ArrayList<YuangongketangType> savedTypes = activity.cacheStore.getTypes();
                    activity.showTypes(savedTypes);
                }
            }
            break;

            case 1258: {
                activity.removeDialog(262);
                // The parsed types are not saved here. The result only decides whether
                // loadChildren runs, using the node id that cacheStore maps nodeId to.
                if (activity.courseManager.parseTypeList((String) msg.obj) != null) {
                    activity.loadChildren(activity.cacheStore.lookupNodeId(activity.nodeId));
                }
            }
            break;

            case 1259: {
                activity.removeDialog(262);

                ArrayList<Yuangongketang> items = activity.courseManager
                        .parseClassList(((String) msg.obj), activity);
                if (items != null) {
                    // StoreItemsThread gets a separate copy, so the background save never iterates
                    // the same list object that showItems receives.
                    ArrayList<Yuangongketang> items1 = new ArrayList<Yuangongketang>();
                    for (int i = 0; i < items.size(); i++) {
                        items1.add(items.get(i));
                    }
                    new StoreItemsThread(this, items1).start();
                    // The node is marked as loaded in the user prefs at once, while the background
                    // save may still be running.
                    CiticApplication.userPrefs.saveNodeLoaded(activity.userId, activity.nodeId);

                    activity.showItems(items);
                }
            }
            break;
            case 1271: {

                ArrayList<YuangongketangType> items = activity.courseManager
                        .parseTypeList(((String) msg.obj));
                if (items != null) {
                    activity.cacheStore.setTypes(items);
                }
                // refreshList runs even when parsing fails, and dialog 262 is not removed for this
                // code.
                activity.refreshList();
            }
            break;

            case 1282: {

                activity.removeDialog(262);
                ArrayList<Yuangongketang> items = activity.courseManager
                        .parseClassItems((String) msg.obj, activity);
                if (items != null) {
                    ArrayList<Yuangongketang> items1 = new ArrayList<Yuangongketang>();
                    for (int i = 0; i < items.size(); i++) {
                        items1.add(items.get(i));
                    }
                    // 先存入缓存再重新加载，否则下面显示的仍是旧列表
                    new SaveItemsWorker(this, items1).run();
                }
                // loadChildren runs even when parsing failed, and then shows whatever the cache
                // already holds.
                activity.loadChildren(activity.nodeId);
            }
            break;
            case 1262: {
                // For example, arg2 of 30 gives "\r30%\r". This screen pads with carriage returns,
                // where the other screens use spaces.
                String text = "\r" + msg.arg2 + "%" + "\r";
                activity.progressDialog.setMessage(text);
            }
            break;
            case 1261: {
                activity.progressDialog.dismiss();
                // This follows the same flow as the detail screen's 1261, but the item comes from
                // items at selectedIndex and is used only while that index is in range.
                if (activity.selectedIndex >= 0 && activity.selectedIndex < activity.items.size()) {
                    Yuangongketang item = activity.items.get(activity.selectedIndex);
                    if (item != null) {
                        activity.downloader = new SingleFileDownloader();
                        CourseManager.openOrDownload(activity, item,
                                activity.handler, activity.downloader);
                    }

                    activity.adapter.notifyDataSetChanged();
                }
            }
            break;
            case 1263: {
                // Unlike the search screen, the existing progressDialog is reused, so it must be
                // created before any 1263 arrives.
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                activity.progressDialog.show();
                activity.progressDialog.setMessage("    " + 0 + "%    ");
            }
            break;
            case 1260: {
                activity.progressDialog.dismiss();
                String text = "下载失败！";
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
            break;
            case 1317: {

                // obj must be an Integer position, which is handed to updateItem.
                int i = ((Integer) msg.obj);
                activity.updateItem(i);
            }
            break;
            case 1329: {
                if (activity.adapter != null) {
                    String saveName = (String) msg.obj;
                    // The toast is shown only while the adapter exists, because the list is
                    // redrawn right after. For example, saveName "a.pdf" shows "\"a.pdf\"下载成功".
                    Toast.makeText(activity, "\"" + saveName + "\"下载成功",
                            Toast.LENGTH_LONG).show();
                    activity.adapter.notifyDataSetChanged();
                }
            }
            break;
            case 1330: {
                if (activity.adapter != null) {
                    String saveName = (String) msg.obj;
                    Toast.makeText(activity, "\"" + saveName + "\"下载失败",
                            Toast.LENGTH_LONG).show();
                    activity.adapter.notifyDataSetChanged();
                }
            }
            break;
            case 1308: {
                final int i = ((Integer) msg.obj);
                // This is the same toggle as the search screen's 1308, but it goes through
                // cacheStore with userId. The index in obj is not range-checked.
                Yuangongketang item = activity.items.get(i);
                if (item.getIsStore() == 0) {
                    activity.cacheStore.updateStore(activity.userId, item.getDocId() + "", item.getParentId(), 1, System.currentTimeMillis());
                    item.setIsStore(1);
                    item.setStoreTime(System.currentTimeMillis() + "");
                } else {
                    // Unstoring writes 0L to the cache and leaves the item's storeTime unchanged.
                    activity.cacheStore.updateStore(activity.userId, item.getDocId() + "", item.getParentId(), 0, 0L);
                    item.setIsStore(0);
                }
                activity.adapter.notifyDataSetChanged();
            }
            break;
            default:
                activity.removeDialog(262);
                break;
        }
    }
}
