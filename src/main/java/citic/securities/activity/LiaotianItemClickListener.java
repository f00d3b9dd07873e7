/*
 * Handles the popup menu of the chat screen by position. Position 0 shows the customer detail, 1
 * opens the chat info screen, 2 opens product sharing, and 3 only closes the popup. The popup is
 * closed before any entry runs.
 */
package citic.securities.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LiaotianItemClickListener implements AdapterView.OnItemClickListener {
	final LiaotianActivity activity;
	
	LiaotianItemClickListener(LiaotianActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.dismissPopup();
		
		switch (position) {
		case 0:
			Intent intent = new Intent(activity, CustomerDetailActivity.class);
			intent.putExtra("obj", activity.consumer);
			activity.startActivity(intent);
			break;
		case 1:
			Intent infoIntent = new Intent(activity, LiaotianInfoActivity.class);
			// The chat key is "f" followed by the fund id, the same key the scroll listener uses
			// to query cached messages. The result comes back under request code 1326.
			infoIntent.putExtra("from_id", "f" + activity.consumer.getFundid());
			activity.startActivityForResult(infoIntent, 1326);
			break;
		case 2:
			// Refused with a toast for a user without CRM rights (iscrmuser 0), the same rule that
			// greys the share button on the product detail screen.
			if (CiticApplication.getCurrentUser().getIscrmuser() == 0) {
				ToastUtil.showShortTextToast("此项为内勤功能");
				return;
			}
			Intent shareIntent = new Intent(activity, CustomerShareProduct.class);
			// The extras pass the customer's fund id and phone number, and the result returns
			// under request code 1325.
			shareIntent.putExtra("flag", true);
			shareIntent.putExtra("fundid", activity.consumer.getFundid());
			shareIntent.putExtra("telphone", activity.consumer.getPhoneNumber());
			shareIntent.putExtra("isResult", true);
			activity.startActivityForResult(shareIntent, 1325);
			break;
		case 3:
			// The popup was already dismissed above, so this entry adds nothing beyond a second
			// dismiss call.
			activity.dismissPopup();
			break;
		}
	}
}
