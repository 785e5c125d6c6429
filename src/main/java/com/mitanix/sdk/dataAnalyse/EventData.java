/*
 * Sends one custom event. custom copies the shared fields from DataAnalyseManage, adds the event
 * id and the caller's map, then posts them from a new thread and logs the reply.
 */
package com.mitanix.sdk.dataAnalyse;

import com.mitanix.support.utils.XLog;
import com.mitanix.support.utils.XlcwHttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.List;
import java.util.Map;

/** 自定义事件: posted with the game's fields to DataAnalyseManage's address, off the main thread */
public class EventData {
    private static EventData instance;

    public static synchronized EventData getInstance() {
        if (instance == null) instance = new EventData();
        return instance;
    }

    public void custom(String id, Map<String, String> map) {
        final DataAnalyseManage manage = DataAnalyseManage.getInstance();
        // This is a copy, so the appended pairs never reach the shared list.
        final List<NameValuePair> params = manage.getFields();
        params.add(new BasicNameValuePair("event", id));
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        new Thread() {
            public void run() {
                // The reply, null on failure, is only logged.
                String reply = XlcwHttpUtil.request_post(manage.getHttpAddress(), params, 15000);
                XLog.i("EventData", "event " + params + " -> " + reply);
            }
        }.start();
    }
}
