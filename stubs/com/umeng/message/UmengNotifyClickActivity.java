// Stand-in for the Umeng push SDK (not served here; a push service can't be had): it does the device side alone.
// The SDK's base for an activity that vendor-channel notification clicks open.
package com.umeng.message;

import android.app.Activity;

public class UmengNotifyClickActivity extends Activity {
}
