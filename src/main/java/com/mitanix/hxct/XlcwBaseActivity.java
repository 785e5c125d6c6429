/*
 * Base for the Unity game activity: it starts crash reporting, analytics, push, the network
 * config, location and the promotion platform, then bridges their results to the Unity object
 * "AudioMgr". Subclasses supply pay and the other abstract SDK hooks. Purchases share the fields
 * pointid, position, level and pay_type and the paying flag, which xlcwShow, can_pay and the
 * promotion callback write. The main-looper handler shows toasts, clears the one-second repeat
 * guard and records finished payments. A promotion callback with code 3 calls back into the
 * subclass's pay.
 */
package com.mitanix.hxct;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.mitanix.location.CityInfo;
import com.mitanix.sdk.dataAnalyse.DataAnalyseManage;
import com.mitanix.sdk.pu.PUPlatform;
import com.mitanix.sdk.pu.PUPlatformCallback;
import com.mitanix.support.Contants;
import com.mitanix.support.LoadingDialog;
import com.mitanix.support.XlcwBaseExport;
import com.mitanix.support.bean.XlcwNetConfig;
import com.mitanix.support.data.XlcwDataManager;
import com.mitanix.support.msgpush.MessagePush;
import com.mitanix.support.utils.XLog;
import com.mitanix.support.utils.XlcwIOUtil;
import com.mitanix.support.utils.XlcwUtils;

public abstract class XlcwBaseActivity extends UnityPlayerNativeActivity {

	public String bugly_id, gameid, channelid, version, version_arg;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// bugly
		bugly_id = XlcwUtils.getMetaDataValue(this,"BUGLY_APPID");
		CrashReport.initCrashReport(getApplicationContext(), bugly_id, false);

        this.musicControl(true);

        // These manifest values must be read first, because the analytics, push, network and
        // promotion setup below all take them as arguments.
        this.gameid = XlcwUtils.getMetaDataValue(this,"GAME_ID");
        this.channelid = XlcwUtils.getMetaDataValue(this,"DC_CHANNEL");
        this.version = XlcwUtils.getVersion(this);
        this.version_arg = XlcwUtils.getMetaDataValue(this,"VERSION_ARG");

        // 自有数据统计
        DataAnalyseManage.getInstance().init(this, gameid, channelid, version, version_arg, XlcwBaseExport.getUid(this));
        DataAnalyseManage.getInstance().setHttpAddress(Contants.xlcw_data_url);

        // 消息推送初始化
        MessagePush.init(this, gameid, version, channelid);

        // 联网配置
        XlcwNetConfig.getInstance(this).Link2Network(gameid, version, channelid, new XlcwNetConfig.NetworkCallBack() {
            @Override
            public void onResult(String result, int type) {
                // Types 1 to 3 each go to their own Unity method with the raw result string. Any
                // other type is dropped.
                switch (type) {
                case 1: {
                    XLog.x("tutu", "result(rebate) ->> " + result);
                    UnityPlayer.UnitySendMessage("AudioMgr", "RebateCallBack",
                            result);
                    break;
                }
                case 2: {
                    XLog.x("tutu", "result(finacial) ->> " + result);
                    UnityPlayer.UnitySendMessage("AudioMgr",
                            "MoneyActivityCallBack", result);
                    break;
                }
                case 3: {
                    XLog.x("tutu", "result(active) ->> " + result);
                    UnityPlayer.UnitySendMessage("AudioMgr", "ActiveInfoCallBack", result);
                    break;
                }
                default:
                    break;
                }
            }
        });
        // 城市信息相关-定位
        CityInfo.getInstance().init(this, new CityInfo.LocCallBack() {
            @Override
            public void onResult(String province, String city) {
                XLog.i("-->loc set");
                XlcwBaseExport.setMyCity(XlcwBaseActivity.this, province, city); // 保存-定位结果
                PUPlatform.getInstance().setProvince(province, city); // 设置推广-定位结果
            }
         });

        // 推广-sdk初始化
        PUPlatform.getInstance().init(this, gameid, channelid, version, puCallback);
	}


    /**
     * 通知Unity背景音乐开关
     */
    private void musicControl(boolean isPlay) {
        // Unity receives "1" to play and "0" to stop. onCreate only ever sends "1".
        if (isPlay) {
            UnityPlayer.UnitySendMessage("AudioMgr", "MusicCallBack", "1");
        } else {
            UnityPlayer.UnitySendMessage("AudioMgr", "MusicCallBack", "0");
        }
    }

	/*------------------------------ pay相关 ---------------------------------*/

	protected static final int HANDLER_TOAST = 0;
	protected static final int HANDLER_PAY_STATUS = 1;
	protected static final int HANDLER_PAY_FINISHED = 2;

	protected String pointid, position, level;
	protected int pay_type = -1;
    /**
     * The pointid argument is ignored, so the answer depends only on the device, through
     * XlcwUtils.
     */
    protected int MNO(String pointid) {
        return XlcwUtils.getMNO(this);
    }
    /** ------- 记录支付方式的相关数据 ---------- */
    protected static final int PAYMETHOD_OTHER = 0; // 空或其他
    protected static final int PAYMETHOD_THIRD = 1; // 3方支付
    private final String PAYMETHOD_FILENAME = "fps_sms_third";
    protected int pay_method = -1;
    /** 返回支付方式 @return 1表示3方支付，其他情况为0 */
    protected int PayMethod() {
        // A missing or unreadable entry counts as other. Only the exact stored string "1" gives
        // PAYMETHOD_THIRD.
        String method = XlcwIOUtil.getLocalData(this, PAYMETHOD_FILENAME);
        return "1".equals(method) ? PAYMETHOD_THIRD : PAYMETHOD_OTHER;
    }
    /** 改变支付方式 */
    protected void ChangePayMethod(int method) { // 保存支付方式
        // The value is stored as decimal text. Saving 1 reads back as PAYMETHOD_THIRD, while
        // saving 0 or 5 reads back as PAYMETHOD_OTHER.
        XlcwIOUtil.save2Local(this, PAYMETHOD_FILENAME, method + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnityPlayer.UnitySendMessage("AudioMgr", "OnResumeCallBack", "1");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnityPlayer.UnitySendMessage("AudioMgr", "OnPauseCallBack", "1");
    }

	protected boolean paying = false;

	/**
	 * This acts as a time-based debounce, not a lock held until the result arrives. The first call
	 * sets paying and queues a reset after 1000 ms, and any call within that second returns false.
	 * On success it also stores the four arguments in the shared fields, which later payment steps
	 * read.
	 */
	public boolean can_pay(String pointid, String position, String level, int type) {
		XLog.i("tutu", "-22-"+pointid + "/" + position + "/" + level + "/" + type);
		if(paying) {
			return false;
		} else {
			paying = true;
			handler.sendEmptyMessageDelayed(HANDLER_PAY_STATUS, 1000);
			this.pointid = pointid; this.position = position; this.level = level; pay_type = type;
			return true;
		}
	}

    /**
     * 设置我的联网请求参数
     *
     * @param arg request相关参数,由支付用户 + "_" + 操作等级组成
     */
    public void setNetArgs(String arg) {
        XLog.i("tutu", "arg#=" + arg);
        PUPlatform.getInstance().setRequestArg(arg);
    }

    /**
     * @param adapter     适配商
     * @param where_level 请求等级-游戏端角色等级
     * @param payuser     请求用户-游戏端用户信息
     * @param exceed      未使用
     */
    public void xlcwPU(String adapter, String where_level, String payuser, String exceed) {
        PUPlatform.getInstance().start(adapter, where_level, payuser);
    }

    /**
     * 输出-有效数据
     *
     * @param pointid
     * @param position
     * @param level
     * @param type     -输出内容-新增-老用户
     */
    public void xlcwShow(String pointid, String position, String level, int type) {
        // These stored values are what a code-3 promotion callback without a uiType falls back on
        // when it starts pay.
        this.pointid = pointid;
        this.position = position;
        this.level = level;
        this.pay_type = type;
        PUPlatform.getInstance().start(pointid);
    }
    // ----------支付相关---------//

    private final int TYPE_NEW = 6;
    private final int TYPE_OLD = 7;
    /** 推广-put响应 */
    private PUPlatformCallback puCallback = new PUPlatformCallback() {
        @Override
        public void onResult(int xlcwcode, String pointId, String whereLevel, String whereId, String uiType) {
            switch (xlcwcode) {
                case 0: { //打开Loading
                    UnityPlayer.UnitySendMessage("AudioMgr", "XlcwPUCallback", xlcwcode + "|0|0");
                    break;
                }
                case 1: { //显示计费界面
                    UnityPlayer.UnitySendMessage("AudioMgr", "XlcwPUCallback", xlcwcode + "|" + pointId + "|" + whereLevel);
                    break;
                }
                case 2: { //关闭Loading
                    UnityPlayer.UnitySendMessage("AudioMgr", "XlcwPUCallback", xlcwcode + "|0|0");
                    break;
                }
                // Code 3 starts a purchase. With no uiType it reuses the fields stored by the last
                // xlcwShow or can_pay. Otherwise uiType "1" selects TYPE_NEW and any other value
                // selects TYPE_OLD.
                case 3: {
                    if(uiType == null) {
                        pay(pointid, position, level, TYPE_OLD);
                    } else {
                        int xpaytype = TYPE_OLD;
                        if ("1".equals(uiType))
                            xpaytype = TYPE_NEW;
                        // The level passed on is the second "_"-separated segment of whereLevel,
                        // e.g. "user_12" gives "12". A null whereId or whereLevel becomes an empty
                        // string.
                        pay(pointId, whereId == null ? "" : whereId, whereLevel == null ? "" : whereLevel.split("_")[1], xpaytype);
                    }
                    break;
                }
                case 4: { //通知call
                    UnityPlayer.UnitySendMessage("AudioMgr", "NetWorkCallBack", pointId);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 游戏调用支付
     *
     * @param pointid  计费点名称
     * @param position 计费点位置
     * @param level    等级
     */
    public abstract void pay(String pointid, String position, String level, int type);

    /**
     * The handler is bound to the main looper, so toasts and the flag reset run on the UI thread
     * whoever posts the message.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_TOAST: {
                    String message = (String) msg.obj;
                    // Empty or null toast text is skipped. This is how callbacks with "" show
                    // nothing.
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(XlcwBaseActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case HANDLER_PAY_STATUS: {
                    // This is the delayed reset queued by can_pay. It re-enables paying one second
                    // after any accepted request, whatever the outcome of that request.
                    if (paying) paying = false;
                    break;
                }
                case HANDLER_PAY_FINISHED: { //处理计费结果
                    // The promotion platform is told about every finished payment. The price is
                    // saved only when arg1 is 1, and obj must hold the price passed by the pay
                    // callback.
                    PUPlatform.getInstance().payFinish(); //推广-通知计费结束
                    int result = msg.arg1;
                    String price = msg.obj.toString();
                    if (result == 1)
                        XlcwDataManager.save(XlcwBaseActivity.this, price);
                    break;
                }
                default:
                    break;
            }
        }

    };
    // ^^^--- 支付相关 end ---


	/*------------------------------------------------------------*/

    /**
     * 获取配置
     *
     * @param args
     */
    public String request(String args) {
        // Lookups are delegated to XlcwBaseExport with this activity as context. The string and
        // int versions differ only in the return type.
        return XlcwBaseExport.unity_request(this, args);
    }
    /** 获取整型数据 */
    public int requestint(String args) {
        return XlcwBaseExport.unity_requestint(this, args);
    }

    public abstract void dialog_Exit();
    public abstract void sdkLoading();
    public abstract void sdkLogin();
    public abstract void sdkData();
    public abstract void gamePause();
    public abstract void moreGame();
    public void openGameLoading() {//打开游戏loading提示框
    	LoadingDialog.openGameLoading(this);
    }
    public void closeGameLoading() {//关闭游戏loading提示框
    	LoadingDialog.closeGameLoading(this);
    }

}
