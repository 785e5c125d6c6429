/*
 * A single shared instance decides whether to show a purchase dialog and passes the user's button
 * choices to the host's PUPlatformCallback. init must run before any other call: it builds the
 * dialog, the data fetcher and the parser, and each fetched result is parsed and forwarded to the
 * host as code 4. Both start methods get a ui_id from the parser, check it against the UIConstants
 * table and the app's drawables, then post SHOW_DIALOG to a main-looper handler. The handler reads
 * ui_id, where, level and startPointid when the message runs and when a button is clicked, not
 * when start posted it.
 */
package com.mitanix.sdk.pu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mitanix.sdk.pu.core.PUDataParser;
import com.mitanix.sdk.pu.core.PUObtainData;
import com.mitanix.sdk.pu.ui.PUUiDialog;
import com.mitanix.sdk.pu.ui.UIConstants;

import java.util.HashMap;
import java.util.Map;

public class PUPlatform {

	private static PUUiDialog uiDialog = null;
	private static PUObtainData mData = null;
	private static PUDataParser mDataParser = null;

	private static PUPlatform platform = null;

	private Context mContext;
	private PUPlatformCallback mCallback;

	public boolean isDebug = false;
	/**
	 * When false, init builds no dialog, fetched data is not parsed, and both start methods return
	 * without reporting anything.
	 */
	private boolean useDialog = true;//是否使用UI功能

	/**
	 * 当前启用的ui，在点击购买时，需要用到
	 */
	private String ui_id;
	private String where;
	private String level;
	private String unPayPoints;
	
	private boolean startPointid = false;

	/**
	 * Message codes for puHandler; toasts and dialog changes go through it so they run on the main
	 * thread whatever thread calls in.
	 */
	private final int SHOW_TOAST = 0;
	private final int SHOW_DIALOG = 1;
	private final int HIDE_DIALOG = 2;

	/**
	 * 省份代码
	 */
	public String province = "";
	/**
	 * 城市代码
	 */
	public String city = "";

	private PUPlatform() {
		initMaps();
	}

	public static PUPlatform getInstance() {
		if (null == platform) {
			platform = new PUPlatform();
		}
		return platform;
	}
	
	public void setDebug(boolean isDebug){
		this.isDebug = isDebug;
		if(this.isDebug){
			puHandler.sendMessage(puHandler.obtainMessage(SHOW_TOAST, "现在是测试模式，正式包要删除!!"));
		}
	}

	public void init(Context context, String gameid, String channelid,
			String version, PUPlatformCallback callback) {
		mContext = context;
		mCallback = callback;

		if (useDialog) {
			uiDialog = new PUUiDialog(context, idMaps);
		}
		mData = new PUObtainData(context, gameid, channelid, version,
				dataCallback);
		mDataParser = new PUDataParser(context, idMaps);
	}

	public void init(Context context, String gameid, String channelid,
			String version, PUPlatformCallback callback, boolean useDialog) {

		// Set before delegating, because the five-argument init reads useDialog to decide whether
		// to create uiDialog.
		this.useDialog = useDialog;
		init(context, gameid, channelid, version, callback);
	}

	/**
	 * Parses only in dialog mode, but reports code 4 with the raw data and null extras to the host
	 * in either mode.
	 */
	private PUObtainData.DataCallback dataCallback = new PUObtainData.DataCallback() {

		@Override
		public void onResult(String data) {
			if (useDialog) {
				mDataParser.parse(data);
			}
			mCallback.onResult(4, data, null, null, null);
		}
	};

	/**
	 * Each early return reports code 0 with empty strings; a close0 click also reports code 0, but
	 * with the pointid and where_level filled in.
	 */
	public void start(String where, String level, String points) {
		DebugLogI("args->>" + where + "/" + level + "/" + points);
		LogI("X/i ");

		if (useDialog) {
			if (uiDialog.isShowing()) {// 已在显示中
				mCallback.onResult(0, "", "", "", "");
				return;
			}
			if (mDataParser.isExceedLimit()) {
				DebugToast("< - ExceedLimit - >");
				mCallback.onResult(0, "", "", "", "");
				return;
			}
			this.where = where;
			this.level = level;
			this.unPayPoints = points;

			// The parser chooses the ui_id from all three arguments, so the same ui_id may come
			// from different where/level pairs.
			ui_id = mDataParser.getUIID(where, level, unPayPoints);
			DebugToast("show ui_id - >" + ui_id);
			DebugLogI("ui_id - >" + ui_id);
			// -------------------|UI_ID为空不显示
			if (TextUtils.isEmpty(ui_id) || !idMaps.containsKey(ui_id)
					|| !imageExist(ui_id)) {
				// Reached when ui_id is empty, not a table key, or has no drawable; imageExist
				// runs last because it looks up idMaps.get(ui_id), which the earlier checks have
				// shown to exist.
				LogE("X/i Can't find ui_id in ui table: " + ui_id);
				mCallback.onResult(0, "", "", "", "");
				return;
			}

			// Cleared so that commit0 counts the show and commit1 reports the full row data.
			startPointid = false;
			// -------------------|显示UI
			puHandler.sendEmptyMessage(SHOW_DIALOG);
		}
	}

	/**
	 * Skips the exceed-limit check and never sets where or level, so clicks report the values from
	 * an earlier start(where, level, points); if there was none, both are null and the string
	 * becomes "null_null".
	 */
	public void start(String pointid) {
		DebugLogI("args-p->>" + pointid);
		LogI("X/ii " + pointid);
		if (useDialog) {
			if (uiDialog.isShowing()) {// 已在显示中
				mCallback.onResult(0, "", "", "", "");
				return;
			}

			ui_id = mDataParser.getUIID(pointid);
			DebugToast("show ui - >" + ui_id + "//" + pointid);
			// -------------------|UI_ID为空不显示
			if (TextUtils.isEmpty(ui_id) || !idMaps.containsKey(ui_id)
					|| !imageExist(ui_id)) {
				LogE("X/ii Can't find ui_id in ui table: " + ui_id);
				mCallback.onResult(0, "", "", "", "");
				return;
			}

			// Stays true until payFinish or the other start. While set, commit0 neither counts the show nor reports,
			// and commit1 reports only code 3 with nulls.
			startPointid = true;
			// -------------------|显示UI
			puHandler.sendEmptyMessage(SHOW_DIALOG);
		}

	}
	/**
	 * Posted rather than run directly, so hiding happens on the main thread after any SHOW_DIALOG
	 * already queued.
	 */
	public void payFinish(){
		puHandler.sendEmptyMessage(HIDE_DIALOG);
	}

	/**
	 * 设置省份代码
	 * 
	 * @param provinceid
	 */
	public void setProvince(String provinceid, String city) {
		DebugLogI("args-c->>" + provinceid + "/" + city);
		this.province = provinceid;
		this.city = city;
	}

	/**
	 * 设置请求接口所需要的参数
	 * 
	 * @param payuserAndOperatelevel
	 */
	public void setRequestArg(String payuserAndOperatelevel) {
		DebugLogI("args-u->>" + payuserAndOperatelevel);
		mData.setRequestArg(payuserAndOperatelevel);
	}

	private Handler puHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_TOAST:
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case SHOW_DIALOG:
				uiDialog.show(ui_id, new PUUiDialog.UICallback() {

					@Override
					public void onResult(int click) {
						switch (click) {
						// Reports the pointid (column 3), "where_level" and the parser's id for
						// where; unlike close1, this case does not call hide.
						case 0:// 关闭0
							mCallback.onResult(0, idMaps
									.get(ui_id)[3],
									where + "_" + level, mDataParser.getIDByWhere(where), null);
							break;
						case 1:// 提交0
							// saveShowCount feeds the count the parser checks with isExceedLimit
							// in the next start(where, level, points).
							if(!startPointid){
								mDataParser.saveShowCount();
								mCallback.onResult(1,  idMaps
										.get(ui_id)[3],
										where + "_" + level, mDataParser.getIDByWhere(where), null);
							}
							break;
						case 2:// 关闭1
							uiDialog.hide();
							mCallback.onResult(2, idMaps
									.get(ui_id)[3],
									where + "_" + level, mDataParser.getIDByWhere(where), null);
							break;
						case 3:// 提交1
							if(startPointid){
								mCallback.onResult(3, null, null, null, null);
							}else{
								// The last argument is the button column; for ui_id "201" the call
								// gets pointid "35" and button "1".
								mCallback.onResult(3, idMaps
										.get(ui_id)[3],
										where + "_" + level, mDataParser.getIDByWhere(where),
										idMaps.get(ui_id)[2]);
							}
							break;
						default:
							break;
						}
					}
				});
				break;

			case HIDE_DIALOG:
				if (useDialog) {
					uiDialog.hide();
					if(startPointid){
						startPointid = false;
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Maps column 0 to its whole row; the header row is stored too, under the key "ui_id".
	 */
	Map<String, String[]> idMaps = new HashMap<String, String[]>();

	private void initMaps() {
		for (String[] item : UIConstants.ids) {
			idMaps.put(item[0], item);
		}
	}

	/**
	 * 判断UI对应的图片资源是否存在
	 *
	 * @param uiid
	 * @return
	 */
	private boolean imageExist(String uiid) {
		// getIdentifier returns 0 when the app package has no drawable of that name; for ui_id "3"
		// it looks up "xl_pu_ui_pre_3".
		int id = mContext.getResources().getIdentifier(idMaps.get(uiid)[1],
				"drawable", mContext.getPackageName());
		return id != 0;
	}

	public void LogE(String msg) {
		Log.e("xlcwpu", msg);
	}
	
	public void LogI(String msg) {
		Log.i("xlcwpu", msg);
	}

	public void DebugLogI(String msg) {
		//PRINT LOG ONLY IN DEBUG MODE
		if(isDebug){
			Log.i("xlcwpu", msg);
		}
	}

	/**
	 * 调试模式下显示Toast
	 */
	public void DebugToast(String msg) {
		if (isDebug) {// 调试开关
			puHandler.sendMessage(puHandler.obtainMessage(SHOW_TOAST, msg));
		}
	}
}
