/*
 * Robolectric tests of the push integration: UPushModule registration and privacy consent, how
 * pushed messages and notification clicks are shown and passed to JS, the push test screen's
 * buttons, and the brand-dependent vendor registration and channel id. Most tests launch
 * MainActivity through AppTestSupport, then call the push SDK's handlers directly with UMessage
 * objects built by message(). JS delivery is checked through log lines under the ReactNativeJS
 * tag, which the stub ReactContext writes for every JS module call, so "emit [UmengMessage, null]"
 * means the event emitter got that name with a null payload.
 */
package com.zaltenor;

import static com.zaltenor.AppTestSupport.app;
import static com.zaltenor.AppTestSupport.logged;
import static com.zaltenor.AppTestSupport.module;
import static com.zaltenor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import com.facebook.react.bridge.WritableMap;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zaltenor.entity.AgreedAgreementEvent;
import com.zaltenor.umeng.MyPreferences;
import com.zaltenor.umeng.helper.PushConstants;
import com.zaltenor.umeng.helper.PushHelper;
import com.zaltenor.util.APPUtilModule;
import com.zaltenor.util.UPushModule;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Counts AgreedAgreementEvent posts on the default EventBus while this instance is subscribed;
     * only the consent test subscribes it.
     */
    private int agreedEvents;

    @Subscribe
    public void onAgreed(AgreedAgreementEvent event) {
        agreedEvents++;
    }

    /**
     * Asks UPushModule for the registration id and waits until the test promise holds a value. The
     * resolved value is read as a WritableMap, and its "token" entry is returned.
     */
    private String register() throws Exception {
        AppTestSupport.TestPromise promise = new AppTestSupport.TestPromise();
        module(UPushModule.class).getRegistrationID(promise);
        waitFor("the token", () -> promise.value != null);
        return (String) ((WritableMap) promise.value).toHashMap().get("token");
    }

    /**
     * Builds a UMessage from JSON: the given display_type, a fixed body whose after_open is
     * go_app, and extra parsed from the given string. For example, message("notification",
     * "{\"orderId\":\"7\"}") carries the extra {"orderId":"7"}.
     */
    private static UMessage message(String displayType, String extra) throws Exception {
        return new UMessage(new JSONObject().put("display_type", displayType)
                .put("body", new JSONObject().put("title", "t").put("text", "x").put("after_open", "go_app"))
                .put("extra", new JSONObject(extra)));
    }

    private static int notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void getRegistrationIdStoresConsentAndResolvesTheSameToken() throws Exception {
        AppTestSupport.launch(null);

        // Registering also stores privacy consent, and a second call must give back the same
        // 32-character token.
        String token = register();
        assertEquals(32, token.length());
        assertTrue(MyPreferences.getInstance(app()).hasAgreePrivacyAgreement());
        assertEquals(token, register());
    }

    @Test
    public void consentIsStoredAsGivenAndTheNextStartRegisters() throws Exception {
        AppTestSupport.launch(null);
        EventBus.getDefault().register(this);
        try {
            // Declining stores false and posts no event, while agreeing posts exactly one.
            module(UPushModule.class).setAgreePrivacyAgreement(false);
            assertFalse(MyPreferences.getInstance(app()).hasAgreePrivacyAgreement());
            assertEquals(0, agreedEvents);
            module(UPushModule.class).setAgreePrivacyAgreement(true);
            assertEquals(1, agreedEvents);
        } finally {
            // Unregistering in finally keeps this instance off the process-wide default bus even
            // when an assertion fails.
            EventBus.getDefault().unregister(this);
        }

        // Application start-up runs again with consent now stored, and the test passes once
        // PushHelper logs a device token.
        app().onCreate();
        waitFor("registration at start", () -> logged("PushHelper", "deviceToken: "));
    }

    @Test
    public void requestPermissionAsksForNotifications() throws Exception {
        ActivityController<MainActivity> controller = AppTestSupport.launch(null);

        module(UPushModule.class).requestPermission();

        assertEquals("android.permission.POST_NOTIFICATIONS",
                shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void notificationIsShownAndReachesJsWhileCustomMessageIsOnlyLogged() throws Exception {
        AppTestSupport.launch(null);
        register();

        PushAgent.getInstance(app()).getMessageHandler().handleMessage(app(), message("custom", "{}"));
        assertTrue(logged("PushHelper", "custom receiver"));
        assertEquals(0, notifications());
        assertFalse(logged("ReactNativeJS", "UmengMessage"));

        PushAgent.getInstance(app()).getMessageHandler().handleMessage(app(), message("notification", "{}"));
        assertEquals(1, notifications());
        assertTrue(logged("ReactNativeJS", "emit [UmengMessage, null]"));
    }

    @Test
    public void pushEventsStillReachJsAfterTheActivityIsRecreated() throws Exception {
        AppTestSupport.launch(null).pause().stop().destroy();
        AppTestSupport.launch(null);
        // The relaunched app's UPushModule must be subscribed to EventBus, even though the first
        // activity was paused, stopped and destroyed.
        assertTrue(EventBus.getDefault().isRegistered(module(UPushModule.class)));
    }

    @Test
    public void clickWithExtrasOpensMainActivityAndTellsJs() throws Exception {
        // The flag is static, so it is reset before launching, which stops earlier tests from
        // deciding the first assertion.
        MainActivity.isJumpFromNotification = false;
        ActivityController<MainActivity> controller = AppTestSupport.launch(null);
        register();

        PushAgent.getInstance(app()).getNotificationClickHandler().handleMessage(app(), message("notification", "{}"));
        // A click with empty extras still starts an activity, and delivering that intent to the
        // running MainActivity must leave the flag false.
        controller.newIntent(shadowOf(app()).getNextStartedActivity());
        assertFalse(MainActivity.isJumpFromNotification);

        // A click whose extra holds orderId 7 must start MainActivity with that extra copied into
        // the intent, and delivering it emits ClickUmengMessage.
        PushAgent.getInstance(app()).getNotificationClickHandler().handleMessage(app(), message("notification", "{\"orderId\":\"7\"}"));
        Intent click = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), click.getComponent().getClassName());
        assertEquals("7", click.getStringExtra("orderId"));
        controller.newIntent(click);
        assertTrue(logged("ReactNativeJS", "emit [ClickUmengMessage, null]"));

        List<Object> answers = new ArrayList<>();
        // APPUtilModule reports true after that click, and reset() clears it, so the next query
        // reports false. The callbacks' first arguments are collected in call order.
        module(APPUtilModule.class).isJumpFromNotification(args -> answers.add(args[0]));
        module(APPUtilModule.class).reset();
        module(APPUtilModule.class).isJumpFromNotification(args -> answers.add(args[0]));
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void pushTestScreenRegistersAndEachButtonWorks() throws Exception {
        // The push test screen in the umeng package is built through setup(), which by itself
        // stores consent and starts registration.
        com.zaltenor.umeng.MainActivity screen = Robolectric.buildActivity(com.zaltenor.umeng.MainActivity.class).setup().get();
        assertTrue(MyPreferences.getInstance(app()).hasAgreePrivacyAgreement());
        waitFor("registration", () -> logged("PushHelper", "deviceToken --> "));
        ViewGroup buttons = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);

        String[] toasts = new String[8];
        // Button 6 is clicked before button 5, so getTags reports [aa, bb] before deleteTags runs.
        // Each toast is stored under its button's index, not under click order.
        for (int i : new int[]{0, 1, 2, 3, 4, 6, 5}) {
            buttons.getChildAt(i).performClick();
            toasts[i] = ShadowToast.getTextOfLatestToast();
        }
        assertEquals(1, notifications());
        assertEquals("setAlias true uid:[123]", toasts[1]);
        assertTrue(toasts[2], toasts[2].contains("456") && toasts[2].contains("123"));
        assertEquals("deleteAlias true uid:[123]", toasts[3]);
        assertEquals("getTags true [aa, bb]", toasts[6]);
        assertEquals("deleteTags true status:ok,remain:64", toasts[5]);

        buttons.getChildAt(7).performClick();
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.zaltenor", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void eachVendorRegistersOnItsOwnBrandOnly() {
        // With brand HONOR, exactly one vendor logs a push type, and its token starts with honor_.
        ShadowBuild.setBrand("HONOR");
        PushHelper.init(app());
        assertEquals(1, ShadowLog.getLogsForTag("PushHelper").stream().filter(log -> log.msg.startsWith("push type:")).count());
        assertTrue(logged("PushHelper", "push type:honor token:honor_"));

        // Logs are cleared so that the samsung check sees only the second init, where no vendor
        // registers.
        ShadowLog.clear();
        ShadowBuild.setBrand("samsung");
        PushHelper.init(app());
        assertFalse(logged("PushHelper", "push type:"));
    }

    @Test
    public void channelIsMessageOnOppoOnly() {
        // The brand comparison ignores case: OPPO and oppo both give the message channel, and
        // Xiaomi gives PushConstants.CHANNEL.
        ShadowBuild.setBrand("OPPO");
        assertEquals("message", PushConstants.getChannelId());
        ShadowBuild.setBrand("oppo");
        assertEquals("message", PushConstants.getChannelId());
        ShadowBuild.setBrand("Xiaomi");
        assertEquals(PushConstants.CHANNEL, PushConstants.getChannelId());
    }
}
