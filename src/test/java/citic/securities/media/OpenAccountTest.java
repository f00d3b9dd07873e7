/*
 * Tests the account-opening flow, reached by launching OpenAccountActivity with its own intent
 * after a staff login. Grid item 0 opens the supplement screen. Its rows open the basic-info and
 * other-info forms, and its risk row confirms in a dialog before fetching the questionnaire behind
 * a progress dialog. Once fetched, RiskAssessmentActivity shows one question at a time. The stub
 * server's riskSurvey seed and a replaced route make the fetch fail; both failures only close the
 * progress dialog and start nothing.
 */
package citic.securities.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import citic.securities.AppTest;
import citic.securities.activity.BasicInfoActivity;
import citic.securities.activity.OpenAccountActivity;
import citic.securities.activity.OtherInfoActivity;
import citic.securities.activity.R;
import citic.securities.activity.RiskAssessmentActivity;
import citic.securities.activity.UserInfoSupplementActivity;
import citic.stub.StubServer;

/** The account-opening menu, supplementing a client's information, the risk questionnaire. */
public class OpenAccountTest extends AppTest {

	/** Nothing in the app opens the menu: it is started by its own intent, after login. */
	static UserInfoSupplementActivity supplement() throws Exception {
		OpenAccountActivity menu = launch(OpenAccountActivity.class, new Intent(loginAs(STAFF, false), OpenAccountActivity.class));
		GridView sections = (GridView) menu.findViewById(R.id.gv_sections);
		// The menu grid has 5 sections, and item 0 is the information supplement.
		assertEquals(5, sections.getAdapter().getCount());
		sections.performItemClick(null, 0, 0);
		return next(menu, UserInfoSupplementActivity.class);
	}

	/** The risk row asks first; OK fetches the questionnaire behind a progress dialog. */
	static Dialog askForQuestions(UserInfoSupplementActivity info) {
		// The risk row first shows a confirmation dialog rather than fetching.
		click(info, R.id.tr_risk_assessment);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("进行风险评测", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After OK the latest dialog is the progress dialog shown while the questionnaire loads.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void supplementRowsOpenBasicAndOtherInfo() throws Exception {
		UserInfoSupplementActivity info = supplement();
		click(info, R.id.tr_basic_info);
		BasicInfoActivity basic = next(info, BasicInfoActivity.class);
		type(basic, R.id.et_ethnic, "汉");
		click(basic, R.id.btn_finish);
		assertTrue(basic.isFinishing());

		click(info, R.id.tr_other_info);
		OtherInfoActivity other = next(info, OtherInfoActivity.class);
		// The industry button shows a list dialog filled from R.array.industries.
		click(other, R.id.btn_industry);
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		ListView industries = (ListView) shadowOf((AlertDialog) picker).getView();
		String[] names = other.getResources().getStringArray(R.array.industries);
		// Picking item 2 writes names[2] into the industry field and dismisses the picker.
		industries.performItemClick(null, 2, 2);
		assertEquals(names[2], ((EditText) other.findViewById(R.id.et_industry)).getText().toString());
		assertFalse(picker.isShowing());
		click(other, R.id.btn_return);
		assertTrue(other.isFinishing());

		// the outlets row does nothing; return closes
		click(info, R.id.tr_outlets);
		// The outlets row starts no activity.
		assertNull(shadowOf(info).getNextStartedActivity());
		click(info, R.id.btn_return);
		assertTrue(info.isFinishing());
	}

	@Test
	public void questionnaireGoesOneQuestionAtATimeAndFinishesOnTheLast() throws Exception {
		final UserInfoSupplementActivity info = supplement();
		askForQuestions(info);
		// The questionnaire is fetched in the background; the risk screen is started only once it
		// has loaded.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(info).peekNextStartedActivity() != null;
			}
		});
		RiskAssessmentActivity risk = next(info, RiskAssessmentActivity.class);
		assertQuestion(risk, "您的年龄是？", "进度：1/3", "30岁以下", "30至50岁", "50岁以上");
		// finishing early shows the note and stays
		click(risk, R.id.btn_finish);
		assertEquals(View.VISIBLE, risk.findViewById(R.id.tv_note).getVisibility());
		assertFalse(risk.isFinishing());
		// Previous on the first question stays on question 1.
		click(risk, R.id.btn_previous_question);
		assertQuestion(risk, "您的年龄是？", "进度：1/3", "30岁以下", "30至50岁", "50岁以上");
		click(risk, R.id.btn_next_question);
		assertQuestion(risk, "您的投资经验有多少年？", "进度：2/3", "没有", "1至3年", "3年以上");
		click(risk, R.id.btn_next_question);
		// The first click goes from question 2 to 3; the second, on the last question, keeps 3/3.
		click(risk, R.id.btn_next_question);
		assertQuestion(risk, "您能承受的最大亏损是？", "进度：3/3", "10%以内", "10%至30%", "30%以上");
		click(risk, R.id.btn_previous_question);
		assertQuestion(risk, "您的投资经验有多少年？", "进度：2/3", "没有", "1至3年", "3年以上");
		click(risk, R.id.btn_next_question);
		// Finish on the last question closes the screen.
		click(risk, R.id.btn_finish);
		assertTrue(risk.isFinishing());
	}

	@Test
	public void questionnaireRefusedForAnUnknownClientOrSkippedOpensNothing() throws Exception {
		final UserInfoSupplementActivity info = supplement();
		click(info, R.id.tr_risk_assessment);
		// Cancelling the confirmation fetches nothing and opens nothing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNull(shadowOf(info).peekNextStartedActivity());

		// With no known clients in the survey seed, the fetch is refused: the progress dialog
		// shows, then closes, and no screen starts.
		server.seed.getJSONObject("riskSurvey").put("clients", new org.json.JSONArray());
		final Dialog progress = askForQuestions(info);
		assertTrue(progress.isShowing());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		assertNull(shadowOf(info).peekNextStartedActivity());
	}

	@Test
	public void questionnaireThatIsNotXmlOpensNothing() throws Exception {
		UserInfoSupplementActivity info = supplement();
		// The questionnaire URL now answers with an HTML page, which cannot be read as the
		// questionnaire.
		server.route("/witness/rest/risk/getQuestionList.xml",
				r -> new StubServer.Reply("text/html; charset=utf-8", "<html>维护中</html>".getBytes(StandardCharsets.UTF_8)));
		Dialog progress = askForQuestions(info);
		assertTrue(progress.isShowing());
		waitFor(() -> !progress.isShowing());
		assertNull(shadowOf(info).peekNextStartedActivity());
	}

	static void assertQuestion(RiskAssessmentActivity risk, String question, String progress, String... options) {
		assertEquals(question, ((TextView) risk.findViewById(R.id.tv_risk_question)).getText().toString());
		assertEquals(progress, ((TextView) risk.findViewById(R.id.tv_progress)).getText().toString());
		RadioGroup group = (RadioGroup) risk.findViewById(R.id.rg_risk_options);
		assertEquals(options.length, group.getChildCount());
		for (int i = 0; i < options.length; i++) {
			RadioButton b = (RadioButton) group.getChildAt(i);
			assertEquals(options[i], b.getText().toString());
			// Each option is tagged by its index as a letter: 0 is "A", 1 is "B", 2 is "C".
			assertEquals(String.valueOf((char) ('A' + i)), b.getTag());
		}
	}
}
