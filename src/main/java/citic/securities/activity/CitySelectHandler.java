package citic.securities.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.adapter.BranchCityAdapter;
import citic.securities.bean.CoinfoBean;

import java.util.ArrayList;

/**
 * Main-thread handler for the city selection screen: it removes dialog 262 for every message,
 * reports network and request failures as toasts or dialog 268, and on message 270 fills the city
 * list.
 */
class CitySelectHandler extends Handler {
	
	final OutletsSelectCityActivity activity;

	CitySelectHandler(OutletsSelectCityActivity activity) {
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
    	// Runs before the switch, so the dialog is removed for unknown message codes as well.
    	activity.removeDialog(262);
   		switch (msg.what) {
		case 258: // 服务器异常
 		{
  			activity.showDialog(268);
 		}
		break;
  		case 260:
  			Toast.makeText(activity, 
  						   activity.getResources().getString(R.string.toast_netconnect_failed), Toast.LENGTH_SHORT).show();
 			break;	
  		case 259:
  			Toast.makeText(activity, 
					   activity.getResources().getString(R.string.toast_netconnect_timeout), Toast.LENGTH_SHORT).show();
 			break;
  		case 265:
  			Toast.makeText(activity, 
 						   activity.getResources().getString(R.string.toast_request_failed), Toast.LENGTH_SHORT).show();
			break;	
 		case 270:
 		{
			// msg.obj must be a CoinfoBean for this code, or the cast throws ClassCastException.
			CoinfoBean coinfo = (CoinfoBean)msg.obj;
			// 获取城市列表
			CiticApplication.branchCities = new ArrayList<>();
			// The city list is both stored in CiticApplication.branchCities and given to a new
			// adapter that replaces any earlier one.
			CiticApplication.branchCities = coinfo.getBrunchcity();
			activity.cityAdapter = new BranchCityAdapter(activity, coinfo.getBrunchcity());
      		activity.cityList.setAdapter(activity.cityAdapter);
      		activity.cityAdapter.notifyDataSetChanged();
 		}
 		break;
		default:
			break;
		}
    }
}
