/*
 * Keeps one BLE GATT connection to a device and turns its notifications into key presses. initBle
 * must run first, because the connection callbacks use the stored context, Handler and listener.
 * After a connection, services are discovered. serviceDiscover then looks up three
 * characteristics, enables notifications, and schedules mRunnable to test the link with a write
 * three seconds later. The first byte of each notification goes to BtKeyLinstener.pressKey, while
 * progress and failures go to the Handler as BtConstant MSG_* messages, chosen by reading
 * BtConstant.currentState, which this class never sets.
 */
package com.philips.translator.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.util.UUID;

/**
 * 蓝牙ble连接，接收设备端按键
 */
public class BtBle{


	public static BtBle mBtBle;

	/**
	 * 获得单例方法
	 */
	public static BtBle getInstance(){
		// Created lazily on the first call and shared by every later call.
		if(mBtBle == null){
			mBtBle = new BtBle();
		}
		return mBtBle;
	}

	String TAG = "BlueService";
	private BluetoothAdapter mBluetoothAdapter;


	private static final String CHAR_UUID_WRITE = "678fea06-dde9-0388-40a9-34ab85ba4982";
	private static final String CHAR_UUID_NOTIFY = "678fea06-dde9-0388-40a9-34ab85ba4983";

	private static final String CHAR_UUID_WRITE_PLAY = "678fea06-dde9-0388-40a9-34ab85ba498f";//写入播放前的状态
	private static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");


	private UUID mUUIDService = UUID.fromString("678fea09-1021-0001-4429-00ab85ba4980");

	private BluetoothGattCharacteristic mCharaWrite; // 蓝牙通信的特征 - WRITE
	private BluetoothGattCharacteristic mCharaWritePlay; // 蓝牙通信的特征 - WRITE 播放前状态
	private BluetoothGattCharacteristic mCharaNotification; // 蓝牙通信的特征 - NOTIFICATION
	private Context mContext;
	private BluetoothGatt mBluetoothGatt;

	private Handler mHandler;
	private BtKeyLinstener mBtKeyLinstener;

	public void initBle(Context ctx,Handler handler,BtKeyLinstener linstener) {
		mContext = ctx;
		mHandler = handler;
		mBtKeyLinstener = linstener;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public void connectByBle(final BluetoothDevice device) {
		Log.e(TAG,"Ble连接");
		// autoConnect is false, so the system makes a direct connection attempt. The returned GATT
		// object is kept in mBluetoothGatt, which the callbacks below use instead of their gatt
		// parameter.
		mBluetoothGatt = device.connectGatt(mContext, false, new BluetoothGattCallback() {
			@Override    //连接状态发生变化的时候,status是连接状态回调,newState是连接到的状态
			public void onConnectionStateChange(BluetoothGatt gatt, int status,int newState) {
				Log.e(TAG,"onConnectionStateChange-->status:" + status + "; newState:" + newState);

				if (status == BluetoothGatt.GATT_SUCCESS) {
					if (newState == BluetoothProfile.STATE_CONNECTED) {
						Log.e(TAG,"蓝牙连接成功...");
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mBluetoothGatt.discoverServices();//建连成功后，开启服务发现
					}else if(newState == BluetoothProfile.STATE_DISCONNECTED){
						Log.e(TAG,"蓝牙连接断开STATE_DISCONNECTED");
						mHandler.sendEmptyMessageDelayed(BtConstant.MSG_BT_DISCONNECT,1000);
						return;
					}
				} else {   //连接失败
					Log.e(TAG,"蓝牙连接失败");
					// Status 8 is reported as a disconnect after one second and leaves the GATT
					// object open. Any other failure closes it through closeBt and reports a
					// failed connection after two seconds.
					if(status == 8){
						mHandler.sendEmptyMessageDelayed(BtConstant.MSG_BT_DISCONNECT,1000);
					}else{

						closeBt();
						mHandler.sendEmptyMessageDelayed(BtConstant.MSG_BT_CONNECT_FAIL,2000);
					}

				}
			}
			// 连接之后发现service,然后可以进行write的操作
			@Override
			public void onServicesDiscovered(BluetoothGatt gatt, int status) {
				Log.e(TAG,"onServicesDiscovered status:" + status);
				serviceDiscover(gatt, status);
			}
			// 写入结果的回调
			@Override
			public void onCharacteristicWrite(BluetoothGatt gatt,
											  BluetoothGattCharacteristic characteristic, int status) {
				Log.e(TAG,"onCharacteristicWrite write status: " + status);
				Log.e(TAG,"写入测试数据成功回调");


			}

			@Override
			public void onCharacteristicRead(BluetoothGatt gatt,
											 BluetoothGattCharacteristic characteristic, int status) {
				Log.e(TAG,"onCharacteristicRead write status: " + status);

			}
			@Override
			public void onCharacteristicChanged(BluetoothGatt gatt,
												BluetoothGattCharacteristic characteristic) {
				if (characteristic == null) return;
				byte[] data = characteristic.getValue();
				// Masking turns the signed byte into 0–255: a byte of -1 gives 255 and 0x20 gives
				// 32. The value must hold at least one byte.
				int keyCode = data[0] & 0xff;
				mBtKeyLinstener.pressKey(keyCode);
			}
		});
	}
	//断开连接
	public void disConnect() {
		// Only disconnects: unlike closeBt, the GATT object stays open and assigned, so the state
		// callback can still report the disconnection.
		if(mBluetoothGatt != null){
			mBluetoothGatt.disconnect();
		}
	}
	/**
	 * 服务发现，处理读写事情
	 */
	private void serviceDiscover(BluetoothGatt gatt, int status){
		if(status == BluetoothGatt.GATT_SUCCESS){
			BluetoothGattService service = gatt.getService(mUUIDService);
			Log.e(TAG,"设备连接服务成功，可以进行通讯了service：" + service);
			// Without the expected service the link cannot be used, so a failure is reported
			// unless the state already says disconnected.
			if(service == null){
				if(BtConstant.currentState != BtConstant.STATE_DISCONNECTED){
					mHandler.sendEmptyMessage(BtConstant.MSG_BT_CONNECT_FAIL);
				}
				return ;
			}
			// Any of the three lookups may return null; mRunnable checks the write characteristic,
			// and the notification block checks its own.
			mCharaWrite = service.getCharacteristic(UUID.fromString(CHAR_UUID_WRITE));//测试写

			mCharaNotification = service.getCharacteristic(UUID.fromString(CHAR_UUID_NOTIFY));//接收设备发过来消息

			mCharaWritePlay = service.getCharacteristic(UUID.fromString(CHAR_UUID_WRITE_PLAY));//播放前状态

			// Removing before posting keeps at most one link check pending, even if discovery
			// completes more than once.
			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, 3000);
			if(BtConstant.currentState != BtConstant.STATE_CONNECTED){
				mHandler.sendEmptyMessage(BtConstant.MSG_BT_CONNECTED);
			}
			if(mCharaNotification != null){
				// Enables local delivery of changes to onCharacteristicChanged.
				boolean flag = mBluetoothGatt.setCharacteristicNotification(mCharaNotification, true);
				Log.e(TAG,"设备notifytion服务" + flag);
				// The device sends notifications only once its client configuration descriptor
				// says so.
				BluetoothGattDescriptor descriptor = mCharaNotification.getDescriptor(CCC_UUID);
				if (descriptor != null) {
					descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					mBluetoothGatt.writeDescriptor(descriptor);
				}
			}

		}else{
			Log.e(TAG,"设备连接服务失败，不能通讯，请重新连接" + status);
			if(BtConstant.currentState != BtConstant.STATE_DISCONNECTED){
				mHandler.sendEmptyMessage(BtConstant.MSG_BT_DISCONNECT);
			}
		}
	}
	/**
	 * Link check run three seconds after discovery. It disconnects and reports a failed connection
	 * after two seconds if any of these hold: the state is not connected, no GATT object exists,
	 * the write characteristic is missing, or writing "1" to it is refused. An accepted write only
	 * logs, and its result arrives in onCharacteristicWrite.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if(BtConstant.currentState != BtConstant.STATE_CONNECTED || mBluetoothGatt == null){
				if (mBluetoothGatt != null) {
					mBluetoothGatt.disconnect();
				}
				mHandler.removeCallbacks(mRunnable);
				mHandler.sendEmptyMessageDelayed(BtConstant.MSG_BT_CONNECT_FAIL,2000);
			}else{
				if (mCharaWrite!=null){
					mCharaWrite.setValue("1");
					if (mBluetoothGatt.writeCharacteristic(mCharaWrite)){
						Log.e(TAG,"写入测试数据成功");
					}else{
						if (mBluetoothGatt != null) {
							mBluetoothGatt.disconnect();
						}
						mHandler.removeCallbacks(mRunnable);
						mHandler.sendEmptyMessageDelayed(BtConstant.MSG_BT_CONNECT_FAIL,2000);
						Log.e(TAG,"写入测试数据失败");
					}
				}else {
					Log.e(TAG,"蓝牙连接异常，断开蓝牙...重新扫描连接");
					if (mBluetoothGatt != null) {
						mBluetoothGatt.disconnect();
					}
					mHandler.removeCallbacks(mRunnable);
					mHandler.sendEmptyMessageDelayed(BtConstant.MSG_BT_CONNECT_FAIL,2000);
				}
			}

		}
	};
	/**
	 * 关闭蓝牙
	 */
	public void closeBt() {
		// Disconnects and closes the GATT object, then drops it so later calls return early; any
		// exception is swallowed.
		try {
			if (mBluetoothGatt == null) {
				return;
			}
			if (mBluetoothGatt != null) {
				mBluetoothGatt.disconnect();
			}
			if (mBluetoothGatt != null) {
				mBluetoothGatt.close();
			}
			mBluetoothGatt = null;
		} catch (Exception e) {
		}
	}

	public void showToast(final String text) {
		// Posted to the Handler so the toast is made on that Handler's thread, whichever thread
		// calls this.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

}
