/*
 * Lists products from the local ProductCache that match a clause passed in as "selection", with a
 * count line that quotes the keyword when one was given. onCreate opens the cache, resolves the
 * staff id, reads both extras and calls showResults. showResults queries the cache with the clause
 * and staff id, then either fills a ProductAdapter and shows the count, or reveals the empty text.
 * onResume runs the same query again whenever selection is not empty, so coming back to this
 * screen rebuilds the list. The cache is closed in onDestroy.
 */
package citic.securities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import citic.securities.adapter.ProductAdapter;
import citic.securities.bean.ProductBean;
import citic.securities.cache.ProductCache;

import java.util.ArrayList;

/**
 * 产品搜索结果页
 */
public class ProductSearchResultActivity extends BaseBgActivity {

    private Button backButton;
    private LinearLayout resultCountLayout;
    private TextView resultCountText;
    private TextView emptyText;
    ListView resultList;

    private ProductCache cache;
    ProductAdapter adapter;
    private String staffId;

    /**
     * Both start as empty strings, so the check in onResume works even when no intent was
     * delivered.
     */
    private String selection = ""; // 搜索条件
    private String keyword = ""; // 关键字

    /**
     * Passed into each ProductAdapter that showResults creates.
     */
    private Handler handler = new ProductSearchResultHandler(this);

    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        resultCountLayout = (LinearLayout) findViewById(R.id.ll_result_num);
        resultCountText = (TextView) findViewById(R.id.tv_result_num);
        emptyText = (TextView) findViewById(R.id.tv_result_null);

        // 产品列表
        resultList = (ListView) findViewById(R.id.lv_result);
        resultList.setOnItemClickListener(new ProductSearchResultItemListener(
                ProductSearchResultActivity.this));

        backButton.setOnClickListener(new ProductSearchResultCloseListener(this));
    }

    /**
     * Dialog 262 is shown and removed within this single call.
     */
    private void showResults(String selection, String keyword) {
        showDialog(262);
        ArrayList<ProductBean> results = cache.queryProducts(selection, staffId);
        if (results != null && results.size() != 0) {
            // With keyword "abc" and 3 results the count reads "\"abc\" 共搜索到3条记录"; with an empty
            // keyword it reads "共搜索到3条记录".
            if (keyword.equals("")) {
                resultCountText.setText("共搜索到" + results.size() + "条记录");
            } else {
                resultCountText.setText("\"" + keyword + "\"" + " 共搜索到" + results.size()
                        + "条记录");
            }

            resultCountLayout.setVisibility(View.VISIBLE);
            // A new adapter is built on every call, with the cache, handler and staffId it needs
            // for its rows.
            adapter = new ProductAdapter(this, results, cache, handler, staffId);
            resultList.setAdapter(adapter);
        } else {
            // On no results only the empty text is made visible.
            emptyText.setVisibility(View.VISIBLE);
        }
        removeDialog(262);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productsearch_result);
        cache = new ProductCache(this);
        initViews();

        // staffId must be set before showResults runs below, because queryProducts uses it.
        if (null == CiticApplication.getCurrentUser()) {
            staffId = "LXCODE_00000";
        } else {
            staffId = CiticApplication.getCurrentUser().getStaffid();
        }

        Intent intent = getIntent();
        if (intent != null) {
            selection = intent.getStringExtra("selection");
            keyword = intent.getStringExtra("keyword");
            showResults(selection, keyword);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the cache before the superclass teardown.
        cache.close();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (!selection.equals(""))
            showResults(selection, keyword);
        super.onResume();
    }

}
