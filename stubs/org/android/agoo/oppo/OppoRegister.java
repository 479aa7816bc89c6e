// Stand-in for the Umeng push SDK's vendor channel (not served here; a vendor push service can't be had).
package org.android.agoo.oppo;

import android.content.Context;

import org.android.agoo.VendorRegister;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
        VendorRegister.register(context, "oppo", appKey + appSecret, "oppo");
    }
}
