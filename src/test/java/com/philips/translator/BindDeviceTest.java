/*
 * Exercises the bind screen end to end. The test types a device ID, taps bind and then acts as the
 * device on the app's SPP socket or GATT link, while StandInServer answers the ID lookup and the
 * phone's bind. freshPhone resets the static Bluetooth, device and edition state, grants every
 * permission the app requests and boots the services. It and the other static helpers are
 * package-level so DeviceLinkTest reuses them. Outcomes are read from BtConstant and
 * DeviceManager.mdevice, the stored device, the server's bindings, toasts and the next started
 * activity. ID 80000001 turns out an SPP device, 80000002 a BLE one, and 80009999 unknown.
 */
package com.philips.translator;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.*;
import android.content.Context;
import android.content.Intent;
import android.content.pm.*;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.philips.translator.bt.BtBle;
import com.philips.translator.bt.BtConstant;
import com.philips.translator.bt.BtSpp;
import com.philips.translator.config.AppInfo;
import com.philips.translator.manager.DeviceManager;
import com.philips.translator.service.BlueService;
import com.philips.translator.ui.BindDevicesActivity;
import com.philips.translator.ui.MainActivity;
import com.philips.translator.util.SharedPerManager;
import com.philips.translator.view.WaitDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import stubs.server.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Binding a device from the bind screen. The test plays the device (its socket or GATT link). */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceTest {
    /**
     * The IMEI the bind tests expect StandInServer to store against a bound device ID.
     */
    static final String PHONE_IMEI = "861234567890123";
    /**
     * The GATT service the test builds for a BLE device. KEYS is its notifying characteristic;
     * DeviceLinkTest looks it up to push key presses.
     */
    static final UUID SERVICE = UUID.fromString("678fea09-1021-0001-4429-00ab85ba4980");
    static final UUID KEYS = UUID.fromString("678fea06-dde9-0388-40a9-34ab85ba4983");
    private BindDevicesActivity screen;

    @Before
    public void setUp() throws Exception {
        // freshPhone runs before the screen is built, so the activity starts over clean static
        // state and a booted service.
        freshPhone();
        screen = Robolectric.buildActivity(BindDevicesActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // This runs after every test, because the screen stays on the event bus and the SPP server
        // is static; both would otherwise outlive the test.
        release(screen);
    }

    /** Bluetooth on, the app's permissions granted, an IMEI, nothing bound, the services up. */
    static void freshPhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The in-memory device is cleared before initDeviceInfo runs, so nothing from a previous
        // test is kept in memory.
        DeviceManager.mdevice = null;
        DeviceManager.initDeviceInfo();
        BtConstant.currentState = BtConstant.STATE_DISCONNECTED;
        BtConstant.LINK_MAC = null;
        BtConstant.isSpp = false;
        BtConstant.BIND_SUCESS = true;
        BtConstant.Battery = 0;
        BtConstant.SYSTRM_BT_CONNECT = false;
        BlueService.reConnect = 0;
        MyApp.isFreeType = true;
        // Both link singletons are cleared so each test's link is built from new objects. The
        // BtSpp field is private, so reflection is used.
        ReflectionHelpers.setStaticField(BtSpp.class, "mBtSpp", null);
        BtBle.mBtBle = null;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Grants every permission the manifest requests, read from the package's own PackageInfo,
        // so no permission prompt stops a bind.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(PHONE_IMEI);
        StandInServer.reset();
        // Boots the services only after all state above is set, so they start over the clean
        // phone.
        Host.boot();
    }

    /** Runs the app (simulated time) until the link reaches the state. */
    static void untilState(int state) {
        Host.waitFor(() -> {
            // Each poll first lets 500 ms of simulated time pass, so the app's timers and retries
            // keep moving while the test waits.
            Host.idle(500);
            return BtConstant.currentState == state;
        });
    }

    /** Plays a BLE device at mac whose GATT link comes up when the app connects; returns the app's GATT. */
    static BluetoothGatt bleDeviceComesUp(String mac) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        // Waits until the app has opened a GATT to the device, since the service must be attached
        // to that very object.
        Host.waitFor(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // A writable characteristic beside KEYS. KEYS gets the standard client configuration
        // descriptor (0x2902), which the app must write to receive notifications.
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("678fea06-dde9-0388-40a9-34ab85ba4982"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic keys = new BluetoothGattCharacteristic(KEYS, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        keys.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(keys);
        shadowOf(gatt).addDiscoverableService(service);
        // The connection change comes last, so service discovery after it finds the service added
        // above.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        return gatt;
    }

    /** Ends the link and takes the screen off the event bus. */
    static void release(Activity screen) {
        // unregister runs only for a registered screen; screen may also be null when a test never
        // built one.
        if (screen != null && EventBus.getDefault().isRegistered(screen)) {
            EventBus.getDefault().unregister(screen);
        }
        // Stops the SPP server so its socket and reading do not leak into the next test.
        BtSpp.getInstance().stopBtServer();
    }

    static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns the class name of an explicit intent, the action of an implicit one such as
        // ACTION_REQUEST_ENABLE, or null when none is queued. It consumes the intent.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    private void bind(String deviceId) {
        ((EditText) screen.findViewById(R.id.ab_et_deviceid)).setText(deviceId);
        screen.findViewById(R.id.ab_btn_bind).performClick();
        // The 10 ms let the work the click posts run before the test asserts.
        Host.idle(10);
    }

    /** The MessageDialog that is up: its message, then a tap on its confirm button. */
    private static String confirm() {
        // Waits for a showing dialog that has a positive button, so a wait dialog up at the same
        // time is not taken for the message dialog.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.philips.sheetdialog.R.id.btn_pos) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(com.philips.sheetdialog.R.id.txt_msg)).getText().toString();
        dialog.findViewById(com.philips.sheetdialog.R.id.btn_pos).performClick();
        return message;
    }

    @Test
    public void bindingAKnownDeviceOpensMainWithTheDeviceStoredAndBoundOnTheServer() {
        bind("80000001");

        untilState(BtConstant.STATE_CONNECTED);
        Host.waitFor(() -> screen.isFinishing());

        // isSpp shows that the ID's device was reached over SPP, not BLE.
        assertTrue(BtConstant.isSpp);
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertEquals("80000001", DeviceManager.mdevice.dimei);
        assertTrue(SharedPerManager.getDeviceInfo().contains("00:1A:7D:DA:71:01"));
        // The phone's bind reached the server: it now holds this phone's IMEI for the ID.
        assertEquals(PHONE_IMEI, StandInServer.bindings().get("80000001"));
    }

    @Test
    public void aBleDeviceIsBoundOverItsGattLink() {
        bind("80000002");

        // The server's lookup gave this MAC for the ID; the test answers the app's GATT connect
        // for it.
        bleDeviceComesUp("C0:4E:30:12:34:02");
        untilState(BtConstant.STATE_CONNECTED);
        Host.waitFor(() -> screen.isFinishing());

        assertFalse(BtConstant.isSpp);
        assertEquals("C0:4E:30:12:34:02", DeviceManager.mdevice.mac);
        assertEquals(PHONE_IMEI, StandInServer.bindings().get("80000002"));
    }

    @Test
    public void anUnknownIdIsReportedAndNothingIsStored() {
        // An ID the server does not know.
        bind("80009999");

        Host.waitFor(() -> screen.getString(R.string.bind_bindid_fail3).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(DeviceManager.mdevice.dimei);
        // An empty stored string stands for "never bound" here, unlike the "null" an unbind
        // stores.
        assertTrue(SharedPerManager.getDeviceInfo().isEmpty());
        // No link was attempted: no MAC was ever set.
        assertNull(BtConstant.LINK_MAC);
        assertTrue(StandInServer.bindings().isEmpty());
    }

    @Test
    public void theIdThePhoneStatePermissionAndBluetoothAreCheckedFirst() {
        // An empty ID is refused with a toast before any permission or Bluetooth check.
        bind("");
        assertEquals(screen.getString(R.string.bind_input_id), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        bind("80000001");
        // The screen asked for the permission with request code 0. The test then delivers the
        // denial itself, and the toast must name the permission.
        assertEquals(0, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("READ_PHONE_STATE"));
        assertNull(BtConstant.LINK_MAC);

        // Bluetooth off: the screen asks to turn it on; once it is on, the binding goes on by itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        bind("80000001");
        assertEquals(screen.getString(R.string.bind_open_bt), ShadowToast.getTextOfLatestToast());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, nextStarted());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bluetooth turning on must resume the bind without a second tap.
        screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        untilState(BtConstant.STATE_CONNECTED);
        Host.waitFor(() -> screen.isFinishing());
        assertEquals(PHONE_IMEI, StandInServer.bindings().get("80000001"));
    }

    /** The bind's last step, the phone's bind, with the wait dialog up: the dialog comes down. */
    private void phoneBindTakesTheWaitDialogDown() {
        // The screen's private wait dialog is shown by hand, as if the bind had reached its last
        // step.
        WaitDialog wait = ReflectionHelpers.getField(screen, "mWaitDialog");
        wait.showDialog(screen.getString(R.string.bind_binding));
        // Calls the private phone-bind step directly, so the lookup and the link are skipped and
        // only the server's answer matters.
        ReflectionHelpers.callInstanceMethod(screen, "requestBindImei", ClassParameter.from(String.class, "bindPh"));
        Host.waitFor(() -> !wait.isShowing());
    }

    @Test
    public void aRefusedOrFailedPhoneBindTakesTheWaitDialogDownAndSaysSo() {
        ((EditText) screen.findViewById(R.id.ab_et_deviceid)).setText("80009999"); // an ID the server refuses
        phoneBindTakesTheWaitDialogDown();
        // A refusal appends the server's message to the fail2 text.
        assertEquals(screen.getString(R.string.bind_bindid_fail2) + "设备不存在", ShadowToast.getTextOfLatestToast());

        StandInServer.stop();
        // With the server stopped the request fails outright, and the toast carries the fail2 text
        // alone.
        phoneBindTakesTheWaitDialogDown();
        assertEquals(screen.getString(R.string.bind_bindid_fail2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLeaseDeviceOffersTheOtherEditionAndItsDownloadIsWrittenAndInstalled() throws Exception {
        // The download target, under external storage, which the test reads back below.
        AppInfo.APK_DOWN_FILE = Environment.getExternalStorageDirectory() + "/Download/Translator/translator.apk";
        bind("80000003");

        // Confirming the lease-edition prompt starts the download.
        assertTrue(confirm().contains("下载租借版"));
        // Waits for the install intent, which the app starts only after the download is written.
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file written must equal, byte for byte, the APK the server serves.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/ringTranslate/ringTranslate.apk").toPath()),
                Files.readAllBytes(new File(AppInfo.APK_DOWN_FILE).toPath()));
        // No link was attempted for a device of another edition.
        assertNull(BtConstant.LINK_MAC);
    }

    @Test
    public void aProDeviceWithItsEditionInstalledOffersToOpenIt() {
        // Makes the pro edition look installed: a package plus a launcher entry, so the launch
        // intent for that package resolves to home.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = AppInfo.PRO_PACK;
        home.activityInfo.name = AppInfo.PRO_PACK + ".SplashActivity";
        PackageInfo pro = new PackageInfo();
        pro.packageName = AppInfo.PRO_PACK;
        shadowOf(screen.getPackageManager()).installPackage(pro);
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(AppInfo.PRO_PACK), home);
        bind("80000004");

        assertTrue(confirm().contains("打开中英版"));
        // Confirming opens the pro edition's launcher activity.
        assertEquals(home.activityInfo.name, nextStarted());
        assertNull(BtConstant.LINK_MAC);
    }
}
