/*
 * Tests the home screen: the permission sheet started on create, the tiles and the screens they
 * open, Back, the exit dialog and the reminder to link system Bluetooth. setUp resets the static
 * link fields in BtConstant, so each test starts disconnected and without an SPP link. Only the
 * reminder test boots the host, because it needs BluetoothUtil bound to the current default
 * adapter. The helpers tap and nextStarted pop one started intent per tap. connectedProfile builds
 * a reflective BluetoothProfile whose connection answer the reminder's check reads.
 */
package com.philips.translator;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.philips.translator.bt.BtConstant;
import com.philips.translator.ui.LiteralActivity;
import com.philips.translator.ui.MainActivity;
import com.philips.translator.ui.OralLanguageActivity;
import com.philips.translator.ui.SettingActivity;
import com.philips.translator.ui.TalkActivity;
import com.philips.translator.ui.TalkSplitScreenActivity;
import com.philips.translator.ui.camera.PhotoMainActivity;
import com.philips.translator.util.BluetoothUtil;
import com.philips.translator.util.SharedPerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import me.weyye.hipermission.PermissionActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: permission sheet, tiles, Back, the exit dialog and the system-Bluetooth reminder. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Granting all of these before MainActivity is built means no permission sheet starts; the
     * back test asserts this with a null nextStarted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT};
    /**
     * The only device address for which the fake profile reports STATE_CONNECTED.
     */
    private static final String SPP_MAC = "00:1A:7D:DA:71:01";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These statics outlive a single test, so they are reset here to the disconnected state.
        BtConstant.isSpp = false;
        BtConstant.currentState = BtConstant.STATE_DISCONNECTED;
        BtConstant.SYSTRM_BT_CONNECT = false;
        BtConstant.LINK_MAC = null;
        BtConstant.LINK_NAME = null;
    }

    /** On create the sheet asks for the missing permissions; then each tile opens its screen. */
    @Test
    public void permissionSheetThenEachTileOpensItsScreen() {
        // Only the permissions Robolectric grants by default are held here, so the first start is
        // the permission sheet.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(PermissionActivity.class.getName(), nextStarted());

        assertEquals(LiteralActivity.class.getName(), tap(main, R.id.lin_transline));
        assertEquals(OralLanguageActivity.class.getName(), tap(main, R.id.lin_orcal));
        assertEquals(SettingActivity.class.getName(), tap(main, R.id.lin_study));
        assertEquals(PhotoMainActivity.class.getName(), tap(main, R.id.lin_cameral));
        // Talk: split layout for the stored talk type 0 (the default), list layout for any other.
        assertEquals(TalkSplitScreenActivity.class.getName(), tap(main, R.id.rela_speak));
        // Any stored talk type other than 0 opens the list layout.
        SharedPerManager.setTalkType(1);
        assertEquals(TalkActivity.class.getName(), tap(main, R.id.rela_speak));
    }

    /** Back moves the task behind; the back key offers "run in background", which toasts and closes. */
    @Test
    public void backMovesTaskBackAndBackKeyOffersRunInBackground() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(nextStarted());

        // onBackPressed moves the task behind without finishing; the back key event below takes
        // another path and shows the exit dialog.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(app.getString(R.string.main_show_exit), text(exit, R.id.txt_msg));
        assertEquals(app.getString(R.string.main_exit), text(exit, R.id.btn_neg));

        // The positive button means run in background: it toasts, finishes MainActivity and
        // dismisses the dialog.
        exit.findViewById(R.id.btn_pos).performClick();
        assertEquals(app.getString(R.string.main_run_bg), toastText());
        assertTrue(main.isFinishing());
        assertFalse(exit.isShowing());
    }

    /**
     * An SPP device linked without the system Bluetooth link: 5 s after resume the reminder shows, its button
     * opens the system Bluetooth settings; shown again on the next resume, it closes when the link comes.
     */
    @Test
    public void bluetoothReminderOpensSettingsAndClosesWhenTheLinkComes() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Boot comes after the grants and binds BluetoothUtil to the current default adapter, the
        // same adapter whose profile proxies are set below.
        Host.boot();
        BtConstant.isSpp = true;
        BtConstant.currentState = BtConstant.STATE_CONNECTED;
        BtConstant.LINK_MAC = SPP_MAC;
        BtConstant.LINK_NAME = "Translator";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // 4900 ms shows no dialog and 100 ms more shows it, so the reminder appears at 5000 ms
        // after resume and not earlier.
        Host.idle(4900);
        assertNull(ShadowDialog.getLatestDialog());
        Host.idle(100);
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        assertTrue(text(reminder, R.id.txt_msg).contains("Translator"));

        // The button starts the system Bluetooth settings screen and dismisses the reminder.
        reminder.findViewById(R.id.btn_pos).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(reminder.isShowing());

        // A full stop-and-restart cycle, then another 5 s, brings the same dialog back.
        controller.pause().stop().restart().start().resume();
        Host.idle(5000);
        assertTrue(reminder.isShowing());

        // The system link comes up (A2DP and HFP); the SPP poll checks it and the reminder closes.
        BluetoothProfile connected = connectedProfile();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.A2DP, connected);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, connected);
        // With both profiles reporting the device connected, this check sets SYSTRM_BT_CONNECT;
        // idle(0) runs the posted work that closes the reminder.
        BluetoothUtil.getConnectBt(SPP_MAC);
        Host.idle(0);
        assertTrue(BtConstant.SYSTRM_BT_CONNECT);
        assertFalse(reminder.isShowing());
        controller.pause().stop().destroy();
    }

    /** A system profile proxy that reports the SPP device connected. */
    private static BluetoothProfile connectedProfile() {
        // The handler answers STATE_CONNECTED only for getConnectionState on SPP_MAC; any other
        // method or device gets null.
        return (BluetoothProfile) Proxy.newProxyInstance(BluetoothProfile.class.getClassLoader(),
                new Class<?>[]{BluetoothProfile.class}, (proxy, method, args) ->
                        "getConnectionState".equals(method.getName())
                                && SPP_MAC.equals(((BluetoothDevice) args[0]).getAddress())
                                ? BluetoothProfile.STATE_CONNECTED : null);
    }

    /** Taps a view (ButterKnife's click guard opens again on the next loop turn) and names the screen started. */
    private String tap(MainActivity main, int id) {
        // Clicks directly, then runs the looper once so the click guard opens again; without
        // idle(0) the next tap in the same test would be ignored.
        main.findViewById(id).performClick();
        Host.idle(0);
        return nextStarted();
    }

    private String nextStarted() {
        // Pops one started intent and returns null when nothing was started; a started intent must
        // name a component.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the app's custom toast view; a plain toast, or no toast at all, fails with a
     * NullPointerException.
     */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }
}
