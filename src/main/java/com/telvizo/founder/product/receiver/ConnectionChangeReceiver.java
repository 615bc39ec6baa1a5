/*
 * Keeps the shared isWifi flag of the application's connection state in step with connectivity
 * broadcasts, and shows a short toast when the active network is mobile data or when no network
 * remains. The flag is cleared first on every broadcast and set back to true only for a Wi-Fi
 * network, so ethernet, mobile and offline all count as not Wi-Fi.
 */
package com.telvizo.founder.product.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.util.ToastUtil;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	private String TAG = "ConnectionChangeReceiver";
	private ReaderApplication app;

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		//		如果相等的话就说明网络状态发生了变化  
		app = ReaderApplication.getInstance();
		// Cleared before the action check, so even a broadcast with another action leaves isWifi
		// false.
		app.connectionState.isWifi = false;
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// A null NetworkInfo means there is no active network; both that case and an
			// unavailable network take the disconnected branch.
			if (netInfo != null && netInfo.isAvailable()) {

				/////////////		网络连接		/////	

				netInfo.getTypeName();

				if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					///////		WiFi网络		////	
					app.connectionState.isWifi = true;
				} else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
					///////		有线网络		////	

				} else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					///////		移动网络		////	
					app.connectionState.isWifi = false;
					ToastUtil.showShortToast(context,"您使用的是数据连接请注意您的流量");

				}
			} else {
				///////		断开网络		////	
				ToastUtil.showShortToast(context,"已断开网络");
			}
		}
	}
}
