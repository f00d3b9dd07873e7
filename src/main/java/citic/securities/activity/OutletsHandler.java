/*
 * Main-thread handler for the branch list screen. Each message handled first removes dialog 262
 * and calls refreshComplete on outletsList. Message 270 builds myBranch from the company info,
 * shows it and loads Beijing's branches; 271 caches and displays the loaded branches; 272 shows
 * myBranch again; 277 loads the branches of the selected or last-used city. Failure codes show a
 * toast or dialog 268.
 */
package citic.securities.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import citic.securities.adapter.BranchAdapter;
import citic.securities.bean.BranchBean;
import citic.securities.bean.CoinfoBean;
import citic.securities.cache.UserPrefs;

class OutletsHandler extends Handler {
	
	final OutletsActivity activity;

	OutletsHandler(OutletsActivity activity) {
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
    	if(!activity.destroyed) {
    		activity.removeDialog(262);
    		// refreshComplete runs for failure codes too, not only when data arrives.
    		if(activity.outletsList != null) {
    			activity.outletsList.refreshComplete();
    		}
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
      		case 270: // 获取公司信息
      		{
      			CoinfoBean coinfo = (CoinfoBean)msg.obj;
      			// Only name, address, zip, phone and the two coordinates come from coinfo; the
      			// other text fields are empty strings and the numeric fields 0.
      			activity.myBranch = new BranchBean(0,
								  coinfo.getCochname(), 
								  0, 
								  coinfo.getCoaddress(),
								  coinfo.getCozip(),
								  "",
								  "",
								  "",
								  coinfo.getCotel(),
								  "",
								  "",
								  "",
								  "",
								  "",
								  "",
								  coinfo.getCoposition_x(), 
								  coinfo.getCoposition_y(),
								  "",
								  "",
								  "",
								  "");
	      		// The company outlet is shown under the fixed city "北京", and that city's branch
	      		// list is requested next.
	      		activity.showMyOutlet(coinfo.getCochname(),
	      							  coinfo.getCoaddress(),
	      							  coinfo.getCotel(),
	      							  "北京");
      			activity.loadBranches("北京");
      		}
      			break;	
      		case 271: // 网点加载完成
      		{
      			// Branches are cached before display, and a new adapter replaces any previous one.
      			activity.branchCache.saveOutlets(activity.branches);
      			activity.outletsAdapter = new BranchAdapter(activity, activity.branches);
      			activity.outletsList.setAdapter(activity.outletsAdapter);
      			activity.outletsAdapter.notifyDataSetChanged(); 
      		}
      			break;	
      		case 272:
      		{
    			activity.showMyOutlet(activity.myBranch.getBranchName(),
    					  			  activity.myBranch.getAddress(),
    					  			  activity.myBranch.getConsultPhone(),
    					  			  activity.myBranch.getArea());
      		}
      			break;	
      		case 277: // 获取当前城市
      		{
      			activity.removeDialog(276);
      			String currentCity;
      			// A non-empty selectedCity is used first; otherwise the city saved under
      			// "HistoryCity" in UserPrefs is used, which may be empty. Dialog 276 is removed
      			// first.
      			if(!CiticApplication.selectedCity.equals("")) {
	      			currentCity = CiticApplication.selectedCity;
      			} else {
	      			currentCity = UserPrefs.getInstance(activity).getString("HistoryCity");
	      			if(currentCity.equals("")) {
	      				currentCity = "";
	      			}
      			}
				activity.loadBranches(currentCity);
      		}
      		break;
    		default:
    			break;
    		}
    	}
    }
}
