/*
 * Shows a month-filtered list of work memos of two kinds, manual and automatic, with a tab
 * choosing which kinds appear. onCreate either queries the server for both kinds or starts
 * WorkMemoLoader on a thread. Server replies arrive in onResponse, become Messages for the
 * handler, and handleResult merges, sorts and shows them. Every view change ends in filterByMonth,
 * which narrows displayItems to tasks overlapping the chosen year and month and rebinds the
 * adapter. The shared state is the per-kind lists, the tab index, the chosen month and two loaded
 * flags that make the all-tab wait for both replies.
 */
package citic.securities.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import citic.securities.adapter.WorkMemoAdapter;
import citic.securities.api.WorkMemoApi;
import citic.securities.bean.WorkAutoItemBean;
import citic.securities.bean.WorkMemoItem;
import citic.securities.bean.WorkMemoItemBean;
import citic.securities.cache.WorkMemoDao;
import citic.securities.net.ResponseListener;
import citic.securities.utils.ActionCallback;
import citic.securities.utils.DateUtils;
import citic.securities.utils.DialogUtils;
import citic.securities.utils.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作备忘录主界面
 */
@SuppressLint("HandlerLeak")
public class WorkingMemoActivity extends BaseBgActivity implements OnItemClickListener,
        ResponseListener, ActionCallback {

    /**
     * Static, so it outlives this activity: only the first instance in the process queries the
     * server, and later ones load through WorkMemoLoader.
     */
    private static boolean firstLoad = true;
    private PopupWindow popupWindow = null; // 选择类别弹出框
    private TextView titleText;
    private TextView titleTimeText;
    private TextView emptyText;
    /**
     * Month shown in the title, stored 1-based (January is 1), unlike Calendar.MONTH.
     */
    private int year;
    private int month;
    PullToRefreshListView listView;
    private WorkMemoAdapter adapter;
    private View arrowView;
    // 数据存储以及排序使用
    private ArrayList<WorkMemoItem> allItems;
    ArrayList<WorkMemoItemBean> manualItems;
    ArrayList<WorkAutoItemBean> autoItems;
    // ListView显示使用（根据用户选择的Tab改变）
    private ArrayList<WorkMemoItem> displayItems;
    /**
     * Scratch list reused by filterByMonth and cleared at the start of every pass.
     */
    private ArrayList<WorkMemoItem> filteredItems = new ArrayList<WorkMemoItem>();// 经过日期过滤的数据源
    WorkMemoDao dao;
    String currentDate;
    String staffNo;
    /**
     * Holds tabAll, tabMemo or tabAuto; the default 0 means the all-tasks view.
     */
    private int currentTab;
    private final int tabAll = 0, tabMemo = 1, tabAuto = 2;
    /**
     * Together with autoLoaded, lets the all-tab wait until both replies are merged into allItems;
     * both flags are reset once the list is shown.
     */
    private boolean manualLoaded;
    private boolean autoLoaded;
    boolean manualRequested = false;
    boolean autoRequested = false;
    /**
     * Read once when the activity is built, so sortMemos keeps comparing against that day even if
     * the screen stays open past midnight.
     */
    private String today = DateUtils.todayDate();

    Handler handler = new WorkingMemoHandler(this);

    /**
     * 对数据进行排序
     */
    private ArrayList sortMemos(ArrayList items) {
        // Sorts with WorkMemoDateComparator, then splits the items into four groups by comparing
        // date strings with today: ended (end date on or before today), starting today, already
        // started, and not yet started. The scan follows the sorted order, so each group keeps the
        // comparator's order. compareTo is lexicographic, so this matches calendar order only for
        // fixed-width, year-first strings like the ones filterByMonth parses.
        List<WorkMemoItem> endList = new ArrayList<WorkMemoItem>();
        List<WorkMemoItem> nowList = new ArrayList<WorkMemoItem>();
        List<WorkMemoItem> soonList = new ArrayList<WorkMemoItem>();
        List<WorkMemoItem> futureList = new ArrayList<WorkMemoItem>();

        Collections.sort(items, new WorkMemoDateComparator(this));
        for (int i = 0; i < items.size(); i++) {

            // This test runs first, so an item that begins and ends today lands in the ended
            // group.
            if (((WorkMemoItem) items.get(i)).getEnddate().compareTo(today) <= 0) {
                endList.add(((WorkMemoItem) items.get(i)));
                continue;
            } else {
                if (((WorkMemoItem) items.get(i)).getBegindate().compareTo(today) == 0) {
                    nowList.add((WorkMemoItem) items.get(i));
                    continue;
                } else if (((WorkMemoItem) items.get(i)).getBegindate().compareTo(today) < 0) {
                    soonList.add((WorkMemoItem) items.get(i));
                    continue;
                } else {
                    futureList.add((WorkMemoItem) items.get(i));
                    continue;
                }
            }
        }
        // The list is refilled in place and also returned, so callers holding the same list see
        // the new order.
        items.clear();
        items.addAll(endList);
        items.addAll(nowList);
        items.addAll(soonList);
        items.addAll(futureList);
        return items;
    }

    /**
     * 处理数据结果
     */
    void handleResult(Message msg) {

        // Reads the manualItems and autoItems fields rather than msg.obj, so those lists must
        // already hold the new reply when this runs.
        switch (currentTab) {
            // Each reply appends its kind to allItems, and only when the second arrives is the
            // merged list sorted and shown and the loading dialog removed. A what of 288 marks the
            // manual reply; any other what counts as the auto one.
            case tabAll:
                // 设置变量，确保数据返回后再回调
                if (msg.what == 288) {
                    manualLoaded = true;
                    allItems.addAll(manualItems);
                } else {
                    autoLoaded = true;
                    allItems.addAll(autoItems);
                }

                if (autoLoaded && manualLoaded) {
                    removeDialog(262);
                    listView.onLoadComplete(true);
                    allItems = sortMemos(allItems);
                    refreshList();
                    // Reset so the next pair of queries waits for both replies again.
                    autoLoaded = false;
                    manualLoaded = false;
                }

                break;
            case tabMemo:
                // These tabs fill displayItems without going through refreshList, then apply the
                // month filter directly.
                listView.onLoadComplete(true);
                displayItems.clear();
                manualItems = sortMemos(manualItems);
                displayItems.addAll(manualItems);
                filterByMonth();
                // Removes the loading dialog with id 262 opened in onCreate.
                removeDialog(262);
                break;
            case tabAuto:
                listView.onLoadComplete(true);
                displayItems.clear();
                autoItems = sortMemos(autoItems);
                displayItems.addAll(autoItems);
                filterByMonth();
                removeDialog(262);
                break;

        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        // The lists are created before the adapter, which is bound to displayItems; refreshList
        // and filterByMonth later refill that same list object.
        displayItems = new ArrayList<WorkMemoItem>();
        allItems = new ArrayList<WorkMemoItem>();
        manualItems = new ArrayList<WorkMemoItemBean>();
        autoItems = new ArrayList<WorkAutoItemBean>();
        arrowView = (ImageView) findViewById(R.id.img_remind_arrow);
        titleTimeText = (TextView) this.findViewById(R.id.tv_title_time);
        titleText = (TextView) this.findViewById(R.id.tv_title);
        emptyText = (TextView) this.findViewById(R.id.tv_memonull);
        listView = (PullToRefreshListView) this.findViewById(R.id.listview_reminds);
        adapter = new WorkMemoAdapter(this, displayItems);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to keep months in the range 1 to 12.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        titleTimeText.setText(String.format(getResources().getString(R.string.work_title_time),
                year + "", month + ""));
    }

    /**
     * 初始化弹出框
     */
    private void initPopupWindow() {
        // The focusable popup holds the task-type chooser. A background drawable is set along with
        // outside-touchable so that a touch outside can close it on Android versions that need a
        // background for that.
        View contentView = getLayoutInflater().inflate(R.layout.remind_popu, null);
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // The chooser is closed first, because the tab handlers call this right after a type is
        // picked.
        dismissPopup();
        displayItems.clear();
        switch (currentTab) {
            case tabAll:
                displayItems.addAll(allItems);
                break;
            case tabMemo:
                displayItems.addAll(manualItems);

                break;
            case tabAuto:
                displayItems.addAll(autoItems);
                break;
        }
        // Every tab ends here, so the month filter always applies to the freshly copied list.
        filterByMonth();
    }

    /**
     * 过滤指定月份的数据
     */
    private void filterByMonth() {
        // Compares yyyyMM keys as ints: the first six characters of each begin and end date
        // against year plus the zero-padded month. Month 7 gives a key ending in 07, and month 11
        // one ending in 11. An item is kept when the chosen month lies within its span, so a task
        // from March to May of one year shows for March, April and May. Dates shorter than six
        // characters, or with non-digits there, throw.
        filteredItems.clear();
        for (int i = 0; i < displayItems.size(); i++) { // 任务开始日期大于上期，任务结束日期小于下期
            int start_int = Integer.valueOf(displayItems.get(i).getBegindate().substring(0, 6));
            int end_int = Integer.valueOf(displayItems.get(i).getEnddate().substring(0, 6));
            int current = Integer.valueOf(String.valueOf(year)
                    + (month < 10 ? "0" + month : Integer.valueOf(month)));
            if (start_int <= current && current <= end_int) {
                filteredItems.add(displayItems.get(i));
            }
            continue;
        }

        // Replaces the contents of displayItems in place with the kept items, then binds a new
        // adapter over it.
        displayItems.clear();
        displayItems.addAll(filteredItems);
        adapter = new WorkMemoAdapter(this, displayItems);
        listView.setAdapter(adapter);
        // The empty-state text shows only when no task overlaps the chosen month.
        if (displayItems.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * 显示选择任务类型Dialog
     */
    public void showPopup() {
        // Drops the chooser below arrowView, shifted 150 pixels to the left.
        popupWindow.showAsDropDown(arrowView, -150, 0);
    }

    @Override
    public void onResponse(int what, int requestCode, Object data) {
        // A reply is parsed as JSON. If issuccessful equals 0, the message's what is the request
        // code (288 manual, 289 auto) and its obj is the parsed list; any other value sends what
        // 265 with the server's errorinfo text. A null body sends nothing, and unlisted what
        // values are ignored.
        Message msg = null;
        switch (what) {
            // 257 carries a reply body, and requestCode tells the manual (288) and auto (289) queries
            // apart.
            case 257:
                if (data != null) {
                    String json = data.toString();
                    msg = new Message();

                    switch (requestCode) {
                        case 288:
                            try {
                                JSONObject jsonObj = new JSONObject(json);
                                int isSuccess = jsonObj.getInt("issuccessful");
                                if (isSuccess == 0) {
                                    ArrayList<WorkMemoItem> allMemoItemBeans = WorkMemoApi
                                            .parseManualMemos(json);
                                    if (allMemoItemBeans != null) {
                                        // 将所有手工数据放入集合
                                        msg.obj = allMemoItemBeans;
                                    } else {
                                        // With no parsed list, this kind is still marked loaded,
                                        // and the message goes out with no obj.
                                        manualLoaded = true;
                                    }
                                    msg.what = requestCode;
                                } else {
                                    msg.obj = jsonObj.getString("errorinfo");
                                    msg.what = 265;
                                }
                            } catch (JSONException e) {
                                // On a parse failure the message is still sent, with no obj.
                                e.printStackTrace();
                                msg.what = requestCode;
                            }
                            break;
                        case 289:
                            try {
                                JSONObject jsonObj = new JSONObject(json);
                                int isSuccess = jsonObj.getInt("issuccessful");
                                if (isSuccess == 0) {
                                    ArrayList<WorkMemoItem> allAutoItemBeans = WorkMemoApi
                                            .parseAutoMemos(json);
                                    if (allAutoItemBeans != null) {
                                        // 将所有自动数据放入集合
                                        msg.obj = allAutoItemBeans;
                                    } else {
                                        autoLoaded = true;
                                    }
                                    msg.what = requestCode;
                                } else {
                                    msg.obj = jsonObj.getString("errorinfo");
                                    msg.what = 265;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msg.what = requestCode;
                            }
                            break;

                    }
                    // One message is sent per non-null reply, whichever branch filled it.
                    handler.sendMessage(msg);
                }
                break;
            // 258 to 260 pass the original requestCode to the handler as obj.
            case 258:
                msg = new Message();
                msg.what = 258;
                msg.obj = requestCode;
                handler.sendMessage(msg);
                break;
            case 259:
                msg = new Message();
                msg.what = 259;
                msg.obj = requestCode;
                handler.sendMessage(msg);
                break;
            case 260:
                msg = new Message();
                msg.what = 260;
                msg.obj = requestCode;
                handler.sendMessage(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAction() {
        // Re-queries only the kinds the current tab shows. tabAll clears allItems first so that
        // handleResult merges the two fresh replies onto an empty list instead of stacking them on
        // the old ones.
        switch (currentTab) {
            case tabAll:
                allItems.clear();
                WorkMemoApi.sendManualQuery(this);
                WorkMemoApi.sendAutoQuery(this);
                manualRequested = true;
                autoRequested = true;
                break;
            case tabMemo:
                WorkMemoApi.sendManualQuery(this);
                manualRequested = true;
                break;
            case tabAuto:
                WorkMemoApi.sendAutoQuery(this);
                autoRequested = true;
                break;
        }
    }

    public void dismissPopup() {
        // Dismisses only when showing, so every refreshList can call it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {

            // Code 1 is the one onItemClick uses for ChildMemoInfo; other codes are ignored.
            case 1:
                // 折返回后如果操作成功需要刷新列表
                if (resultCode == RESULT_OK) {
                    // Uses the same per-tab re-query as onAction, sent only when the detail screen
                    // reports RESULT_OK.
                    switch (currentTab) {
                        case tabAll:
                            allItems.clear();
                            WorkMemoApi.sendManualQuery(this);
                            WorkMemoApi.sendAutoQuery(this);
                            manualRequested = true;
                            autoRequested = true;
                            break;
                        case tabMemo:
                            WorkMemoApi.sendManualQuery(this);
                            manualRequested = true;
                            break;
                        case tabAuto:
                            WorkMemoApi.sendAutoQuery(this);
                            autoRequested = true;
                            break;
                    }
                }
                break;
        }
    }

    public void onClickAllTask(View v) {
        // Switching tabs only rebuilds the list from data already held, and no request is sent.
        currentTab = tabAll;
        titleText.setText(R.string.work_servicer_all);
        refreshList();
    }

    public void onClickAutoTask(View v) {
        currentTab = tabAuto;
        titleText.setText(R.string.work_servicer_zi);
        refreshList();
    }

    /**
     * 返回
     */
    public void onClickBack(View v) {
        finish();
    }

    /**
     * 修改月份数
     */
    public void onClickChangeMonth(View v) {
        // Moves the chosen month back or forward, then relabels and refilters. Going back never
        // passes the current month. When the current month is December, next gives January of the
        // following year; from there back returns to December, and next does nothing more because
        // the year no longer equals the current year.
        switch (v.getId()) {
            case R.id.img_last:
                // 点击上一月，如果小于一月应该把年份也减少（只退回到本月）
                if (month - 1 <= 0 && year > Calendar.getInstance().get(Calendar.YEAR)) {
                    year = year - 1;
                    month = 12;
                } else if (month > Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    month--;
                }
                break;
            case R.id.img_next:
                // 只前进到下月（查询只到下月末）
                if (month + 1 > 12 && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                    month = 1;
                    year += 1;
                } else if (year == Calendar.getInstance().get(Calendar.YEAR)
                        && month < Calendar.getInstance().get(Calendar.MONTH) + 2) {
                    month++;
                }
                break;
        }
        // Relabels and refilters even when neither branch changed the month.
        titleTimeText.setText(String.format(getResources().getString(R.string.work_title_time),
                year + "", month + ""));
        refreshList();
    }

    public void onClickMemoTask(View v) {
        currentTab = tabMemo;
        titleText.setText(R.string.work_servicer_pai);
        refreshList();

    }

    public void onClickShowPopu(View v) {
        showPopup();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.working_memo);
        // 员工号
        staffNo = CiticApplication.getCurrentUser().getStaff_no();
        dao = new WorkMemoDao(this);

        initViews();

        // 显示加载框
        showDialog(262);

        // The loading dialog shown just above is removed in handleResult. On the first launch both
        // server queries go out; later launches hand loading to WorkMemoLoader on a new thread.
        if (firstLoad) {
            // 首次进入时请求服务器
            WorkMemoApi.sendManualQuery(this);
            WorkMemoApi.sendAutoQuery(this);
            firstLoad = false;

        } else {
            WorkMemoLoader loader = new WorkMemoLoader(this);
            new Thread(loader).start();
        }

        currentDate = DateUtils.firstDayOfMonth();
        // The popup must exist before any refreshList runs, since dismissPopup calls isShowing on
        // it directly.
        initPopupWindow();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // 数据加载框
        if (id == 262) {
            // Id 262 is the loading dialog used by showDialog and removeDialog above; other ids go
            // to the base class.
            return DialogUtils.createProgressDialogPlain(this,
                    getResources().getString(R.string.dialog_data_loading));
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ChildMemoInfo.class);
        // The item is taken from the list's own adapter at the clicked position.
        WorkMemoItem item = (WorkMemoItem) (parent.getAdapter()).getItem(position);
        boolean auto = item.isAutotask();
        // ISAUTO and ITEM are the extra keys WorkingMemoEdit reads back; the item goes in as a
        // Serializable or Parcelable extra.
        intent.putExtra("ISAUTO", auto);
        // 将点击的条目传递到下一页面
        intent.putExtra("ITEM", (WorkMemoItem) (parent.getAdapter()).getItem(position));
        // Request code 1 makes onActivityResult re-query on RESULT_OK.
        startActivityForResult(intent, 1);
    }
}
