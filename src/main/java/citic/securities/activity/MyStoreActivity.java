/*
 * Shows the user's saved items and lets the user open them or clear their saved status. Course
 * files are kept in the CacheManager and products in ProductCache. onCreate picks a staffId, using
 * a fixed code when no one is logged in, binds the views and shows loading dialog 262. The list is
 * loaded from onResume, which calls loadStores each time the screen comes back; loadStores clears
 * the ticks and starts a StoreFinishRunnable on a new thread. reloadFromCache and loadFromDb fill
 * stores, and refreshList orders it into a StoreAdapter. In edit mode taps tick rows, and confirm
 * dialog 1278 hands over to StoreCancelListener.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import citic.securities.adapter.StoreAdapter;
import citic.securities.api.CourseManager;
import citic.securities.bean.StoreBean;
import citic.securities.bean.UserBean;
import citic.securities.bean.Yuangongketang;
import citic.securities.cache.CacheManager;
import citic.securities.cache.ProductCache;
import citic.securities.utils.CommonUtils;
import citic.securities.utils.DialogUtils;
import citic.securities.utils.SingleFileDownloader;
import citic.securities.utils.StoreTimeComparator;

import java.util.ArrayList;

/**
 * 我的收藏
 *
 */
public class MyStoreActivity extends BaseBgActivity implements
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    private Button btnBack;
    Button btnEdit, btnDelete;
    private TextView titleView, resultView;

    private ListView listView;
    private StoreAdapter adapter;
    boolean isEditMode;

    private CiticApplication app;
    private CacheManager storeCache;
    private UserBean user;
    ProgressDialog progressDialog;
    private String staffId;
    /**
     * Position of the last tapped row, written on every tap in both modes.
     */
    int selectedPosition;

    /**
     * Rows shown in the list. reloadFromCache replaces it while loadFromDb appends to it, so it
     * holds both kinds of entry only when they run in that order.
     */
    ArrayList<StoreBean> stores = new ArrayList<StoreBean>();
    /**
     * Ticked rows. Membership in toggleCheck goes through StoreBean.equals, and loadStores and
     * deleteChecked both start a new empty list.
     */
    private ArrayList<StoreBean> checkedStores = new ArrayList<StoreBean>();
    /**
     * Replaced with a new instance before each course file is opened or downloaded.
     */
    SingleFileDownloader downloader = new SingleFileDownloader();
	Handler handler = new StoreHandler(this);

    public void loadIntentExtras() {
        Intent intent = getIntent();
    }

    /**
     * Finds the row by using its position as a view id and swaps the tick image directly, without
     * rebuilding the adapter.
     */
    public void toggleCheck(int position) {
        StoreBean file = stores.get(position);
        View itemView = listView.findViewById(position);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.check_iv);
        if (checkedStores.contains(file)) {
            checkedStores.remove(file);
            imageView.setImageResource(R.drawable.check_base_big);
        } else {
            checkedStores.add(file);
            imageView.setImageResource(R.drawable.check_big);
        }
    }

    public void initViews() {
        btnBack = (Button) this.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        btnDelete = (Button) this.findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(this);
        btnEdit = (Button) this.findViewById(R.id.btn_edit);
        btnEdit.setOnClickListener(this);

        titleView = (TextView) this.findViewById(R.id.title_tv);


        listView = (ListView) this.findViewById(R.id.folder_lv);
        listView.setOnItemClickListener(this);
        resultView = (TextView) this.findViewById(R.id.result_tv);

    }

    /**
     * Ticks are reset before the background load, so every reload starts with nothing selected.
     */
    public void loadStores() {
        checkedStores = new ArrayList<StoreBean>();
        new Thread(new StoreFinishRunnable(this)).start();
    }

    public void reloadFromCache() {
        // Replaces stores with the cache's entries for the current user, who may be null when
        // nobody is logged in.
        stores = storeCache.getStoreBeans(user, 1);
    }

    public void loadFromDb() {
        // Appends the products stored under staffId, so running this twice without a reset
        // duplicates them. The ProductCache is closed after the query.
        ProductCache productCache = new ProductCache(this);
        ArrayList<StoreBean> productBeans = productCache
                .queryStoredProducts(staffId);
        if (productBeans != null) {
            for (int i = 0; i < productBeans.size(); i++) {
                stores.add(productBeans.get(i));
            }
        }

        productCache.close();
    }

    /**
     * An empty list shows resultView and keeps the old adapter. Otherwise StoreTimeComparator
     * orders stores before a new StoreAdapter is built with the ticks and the edit flag.
     */
    public void refreshList() {
        if (stores.size() == 0) {
            resultView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            resultView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            StoreTimeComparator.sortByStoreTime(stores);
            adapter = new StoreAdapter(stores, checkedStores, this, handler,
                    isEditMode);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Type 1 entries are cleared in the CacheManager with a zero status and zero time. Every other
     * type is cleared through ProductCache with status 0 for this staffId, each using its own
     * ProductCache that is closed at once. The tick list is then replaced, but stores keeps the
     * entries until the next load.
     */
    public void deleteChecked() {
        for (int i = 0; i < checkedStores.size(); i++) {
            StoreBean temp = checkedStores.get(i);
            if (temp != null) {
                if (temp.getType() == 1) {
                    storeCache.updateStore(user, temp.getStoreId(),
                            temp.getParentId(), 0, 0L);
                } else {
                    ProductCache productCache = new ProductCache(this);
                    productCache.updateStoreStatus(temp.getStoreId(), 0, "0",
                            staffId);
                    productCache.close();
                }

            }
        }
        checkedStores = new ArrayList<StoreBean>();
    }

    public void finishActivity() {
        this.finish();
    }

    /**
     * Starts at 0% and cannot be dismissed by touching outside. Cancelling it goes to
     * StoreDownloadCancelListener.
     */
    public ProgressDialog createProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("    0%    ");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new StoreDownloadCancelListener(this));
        return progressDialog;
    }

    @Override
	public void onClick(View v) {
		if (v == btnBack) {
			finishActivity();
		} else if (v == btnEdit) {
			if (stores.size() > 0) {
				btnDelete.setVisibility(View.VISIBLE);
				btnEdit.setVisibility(View.GONE);
				isEditMode = true;
				refreshList();
			}
		} else if (v == btnDelete) {
			if (checkedStores.size() > 0) {
				showDialog(1278);
			} else {
				btnDelete.setVisibility(View.GONE);
				btnEdit.setVisibility(View.VISIBLE);
				isEditMode = false;
				loadStores();
			}
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.my_store);

        // Without a logged-in user, a fixed staff code is used for the product queries, while user
        // stays null for the cache calls.
        if(CiticApplication.getCurrentUser()==null){
        	staffId="LXCODE_00000";
        }else{
        	staffId = CiticApplication.getCurrentUser().getStaffid();
        }
        app = CiticApplication.instance;
        storeCache = app.cacheManager;
        user = CiticApplication.getCurrentUser();
        loadIntentExtras();
        initViews();
        // Only the loading dialog is shown here. The list is loaded by onResume, which runs after
        // onCreate.
        showDialog(262);

    }

    @Override
    protected Dialog onCreateDialog(int dialogId) {
        Dialog dialog = null;
        switch (dialogId) {
            case 262:// 加载中
                dialog = CommonUtils.createProgressDialog(this, this
                        .getResources().getString(R.string.dialog_data_loading));
                break;
            case 268:// 网络错误
                dialog = DialogUtils.createNetworkErrorDialog(this).create();
                break;
            case 1266:// 无法打开文件
                dialog = DialogUtils.createConfirmDialog(this, "提示", "无法打开该文件!",
                        "确定").create();
                break;
            case 1278:// 取消收藏确认
                AlertDialog.Builder builder = DialogUtils.createMessageDialog(this, "提示",
                        "您确定要取消收藏吗?");
                builder.setPositiveButton("确定", new StoreCancelListener(this));
                builder.setNegativeButton("取消", new StoreDismissListener(this));
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(dialogId);
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // In browse mode a type 1 row becomes a Yuangongketang for CourseManager.openOrDownload;
        // its storeId must be numeric, because Integer.parseInt throws otherwise. A type 2 row
        // opens ProductDetailActivity with the id and isStore 1. Other types do nothing.
        if (parent == listView) {
            selectedPosition = position;
            StoreBean store = stores.get(position);
            if (isEditMode) {
                toggleCheck(position);
            } else {
                if (store.getType() == 1) {// 课堂文件
                	Yuangongketang temp=new Yuangongketang() ;
                	temp.setAttachFileTitle(store.getAttachFileTitle());
                	temp.setSaveName(store.getSaveName());
                	temp.setAttachFileId(store.getAttachFileId());
                	temp.setDocId(Integer.parseInt(store.getStoreId()));
                	temp.setIsStore(1);
                	downloader = new SingleFileDownloader();
                    CourseManager.openOrDownload(this, temp, handler, downloader);
                } else if (store.getType() == 2) {// product
                    Intent intent = new Intent(this, ProductDetailActivity.class);
                    intent.putExtra("productId", store.getStoreId());
                    intent.putExtra("isStore", 1);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt every time the screen becomes visible, and this call is also its
        // first load.
        loadStores();
    }


}
