/*
 * Checks the app's use of the device location and of push messages; each test starts the app
 * afresh against the default server data. With a location, the region name and code, the city and
 * PUPlatform's city must all follow the address given to HostGeocoder. Without one, region and
 * code stay empty and start-up still reaches Unity. A push reply must become exactly one
 * notification.
 */
package com.mitanix.hxct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.mitanix.sdk.pu.PUPlatform;
import com.mitanix.support.XlcwBaseExport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class LocationPushTest {

    @Test
    public void regionAndCityComeFromTheLastLocation() throws Exception {
        HostGeocoder.locate("广东省", "深圳市");

        MainActivity activity = App.start(App.DATA);
        // The code is polled for up to 5 s, since it is set only after start-up work on the
        // looper. "44" is the code the app gives for this province name.
        assertTrue(App.settle(() -> "44".equals(XlcwBaseExport.getCityID(activity))));
        assertEquals("广东省", XlcwBaseExport.getCity(activity));
        assertTrue(App.settle(() -> "深圳市".equals(XlcwBaseExport.getMyCity(activity))));
        // getMyProvinceID answers with the province name as it came from the geocoder, not with
        // the numeric code.
        assertEquals("广东省", XlcwBaseExport.getMyProvinceID(activity));
        assertEquals("深圳市", PUPlatform.getInstance().city);
    }

    @Test
    public void withoutLocationNothingIsReportedAndTheStartGoesOn() throws Exception {
        MainActivity activity = App.start(App.DATA);
        // The activity-info reply is awaited only as a sign that start-up went through; its text
        // is not checked.
        App.await("ActiveInfoCallBack");
        assertEquals("", XlcwBaseExport.getCity(activity));
        assertEquals("", XlcwBaseExport.getCityID(activity));
        assertTrue(App.unity().contains("AudioMgr.MusicCallBack 1"));
    }

    @Test
    public void pushMessagesBecomeNotifications() throws Exception {
        MainActivity activity = App.start(App.DATA);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(App.settle(() -> shadowOf(manager).getAllNotifications().size() == 1));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("每日福利", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今日登录即送100钻石", notification.extras.getString(Notification.EXTRA_TEXT));
        // The push request carries the same game id, version and channel id that request() returns
        // in StartTest, form-decoded by the server.
        assertTrue(GameServer.requests.contains("/push gameid=g1001&version=1.0.1&channelid=c2001"));
    }
}
