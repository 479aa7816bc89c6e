// Stand-in for the Umeng push SDK's vendor channel (not served here; a vendor push service can't be had).
package org.android.agoo.huawei;

import android.content.Context;

import org.android.agoo.VendorRegister;

public class HuaWeiRegister {
    public static void register(Context context) {
        VendorRegister.register(context, "huawei", "", "huawei");
    }
}
