/*
 * Runs a bound device through its link. bound stores the device and puts this phone's binding on
 * StandInServer. switchedOn broadcasts the system's ACL connection so the service brings the link
 * up. The test then feeds frames into the SPP socket, reads what the app wrote, or fires GATT
 * callbacks for a BLE device. The tests cover MyDeviceActivity's labels across connect, drop and
 * reconnect, battery frames, unbinding with and without the server, the talk and camera keys, and
 * the free-or-paid answer that resets the language indices. setUp reuses BindDeviceTest.freshPhone
 * and resets TranslateService's static state. tearDown restarts the server because two tests stop
 * it.
 */
package com.philips.translator;

import android.bluetooth.*;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.philips.translator.bt.BtConstant;
import com.philips.translator.bt.BtSpp;
import com.philips.translator.domain.DeviceInfo;
import com.philips.translator.manager.DeviceManager;
import com.philips.translator.service.TranslateService;
import com.philips.translator.ui.BindDevicesActivity;
import com.philips.translator.ui.MainActivity;
import com.philips.translator.ui.MyDeviceActivity;
import com.philips.translator.ui.TalkSplitScreenActivity;
import com.philips.translator.util.SharedPerManager;
import com.yalantis.cameramodule.activity.CameraActivity;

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

import java.io.InputStream;
import java.lang.reflect.Proxy;

import stubs.server.StandInServer;

import static com.philips.translator.BindDeviceTest.PHONE_IMEI;
import static com.philips.translator.BindDeviceTest.nextStarted;
import static com.philips.translator.BindDeviceTest.untilState;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My device, the Bluetooth link service and the device's keys. The test plays the device and the system. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {
    /**
     * The MAC of the SPP device.
     */
    private static final String SPP = "00:1A:7D:DA:71:01";
    private MyDeviceActivity screen;

    @Before
    public void setUp() throws Exception {
        BindDeviceTest.freshPhone();
        TranslateService.currentState = TranslateService.STATE_IDLE;
        TranslateService.mTranslating = false;
    }

    @After
    public void tearDown() {
        BindDeviceTest.release(screen);
        StandInServer.start();
    }

    /** The phone has bound the device: stored, and the server holds the binding. */
    private static void bound(String id, String mac) {
        DeviceInfo device = new DeviceInfo();
        device.dimei = id;
        device.mac = mac;
        DeviceManager.mdevice = device;
        // Stores the device too, so SharedPerManager holds it, as the failed-unbind test checks.
        DeviceManager.setUserInfo(device);
        StandInServer.bindings().put(id, PHONE_IMEI);
    }

    /** The device is switched on: the system reports its ACL link and the service brings the app's link up. */
    private static void switchedOn(String mac) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    private static BluetoothSocket sppSocket() {
        return ReflectionHelpers.getField(BtSpp.getInstance(), "mBluetoothSocket");
    }

    /** The device sends one frame over its SPP link. */
    private static void deviceSends(String hex) throws Exception {
        // Two hex digits make each byte: "ff04" gives 0xff, 0x04. An odd last digit is dropped by
        // the halving.
        byte[] frame = new byte[hex.length() / 2];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        shadowOf(sppSocket()).getInputStreamFeeder().write(frame);
    }

    /** What the app has written to the device so far. */
    private static String deviceReceived() throws Exception {
        InputStream sink = shadowOf(sppSocket()).getOutputStreamSink();
        // Reads every byte available right now and returns them as ASCII text. When nothing is
        // available, it reads 0 bytes and returns "".
        byte[] b = new byte[sink.available()];
        return new String(b, 0, sink.read(b, 0, b.length), "US-ASCII");
    }

    private String shown(int id) {
        View v = screen.findViewById(id);
        // A hidden view gives null, which the assertNull checks rely on.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    private static void bluetooth(boolean on) {
        // The adapter's state is set before the broadcast, so receivers that query the adapter see
        // the new state.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
    }

    private void unbind() {
        screen.findViewById(R.id.amd_ll_unbind).performClick();
        // Confirms the dialog the unbind tap opens.
        ShadowDialog.getLatestDialog().findViewById(com.philips.sheetdialog.R.id.btn_pos).performClick();
    }

    @Test
    public void myDeviceShowsTheLinkItsBatteryADropAndTheReconnect() throws Exception {
        bound("80000001", SPP);
        switchedOn(SPP);
        untilState(BtConstant.STATE_CONNECTED);
        BluetoothSocket first = sppSocket();

        screen = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
        assertEquals("ID: 80000001", shown(R.id.amd_tv_imei));
        assertEquals(screen.getString(R.string.device_connected), shown(R.id.amd_tv_state));
        // With the link up, the link row is hidden; tapping it anyway only toasts the connected
        // state.
        assertNull(shown(R.id.amd_ll_link));
        screen.findViewById(R.id.amd_ll_link).performClick();
        assertEquals(screen.getString(R.string.device_connected), ShadowToast.getTextOfLatestToast());

        // Keep-alive "0" each second, then the battery request "9"; the device answers with its battery frame.
        String sent = deviceReceived();
        // The sent text is passed as the assertion message, so a failure shows what the app wrote.
        assertTrue(sent, sent.startsWith("0") && sent.endsWith("9"));
        // The device's battery frame, which must show as 80%.
        deviceSends("ff0450fe");
        Host.waitFor(() -> (screen.getString(R.string.device_battery) + " 80%").equals(shown(R.id.amd_tv_battery)));

        // The phone's Bluetooth goes off: the link drops (the keep-alive fails) and the screen says so.
        bluetooth(false);
        // Closing the output makes the next keep-alive write fail; that failure, not the Bluetooth
        // broadcast alone, drops the link.
        shadowOf(first).getOutputStreamSink().close();
        untilState(BtConstant.STATE_CONNECTING_FAIL);
        assertEquals(screen.getString(R.string.device_type_no_connect), shown(R.id.amd_tv_state));
        assertEquals(screen.getString(R.string.device_bt_unable), shown(R.id.amd_sm_state));
        assertNull(shown(R.id.amd_tv_battery));
        screen.findViewById(R.id.amd_ll_link).performClick();
        // With Bluetooth off, tapping Connect asks the system to enable it.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, nextStarted());

        // Bluetooth back on, Connect tapped: the link comes up again and My device hands over to the main screen.
        bluetooth(true);
        // Lets the state-on broadcast be handled before Connect is tapped.
        Host.idle(10);
        screen.findViewById(R.id.amd_ll_link).performClick();
        assertEquals(screen.getString(R.string.device_type_connecting), shown(R.id.amd_tv_state));
        untilState(BtConstant.STATE_CONNECTED);
        // The reconnect opened a new socket rather than reusing the dropped one.
        assertNotSame(first, sppSocket());
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aBatteryFrameIsReadWhereverItStandsInARead() throws Exception {
        bound("80000001", SPP);
        switchedOn(SPP);
        untilState(BtConstant.STATE_CONNECTED);
        // A read holding only the frame's first two bytes is passed over.
        deviceSends("ff04");
        // Waits until the app has consumed the partial frame.
        Host.waitFor(() -> sppSocket().getInputStream().available() == 0);
        // A key release and the battery frame in one read.
        deviceSends("ff0131feff0450fe");
        // The battery frame sits after a key-release frame in the same read and must still be
        // found.
        Host.waitFor(() -> BtConstant.Battery == 80);
    }

    @Test
    public void myDeviceOpensForABoundDeviceWithoutAMac() {
        // A bound device with an empty MAC must not stop the screen from opening.
        bound("80000001", "");
        screen = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
        assertEquals(screen.getString(R.string.device_type_no_connect), shown(R.id.amd_tv_state));
    }

    @Test
    public void unbindClearsTheDeviceAndTheServersBinding() {
        bound("80000001", SPP);
        switchedOn(SPP);
        untilState(BtConstant.STATE_CONNECTED);
        screen = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();

        unbind();
        Host.waitFor(() -> DeviceManager.mdevice == null);

        // Unbinding removes the server's binding, stores "null", disconnects and sets LINK_MAC to
        // "".
        assertFalse(StandInServer.bindings().containsKey("80000001"));
        assertEquals("null", SharedPerManager.getDeviceInfo());
        assertEquals(BtConstant.STATE_DISCONNECTED, BtConstant.currentState);
        assertEquals("", BtConstant.LINK_MAC);
        assertEquals(BindDevicesActivity.class.getName(), nextStarted());
    }

    @Test
    public void aFailedUnbindSaysSoAndKeepsTheDevice() {
        bound("80000001", SPP);
        // Bluetooth is off, so no link comes up. The server is stopped below so the unbind request
        // fails.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        screen = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
        assertEquals(screen.getString(R.string.device_bt_unable), shown(R.id.amd_sm_state));
        StandInServer.stop();

        unbind();
        // The failure appears as a custom toast whose text view is R.id.text.
        Host.waitFor(() -> ShadowToast.showedCustomToast("解绑失败,请重试", R.id.text));

        // The device is kept in memory, in storage and on the server.
        assertEquals("80000001", DeviceManager.mdevice.dimei);
        assertTrue(SharedPerManager.getDeviceInfo().contains("80000001"));
        assertTrue(StandInServer.bindings().containsKey("80000001"));
        assertNull(nextStarted());
    }

    @Test
    public void aTalkKeyFrameOnAnSppLinkOpensTheTalkScreenAndStartsRecognition() throws Exception {
        bound("80000001", SPP);
        // The system's audio links (A2DP and hands-free) to the device are up.
        BluetoothProfile up = (BluetoothProfile) Proxy.newProxyInstance(BluetoothProfile.class.getClassLoader(),
                new Class<?>[]{BluetoothProfile.class},
                (proxy, method, args) -> "getConnectionState".equals(method.getName())
                        ? BluetoothProfile.STATE_CONNECTED : null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.A2DP, up);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, up);
        switchedOn(SPP);
        untilState(BtConstant.STATE_CONNECTED);
        assertTrue(BtConstant.SYSTRM_BT_CONNECT);

        // The talk key's down frame, sent over SPP.
        deviceSends(BtConstant.KEY_VOICE_BOOTOM_DOWN);
        Host.waitFor(() -> TalkSplitScreenActivity.class.getName().equals(nextStarted()));
        // The app opened the Bluetooth SCO microphone; the system reports it connected.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
        Host.idle(100);

        assertTrue(TranslateService.mTranslating);
        assertEquals(TranslateService.STATE_START, TranslateService.currentState);
    }

    @Test
    public void theFreeOrPaidAnswerOnConnectSetsTheEditionAndAChangeResetsTheLanguages() {
        bound("80000001", SPP);
        // Before the link: paid edition and indices 5, 7, 3, 4. The device's free answer on
        // connect must flip the edition and reset the indices to 0 1 0 1.
        MyApp.getInstance().saveData(BtConstant.VOICE_IS_FREE, false);
        MyApp.isFreeType = false;
        SharedPerManager.setTalkLeft(5);
        SharedPerManager.setTalkRight(7);
        SharedPerManager.setLiteLeft(3);
        SharedPerManager.setLiteRight(4);

        switchedOn(SPP);
        untilState(BtConstant.STATE_CONNECTED);
        Host.waitFor(() -> MyApp.isFreeType);

        assertEquals(true, MyApp.getInstance().getData(BtConstant.VOICE_IS_FREE, false));
        assertEquals("0 1 0 1", SharedPerManager.getTalkLeft() + " " + SharedPerManager.getTalkRight() + " "
                + SharedPerManager.getLiteLeft() + " " + SharedPerManager.getLiteRight());
    }

    @Test
    public void theCameraKeyOverBleOpensTheCamera() {
        bound("80000002", "C0:4E:30:12:34:02");
        switchedOn("C0:4E:30:12:34:02");
        BluetoothGatt gatt = BindDeviceTest.bleDeviceComesUp("C0:4E:30:12:34:02");
        untilState(BtConstant.STATE_CONNECTED);
        // The app has told the device to send its keys (the client configuration descriptor).
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());

        BluetoothGattCharacteristic keys = gatt.getService(BindDeviceTest.SERVICE).getCharacteristic(BindDeviceTest.KEYS);
        keys.setValue(new byte[]{0x10});
        // Calls the app's GATT callback directly, as if the device had notified KEYS with the
        // value 0x10.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, keys);

        assertEquals(CameraActivity.class.getName(), nextStarted());
    }
}
