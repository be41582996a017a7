/*
 * Checks how the device's camera key reaches the camera module's screen. The test writes the key
 * frame into the SPP socket's input. The first press must open CameraActivity with the photo
 * folder as its path. A press more than 3 s later with that screen on top must save a picture,
 * while a sooner press must be refused. A locked screen must route through Camera2Activity. setUp
 * builds a bound device in memory, broadcasts its ACL connection, waits for BtSpp's input stream
 * and keeps the socket for press. BianTai's lastClickTime1 is zeroed so the previous test's last
 * press cannot make the first press count as too quick.
 */
package com.philips.translator;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.philips.translator.bt.BtConstant;
import com.philips.translator.bt.BtSpp;
import com.philips.translator.domain.DeviceInfo;
import com.philips.translator.manager.DeviceManager;
import com.philips.translator.ui.camera.Camera2Activity;
import com.philips.translator.util.BianTai;
import com.philips.translator.util.Const;
import com.yalantis.cameramodule.activity.CameraActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device's camera key: frame ff0110fe on the SPP link → BlueService.doTakePic → the camera module's screen. */
@RunWith(RobolectricTestRunner.class)
public class CameraKeyTest {
    private static final String MAC = "00:1A:7D:DA:71:01";
    /**
     * The four bytes of the camera key frame the class comment names.
     */
    private static final byte[] CAMERA_KEY = {(byte) 0xff, 0x01, 0x10, (byte) 0xfe};
    private BluetoothSocket link;

    @Before
    public void setUp() {
        // A new BtSpp is needed so the socket kept below belongs to this test's link.
        ReflectionHelpers.setStaticField(BtSpp.class, "mBtSpp", null);
        ReflectionHelpers.setStaticField(BianTai.class, "lastClickTime1", 0L);
        BtConstant.BIND_SUCESS = true;
        Host.boot();
        DeviceInfo device = new DeviceInfo();
        device.mac = MAC;
        device.dimei = "80000001";
        DeviceManager.mdevice = device;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The system reports the device's link; the service opens its SPP socket.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)));
        // Waits until BtSpp holds an input stream; only then is its socket taken for press.
        Host.waitFor(() -> ReflectionHelpers.getField(BtSpp.getInstance(), "inputStream") != null);
        link = ReflectionHelpers.getField(BtSpp.getInstance(), "mBluetoothSocket");
    }

    @Test
    public void keyOpensCameraAndSecondPressTakesPicture() throws Exception {
        press();
        Intent open = next(CameraActivity.class);
        // The open time is noted so the second press can wait past the 3 s guard; a sooner press
        // would be refused.
        long first = System.currentTimeMillis();
        assertEquals(Const.FOLDERS.PATH, open.getStringExtra("path"));
        Robolectric.buildActivity(CameraActivity.class, open).setup();
        // Reports the camera screen as on top; with it there, the test expects the second press to
        // take a picture, not open another screen.
        inFront(CameraActivity.class);
        File dir = new File(Const.FOLDERS.PATH);
        // Counts the files before the press, so a saved picture shows as a rise in the count.
        int before = count(dir);
        Host.waitFor(() -> System.currentTimeMillis() - first > 3000);
        press();
        Host.waitFor(() -> count(dir) > before);
        // The second press must start no new activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A press within 3 s of the last one is refused with a toast. */
    @Test
    public void quickSecondPressIsRefused() throws Exception {
        press();
        next(CameraActivity.class);
        // This second press comes within 3 s of the first, so it must be refused with the
        // talk_click_fast toast.
        press();
        Host.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.talk_click_fast).equals(Host.lastToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** With the screen locked the key goes through Camera2Activity, which opens the camera screen after 800 ms. */
    @Test
    public void lockedScreenOpensCameraThroughCamera2Activity() throws Exception {
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        // Makes the keyguard report restricted input mode, which stands for a locked screen here.
        shadowOf(keyguard).setInRestrictedInputMode(true);
        press();
        Activity holding = Robolectric.buildActivity(Camera2Activity.class, next(Camera2Activity.class)).setup().get();
        // Camera2Activity waits 800 ms before it opens the camera screen and finishes.
        Host.idle(800);
        assertEquals(Const.FOLDERS.PATH, next(CameraActivity.class).getStringExtra("path"));
        assertTrue(holding.isFinishing());
    }

    /** The device sends the camera key frame over the link. */
    private void press() throws IOException {
        shadowOf(link).getInputStreamFeeder().write(CAMERA_KEY);
    }

    private static Intent next(Class<?> type) {
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static int count(File dir) {
        String[] names = dir.list();
        // A missing folder gives a null list and counts as 0.
        return names == null ? 0 : names.length;
    }

    /** The system's answer to "which activity is on top". */
    private static void inFront(Class<?> type) {
        // Reports one task whose top activity is the given type.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), type);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }
}
