// Stand-in for the Umeng push SDK's vendor channel (not served here; a vendor push service can't be had).
// Shared by the vendor registers: a vendor acts only on its own brand's phones, then hands the token
// it made for this app to PushAgent's third-token callback.
package org.android.agoo;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushThirdTokenCallback;

import java.util.Arrays;
import java.util.UUID;

public class VendorRegister {
    public static void register(Context context, String type, String appKey, String... brands) {
        if (!Arrays.asList(brands).contains(Build.BRAND.toLowerCase())) {
            Log.i("VendorRegister", type + " skipped on brand " + Build.BRAND);
            return;
        }
        String token = type + "_" + UUID.nameUUIDFromBytes((context.getPackageName() + ":" + appKey).getBytes());
        UPushThirdTokenCallback callback = PushAgent.getInstance(context).getThirdTokenCallback();
        if (callback != null) {
            callback.onToken(type, token);
        }
    }
}
