// Stand-in for the Umeng push SDK's vendor channel (not served here; a vendor push service can't be had).
package org.android.agoo.vivo;

import android.content.Context;

import org.android.agoo.VendorRegister;

public class VivoRegister {
    public static void register(Context context) {
        VendorRegister.register(context, "vivo", "", "vivo");
    }
}
