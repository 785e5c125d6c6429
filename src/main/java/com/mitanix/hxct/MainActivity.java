/*
 * Routes in-game purchases to one of three carrier payment objects and reports the results back to
 * the game. onCreate creates Migu, Telecom and Unicom pay objects that share one callback. pay
 * passes the base-class repeat guard, then picks an object by the value MNO returns. The callback
 * either logs an analytics event or posts toast and pay-finished messages to the inherited
 * main-thread handler and forwards the result to Unity.
 */
package com.mitanix.hxct;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.mitanix.base.PayCallBack;
import com.mitanix.sdk.MiguPay;
import com.mitanix.sdk.TelecomPay;
import com.mitanix.sdk.UnicomPay;
import com.mitanix.sdk.dataAnalyse.EventData;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends XlcwBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* 游戏中需要替换appid参数 */
		migu_pay = new MiguPay("20156"); // 咪咕支付所需参数 appid
		migu_pay.Init(this, Configs.miguConfigs, callBack); // 咪咕支付接入

		tel_pay = new TelecomPay();
		tel_pay.Init(this, Configs.telConfigs, callBack);
		uni_pay = new UnicomPay();
		uni_pay.Init(this, Configs.uniConfigs, callBack);
	}

	MiguPay migu_pay;
	TelecomPay tel_pay;
	UnicomPay uni_pay;

	/**
	 * Result 111 only records a custom analytics event, with no toast, no handler message and no
	 * Unity message. Every other result is treated as a finished purchase.
	 */
	private PayCallBack callBack = new PayCallBack(){
		@Override
		public Boolean onResult(int Result, String returnCode, String price, String payMethod, String toastMsg) {
			if(Result == 111) {
				// 自定义事件统计
				Map<String, String> map = new HashMap<String, String>();
				map.put("data1", returnCode);
				map.put("data2", price);
				map.put("data3", payMethod);
				EventData.getInstance().custom("position", map);
			} else {
				// Both messages go through the main-looper handler, so this works even when an SDK
				// calls back on another thread. pointid in the Unity string is the field saved by
				// can_pay or xlcwShow, not a value passed in by the SDK.
				handler.sendMessage(handler.obtainMessage(HANDLER_TOAST, toastMsg));
				handler.sendMessage(handler.obtainMessage(HANDLER_PAY_FINISHED, Result, 0, price));

				// passthrough pay callBack message to unity3d
				UnityPlayer.UnitySendMessage("AudioMgr" , "BuyCallBack" , pointid + "|" + Result + "|" + price + "|" + payMethod + "|1");
			}
			return true;
		}
	};

	@Override
	public void dialog_Exit() {
		// The dialog runs on a new thread that gets its own Looper. Cancel quits that loop so the
		// thread can end, and confirm kills the whole process.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Looper.prepare();
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					builder.setMessage("确定要退出吗?");
					builder.setTitle("提示");
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setNeutralButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
									android.os.Process.killProcess(android.os.Process.myPid());
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
									Looper.myLooper().quit();
								}
							});
					builder.create().show();
					Looper.loop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void sdkLoading() {}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void sdkData()
    {
        // migu_pay is only assigned in onCreate, so this must not be called before onCreate has
        // run.
        migu_pay.sdkData();
    }

	@Override
	public void pay(String pointid, String position, String level, int type) {
		if (can_pay(pointid, position, level, type)) {// 做防止重复点击用-可以不用
			// MNO returns 2 for the Unicom branch and 3 for the Telecom branch, and any other
			// value falls to Migu. In the Migu branch pay_type equals type, because can_pay just
			// copied it.
			switch (MNO(pointid)) {
			case 2:
				// Point "68" never reaches the SDK. On a Telecom device, for example, the callback
				// gets result 1 and price "0". The empty toast is skipped, the handler saves "0",
				// and Unity receives "68|1|0|ChinaTelecom|1".
				if("68".equals(pointid)) {//修改联通0.01的透传问题
					callBack.onResult(1, "-1", "0", "ChinaUnicom", "");
				} else {
					uni_pay.Pay(pointid);
				}
				break;
			case 3:
				if("68".equals(pointid)) {//修改电信0.01的透传问题
					callBack.onResult(1, "-1", "0", "ChinaTelecom", "");
				} else {
					tel_pay.Pay(pointid);
				}
				break;
			default:
				migu_pay.Pay(pointid, position, level, pay_type);
			}
		}
	}

    /** ------------- 回调就不用处理,不需要什么 --------------- */
    @Override
    public void sdkLogin() {
    }


    @Override
    public void gamePause() {

    }

    @Override
    public void moreGame() {

    }

}
