/*
 * Serves as the push-messaging screen: it logs the extras of incoming intents and drives the push
 * agent. On creation it checks the stored privacy-agreement flag. If the flag is set, it reports
 * app start and reads the registration id. Otherwise it records agreement, initializes push and
 * registers the device, reading the id again on the UI thread once registration succeeds. The
 * public methods that take a View trigger test operations for notifications, aliases, tags and
 * notification settings.
 */
package com.zaltenor.umeng;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zaltenor.R;
import com.zaltenor.umeng.helper.PushHelper;
import com.zaltenor.umeng.tester.UPushAlias;
import com.zaltenor.umeng.tester.UPushNotification;
import com.zaltenor.umeng.tester.UPushTag;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.api.UPushRegisterCallback;

import java.util.Set;

public class MainActivity extends UmengNotifyClickActivity {

	private static final String TAG = "PushHelper";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_umeng_main);
		handleIntent(getIntent());

		if (hasAgreedAgreement()) {
			PushAgent.getInstance(this).onAppStart();
			setDeviceToken();
		} else {
			showAgreementDialog();
		}

	}

	/**
	 * Intents delivered to an existing instance also get their extras logged.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	/**
	 * 獲取推送离线消息
	 */
	void handleIntent(Intent intent) {
		if (intent == null) {
			Log.i(TAG, "intent null");
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			Log.i(TAG, "extras null");
			return;
		}
		Set<String> keys = bundle.keySet();
		for (String key : keys) {
			// getString returns null for extras that are not strings, so such values are logged as
			// "null".
			Log.i(TAG, "msg key: " + key + " value: " + bundle.getString(key));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private boolean hasAgreedAgreement() {
		return MyPreferences.getInstance(this).hasAgreePrivacyAgreement();
	}

	private void showAgreementDialog() {
		// The flag is stored as accepted before init, so later launches and MyApplication's
		// startup check take the agreed path.
		MyPreferences.getInstance(getApplicationContext()).setAgreePrivacyAgreement(true);

		PushHelper.init(getApplicationContext());
		PushAgent.getInstance(getApplicationContext()).register(new UPushRegisterCallback() {
			@Override
			public void onSuccess(final String deviceToken) {
				Log.i(TAG, "deviceToken --> " + deviceToken);
				// setDeviceToken is posted to the UI thread instead of running on the registration
				// callback's thread.
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setDeviceToken();
					}
				});
			}

			@Override
			public void onFailure(String code, String msg) {
				Log.e(TAG, "register failure：--> code:" + code + ",desc:" + msg);
			}
		});
	}

	private void setDeviceToken() {
		PushAgent.getInstance(this).getRegistrationId();
	}

	public void sendMsg(View view) {
		UPushNotification.send(getApplicationContext(), "来消息了", "这是标题", "这是内容，这是内容...");
	}

	public void setAlias(View view) {
		UPushAlias.set(this, "123", "uid");
	}

	public void addAlias(View view) {
		UPushAlias.add(this, "456", "uid");
	}

	public void removeAlias(View view) {
		UPushAlias.delete(this, "456", "uid");
	}

	public void addTag(View view) {
		UPushTag.add(this, "aa", "bb");
	}

	public void removeTag(View view) {
		UPushTag.delete(this, "aa", "bb");
	}

	public void getTags(View view) {
		UPushTag.getAll(this);
	}

	public void openNotificationSettings(View view) {
		PushAgent.getInstance(this).openNotificationSettings();
	}
}
