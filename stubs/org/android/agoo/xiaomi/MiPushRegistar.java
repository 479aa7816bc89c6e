// Stand-in for the Umeng push SDK's vendor channel (not served here; a vendor push service can't be had).
package org.android.agoo.xiaomi;

import android.content.Context;

import org.android.agoo.VendorRegister;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        VendorRegister.register(context, "xiaomi", appId + appKey, "xiaomi", "redmi");
    }
}
