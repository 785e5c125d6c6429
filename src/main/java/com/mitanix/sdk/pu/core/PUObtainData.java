/*
 * Fetches promotion rules. setRequestArg posts the game, channel and version, the caller's arg,
 * and PUPlatform's province and city to the promotion url on a new thread. A non-empty reply is
 * handed to the callback on that thread.
 */
package com.mitanix.sdk.pu.core;

import android.content.Context;
import android.text.TextUtils;

import com.mitanix.sdk.pu.PUPlatform;
import com.mitanix.support.Contants;
import com.mitanix.support.utils.XlcwHttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/** 推广规则: fetched from the promotion url off the main thread */
public class PUObtainData {
    private final String gameid, channelid, version;
    private final DataCallback callback;

    public PUObtainData(Context context, String gameid, String channelid, String version, DataCallback callback) {
        this.gameid = gameid;
        this.channelid = channelid;
        this.version = version;
        this.callback = callback;
    }

    public void setRequestArg(String arg) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("gameid", gameid));
        params.add(new BasicNameValuePair("channelid", channelid));
        params.add(new BasicNameValuePair("version", version));
        params.add(new BasicNameValuePair("arg", arg));
        // Province and city are read when the request is built, so whatever PUPlatform holds at
        // that moment is sent.
        params.add(new BasicNameValuePair("p", PUPlatform.getInstance().province));
        params.add(new BasicNameValuePair("c", PUPlatform.getInstance().city));
        new Thread() {
            public void run() {
                String reply = XlcwHttpUtil.request_post(Contants.xlcw_pu_url, params, 15000);
                // The callback runs on the worker thread, not the main thread, and a failed or
                // empty reply calls nothing.
                if (!TextUtils.isEmpty(reply)) callback.onResult(reply);
            }
        }.start();
    }

    public interface DataCallback {
        void onResult(String data);
    }
}
