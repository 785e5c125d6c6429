/*
 * Fetches the game's messages and posts each one as a system notification. init sends game,
 * version and channel to the push url on a new thread and parses the reply as a JSON array. show
 * then builds one notification per element.
 */
package com.mitanix.support.msgpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.mitanix.support.Contants;
import com.mitanix.support.utils.XLog;
import com.mitanix.support.utils.XlcwHttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 消息推送: the game's messages from the push url, each shown as a notification */
public class MessagePush {
    private static final String CHANNEL = "xlcw_push";

    public static void init(final Activity activity, String gameid, String version, String channelid) {
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("gameid", gameid));
        params.add(new BasicNameValuePair("version", version));
        params.add(new BasicNameValuePair("channelid", channelid));
        new Thread() {
            public void run() {
                String reply = XlcwHttpUtil.request_post(Contants.xlcw_push_url, params, 15000);
                // A failed post gives null and nothing is shown; text that is not a JSON array is
                // only logged.
                if (reply == null) return;
                try {
                    show(activity, new JSONArray(reply));
                } catch (JSONException e) {
                    XLog.i("MessagePush", "bad messages: " + reply);
                }
            }
        }.start();
    }

    private static void show(Context context, JSONArray messages) throws JSONException {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // API 26 and later require a channel, so one is created (creating it again has no effect)
        // and the builder is bound to it.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // One builder is reused; each pass overwrites the title and text before build, and a
        // message without them throws, ending the loop after the earlier ones are shown.
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentTitle(message.getString("title"))
                    .setContentText(message.getString("text"))
                    .setAutoCancel(true);
            // Ids run 1, 2 and so on by position, so a later fetch replaces earlier notifications
            // at the same positions.
            manager.notify(i + 1, builder.build());
        }
    }
}
