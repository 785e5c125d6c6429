/*
 * Holds region data reported through PhoneUtil's callback and a caller-set custom city and
 * province id. It also starts two background requests whose server replies go to a
 * NetworkCallBack. The singleton is built from an Activity: it keeps the application Context and
 * passes the Activity itself to PhoneUtil. Link2Network stores game id, version, channel and
 * callback in fields, and each request thread reads those fields when it runs. A second
 * Link2Network call before a thread starts can therefore change what that thread sends. All region
 * and custom values start as empty strings.
 */
package com.mitanix.support.bean;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mitanix.sdk.data.util.GetRegionCallBackInterface;
import com.mitanix.sdk.data.util.PhoneUtil;
import com.mitanix.support.Contants;
import com.mitanix.support.utils.XXTEA;
import com.mitanix.support.utils.XlcwHttpUtil;
import com.mitanix.support.utils.ZlibUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class XlcwNetConfig {
    private final static String TAG = XlcwNetConfig.class.getSimpleName();
    private static XlcwNetConfig instance;
    private Context mContext;

    private String province = "";
    private String provinceID = "";
    private String my_city = "";
    private String my_provinceid = "";

    private String mGameID;
    private String mGameVersion;
    private String mChannelID;
    private NetworkCallBack mCallBack;

    /**
     * PhoneUtil calls this with the region name and its id. Until then getProvince and
     * getProvinceID return empty strings.
     */
    private GetRegionCallBackInterface cityCallBack = new GetRegionCallBackInterface() {
        @Override
        public void GetRegionCallBack(String region, String regionID) {
            province = region;
            provinceID = regionID;
            System.out.println("---------------");
            System.out.println(province);
            System.out.println(provinceID);
        }
    };

    public XlcwNetConfig(final Context activity) {

        mContext = activity.getApplicationContext();

        // province and provinceID still hold their empty initial values during construction, so
        // PhoneUtil is initialised on every construction. The cast requires an Activity.
        if ("".equals(province) || "".equals(provinceID)) {
            PhoneUtil.getInstance().init((Activity) activity, cityCallBack);
        }
    }

    public static XlcwNetConfig getInstance(final Context activity) {
        if (null == instance) {
            instance = new XlcwNetConfig(activity);
        }
        return instance;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public String getMyCity() {
        return my_city;
    }

    public void setMyCity(final String city) {
        my_city = city;
    }

    public String getMyProvinceID() {
        return my_provinceid;
    }

    public void setMyProvinceID(final String provinceid) {
        my_provinceid = provinceid;
    }

    /**
     * The callback must be non-null, because both threads call onResult on success without
     * checking it. The rebate request starts first, but the two threads run independently, so
     * results can arrive in either order.
     */
    public void Link2Network(final String gameID, final String gameVersion, final String channelID, final NetworkCallBack callBack) {
        mGameID = gameID;
        mGameVersion = gameVersion;
        mChannelID = channelID;
        mCallBack = callBack;
        //获取返利信息链接到服务器，并将返利数据回调
        rebateRequest(Contants.xlcw_rebate_url);
        //活动信息
        active_infoRequest(Contants.xlcw_active_url);
    }

    private void active_infoRequest(final String url) {
        new Thread() {
            public void run() {
                // The parameters are built as a query string and sent XXTEA-encrypted with
                // Contants.key as raw bytes, with a 5000 ms timeout. The rebate request instead
                // posts form pairs.
                String parm = "appid=" + mGameID
                        + "&os=Android"
                        + "&gameversion=" + mGameVersion
                        + "&chan_merchant=" + mChannelID;

                byte[] data2send = XXTEA.encrypt(parm, Contants.key);
                byte[] re_data = XlcwHttpUtil.request_post(url, data2send, 5000);

                if (null != re_data) {
                    // The reply is passed through handleByte, decrypted, then zlib-inflated. If
                    // decompress returns null, that is logged and no callback fires.
                    re_data = XlcwHttpUtil.handleByte(re_data);
                    re_data = ZlibUtil.decompress(XXTEA.decrypt(re_data, Contants.key));
                    if (null != re_data) {
                        Log.i(TAG, "http active_info: true");
                        // onResult runs on this background thread, not on the thread that called
                        // Link2Network.
                        mCallBack.onResult(new String(re_data), NetworkCallBack.TYPE_ACTIVE_INFO);
                    } else {
                        Log.i(TAG, "http active_info-2: null");
                    }
                } else {
                    Log.i(TAG, "http active_info-1: null");
                }
            }
        }.start();
    }

    private void rebateRequest(final String url) {

        new Thread() {
            public void run() {
                List<NameValuePair> parm = new ArrayList<NameValuePair>();
                parm.add(new BasicNameValuePair("appid", mGameID));
                parm.add(new BasicNameValuePair("os", "Android"));
                parm.add(new BasicNameValuePair("gameversion", mGameVersion));
                parm.add(new BasicNameValuePair("chan_merchant", mChannelID));

                // Form-encoded pairs are posted with a 15000 ms timeout, three times the
                // activity-info request's limit.
                String re_data = XlcwHttpUtil.request_post(url, parm, 15000);

                if (null != re_data) {
                    try {
                        // A reply that parses as a number is treated as having no rebate data and
                        // is dropped. Any other non-null text goes to the callback as TYPE_REBATE.
                        Double.parseDouble(re_data);
                        Log.i(TAG, "http rebate: double null");
                    } catch (Exception e) {
                        Log.i(TAG, "http rebate: true");
                        mCallBack.onResult(re_data, NetworkCallBack.TYPE_REBATE);
                    }
                } else {
                    Log.i(TAG, "http rebate: null");
                }
            }
        }.start();
    }

    public interface NetworkCallBack {
        /**
         * Of these four types, this class only ever sends TYPE_REBATE and TYPE_ACTIVE_INFO.
         */
        public static final int TYPE_CONTROL = 0;
        public static final int TYPE_REBATE = 1;
        public static final int TYPE_FINANCIAL = 2;
        public static final int TYPE_ACTIVE_INFO = 3;

        void onResult(String re_data, int type);
    }
}
