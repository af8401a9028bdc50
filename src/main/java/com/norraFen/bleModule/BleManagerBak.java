/*
 * Runs one scale measurement over a generic BLE stack: scan for a filtered device, connect, enable
 * notifications, write the user's bytes, then decode notifications into live weights and a final
 * hex result. startScan must come first, because it supplies the user bytes and callback,
 * registers the scan listener and arms a 15-second scan timeout. The main Handler holds all
 * timing: that scan timeout, a 1.2-second delayed connect, and a 30-second result timeout armed
 * after each write.
 */
package com.norraFen.bleModule;

import android.os.Handler;
import android.os.Message;

import com.norraFen.bleModule.callback.WeightMeasureCallback;
import com.norraFen.bleModule.util.DevDataUtil;
import com.sytero.utils.Loger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ixnebex.sytero.util.log.LogUtil;

import telvemex.sytero.core.AbsBleManager;
import telvemex.sytero.core.BleScaner;
import telvemex.sytero.core.BleUnitTask;
import telvemex.sytero.core.callback.ScanListener;
import telvemex.sytero.device.BleDevice;
import telvemex.sytero.exception.BleUUIDNullException;
import telvemex.sytero.log.telveMexLog;
import telvemex.sytero.util.BleUtil;

public class BleManagerBak extends AbsBleManager implements BleUUIDCfg {
	private static BleManagerBak bleManager = new BleManagerBak();
	private final static SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
	private ExecutorService cachedThreadPool = Executors.newScheduledThreadPool(10);
	private BleScaner bleScaner = BleScaner.getBleScaner();
	private List<byte[]> syncMultiDataByteArr = new ArrayList<>();
	private boolean hasScanDevice = false;
	private boolean hasResult = false;

	private static final int MSG_AUTH_SCAN = 0x1;
	private static final int MSG_SCAN_DEVICE = 0x2;
	private static final int MSG_AUTH_MEASURE_RESULT = 0x3;


	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case MSG_AUTH_SCAN:// 认证扫描
					if (!hasScanDevice) { // 没有扫描到设备
						LogUtil.e("没有扫描到设备===> 也算是失败了");
						if (weightMeasureCallback != null) {
							weightMeasureCallback.onFailure(); // 15秒没有扫描到设备，那么也算是失败了
						}

						stopScan(); // 没有扫描到设备
					}
					break;
				case MSG_SCAN_DEVICE:
					// stopScan runs again before postDelayed, so it cannot cancel the delayed
					// connect queued just below; it also resets hasScanDevice to false.
					stopScan(); // 停止当前的扫描
					handler.removeMessages(MSG_SCAN_DEVICE);
					final BleDevice bleDevice = (BleDevice) msg.obj;
					LogUtil.e("扫描到 检测仪设备===>" + bleDevice.toString());
					handler.postDelayed(new Runnable() { // 1.2 秒之后连接
						@Override
						public void run() {
							scanAndConn(bleDevice.getMac(), 30);
						}
					}, 1200);
					break;

				case MSG_AUTH_MEASURE_RESULT:// 获取结果定时器
					if (!hasResult) { // 如果还是没有 测量结果  说明是有问题的呀
						if (weightMeasureCallback != null) {
							weightMeasureCallback.onFailure(); // 失败了
						}
					}
					break;

				default:
					break;
			}
		}
	};

	/**
	 * On a match, this cancels the scan timeout and stops scanning, then sends MSG_SCAN_DEVICE.
	 * The message is sent after stopScan, so stopScan's removeCallbacksAndMessages cannot discard
	 * it.
	 */
	private ScanListener scanListener = new ScanListener() {// 单个设备 认证扫描
		@Override
		public void onScan(final BleDevice device) {
			hasScanDevice = true;
			handler.removeMessages(MSG_AUTH_SCAN);// 移除扫描定时器
			stopScan(); // 停止扫描
			handler.sendMessage(handler.obtainMessage(MSG_SCAN_DEVICE, device));
		}
	};

	private StringBuilder hexStringBuilder = new StringBuilder(); // 数据拼装拼装

	private BleManagerBak() {
		init();
		telveMexLog.initLogDirName("ShouShou");
	}

	public static BleManagerBak getBleManager() {
		return bleManager;
	}

	@Override
	public void loadCfg() {
		syncMultiDataByteArr.clear();
		// Runs during connection setup and queues only the notification enable on indicationUUID;
		// device frames then arrive through onDataReceive.
		addBleUnitTask(BleUnitTask.createEnableNotify(serviceUUID, indicationUUID, "使能指示"));
	}

	@Override
	protected boolean specialCommand(BleUnitTask bleUnitTask) {
		return false;
	}

	/**
	 * These connection events reset hasResult and cancel the result timeout; only a connection
	 * exception reports failure.
	 */
	@Override
	public void onConnException() {
		hasResult = false;
		handler.removeMessages(MSG_AUTH_MEASURE_RESULT);// 移除测量结果定时器
		if (weightMeasureCallback != null) {
			weightMeasureCallback.onFailure();
		}
	}

	@Override
	public synchronized void onBleOpen() {
		hasResult = false;
		handler.removeMessages(MSG_AUTH_MEASURE_RESULT);// 移除测量结果定时器
	}

	@Override
	public void onConnectSuccess() {
		hasResult = false;
		handler.removeMessages(MSG_AUTH_MEASURE_RESULT);// 移除测量结果定时器
	}

	@Override
	public void onHandDisConn() {
		hasResult = false;
		handler.removeMessages(MSG_AUTH_MEASURE_RESULT);// 移除测量结果定时器
	}

	/**
	 * Runs after the queued tasks finish. The checksum is applied to the user bytes, which
	 * startScan must have set, and they are written to writeUUID.
	 */
	@Override
	public void onFinishTaskAfterConn() {
		try {
			hasResult = false;
			DevDataUtil.setCheckSum(arrByteUserData);
			writeData(serviceUUID, writeUUID, arrByteUserData);
		} catch (BleUUIDNullException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onDataWrite(byte[] data, boolean isChara, UUID... uuid) {
		super.onDataWrite(data, isChara, uuid);
		taskSuccess();

		// Each completed write arms a 30-second timeout. A received frame cancels it; otherwise
		// the handler reports failure if no final result has arrived.
		handler.sendEmptyMessageDelayed(MSG_AUTH_MEASURE_RESULT, 30 * 1000);// 30 秒测量结果定时器
	}

	@Override
	public void onDataReceive(final byte[] data, UUID uuid) {
		// Decoding moves to a pool thread; hanReceiverData being synchronized keeps two pool
		// threads from using hexStringBuilder at once.
		cachedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				LogUtil.e("数据上报===> " + BleUtil.byte2HexStr(data));
				hanReceiverData(data);// 数据上报
			}
		});
	}

	private byte[] arrByteUserData;
	private WeightMeasureCallback weightMeasureCallback;

	public void startScan(byte[] userDataByte, WeightMeasureCallback weightMeasureCallback) {
		arrByteUserData = userDataByte;
		this.weightMeasureCallback = weightMeasureCallback;
		handler.removeMessages(MSG_AUTH_SCAN);// 移除扫描定时器
		hasScanDevice = false;
		hasResult = false;

		handler.removeCallbacksAndMessages(null);// 移除上次的延时连接
		bleScaner.registerScanListener(scanListener);
		bleScaner.setBleDeviceFilter(MyDeviceFilter.getInstance());
		bleScaner.startScan();

		handler.sendEmptyMessageDelayed(MSG_AUTH_SCAN, 15 * 1000);// 15 秒停止扫描定时器
	}

	/**
	 * 停止当前的扫描
	 */
	public void stopScan() {
		handler.removeMessages(MSG_AUTH_SCAN);// 移除扫描定时器
		handler.removeMessages(MSG_AUTH_MEASURE_RESULT);// 移除测量结果定时器
		handler.removeCallbacksAndMessages(null);// 移除延时连接
		bleScaner.unRegisterScanListener(scanListener);
		bleScaner.stopScan();
		// Besides stopping the scan, this disconnects, so no link stays open before the delayed
		// connect.
		disConn();
		hasScanDevice = false;
		hasResult = false;
	}

	public void setWeightMeasureCallback(WeightMeasureCallback weightMeasureCallback) {
		this.weightMeasureCallback = weightMeasureCallback;
	}

	/**
	 * 接收数据处理
	 *
	 * @param data
	 */
	private synchronized void hanReceiverData(final byte[] data) {
		// Masked to 0-255 for the comparison with 0xCA. Any other first byte is ignored, apart
		// from the timers being cancelled.
		int command = data[0] & 0XFF;
		handler.removeMessages(MSG_AUTH_MEASURE_RESULT);// 移除测量结果定时器
		handler.removeMessages(MSG_AUTH_SCAN);// 移除扫描定时器

		if (command == 0xCA) {
			// data[3] is read signed and unmasked: 0 marks a live reading, 18 a result packet, and
			// other values are ignored.
			int flag = data[3];
			if (flag == 0) { // 测量中
				Loger.e("测量中数据 " + BleUtil.byte2HexStr(data));
				if (weightMeasureCallback != null) {
					// The combined two-byte value is divided by 5: 300 gives 60.0, sent as "60.0".
					double weight = BleUtil.byte2IntLR(data[5], data[6]) / 5.0f;
					weightMeasureCallback.onMeasureIng(String.format("%.1f", weight));
				}
			} else if (flag == 18) { // 测量结果
				Loger.e("测量结果数据 " + BleUtil.byte2HexStr(data));
				// The high nibble of data[4] is the packet index and the low nibble the packet
				// count: 0x22 is packet 2 of 2 and therefore final, while 0x12 is packet 1 of 2.
				int dataIndex = (data[4] & 0xF0) >> 4;
				int dataPck = data[4] & 0XF;
				LogUtil.e("dataIndex===>" + dataIndex);
				LogUtil.e("dataPck===>" + dataPck);
				if (dataIndex == dataPck) {
					Loger.e("测量结果数据 2" + weightMeasureCallback);
					byte[] tmpPck = new byte[10];
					// Copies 10 bytes from offset 5, so the final frame needs at least 15 bytes.
					// The result string is the stored earlier frame followed by this slice in hex.
					System.arraycopy(data, 5, tmpPck, 0, 10);
					hexStringBuilder.append(BleUtil.byte2HexStr(tmpPck));
					LogUtil.e("bleHexData:" + hexStringBuilder.toString());

					if (weightMeasureCallback != null) { // 完成测量
						hasResult = true;
						weightMeasureCallback.onFinishMeasure(hexStringBuilder.toString());
					}
					// The next measurement starts from an empty buffer.
					hexStringBuilder.delete(0, hexStringBuilder.length());
					bleScaner.unRegisterScanListener(scanListener);
					handler.removeCallbacks(null);
				} else {
					Loger.e("测量结果数据 1");
					// Each non-final packet replaces the buffer with its whole frame in lower-case
					// hex, so only the most recent one precedes the final slice.
					hexStringBuilder.delete(0, hexStringBuilder.length());
					hexStringBuilder.append(BleUtil.byte2HexStr(data).toLowerCase());
				}
			}
		}
	}
}
