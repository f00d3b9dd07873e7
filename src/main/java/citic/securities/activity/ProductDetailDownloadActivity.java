/*
 * Shows a checklist of the products passed in through the launching intent and requests details
 * for the ones the user ticks. initViews keeps only products that are not yet downloaded and not
 * sold out, and puts them into a ProductDownloadAdapter. The download button reads the adapter's
 * selected ids and calls requestDetail, which starts an HttpTask with this activity as listener.
 * onResponse wraps each callback event in a Message and posts it to handler, so parsed details are
 * passed on as messages rather than used inside the callback. The ProductCache opened in onCreate
 * is closed in onDestroy.
 */
package citic.securities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import citic.securities.adapter.ProductDownloadAdapter;
import citic.securities.api.ProductHelper;
import citic.securities.bean.ProductBean;
import citic.securities.bean.ProductDetailBean;
import citic.securities.cache.ProductCache;
import citic.securities.net.HttpTask;
import citic.securities.net.ResponseListener;

import java.util.ArrayList;

/**
 * 选择下载产品
 */
public class ProductDetailDownloadActivity extends BaseBgActivity implements View.OnClickListener, ResponseListener {

    private Button backButton;
    private Button downloadButton;
    private Button selectAllButton;
    private Button selectCancelButton;
    private ListView productListView;

    private ProductDownloadAdapter adapter = null;
    /**
     * Built at field initialisation with a reference to this activity; every Message produced in
     * onResponse is sent here.
     */
    private Handler handler = new ProductDetailDownloadHandler(this);
    /**
     * cache and staffId are package-private rather than private, so classes in the same package
     * can reach them.
     */
    ProductCache cache;
    String staffId;
    private CiticApplication application;

    /**
     * Set to true in onDestroy and never reset.
     */
    boolean destroyed;


    /**
     * Needs setContentView to have run first, because every findViewById here looks inside that
     * layout.
     */
    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        downloadButton = (Button) findViewById(R.id.btn_download);
        selectAllButton = (Button) findViewById(R.id.btn_select_all);
        selectCancelButton = (Button) findViewById(R.id.btn_select_cancel);
        productListView = (ListView) findViewById(R.id.lv_product);

        // The ListView switches to this view by itself whenever its adapter is missing or has no
        // rows.
        TextView emptyView = (TextView) findViewById(R.id.productdet_item_empty_v);
        productListView.setEmptyView(emptyView);

        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        selectCancelButton.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The caller is expected to put a serializable ArrayList of ProductBean under the key
            // "proList".
            ArrayList<ProductBean> proBeanList = (ArrayList<ProductBean>) intent
                    .getSerializableExtra("proList");

            if (proBeanList != null && proBeanList.size() > 0) {
                ArrayList<ProductBean> temp = new ArrayList<ProductBean>();
                for (ProductBean units : proBeanList) {
                    // A product is kept only when getIsDownload() is 0 and its status is not the
                    // literal "售罄". For example, from three products with flags 0, 1 and 0 where
                    // the third is "售罄", only the first is listed.
                    if (units.getIsDownload() == 0 && !units.getProductStatus().equals("售罄")) {
                        temp.add(units);
                    }
                }
                // When no product survives the filter, adapter stays null. The download button is
                // disabled, and the select buttons become no-ops because onClick checks for null.
                if (temp != null && temp.size() > 0) {
                    adapter = new ProductDownloadAdapter(this, temp);
                    productListView.setAdapter(adapter);
                } else {
                    Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
                    downloadButton.setEnabled(false);
                }

            } else {
                Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
                downloadButton.setEnabled(false);
            }
        }

        // Set even when the list is empty, so the listener must tolerate a list with no adapter.
        productListView.setOnItemClickListener(new ProductDetailDownloadItemListener(this));
    }

    /**
     * The URL is the application's static website base followed by productIds, which here is a
     * full path from ProductHelper. reqestId comes back as requestId in onResponse.
     */
    private void requestDetail(String productIds, int reqestId, boolean showProgress) {
        new HttpTask(CiticApplication.websiteUrl + productIds, null, this, reqestId).start();
        if (showProgress)
            this.showDialog(262);
    }

    private void download() {
        // An empty id string is treated as nothing ticked: a toast is shown and no request is
        // made.
        String ids = adapter.getSelectedIds();
        if (ids.equals("")) {
            Toast.makeText(this, "请选择要下载的产品", Toast.LENGTH_SHORT).show();
        } else {
            // Request id 310 is the only one that onResponse parses.
            requestDetail(ProductHelper.getProductDetailUrl(ids),
                    310, true);
        }
    }


    @Override
    public void onResponse(int event, int requestId, Object response) {
        // Event 257 carries a response to parse. Events 258, 259 and 260 are forwarded with what
        // equal to the event number.
        switch (event) {
            case 257:
                String res;
                Message msg;
                // A null response on event 257 sends no message at all.
                if (response != null) {
                    // 成功回调
                    res = response.toString();
                    // For any requestId other than 310, the Message is still sent, with what left
                    // at its default of 0.
                    msg = new Message();
                    switch (requestId) {
                        // 获取详情
                        case 310:

                            ArrayList<ProductDetailBean> details = ProductHelper
                                    .parseProductDetails(res);
                            // A null parse result becomes what 265 with no obj. A parsed list,
                            // even an empty one, goes out as what 310 with the list in obj.
                            if (details != null) {
                                msg.obj = details;
                                msg.what = 310;
                            } else {
                                msg.what = 265;
                            }
                            break;
                    }
                    handler.sendMessage(msg);
                }
                break;

            case 258:
                msg = new Message();
                msg.what = 258;
                handler.sendMessage(msg);
                break;
            case 259:
                msg = new Message();
                msg.what = 259;
                handler.sendMessage(msg);
                break;
            case 260:
                msg = new Message();
                msg.what = 260;
                handler.sendMessage(msg);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_download:
                download();
                break;
            case R.id.btn_select_all:
                // Both select buttons check adapter because it exists only when the filter in
                // initViews kept at least one product.
                if (null != adapter) {
                    adapter.selectAll();
                }
                break;
            case R.id.btn_select_cancel:
                if (null != adapter) {
                    adapter.deselectAll();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetail_download);
        application = (CiticApplication) getApplication();
        cache = new ProductCache(this);
        // Uses the logged-in user's staff id, or the fixed string "LXCODE_00000" when
        // getCurrentUser() returns null.
        if (null == CiticApplication.getCurrentUser()) {
            staffId = "LXCODE_00000";
        } else {
            staffId = CiticApplication.getCurrentUser().getStaffid();
        }
        // Runs after the layout, application and cache are set up.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
        // Closes the cache created in onCreate.
        cache.close();
    }
}
