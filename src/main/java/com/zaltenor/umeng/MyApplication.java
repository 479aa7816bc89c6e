/*
 * Initializes push at app start: pre-initialization always runs, and full initialization runs on a
 * new background thread only after agreement and only in the main process.
 */
package com.zaltenor.umeng;

import android.app.Application;

import com.zaltenor.umeng.helper.PushHelper;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		initUmengSDK();
	}

	private void initUmengSDK() {
		UMConfigure.setLogEnabled(true);
		PushHelper.preInit(this);
		if (!MyPreferences.getInstance(this).hasAgreePrivacyAgreement()) {
			return;
		}
		if (UMUtils.isMainProgress(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					PushHelper.init(getApplicationContext());
				}
			}).start();
		}
	}
}
