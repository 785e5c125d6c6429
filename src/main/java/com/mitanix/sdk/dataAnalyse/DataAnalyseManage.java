/*
 * Holds the shared request fields and the post address that EventData uses for every event. init
 * replaces the field list with five name-value pairs, and setHttpAddress sets where events go. The
 * package-private getters give EventData a fresh copy of the fields, so it can append its own.
 */
package com.mitanix.sdk.dataAnalyse;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/** 自有数据统计: the game's fields and the address that events are posted to */
public class DataAnalyseManage {
    private static DataAnalyseManage instance;

    private final List<NameValuePair> fields = new ArrayList<NameValuePair>();
    private String httpAddress;

    public static synchronized DataAnalyseManage getInstance() {
        if (instance == null) instance = new DataAnalyseManage();
        return instance;
    }

    public void init(Context context, String gameid, String channelid, String version,
                     String version_arg, String uid) {
        // Clearing first makes a repeated init replace the fields rather than add a second set.
        fields.clear();
        fields.add(new BasicNameValuePair("gameid", gameid));
        fields.add(new BasicNameValuePair("channelid", channelid));
        fields.add(new BasicNameValuePair("version", version));
        fields.add(new BasicNameValuePair("version_arg", version_arg));
        fields.add(new BasicNameValuePair("uid", uid));
    }

    public void setHttpAddress(String url) {
        httpAddress = url;
    }

    String getHttpAddress() {
        return httpAddress;
    }

    List<NameValuePair> getFields() {
        return new ArrayList<NameValuePair>(fields);
    }
}
