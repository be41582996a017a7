package com.philips.translator;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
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
import com.philips.translator.util.BluetoothUtil;
import com.philips.translator.util.SharedPerManager;

import butterknife.internal.DebouncingOnClickListener;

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

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import stubs.server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: binding a device from the bind screen. */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceTest {
    static final String PHONE_IMEI = "861234567890123";
    private BindDevicesActivity screen;

    @Before
    public void setUp() {
        freshPhone();
        screen = Robolectric.buildActivity(BindDevicesActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        release(screen);
    }

    /** A phone with Bluetooth on, the permissions granted, an IMEI, nothing bound, and the services up. */
    static void freshPhone() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceManager.mdevice = null;
        DeviceManager.initDeviceInfo();
        BtConstant.currentState = 203;
        BtConstant.LINK_MAC = null;
        BtConstant.isSpp = false;
        BtConstant.BIND_SUCESS = true;
        BtConstant.Battery = 0;
        BtConstant.SYSTRM_BT_CONNECT = false;
        BlueService.reConnect = 0;
        // ButterKnife ignores clicks until a posted runnable runs; a test that ended before it ran leaves clicks off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        MyApp.isFreeType = true;
        ReflectionHelpers.setStaticField(BtSpp.class, "mBtSpp", null);
        BtBle.mBtBle = null;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        ReflectionHelpers.setStaticField(BluetoothUtil.class, "mBluetoothAdapter", adapter);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(PHONE_IMEI);
        StandInServer.reset();
        Host.boot();
    }

    /** Runs the app (simulated time) until the link reaches the state. */
    static void untilState(int state) {
        Host.waitFor(() -> {
            Host.idle(500);
            return BtConstant.currentState == state;
        });
    }

    /** Plays a BLE device at mac whose GATT link comes up when the app connects; returns the app's GATT. */
    static BluetoothGatt bleDeviceComesUp(String mac) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        Host.waitFor(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("678fea09-1021-0001-4429-00ab85ba4980"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("678fea06-dde9-0388-40a9-34ab85ba4982"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("678fea06-dde9-0388-40a9-34ab85ba4983"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        return gatt;
    }

    /** Ends the link and lets the screens go from the event bus. */
    static void release(Activity... screens) {
        for (Activity a : screens) {
            if (a != null && EventBus.getDefault().isRegistered(a)) {
                EventBus.getDefault().unregister(a);
            }
        }
        BtSpp.getInstance().stopBtServer();
    }

    private void bind(String deviceId) {
        ((EditText) screen.findViewById(R.id.ab_et_deviceid)).setText(deviceId);
        screen.findViewById(R.id.ab_btn_bind).performClick();
        Host.idle(10);
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(com.philips.sheetdialog.R.id.txt_msg)).getText().toString();
    }

    private String text(int id) {
        return screen.getString(id);
    }

    @Test
    public void bindingAKnownDeviceOpensMainWithTheDeviceStoredAndBoundOnTheServer() {
        bind("80000001");

        untilState(202);
        Host.waitFor(() -> screen.isFinishing());

        assertTrue(BtConstant.isSpp);
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("80000001", DeviceManager.mdevice.dimei);
        assertTrue(SharedPerManager.getDeviceInfo().contains("00:1A:7D:DA:71:01"));
        assertEquals(PHONE_IMEI, StandInServer.bindings().get("80000001"));
        assertTrue(BtConstant.BIND_SUCESS);
    }

    @Test
    public void aBleDeviceIsBoundOverItsGattLink() {
        bind("80000002");

        bleDeviceComesUp("C0:4E:30:12:34:02");
        untilState(202);
        Host.waitFor(() -> screen.isFinishing());

        assertFalse(BtConstant.isSpp);
        assertEquals("C0:4E:30:12:34:02", DeviceManager.mdevice.mac);
        assertEquals(PHONE_IMEI, StandInServer.bindings().get("80000002"));
    }

    @Test
    public void anUnknownIdIsReportedAndNothingIsStored() {
        bind("80009999");

        Host.waitFor(() -> text(R.string.bind_bindid_fail3).equals(ShadowToast.getTextOfLatestToast()));

        assertNull(DeviceManager.mdevice.dimei);
        assertTrue(SharedPerManager.getDeviceInfo().isEmpty());
        assertNull(BtConstant.LINK_MAC);
        assertTrue(StandInServer.bindings().isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theIdThePhoneStatePermissionAndBluetoothAreCheckedFirst() {
        bind("");
        assertEquals(text(R.string.bind_input_id), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        bind("80000001");
        assertEquals(0, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("READ_PHONE_STATE"));
        assertNull(BtConstant.LINK_MAC);

        // Bluetooth off: the screen asks to turn it on; once it is on, the binding goes on by itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        bind("80000001");
        assertEquals(text(R.string.bind_open_bt), ShadowToast.getTextOfLatestToast());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen).getNextStartedActivity().getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        untilState(202);
        Host.waitFor(() -> screen.isFinishing());
        assertEquals(PHONE_IMEI, StandInServer.bindings().get("80000001"));
    }

    @Test
    public void aLeaseDeviceOffersTheOtherEditionAndItsDownloadIsWrittenAndInstalled() throws Exception {
        AppInfo.APK_DOWN_FILE = Environment.getExternalStorageDirectory() + "/Download/Translator/translator.apk";
        bind("80000003");

        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(message(offer).contains("下载租借版"));
        offer.findViewById(com.philips.sheetdialog.R.id.btn_pos).performClick();

        Host.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/ringTranslate/ringTranslate.apk").toPath()),
                Files.readAllBytes(new File(AppInfo.APK_DOWN_FILE).toPath()));
        assertNull(BtConstant.LINK_MAC);
        assertTrue(StandInServer.bindings().isEmpty());
    }

    @Test
    public void aProDeviceWithItsEditionInstalledOffersToOpenIt() {
        PackageInfo pro = new PackageInfo();
        pro.packageName = AppInfo.PRO_PACK;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pro);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(AppInfo.PRO_PACK);
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = AppInfo.PRO_PACK;
        home.activityInfo.name = AppInfo.PRO_PACK + ".SplashActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, home);
        bind("80000004");

        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(message(ShadowDialog.getLatestDialog()).contains("打开中英版"));
        ShadowDialog.getLatestDialog().findViewById(com.philips.sheetdialog.R.id.btn_pos).performClick();

        assertEquals(AppInfo.PRO_PACK, shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
        assertNull(BtConstant.LINK_MAC);
    }
}
