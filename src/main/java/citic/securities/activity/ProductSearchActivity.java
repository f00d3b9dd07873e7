/*
 * Builds a text filter clause from a keyword box and six spinners, then opens
 * ProductSearchResultActivity with it. search() starts with a LIKE match on allName for the
 * keyword. Each spinner whose selected item id matches a listed case appends one more condition on
 * lifeTime, investthreshold, minYield/maxYield, productProperty, riskRank or productStatus. The
 * finished clause goes into the intent as "selection", and the raw keyword goes in as "keyword"
 * for display. An id of 0, or any value with no case, adds nothing, so leaving every spinner at 0
 * filters by keyword alone.
 */
package citic.securities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import citic.securities.view.EditCancel;

public class ProductSearchActivity extends BaseBgActivity implements View.OnClickListener {

    private Spinner lifeTimeSpinner;
    private Spinner investSpinner;
    private Spinner yieldSpinner;
    private Spinner propertySpinner;
    private Spinner riskSpinner;
    private Spinner statusSpinner;
    private Button searchButton;
    private Button backButton;
    private EditCancel keywordEdit;

    /**
     * Only the search and back buttons get click listeners; the spinners are read only when
     * search() runs.
     */
    private void initViews() {
        lifeTimeSpinner = (Spinner) findViewById(R.id.sp_lifetime);
        investSpinner = (Spinner) findViewById(R.id.sp_investthreshold);
        yieldSpinner = (Spinner) findViewById(R.id.sp_yield);
        propertySpinner = (Spinner) findViewById(R.id.sp_productproperty);
        riskSpinner = (Spinner) findViewById(R.id.sp_riskrank);
        statusSpinner = (Spinner) findViewById(R.id.sp_productstatus);

        searchButton = (Button) findViewById(R.id.btn_product_search);
        backButton = (Button) findViewById(R.id.btn_back);

        keywordEdit = (EditCancel) findViewById(R.id.keyword_et);
        keywordEdit.setHint(getResources().getString(R.string.product_search_keyword));

        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void search() {
        String keyword = keywordEdit.getText().toString();
        // Item ids are cast to int and used as switch keys below. Each switch's case numbers must
        // follow the order of that spinner's entries.
        int lifeTimePos = (int) lifeTimeSpinner.getSelectedItemId();
        int investPos = (int) investSpinner.getSelectedItemId();
        int yieldPos = (int) yieldSpinner.getSelectedItemId();
        int propertyPos = (int) propertySpinner.getSelectedItemId();
        int riskPos = (int) riskSpinner.getSelectedItemId();
        int statusPos = (int) statusSpinner.getSelectedItemId();

        // 关键字中的单引号需转义
        String clause = "allName like '%" + keyword.replace("'", "''") + "%' ";

        // lifeTime is read in the unit given by lifeTimeFlg ('日', '月' or '年'). Month ranges are
        // also matched in days at 30 days per month; case 2, for example, accepts 1 to 3 '月' or 30
        // to 90 '日'.
        switch (lifeTimePos) {
        // <1月
            case 1:
                clause += " and ((lifeTime < 30 and lifeTimeFlg = '日') or (lifeTime =1 and lifeTimeFlg = '月'))";
                break;
            // 1-3月
            case 2:
                clause += " and ((lifeTime between 1 and 3 and lifeTimeFlg = '月') or (lifeTime between "
                        + 30 * 1 + " and " + 30 * 3 + " and lifeTimeFlg = '日'))";
                break;
            // 3-6
            case 3:
                // This fragment has no leading space. It relies on the keyword clause ending in a
                // space, which it does.
                clause += "and (( lifeTime between 3 and 6 and lifeTimeFlg = '月') or  (lifeTime between "
                        + 30 * 3
                        + " and "
                        + 30 * 6
                        + " and lifeTimeFlg = '日'))";
                break;
            // 6月-1年
            case 4:
                clause += " and  ((lifeTime between 6 and 12 and lifeTimeFlg = '月') or (lifeTime between "
                        + 30 * 6 + " and " + 30 * 12 + " and lifeTimeFlg = '日'))";
                break;
            case 5:
                clause += " and lifeTimeFlg = '年' ";
                break;
        }

        // Thresholds are compared in units of 10000. Case 2, for example, keeps a product whose
        // investthreshold is 100000 (100000/10000 = 10) and drops one at 90000.
        switch (investPos) {
            case 1:
                clause += "and investthreshold /10000>=5 ";
                break;
            case 2:
                clause += "and investthreshold /10000>=10 ";
                break;
            case 3:
                clause += "and investthreshold /10000>=50 ";
                break;
            case 4:
                clause += "and investthreshold /10000>=100 ";
                break;
            case 5:
                clause += "and investthreshold /10000>=300 ";
                break;
            case 6:
                clause += "and investthreshold /10000>=1000 ";
                break;
        }

        // Cases 1 to 4 require both minYield and maxYield to fall inside the band. Case 5 tests
        // only minYield above 10. Case 6 matches a product where either bound equals -1.
        switch (yieldPos) {
            case 1:
                clause += "and minYield between 1 and 3 and maxYield between 1 and 3 ";
                break;
            case 2:
                clause += "and minYield between 3 and 5 and maxYield between 3 and 5 ";
                break;
            case 3:
                clause += "and minYield between 5 and 8 and maxYield between 5 and 8 ";
                break;
            case 4:
                clause += "and minYield between 8 and 10 and maxYield between 8 and 10 ";
                break;
            case 5:
                clause += "and minYield/1 > 10 ";
                break;
            case 6:
                clause += "and (minYield = -1 or maxYield = -1) ";
                break;
        }

        // For these three spinners, the selected item's displayed text is used directly as the
        // compared value, and id 0 adds no condition.
        if (propertyPos != 0) {
            clause += "and productProperty = '" + (String) propertySpinner.getSelectedItem() + "'";
        }

        if (riskPos != 0) {
            clause += "and riskRank = '" + (String) riskSpinner.getSelectedItem() + "'";
        }

        if (statusPos != 0) {
            clause += "and productStatus = '" + (String) statusSpinner.getSelectedItem() + "'";
        }

        // The result screen reads "selection" and "keyword" from this intent.
        Intent intent = new Intent(this, ProductSearchResultActivity.class);
        intent.putExtra("selection", clause);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_product_search:
                search();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);

        initViews();
    }
}
