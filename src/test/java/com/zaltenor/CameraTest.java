/*
 * Exercises the camera view and its module by checking log lines tagged EZOpenSDK and
 * MyYinShiYunView. Before each test the app is launched and view tag 1 is created with serial D1,
 * channel 1, a token and alpha 1. The main looper is then idled so playback can start. The tests
 * cover playing, pausing and releasing the live view; when playback may start; saving a snapshot
 * to the gallery; and PTZ direction codes.
 */
package com.zaltenor;

import static com.zaltenor.AppTestSupport.logged;
import static com.zaltenor.AppTestSupport.module;
import static com.zaltenor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.facebook.react.uimanager.UIManagerModule;
import com.zaltenor.AppTestSupport.TestPromise;
import com.zaltenor.yinshiyun.YinShiYunModule;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private View decor;
    private UIManagerModule ui;
    private YinShiYunModule camera;

    @Before
    public void render() throws Exception {
        decor = AppTestSupport.launch(null).get().getWindow().getDecorView();
        ui = module(UIManagerModule.class);
        camera = module(YinShiYunModule.class);
        // Numbers are given as doubles because that is how React Native passes JS numbers. Tag 1
        // is the view that playOrPause and screenPrint address later.
        ui.createView(1, "YinShiYunView", Map.of("deviceSerial", "D1", "cameraNo", 1.0, "token", "tk", "alpha", 1.0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike logged, this counts matching lines, so a second start can be told from the first.
     */
    private static long count(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }

    @Test
    public void liveViewPlaysStopsAndIsReleased() {
        // One start from the props set in render, then the video size line logged by the view.
        assertEquals(1, count("EZOpenSDK", "startRealPlay D1:1"));
        assertTrue(logged("MyYinShiYunView", "mVideoWidth=1280,mVideoHeight=720"));

        // Setting isPlay to false through props stops the stream. playOrPause(true, 1) through the
        // module starts it again, which produces a second start line.
        ui.updateView(1, Map.of("isPlay", false));
        assertTrue(logged("EZOpenSDK", "stopRealPlay D1:1"));
        camera.playOrPause(true, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count("EZOpenSDK", "startRealPlay D1:1"));

        // setPortrait(false) hides the navigation bar. Removing the view must release the player
        // and clear the stream cache, and the final check expects the HIDE_NAVIGATION bit to be
        // cleared again.
        camera.setPortrait(false);
        ui.removeView(1);
        assertTrue(logged("EZOpenSDK", "release D1:1"));
        assertTrue(logged("EZOpenSDK", "clearStreamInfoCache"));
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void playbackStartsOnlyOnceSerialChannelAndTokenAreSet() {
        // Tag 2 gets its props one at a time. A serial and then a channel alone start nothing;
        // only adding the token starts D2:3.
        ui.createView(2, "YinShiYunView", Map.of("deviceSerial", "D2"));
        ui.updateView(2, Map.of("cameraNo", 3));
        assertFalse(logged("EZOpenSDK", "startRealPlay D2"));
        ui.updateView(2, Map.of("token", "tk"));
        assertTrue(logged("EZOpenSDK", "startRealPlay D2:3"));

        // Changing the token of a playing view releases once and starts again, so the start count
        // reaches 2 and the release count 1.
        ui.updateView(2, Map.of("token", "tk2"));
        assertEquals(2, count("EZOpenSDK", "startRealPlay D2:3"));
        assertEquals(1, count("EZOpenSDK", "release D2:3"));
    }

    @Test
    public void screenPrintSavesTheFrameToTheGallery() throws Exception {
        TestPromise promise = new TestPromise();
        // The snapshot finishes outside the test thread, so the test polls for it. A resolve with
        // 1 and an insert into external images show the frame reached the gallery.
        camera.screenPrint(1, promise);
        waitFor("the snapshot", () -> promise.value != null);

        assertEquals(1, promise.value);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(AppTestSupport.app().getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void controlPtzStartsAndStopsEachDirectionAndRejectsUnmappedCodes() throws Exception {
        String[] commands = {"Up", "Down", "Left", "Right", "ZoomIn", "ZoomOut"};
        // Paired by index: codes 0 to 3 are Up, Down, Left and Right, and 8 and 9 are ZoomIn and
        // ZoomOut.
        int[] codes = {0, 1, 2, 3, 8, 9};
        for (int i = 0; i < codes.length; i++) {
            TestPromise start = new TestPromise();
            TestPromise stop = new TestPromise();
            camera.controlPTZ(true, 5, codes[i], 1, start);
            camera.controlPTZ(false, 5, codes[i], 1, stop);
            // Only the stop promise is awaited, yet start is asserted right after. The test
            // therefore relies on commands finishing in the order they were sent.
            waitFor("PTZ " + codes[i], () -> stop.value != null);
            assertEquals(1, start.value);
            assertTrue(logged("EZOpenSDK", "EZPTZCommand" + commands[i] + " EZPTZActionSTART speed 5"));
            assertTrue(logged("EZOpenSDK", "EZPTZCommand" + commands[i] + " EZPTZActionSTOP speed 5"));
        }

        TestPromise unmapped = new TestPromise();
        TestPromise after = new TestPromise();
        // Code 4 lies between the mapped codes and must be rejected. Waiting for the next valid
        // command, under the same ordering reliance, ensures the rejection was recorded before the
        // check.
        camera.controlPTZ(true, 5, 4, 1, unmapped);
        camera.controlPTZ(true, 5, 0, 1, after);
        waitFor("the next command", () -> after.value != null);
        assertEquals("400001:parameter error", unmapped.value);
    }
}
