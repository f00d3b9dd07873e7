/*
 * Starts screens one at a time from a logged-in home screen, each by an explicit intent, and
 * checks what each one shows and how it closes. The first test fills a ProductBean by hand, passes
 * it to the share screen as the "productBean" extra and compares the formatted text. The second
 * test counts the server's sessions before starting MainActivity and waits for exactly one more.
 * Both tests begin with loginAs, because every intent is built from the home activity it returns.
 */
package citic.securities.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;

import citic.securities.AppTest;
import citic.securities.activity.ChatInfoActivity;
import citic.securities.activity.GongsijianjieActivity;
import citic.securities.activity.IndexActivity;
import citic.securities.activity.MainActivity;
import citic.securities.activity.ProductShareActivity;
import citic.securities.activity.R;
import citic.securities.activity.VideoTestimonyActivity;
import citic.securities.bean.ProductBean;

/** The screens nothing in the app opens: each is started by its own intent and works from there. */
public class ScreensTest extends AppTest {

	@Test
	public void introductionAndProductSummaryShowTheirContentAndClose() throws Exception {
		IndexActivity home = loginAs(STAFF, false);
		GongsijianjieActivity intro = launch(GongsijianjieActivity.class, new Intent(home, GongsijianjieActivity.class));
		// The intro text view must hold the gongsijianjie string resource exactly, so editing that
		// resource changes what this test expects.
		assertEquals(intro.getString(R.string.gongsijianjie), ((TextView) intro.findViewById(R.id.content_tv)).getText().toString());
		click(intro, R.id.btn_back);
		assertTrue(intro.isFinishing());

		// The constructor arguments are left empty; the setters below fill only the fields the
		// share screen reads.
		ProductBean product = new ProductBean(0, "", 0, 0);
		product.setAllName("稳健收益一号");
		product.setProductType("理财");
		product.setMinYield("3.5");
		product.setMaxYield("4.2");
		product.setRiskRank("低");
		product.setLifeTime("180");
		product.setLifeTimeFlg("天");
		product.setProductProperty("固定收益");
		product.setProductStatus("在售");
		ProductShareActivity share = launch(ProductShareActivity.class,
				new Intent(home, ProductShareActivity.class).putExtra("productBean", product));
		assertEquals("稳健收益一号", text(share, R.id.tv_share_name));
		// The yield line joins the minimum and maximum with "-" and adds "%" to each, so "3.5" and
		// "4.2" give "3.5%-4.2%".
		assertEquals("● 产品预期收益：3.5%-4.2%", text(share, R.id.tv_share_yield));
		// The lifetime line puts the lifetime flag in brackets after the number: "180" with "天"
		// gives "180(天)".
		assertEquals("● 产品期限：180(天)", text(share, R.id.tv_share_lifetime));
		click(share, R.id.btn_add);
		// btn_add must leave the screen open; only btn_back finishes it.
		assertTrue(!share.isFinishing());
		click(share, R.id.btn_back);
		assertTrue(share.isFinishing());

		// These two screens have no assertions, so the test fails here only if starting them
		// throws.
		launch(ChatInfoActivity.class, new Intent(home, ChatInfoActivity.class));
		launch(VideoTestimonyActivity.class, new Intent(home, VideoTestimonyActivity.class));
	}

	@Test
	public void mainActivityAsksTheServerForASession() throws Exception {
		IndexActivity home = loginAs(STAFF, false);
		// The count is taken before the launch, so the wait below looks for exactly one new
		// session; it is final so the anonymous Callable can read it.
		final int sessions = server.sessions.size();
		launch(MainActivity.class, new Intent(home, MainActivity.class));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.sessions.size() == sessions + 1;
			}
		});
	}
}
