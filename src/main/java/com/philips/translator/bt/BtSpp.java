/*
 * Keeps one Bluetooth RFCOMM serial link to a paired device and turns the bytes it receives into
 * key events and battery readings. initSpp must run first to store the context, handler and
 * listener. connectBtBySpp then opens the socket on a background thread, starts a reader thread
 * and starts a repeating write task on the handler. The reader turns each read into a lowercase
 * hex string and posts it to the handler thread, where dealReceOrder matches it against BtConstant
 * keys. The socket, streams, flags and threads sit in shared fields that every connection reuses,
 * and stopBtServer tears them down on a separate thread.
 */
package com.philips.translator.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.philips.translator.manager.DeviceManager;
import com.philips.translator.util.BluetoothUtil;
import com.philips.translator.util.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/** Spp通讯 */
public class BtSpp {

	String TAG = "BtSpp";
	/**
	 * getInstance creates this instance on its first call and returns the same one after that, so
	 * every caller shares the connection state below.
	 */
	private static BtSpp mBtSpp;
	public static String MAC = null;

	/*连接次数*/
	public static int connectNum =0;

	private Context mContext;
	private Handler mHandler;
	public BtKeyLinstener mBtKeyLinstener;
	private BluetoothAdapter mBluetoothAdapter;
	BluetoothProfile a2dpProfile;
	BluetoothProfile hfpProfile;
	private Thread connectThread;
	/**
	 * Records whether the latest connect attempt produced a socket. It keeps its old value when
	 * connectBtSocket finds a socket already open and skips connecting.
	 */
	boolean bluetoothFlag = false;
	private InputStream inputStream;
	private OutputStream outputStream;
	/**
	 * The reader loop runs while this is true. It is set true on each successful connect and false
	 * by readByte after a read exception, which ends the reader thread.
	 */
	boolean doRead = true;
	private int port;
	private Thread readThread;
	private Timer timer;
	private TimerTask timerTask;

	public static BtSpp getInstance() {
		if (mBtSpp == null) {
			mBtSpp = new BtSpp();
		}
		return mBtSpp;
	}

	/**
	 * Call this before any connect or profile query, since those use the adapter, context and
	 * handler stored here. The timer is created only once and survives later calls.
	 */
	public void initSpp(Context context, Handler handler,
			BtKeyLinstener btKeyLinstener) {
		mContext = context;
		mHandler = handler;
		mBtKeyLinstener = btKeyLinstener;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (timer == null) {
			timer = new Timer();
		}
	}

	public class profileListener implements BluetoothProfile.ServiceListener {

		@Override
		public void onServiceConnected(int profile, BluetoothProfile proxy) {
			// Unlike hfpProfileListener, this stores the proxy without checking which profile it
			// belongs to.
			a2dpProfile = proxy;
		}

		@Override
		public void onServiceDisconnected(int profile) {
			a2dpProfile = null;
		}
	}

	/**
	 * 查询A2DP音频连接状态
	 * 
	 * @param device
	 */
	public boolean getA2dpState(BluetoothDevice device) {
		// The proxy arrives asynchronously, so the 300 ms sleep gives the listener time to set
		// a2dpProfile. If it has not arrived yet, the result is false, although a proxy from an
		// earlier request is still used. The calling thread blocks for those 300 ms.
		mBluetoothAdapter.getProfileProxy(mContext, new profileListener(),
				BluetoothProfile.A2DP);
		try {
			Thread.sleep(300L);
		} catch (InterruptedException ie) {
			// If this thread was intrrupted by nother thread
		}
		if (a2dpProfile != null) {
			int a2dp_state = a2dpProfile.getConnectionState(device);
			return BluetoothProfile.STATE_CONNECTED == a2dp_state;
		}
		return false;
	}

	public class hfpProfileListener implements BluetoothProfile.ServiceListener {

		public void onServiceConnected(int profile, BluetoothProfile proxy) {
			if (profile == BluetoothProfile.HEADSET) {
				hfpProfile = proxy;
			}
		}

		/**
		 * Only logs, so hfpProfile keeps the last proxy it received.
		 */
		public void onServiceDisconnected(int profile) {
			Log.i(TAG, "onServiceDisconnected=" + profile);
		}
	}

	public boolean getHfpState(BluetoothDevice device) {
		mBluetoothAdapter.getProfileProxy(mContext, new hfpProfileListener(),
				BluetoothProfile.HEADSET);
		try {
			Thread.sleep(300L);
		} catch (InterruptedException ie) {
			// If this thread was intrrupted by nother thread
		}
		if (hfpProfile != null) {
			int hfp_state = hfpProfile.getConnectionState(device);
			return BluetoothProfile.STATE_CONNECTED == hfp_state;
		}
		return false;
	}

	public void stopBtServer() {
		Log.e(TAG,"执行断开蓝牙连接");
		// Runs on its own thread so the caller does not wait for sockets to close. The repeating
		// write task is removed first so it stops writing. Closing the socket makes a read blocked
		// on it throw, which clears doRead in readByte. The streams are closed but the fields keep
		// their references, and an IOException skips every later step.
		new Thread() {
			public void run() {
				try {
					mHandler.removeCallbacks(readBtVersion);
					if(connectThread!=null){
						connectThread.interrupt();
						connectThread = null;
					}
					if(readThread!=null){
						readThread.interrupt();
						readThread = null;
					}
					if (mBluetoothSocket != null) {
						mBluetoothSocket.close();
						mBluetoothSocket = null;
					}
					if (inputStream != null) {
						Log.e(TAG,"执行关闭inputStream");
						inputStream.close();
					}
					if (outputStream != null) {
						outputStream.close();
					}

				} catch (IOException e) {
				}

			}
		}.start();
	}

	/** socket连接 */
	private static final UUID MY_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public static final UUID UUID_SECURE = UUID
			.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");
	public static final UUID UUID_INSECURE = UUID
			.fromString("8ce255c0-200a-11e0-ac64-0800200c9a66");

	private BluetoothSocket mBluetoothSocket;
	private BluetoothServerSocket mBluetoothServerSocket;

	private class ConnectBtThread extends Thread {
		BluetoothDevice mBluetoothDevice;

		public ConnectBtThread(BluetoothDevice bluetoothDevice) {
			mBluetoothDevice = bluetoothDevice;
		}

		@Override
		public void run() {
			connectBtSocket(mBluetoothDevice);
		}
	}

	/**
	 * Looks up the service record by UUID. If connect fails, the socket is closed before the
	 * exception is rethrown, so the caller never gets a half-open socket.
	 */
	private BluetoothSocket connectBtByUUID(BluetoothDevice bluetoothDevice)
			throws IOException {
		BluetoothSocket bltSocket = bluetoothDevice
				// 创建socket
				.createRfcommSocketToServiceRecord(MY_UUID);
		try {
			bltSocket.connect();
		} catch (IOException e) {
			bltSocket.close();
			throw e;
		}
		return bltSocket;
	}

	private BluetoothSocket connectBtByChannel(BluetoothDevice bluetoothDevice)
			throws Exception {
		// Uses reflection to call createRfcommSocket with channel 1, which skips the service
		// lookup. Any reflection or connect failure surfaces as an Exception that connectBtSocket
		// catches.
		BluetoothSocket bltSocket = (BluetoothSocket) bluetoothDevice
				.getClass()
				// 创建socket
				.getMethod("createRfcommSocket", new Class[] { int.class })
				.invoke(bluetoothDevice, 1);
		try {
			bltSocket.connect();
		} catch (IOException e) {
			bltSocket.close();
			throw e;
		}
		return bltSocket;
	}

	public void connectBtSocket(BluetoothDevice bluetoothDevice) {
		try {
			// Discovery is cancelled first because, as the platform documents, an ongoing scan
			// slows down connecting.
			if (mBluetoothAdapter.isDiscovering()) {
				// 取消搜索设备
				mBluetoothAdapter.cancelDiscovery();
			}
			if (mBluetoothSocket == null) {
				mBluetoothSocket = connectBtByChannel(bluetoothDevice);
				bluetoothFlag = true;
			}
		} catch (Exception e1) {
			Log.e(TAG,"蓝牙连接失败1"+e1.getLocalizedMessage());
			bluetoothFlag = false;
		}

		try {
			// Success path: open the streams, start the reader and restart the write loop, then
			// report MSG_BT_CONNECTED 4 s later. Failure path: close any socket and report
			// MSG_BT_CONNECT_FAIL 1 s later.
			if (bluetoothFlag && mBluetoothSocket != null) {
				Log.e(TAG, "socket连接成功");
				MyLog.write_log("socket连接成功");

				inputStream = mBluetoothSocket.getInputStream();
				outputStream = mBluetoothSocket.getOutputStream();
				// Reset here so the new reader thread loops even if an earlier read failure
				// cleared the flag.
				doRead = true;

				readBtMsg();
				readBtCount = 0;
				port = 0;
				// Removing the callback before posting it again keeps exactly one readBtVersion
				// chain on the handler.
				mHandler.removeCallbacks(readBtVersion);
				mHandler.post(readBtVersion);
				BtConstant.LINK_NAME = bluetoothDevice.getName();
				Log.e(TAG,"LINK_NAME:"+BtConstant.LINK_NAME);
				mHandler.sendEmptyMessageDelayed(BtConstant.MSG_BT_CONNECTED, 4000);
			} else {
				if(mBluetoothSocket!=null){
					mBluetoothSocket.close();
					mBluetoothSocket = null;
					Log.e(TAG,"蓝牙连接失败关闭socket");
				}
				MyLog.write_log("MSG_BT_CONNECT_FAIL1");
				if (mHandler != null) {
					mHandler.sendEmptyMessageDelayed(BtConstant.MSG_BT_CONNECT_FAIL, 1000);
				}
			}
		} catch (IOException e) {
			Log.e(TAG,"蓝牙连接失败关闭socket");
			MyLog.write_log("MSG_BT_CONNECT_FAIL2");
			mHandler.sendEmptyMessageDelayed(BtConstant.MSG_BT_CONNECT_FAIL, 1000);
		}

	}

	/** spp连接 */
	public void connectBtBySpp(BluetoothDevice bluetoothDevice) {
		Log.e(TAG, "Spp连接");
		MyLog.write_log("Spp连接");
		// socket.connect blocks, so the connection runs on its own thread rather than the
		// caller's.
		connectThread = new ConnectBtThread(bluetoothDevice);
		connectThread.start();
	}

	int readBtCount = 0;// 读蓝牙版本重试尝次，如果连发3次均未成功，则断开蓝牙重新连接

	/** 读取蓝牙消息 */
	private void readBtMsg() {
		Log.e(TAG, "读蓝牙消息");
		readThread = new Thread(new Runnable() {
			@Override            
			public void run() {
				// The loop checks only doRead. A read that returns no bytes logs a message and the
				// loop goes on.
				while (doRead) {
					readByte();
				}
			}
		});
		readThread.start();
	}

	public void readByte() {
		try {
			if (inputStream != null) {
				// One read may hold a whole frame, several frames or part of one, and the hex
				// string covers exactly the bytes that arrived. The exact-match keys in
				// dealReceOrder therefore match only when a read holds one frame by itself.
				byte[] buffer = new byte[1024];
				int count = -1;
				if ((count = inputStream.read(buffer)) > 0) {
					byte[] result = new byte[count];
					for (int i = 0; i < count; i++) {
						result[i] = buffer[i];
					}
					String key = bytesToHexString(result);
					// Passes the string to the handler thread, so dealReceOrder and the listener
					// run there, not on the reader thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							dealReceOrder(key);
						}
					});
				} else {
					Log.e(TAG, "read result fail");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "read result Exception:" + e.getLocalizedMessage());
			doRead = false;
		}
	}

	/**
	 * Masking with 0xFF stops sign extension: (byte)0xAB is -85, which would give "ffffffab"
	 * without the mask. With the zero padding, {0x05, 0xAB} gives "05ab". Null or empty input
	 * returns null.
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	/** 写蓝牙连接 */
	public void playDingd() {
		// Writes one ASCII character. It does nothing before a connection, and write errors are
		// ignored.
		if (outputStream != null) {
			try {
				outputStream.write("1".getBytes());
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Each run writes "0", refreshes the system connection state through BluetoothUtil and writes
	 * "6" if that state says not connected, then repeats after 1 s. Only a failed "0" write
	 * reaches the catch, because write0X36 handles its own errors. readBtCount goes back to 0 on
	 * each connect.
	 */
	Runnable readBtVersion = new Runnable() {

		@Override
		public void run() {
			try {
				if (outputStream != null) {
					outputStream.write("0".getBytes());
					MyLog.write_log("write 1");
				}
				BluetoothUtil.getConnectBt(BtConstant.LINK_MAC);
				if(!BtConstant.SYSTRM_BT_CONNECT){
					Log.e(TAG,"系统蓝牙未连接，写36");
					write0X36();
				}
				mHandler.postDelayed(readBtVersion, 1000);
			} catch (IOException e) {
				MyLog.write_log("读蓝牙版本失败,重新连接"+e.getLocalizedMessage());
				Log.e(TAG,"读蓝牙版本失败,重新连接"+e.getLocalizedMessage());
				readBtCount++;
				mHandler.postDelayed(readBtVersion, 1500);
				// On the third failure, the retry posted just above is removed and
				// MSG_BT_DISCONNECT goes out 3 s later, which ends the loop.
				if (readBtCount == 3) {
					mHandler.sendEmptyMessageDelayed(BtConstant.MSG_BT_DISCONNECT, 3000);
					mHandler.removeCallbacks(readBtVersion);
				}
			}
		}
	};

	private void dealReceOrder(String key) {
		// Every received frame is dropped while DeviceManager.mdevice is null.
		if (DeviceManager.mdevice == null) {// 设备连接不成功
			return;
		}
		// Every branch before the battery one needs the whole read to equal a key. The battery
		// branch uses contains, so its frame can appear anywhere in the read.
		if (key.equals(BtConstant.KEY_VOICE_BOOTOM_DOWN)) {
			// 底部按键点下
			Log.e(TAG, "底部按键按下");
			mBtKeyLinstener.pressKey(BtConstant.CHINA_ENGLISH_DOWN);
			Log.e("philipstranslator", "读取key按下");

		} else if (key.equals(BtConstant.KEY_VOICE_BOOTOM_UP)) {
			// 底部按键抬起
			Log.e(TAG, "底部按键抬起");
			Log.e("philipstranslator", "读取key抬起");
			mBtKeyLinstener.pressKey(BtConstant.CHINA_ENGLISH_UP);
		} else if (key.equals(BtConstant.KEY_VOICE_TOP_DOWN)) {
			// 顶部按键点下
			Log.e(TAG, "顶部按键按下");
			mBtKeyLinstener.pressKey(BtConstant.ENGLISH_CHINA_DOWN);
		} else if (key.equals(BtConstant.KEY_VOICE_TOP_UP)) {
			// 顶部按键抬起
			Log.e(TAG, "顶部按键抬起");
			mBtKeyLinstener.pressKey(BtConstant.ENGLISH_CHINA_UP);
		} else if (key.equals(BtConstant.KEY_CAMERA_DOWN)) {
			// 拍照
			Log.e(TAG, "拍照");
			mBtKeyLinstener.pressKey(BtConstant.CAMERAL_BUTTON_DOWN);
		} else if (key.equals(BtConstant.KEY_CHANGE_LAG_UP)) {
			// 语言up
			Log.e(TAG, "切换语言up");
		} else if (key.equals(BtConstant.KEY_BT_AUDIO_CONNECT)) {
			// 蓝牙音频连接
			Log.e(TAG, "蓝牙音频连接");
		} else if (key.equals(BtConstant.KEY_BT_AUDIO_DISCONNECT)) {
			// 蓝牙音频断开
			Log.e(TAG, "蓝牙音频断开");
		} else if (key.equals(BtConstant.KEY_DIS_SCO)) {
			// 设备断开sco
			Log.e(TAG, "设备断开SCO");
		} else if (key.equals(BtConstant.KEY_BT_DISCONNECT)) {
			// 设备蓝牙音频未连接
			Log.e(TAG, "设备蓝牙音频未连接");
		} else if (key.contains(BtConstant.KEY_BT_BATTERY) && key.length() >= key.indexOf(BtConstant.KEY_BT_BATTERY) + 6) {
			// 获取电量
			Log.e(TAG, "battery key:" + key);
			// The two characters after "ff04" are read as hex, so "ff0450fe" gives a battery value
			// of 0x50 = 80, also when the frame follows other bytes in the same read.
			int at = key.indexOf(BtConstant.KEY_BT_BATTERY) + 4;
			// The key comes from bytesToHexString, so these two characters are always hex digits
			// and parseInt cannot fail. The length check in the condition makes sure both
			// characters exist.
			BtConstant.Battery =Integer.parseInt(key.substring(at, at + 2),16);
			Log.e(TAG, "Battery:" + BtConstant.Battery);
			mHandler.sendEmptyMessage(BtConstant.MSG_BT_BATTERY);
		}
	}

	/**
	 * Like write0X36 and write0X39, this sends one ASCII character, does nothing before a
	 * connection and only logs a failed write.
	 */
	public void write0X35() {
		try {
			if (outputStream != null) {
				outputStream.write("5".getBytes());
				MyLog.write_log("write0X35...");
				Log.e(TAG, "write0X35...");
			}
		} catch (IOException e) {
			MyLog.write_log("write0X35 fail...");
			Log.e(TAG, "write0X35 fail...");
		}
	}

	public void write0X36() {
		try {
			if (outputStream != null) {
				outputStream.write("6".getBytes());
				MyLog.write_log("write0X36...");
				Log.e(TAG, "write0X36...");
			}
		} catch (IOException e) {
			MyLog.write_log("write0X36 fail...");
			Log.e(TAG, "write0X36 fail...");

		}
	}

	public void write0X39() {
		try {
			if (outputStream != null) {
				outputStream.write("9".getBytes());
				MyLog.write_log("write0X39...");
				Log.e(TAG, "write0X39...");
			}
		} catch (IOException e) {
			MyLog.write_log("write0X39 fail...");
			Log.e(TAG, "write0X39 fail...");
		}
	}
}
