package com.velrifen.viki.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class UpdateReceiver extends BroadcastReceiver {

	/**
	 * True only when the package is installed and its name is exactly com.velrifen.viki; any other
	 * installed package gives false.
	 */
	public static boolean isPackageInstalled(Context context, String packageName)
	{
		PackageManager packageManager=context.getPackageManager();
		try {
			packageManager.getPackageInfo(packageName, 0);

			if(packageName.equals("com.velrifen.viki")){
				return true;
			}
		}
		catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String TAG = "UpdateReceiver";
		Log.i(TAG, "onReceive");
		// Drops the 8-character "package:" prefix, so "package:com.example" becomes "com.example".
		String packageName = intent.getDataString().substring(8);
		System.out.println("---------------"+packageName);
			try {
				PackageManager pm = context.getPackageManager();
				// Launches StartActivity only when the broadcast names com.velrifen.viki; a receiver
				// context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
				PackageInfo info = pm.getPackageInfo("com.velrifen.viki", 0);
				if(isPackageInstalled(context,packageName)){
					Intent vikiIntent = new Intent();
					String clz = "com.velrifen.viki.activity.StartActivity";
					Log.i(TAG, "start activity "+clz);
					vikiIntent.setClassName("com.velrifen.viki", clz);
					vikiIntent.setAction("android.intent.action.MAIN");
					vikiIntent.addCategory("android.intent.category.LAUNCHER");
					vikiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
					context.startActivity(vikiIntent);
				}
			} catch(PackageManager.NameNotFoundException e) {
				Log.e(TAG, e.getMessage());
			}
	}
}
