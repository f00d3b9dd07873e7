/*
 * Maps Android's active connection to an int code that the request tasks branch on. The
 * constructor stores the context in a static field, so one instance must be created before
 * getNetworkType is called.
 */
package citic.securities.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 用于获取网络类型<br>
 * 获取当前活动网络的类型
 * 
 */
public class NetworkType {

	/** 应用上下文 */
	private static Context context = null;

	/**
	 * 保存应用上下文
	 * @param context 应用上下文
	 */
	public NetworkType(Context context) {
		NetworkType.context = context;
	}

	/**
	 * 活动网络的类型信息
	 * @return 状态类型
	 * 1 代表CMWAP,2 为其他网络,3代表WiFi,-1没有网络
	 */
	public static int getNetworkType() {
		int status = -1;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			status = -1;
		} else if (manager.getActiveNetworkInfo() == null) {
			status = -1;
		} else if (manager.getActiveNetworkInfo().isConnected()) {
			// 当前的活动网络是已连接的
			NetworkInfo activeInfo = manager.getActiveNetworkInfo();
			// Connected types other than Wi-Fi and mobile keep -1, as do disconnected networks.
			int type = activeInfo.getType();
			if (type == ConnectivityManager.TYPE_WIFI) // Wifi连接
			{
				status = 3;
			} else if (type == ConnectivityManager.TYPE_MOBILE) // 手机网络
			{
				String extraInfo = activeInfo.getExtraInfo();
				// The extra info must equal "cmwap" or "cmwap:gsm", ignoring case, to give 1; any
				// other mobile link, including null extra info, gives 2.
				if (extraInfo != null
						&& (extraInfo.equalsIgnoreCase("cmwap") || extraInfo
								.equalsIgnoreCase("cmwap:gsm"))) {
					status = 1;
				} else {
					status = 2;
				}
			}
		}
		return status;
	}
}
