/*
 * Drives the login flow and the saved-account popup on the main thread. Message 266 builds a
 * session key and starts the login request tagged 267; the 267 reply either raises the CRM choice
 * dialog or caches the user, saves the account, requests a user token and opens the guide or index
 * screen. Failure codes cancel loadingDialog and show a toast or dialog 268, while 263 and 264
 * fill in or delete a saved account at index msg.arg1. No message is handled once the activity's
 * destroyed flag is set.
 */
package citic.securities.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import citic.securities.api.LoginApi;
import citic.securities.bean.MobilecscloginBean;
import citic.securities.bean.UserBean;
import citic.securities.net.HttpRequestTask;
import citic.securities.net.HttpTask;
import citic.securities.utils.HttpLog;
import citic.securities.utils.Md5Utils;

class LoginHandler extends Handler {
	
	final LoginActivity activity;
	
	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
    	// Messages arriving after the activity is destroyed are dropped, so no views or dialogs of
    	// a finished activity are touched.
    	if(!activity.destroyed) {
	  		switch (msg.what) {
		  		case 266: // GET_SESSIONID_RANDKEY
	       		{
	       			HttpLog.logDebug("debug-login", "handleMessage()-1---GET_SESSIONID_RANDKEY---");
	       			
					// The session key is the MD5 of account, password and the app's signKey joined
					// in that order; it is stored globally and also passed into the login URL.
					CiticApplication.sessionKey = Md5Utils.md5(activity.accountText+ activity.passwordText + activity.app.signKey, "");
	       			String loginStr = LoginApi.getLoginUrl(activity.accountText,
	       					  	   activity.passwordText,
	       					  	   activity.sessionCache.getSessionId(), "ht_gphone_1.1", "4", 
	       					  	   CiticApplication.sessionKey, activity.crmPasswordText);
	       			HttpLog.logDebug("debug-login", "handleMessage()-2-Send-request---MOBILE_CSC_LOGIN---loginStr=");
					// The request is tagged 267, the code of the case below that reads the login
					// result.
					new HttpRequestTask(CiticApplication.infoCenterUrl + loginStr, null, 
							activity, 267).start();
	       		}
	       		break;
	       		case 267: // MOBILE_CSC_LOGIN
        		{
        			HttpLog.logDebug("debug-login", "handleMessage()-3---MOBILE_CSC_LOGIN---");
        			// msg.obj must be a MobilecscloginBean for this code, or the cast throws
        			// ClassCastException.
        			MobilecscloginBean user = (MobilecscloginBean)msg.obj;
        			HttpLog.logDebug("debug-login", user.toString());
        			UserBean userBean;
        			// In CRM mode a user whose iscrmuser flag is 0 gets a choice dialog instead of
        			// being logged in; the early return also skips caching and
        			// super.handleMessage.
        			if(activity.crmMode && (user.getIscrmuser() == 0)) {
		         		AlertDialog.Builder loginFailedAlert = new AlertDialog.Builder(activity);
		         		loginFailedAlert.setIcon(android.R.drawable.ic_dialog_info);
		         		loginFailedAlert.setMessage("crm密码输入错误，您可点“登录”以普通员工身份登录，或点“取消”重新输入crm密码以客户经理身份登录！");
		         		loginFailedAlert.setPositiveButton("登录", new LoginCrmConfirmListener(this));
		         		loginFailedAlert.setNegativeButton("取消", new LoginCrmCancelListener(this));
		         		loginFailedAlert.create().show();	
		         		activity.loadingDialog.cancel();
		         		return;
        			} else {
        				// A user with flag 1 is cached with the full staff details, while any
        				// other value caches only id, name and flag.
        				if(user.getIscrmuser() == 1) {
        					userBean = new UserBean(user.getStaffid(), 
    	        					user.getStaff_name(), 
    	        					user.getStaff_no(), 
    	        					user.getMobile_phone(), 
    	        					user.getDepart_code(), 
    	        					user.getYybdm(), 
    	        					user.getIscrmuser());	
        				} else {
        					userBean = new UserBean(user.getStaffid(), user.getStaffname(), user.getIscrmuser());
        				}
	        			HttpLog.logDebug("debug-login", userBean.toString());
	        			HttpLog.logDebug("debug-login", "handleMessage()-4-save-userinf&isLogin-to-SharePref-");
						activity.sessionCache.cacheUserInfo(userBean);
						activity.sessionCache.setLogin(true);
        			}
      
					// 缓存用户名和密码
					activity.userCache.saveUser(activity.accountText, 
												   activity.passwordText, 
												   "", 
												   CiticApplication.getCurrentUser().getStaffid(), 
												   System.currentTimeMillis() + "");
					activity.userCache.trimUsers();
					TelephonyManager tm = (TelephonyManager) activity.getSystemService(
							Context.TELEPHONY_SERVICE);
					// getDeviceId needs the phone-state permission and may return null on some
					// devices.
					String deviceid = tm.getDeviceId(); 
					// The token request sends the staff id prefixed with "c"; its reply goes to
					// LoginSessionCallback with code 303.
					new HttpTask(CiticApplication.websiteUrl
							+ LoginApi.getUserTokenUrl("c" + CiticApplication.getCurrentUser().getStaffid(), deviceid), 
								   	null, new LoginSessionCallback(this), 303).start();
					activity.removeDialog(262);
		         			
		         	Toast.makeText(activity, 
							activity.getResources().getString(R.string.toast_login_successed), Toast.LENGTH_SHORT).show();
		
					// 判断是否是第一次登录，是则显示引导页，否则进入首页
					if (activity.sessionCache.isNewUser(CiticApplication.getCurrentUser())) {
						activity.sessionCache.saveNewUser(CiticApplication.getCurrentUser(), false);
						Intent intent = new Intent(activity, GuidePageActivity.class);
						activity.startActivity(intent);
					} else {
						Intent intent = new Intent(activity, IndexActivity.class);
						activity.startActivity(intent);
					}
					activity.loadingDialog.cancel();
					// finish() removes the login screen, so Back from the next screen does not
					// return to it.
					activity.finish();
        		}
       			break;
	       	case 260: // 网络连接失败
       			activity.loadingDialog.cancel();
       			Toast.makeText(activity, 
       						   activity.getResources().getString(R.string.toast_netconnect_failed), Toast.LENGTH_SHORT).show();
       			break;	
       		case 259: // 网络连接超时
       			activity.loadingDialog.cancel();
       			Toast.makeText(activity, 
						   activity.getResources().getString(R.string.toast_netconnect_timeout), Toast.LENGTH_SHORT).show();
       			break;
       		case 258: // 服务器异常
    			activity.loadingDialog.cancel();
    			activity.showDialog(268);
    			break;	
	    	case 265: // 登录失败
    			activity.loadingDialog.cancel();
    			Toast.makeText(activity, 
    						   activity.getResources().getString(R.string.toast_login_failed), Toast.LENGTH_SHORT).show();
    			break;
    		case 263: // 选中历史账号
    			{
    				// msg.arg1 is an index into activity.users; the CRM password field is emptied
    				// rather than filled from the saved account.
    				activity.accountEdit.setText(activity.users.get(msg.arg1).getAccount());
    				activity.passwordEdit.setText(activity.users.get(msg.arg1).getPassword());
    				activity.crmPasswordEdit.setText("");
    				activity.dismissOptionsPopup();
	    		}
    			break;
    		case 264: // 删除历史账号
    			{
    	    		// The cache entry is deleted by its _id before the list entry is removed,
    	    		// because remove shifts the later indices. The popup closes when no accounts
    	    		// remain, and the adapter is notified in every case.
    	    		activity.userCache.deleteUser(activity.users.get(msg.arg1).get_id());
    	    		activity.users.remove(msg.arg1);
    	    		if(activity.users.size() == 0) {
    	    			activity.dismissOptionsPopup();
    	    		}
    	    		activity.optionsAdapter.notifyDataSetChanged();
	    		}
    			break;
    		default:
				break;
        }
    	super.handleMessage(msg);
    	}
    }

}
