/*
 * Prints, without asserting, the logs of each start phase, the number of force-update dialogs
 * shown and the file names in the unzipped bundle folder, for reading by hand.
 */
package com.zaltenor;

import com.zaltenor.tools.DSUpdateTool;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in Robolectric (README: start command): the update server stand-in serves
 * stubs/releases, MainActivity launches and hot-updates, then the app starts again on the new bundle.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppTestSupport.serve(new File("stubs/releases"));
        AppTestSupport.launch(null);
        print("UMConfigure", "ReactNative");
        AppTestSupport.waitFor("the update callback", () -> AppTestSupport.logged("MainActivity", "hot update"));
        print("MainActivity");
        AppTestSupport.waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        System.out.println("force-update dialog: " + ShadowAlertDialog.getShownDialogs().size() + " shown");
        System.out.println("bundles/android: " + Arrays.toString(
                new File(DSUpdateTool.getInstance().getUnzipReactParentBundle()).list()));

        // Logs are cleared and the React host's instance is dropped. The next launch therefore
        // builds a new instance manager that reads the bundle file again, and print shows only
        // that start.
        ShadowLog.clear();
        AppTestSupport.app().getReactNativeHost().clear();
        AppTestSupport.launch(null);
        print("ReactNative");
    }

    /**
     * Prints each tag's log messages in the order they were logged, one tag after another.
     */
    private static void print(String... tags) {
        for (String tag : tags) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                System.out.println(tag + ": " + item.msg);
            }
        }
    }
}
