package citic.securities.products;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import citic.securities.activity.ProductCenterActivity;
import citic.securities.activity.ProductDetailActivity;
import citic.securities.activity.ProductSearchActivity;
import citic.securities.activity.ProductSearchResultActivity;
import citic.securities.activity.R;

/** The offline product search over the cached list. */
public class ProductSearchTest extends ProductTest {

	static final int[] SPINNERS = { R.id.sp_lifetime, R.id.sp_investthreshold, R.id.sp_yield, R.id.sp_productproperty,
			R.id.sp_riskrank, R.id.sp_productstatus };

	/** The product center's "more" menu, item 搜索. */
	static ProductSearchActivity openSearch(ProductCenterActivity center) {
		click(center, R.id.btn_more);
		tapPopup(R.id.list_more, 0);
		return next(center, ProductSearchActivity.class);
	}

	/** Searches with the keyword and the spinner positions (term, threshold, yield, property, risk, status). */
	static ProductSearchResultActivity search(ProductSearchActivity form, String keyword, int... positions) {
		type(form, R.id.et, keyword);
		for (int i = 0; i < SPINNERS.length; i++) {
			((Spinner) form.findViewById(SPINNERS[i])).setSelection(positions[i]);
		}
		click(form, R.id.btn_product_search);
		return next(form, ProductSearchResultActivity.class);
	}

	static String found(ProductSearchResultActivity result) {
		return result.findViewById(R.id.tv_result_null).getVisibility() == View.VISIBLE ? "" : names(list(result));
	}

	@Test
	public void offlineSearchByPropertyRiskAndStatusOpensTheDetail() throws Exception {
		ProductSearchActivity form = openSearch(openProducts(offline()));
		// 固定收益, 低风险
		assertEquals("稳健收益1号,短期宝", found(search(form, "", 0, 0, 0, 1, 1, 0)));
		// ... and 售罄
		ProductSearchResultActivity result = search(form, "", 0, 0, 0, 1, 1, 3);
		assertEquals("短期宝", found(result));
		assertEquals("共搜索到1条记录", ((TextView) result.findViewById(R.id.tv_result_num)).getText().toString());

		tapRow(list(result), 0);
		ProductDetailActivity detail = next(result, ProductDetailActivity.class);
		settle(detail);
		assertEquals("短期宝", ((TextView) detail.findViewById(R.id.tv_product_name)).getText().toString());
	}

	@Test
	public void keywordTermThresholdAndYieldFilters() throws Exception {
		ProductSearchActivity form = openSearch(openProducts(offline()));
		ProductSearchResultActivity result = search(form, "收益", 0, 0, 0, 0, 0, 0);
		assertEquals("稳健收益1号", found(result));
		assertEquals("\"收益\" 共搜索到1条记录", ((TextView) result.findViewById(R.id.tv_result_num)).getText().toString());
		// a quote in the keyword is only text
		assertEquals("", found(search(form, "收益'", 0, 0, 0, 0, 0, 0)));
		// terms: under a month (20 days), 6 months to a year, over a year
		assertEquals("短期宝", found(search(form, "", 1, 0, 0, 0, 0, 0)));
		assertEquals("稳健收益1号", found(search(form, "", 4, 0, 0, 0, 0, 0)));
		assertEquals("成长精选基金", found(search(form, "", 5, 0, 0, 0, 0, 0)));
		// thresholds of 10万 and 100万
		assertEquals("成长精选基金,短期宝", found(search(form, "", 0, 2, 0, 0, 0, 0)));
		assertEquals("成长精选基金", found(search(form, "", 0, 4, 0, 0, 0, 0)));
		// yields from 3% to 5% (both ends inside), and none matching a floating property at 低风险
		assertEquals("短期宝", found(search(form, "", 0, 0, 2, 0, 0, 0)));
		assertEquals("", found(search(form, "", 0, 0, 0, 2, 1, 0)));
	}
}
