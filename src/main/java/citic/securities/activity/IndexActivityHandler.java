/*
 * Runs the home screen's reactions to background results by message code. Error codes close dialog
 * 262 with a toast, and quote results fill the Shanghai and Shenzhen index rows. Other codes start
 * quote polling, finish the activity, refresh the badge, show the next memo, or store memo and
 * auto-task lists. Quote loading is chained: the Shanghai result triggers requestQuote(1), and the
 * dialog is removed only when the other quote arrives. All messages are dropped once the activity
 * is flagged destroyed.
 */
package citic.securities.activity;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.api.WorkMemoApi;
import citic.securities.bean.CscgetquoteBean;
import citic.securities.utils.CommonUtils;

import java.util.ArrayList;

class IndexActivityHandler extends Handler {
	final IndexActivity activity;
	
	IndexActivityHandler(IndexActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Resources res = activity.getResources();
		// Once destroyed, returns before any view, dialog or toast of the closed screen is
		// touched.
		if (activity.destroyed) {
			return;
		}
		String text = "";
		switch (msg.what) {
		// Codes 265, 260 and 259 each close dialog 262 and toast a request-failed,
		// connection-failed or timeout message. Code 258 only closes the dialog.
		case 265:
			activity.removeDialog(262);
			Toast.makeText(activity, res.getString(R.string.toast_request_failed), Toast.LENGTH_SHORT).show();
			break;
		case 260:
			activity.removeDialog(262);
			Toast.makeText(activity, res.getString(R.string.toast_netconnect_failed), Toast.LENGTH_SHORT).show();
            break;
        case 259:
			activity.removeDialog(262);
			Toast.makeText(activity, res.getString(R.string.toast_netconnect_timeout), Toast.LENGTH_SHORT).show();
            break;
        case 258:
			activity.removeDialog(262);
			break;
		case 269:
			// msg.obj must be a CscgetquoteBean. The text is then used as comma-separated fields:
			// field 0 is shown as is, field 1 is parsed as a number, and field 2 gets a percent
			// sign.
			CscgetquoteBean shangzhengQuote = (CscgetquoteBean) msg.obj;
			text = CommonUtils.formatQuote(shangzhengQuote.getXianjia(), shangzhengQuote.getZuojia());
			
			// 上证指数显示后再请求深证行情
			if (shangzhengQuote.getMingcheng().equals("上证指数")) {
				boolean isRise = false;
				// Text without a comma is shown whole in the first view and leaves the colors as
				// they were.
				if (!text.equals("") && text.contains(",")) {
					String quotes[] = text.split(",");
					// Field 1 at or above zero colors the row red, and a negative value colors it
					// green. For example, "-5.30" turns green and "0.00" turns red.
					isRise = Double.parseDouble(quotes[1]) >= 0;
					activity.shangzhengView.setText(quotes[0]);
					activity.shangzheng1View.setText(quotes[1]);
					activity.shangzheng2View.setText(quotes[2] + "%");
					if (isRise) {
						activity.shangzhengView.setTextColor(activity.getResources().getColor(R.color.red));
						activity.shangzheng1View.setTextColor(activity.getResources().getColor(R.color.red));
						activity.shangzheng2View.setTextColor(activity.getResources().getColor(R.color.red));
					} else {
						activity.shangzhengView.setTextColor(activity.getResources().getColor(R.color.green));
						activity.shangzheng1View.setTextColor(activity.getResources().getColor(R.color.green));
						activity.shangzheng2View.setTextColor(activity.getResources().getColor(R.color.green));
					}
				} else {
					activity.shangzhengView.setText(text);
				}
				// Issues the second quote request. Dialog 262 stays open until that response
				// reaches the else branch.
				activity.requestQuote(1);
			} else {
				activity.removeDialog(262);
				boolean isRise = false;
				if (!text.equals("") && text.contains(",")) {
					String quotes[] = text.split(",");
					isRise = Double.parseDouble(quotes[1]) >= 0;
					activity.shenzhengView.setText(quotes[0]);
					activity.shenzheng1View.setText(quotes[1]);
					activity.shenzheng2View.setText(quotes[2] + "%");
					if (isRise) {
						activity.shenzhengView.setTextColor(activity.getResources().getColor(R.color.red));
						activity.shenzheng1View.setTextColor(activity.getResources().getColor(R.color.red));
						activity.shenzheng2View.setTextColor(activity.getResources().getColor(R.color.red));
					} else {
						activity.shenzhengView.setTextColor(activity.getResources().getColor(R.color.green));
						activity.shenzheng1View.setTextColor(activity.getResources().getColor(R.color.green));
						activity.shenzheng2View.setTextColor(activity.getResources().getColor(R.color.green));
					}
				} else {
					activity.shenzhengView.setText(text);
				}
			}
			break;
		case 1333:
			activity.startQuotePolling();
			break;
		case 1313:
			activity.finish();
			break;
		case 1312:
			activity.refreshSysMsgBadge();
			break;
		case 1332:
			activity.showNextMemo();
			break;
		// With a list, the memo list is stored and added to the screen. A null obj sends the auto
		// query through WorkMemoApi instead.
		case 288:
			if (msg.obj != null) {
				activity.memoBeans = (ArrayList) msg.obj;
				activity.addNewMemos(activity.memoBeans);
			} else {
				WorkMemoApi.sendAutoQuery(activity);
			}
			break;
		case 289:
			// A null auto-task list is ignored.
			if (msg.obj != null) {
				activity.autoTaskBeans = (ArrayList) msg.obj;
				activity.addNewAutoTasks(activity.autoTaskBeans);
			}
		}
		
		super.handleMessage(msg);
	}
}
