/*
 * Drives the app's start under Robolectric. Each test rewrites the stored device (and, in one
 * test, the stored language indices) and reruns MyApp.onCreate through restart. It then either
 * launches the splash to see which screen it routes to, or boots the services and lets simulated
 * time pass so MyService's repeated isBindPh check can be watched against StandInServer's bindings
 * map. The link state, DeviceManager.mdevice and SharedPerManager are static and shared by every
 * test, so setUp resets the server and link and fixes the phone's IMEI first. Outcomes are read
 * from started activity intents and from the "json:" lines MyService logs.
 */
package com.philips.translator;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.philips.translator.bt.BtConstant;
import com.philips.translator.manager.DeviceManager;
import com.philips.translator.manager.OkHttpManager;
import com.philips.translator.service.MyService;
import com.philips.translator.ui.BindDevicesActivity;
import com.philips.translator.ui.MainActivity;
import com.philips.translator.ui.MyDeviceActivity;
import com.philips.translator.ui.SplashActivity;
import com.philips.translator.util.SharedPerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start of the app: MyApp.onCreate over the stored state, the splash's routing, MyService's binding check. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The IMEI this phone reports. The binding check compares it with the phone StandInServer
     * holds for the device, so any other value there counts as another phone.
     */
    private static final String PHONE_IMEI = "860000000000001";
    /**
     * The device as SharedPerManager stores it: JSON with its mac and dimei. Its dimei 80000001 is
     * the key the tests put into StandInServer's bindings.
     */
    private static final String STORED_DEVICE = "{\"mac\":\"00:1A:7D:DA:71:01\",\"dimei\":\"80000001\",\"type\":\"0\"}";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The server and the link state are static, so they are reset here; otherwise a binding or
        // a connected state would carry over from the previous test.
        StandInServer.reset();
        BtConstant.currentState = BtConstant.STATE_DISCONNECTED;
        // With the permission granted, the TelephonyManager shadow reports PHONE_IMEI as the
        // device ID.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(PHONE_IMEI);
    }

    @Test
    public void launcherOpensTheScreenOfTheStoredState() {
        // Unbound (the unbind screen stores null): the bind screen.
        restart("null");
        // restart("null") stores the literal string "null", not a Java null. The splash must treat
        // it as unbound.
        assertEquals(BindDevicesActivity.class, launch().getClass());
        // A device stored, the link not up: my device, with the state set to disconnected.
        restart(STORED_DEVICE);
        // Any state other than connected, here connecting, must route to my device and be reset to
        // disconnected, as the next assertion checks.
        BtConstant.currentState = BtConstant.STATE_CONNECTING;
        assertEquals(MyDeviceActivity.class, launch().getClass());
        assertEquals(BtConstant.STATE_DISCONNECTED, BtConstant.currentState);
        // The link up: the main screen.
        BtConstant.currentState = BtConstant.STATE_CONNECTED;
        // There is no restart here: the same stored device routes to the main screen only because
        // the link is now up.
        assertEquals(MainActivity.class, launch().getClass());
    }

    @Test
    public void bindingCheckKeepsTheUserWhileTheServerHoldsThisPhoneAndSendsThemToBindWhenItDoesNot() {
        restart(STORED_DEVICE);
        // The server holds this phone's IMEI for the device, so each check must leave the user on
        // the main screen.
        StandInServer.bindings().put("80000001", PHONE_IMEI);
        BtConstant.currentState = BtConstant.STATE_CONNECTED;
        Activity main = launch();
        Host.boot();
        // MyService preloads the phrase-book categories of the app's type.
        Host.waitFor(() -> MyApp.getInstance().getOraLauguages().size() > 0);
        assertEquals("餐饮美食", MyApp.getInstance().getOraLauguages().get(0).getName());

        // The answers are counted before time runs, so the waits below need answers MyService
        // reads from now on, not ones read earlier.
        int answers = bindAnswers();
        Host.idle(1000);
        Host.waitFor(() -> bindAnswers() > answers);
        // started() drains the started-activity queue, so the check at the end of the test sees
        // only activities started after this point.
        assertFalse(started().contains(BindDevicesActivity.class.getName()));
        assertFalse(main.isFinishing());
        assertEquals(STORED_DEVICE, SharedPerManager.getDeviceInfo());

        // With the binding gone, the next answer reports the device unbound. The 10 s of time let
        // another check run, and answers + 1 requires a second answer after the first.
        StandInServer.bindings().remove("80000001");
        Host.idle(10000);
        Host.waitFor(() -> bindAnswers() > answers + 1);
        assertTrue(started().contains(BindDevicesActivity.class.getName()));
        assertEquals("null", SharedPerManager.getDeviceInfo());
        assertEquals(BtConstant.STATE_DISCONNECTED, BtConstant.currentState);
        assertTheCheckStops();
    }

    @Test
    public void bindingCheckSendsToBindWhenTheDeviceIsBoundToAnotherPhone() {
        restart(STORED_DEVICE);
        // The device is bound, but to an IMEI other than PHONE_IMEI, which must count as another
        // phone.
        StandInServer.bindings().put("80000001", "869999999999999");
        Host.boot();
        Host.idle(1000);
        // The toast first, the reset and the bind screen 2 s later.
        Host.waitFor(() -> app.getString(R.string.bind_otherphone_device).equals(ShadowToast.getTextOfLatestToast()));
        Host.idle(2000);
        assertTrue(started().contains(BindDevicesActivity.class.getName()));
        assertEquals("null", SharedPerManager.getDeviceInfo());
        assertTheCheckStops();
    }

    @Test
    public void bindingCheckEndsWithMyService() {
        restart(STORED_DEVICE);
        StandInServer.bindings().put("80000001", PHONE_IMEI);
        BtConstant.currentState = BtConstant.STATE_CONNECTED;
        launch();
        Host.boot();
        // Calling onDestroy directly on the running service must end the check without any bind
        // screen being opened.
        MyService.getInstance().onDestroy();
        assertTheCheckStops();
    }

    @Test
    public void startNormalisesStoredLanguageIndices() {
        // Free-edition dropped indices are replaced by 0 or 1, whichever differs from the partner.
        store(5, 15, 20, 42, "[3]");
        restart(STORED_DEVICE);
        assertLanguages(0, 1, 0, 1, "[3,1]");

        // Here talk right 0 is kept, so left 7 becomes 1; lite left 1 is kept and right 26 becomes
        // 0. Favourites "[0,5]" are unchanged.
        store(7, 0, 1, 26, "[0,5]");
        restart(STORED_DEVICE);
        assertLanguages(1, 0, 1, 0, "[0,5]");

        // Talk left 1 is kept and 43 becomes 0; lite right 0 is kept and 36 becomes 1.
        store(1, 43, 36, 0, "[0]");
        restart(STORED_DEVICE);
        assertLanguages(1, 0, 1, 0, "[0]");
    }

    /** A new start of the app's process over what is stored: no device in memory, MyApp.onCreate runs. */
    private void restart(String storedDevice) {
        // The stored device is written before the in-memory one is cleared, so onCreate can only
        // find the device in storage.
        SharedPerManager.setDeviceInfo(storedDevice);
        DeviceManager.mdevice = null;
        // Services started by an earlier restart are cleared, so they do not count as started by
        // this one.
        shadowOf(app).clearStartedServices();
        app.onCreate();
    }

    /** The launcher: the splash, its 3 s, then the screen it opened (the splash must have finished). */
    private Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.idle(3000);
        assertTrue(splash.isFinishing());
        // The screen the splash started is built and returned. It must still be running, not
        // finished right after it opened.
        Activity next = Host.follow();
        assertFalse(next.isFinishing());
        return next;
    }

    private static List<String> started() {
        List<String> names = new ArrayList<>();
        Intent intent;
        // getNextStartedActivity consumes each intent it returns, so two calls to started() never
        // report the same start.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An intent with no component (an implicit one) is recorded by its toString so it
            // still appears in the list.
            names.add(intent.getComponent() == null ? intent.toString() : intent.getComponent().getClassName());
        }
        return names;
    }

    /** After the bind screen opened, 30 s more of checks send no isBindPh request and open no second bind screen. */
    private static void assertTheCheckStops() {
        int answers = bindAnswers();
        Host.idle(30000);
        // The OkHttp client's dispatcher is read by reflection. The wait until no call is running
        // or queued keeps a request still in flight from answering after the count below.
        Dispatcher dispatcher = ReflectionHelpers.<OkHttpClient>getField(OkHttpManager.getInstance(), "client").dispatcher();
        Host.waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        assertEquals(answers, bindAnswers());
        assertFalse(started().contains(BindDevicesActivity.class.getName()));
    }

    /** How many isBindPh answers MyService has read (it logs each one). */
    private static int bindAnswers() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyService")) {
            // MyService logs each isBindPh answer with a "json:" prefix, so that prefix is
            // counted.
            n += item.msg.startsWith("json:") ? 1 : 0;
        }
        return n;
    }

    private static void store(int talkLeft, int talkRight, int liteLeft, int liteRight, String favourites) {
        SharedPerManager.setTalkLeft(talkLeft);
        SharedPerManager.setTalkRight(talkRight);
        SharedPerManager.setLiteLeft(liteLeft);
        SharedPerManager.setLiteRight(liteRight);
        SharedPerManager.saveFavorLng(favourites);
    }

    private static void assertLanguages(int talkLeft, int talkRight, int liteLeft, int liteRight, String favourites) {
        assertEquals(talkLeft, SharedPerManager.getTalkLeft());
        assertEquals(talkRight, SharedPerManager.getTalkRight());
        assertEquals(liteLeft, SharedPerManager.getLiteLeft());
        assertEquals(liteRight, SharedPerManager.getLiteRight());
        assertEquals(favourites, SharedPerManager.getFavorLng());
    }
}
