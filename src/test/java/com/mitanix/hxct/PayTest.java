/*
 * Checks paying through activity.pay, with the carrier chosen by the SIM operator that the
 * shadowed TelephonyManager reports. Each test checks the BuyCallBack text sent to Unity, the
 * toast, the saved paid total and the analytics event sent to the local server. SmsBilling's paid
 * flag decides success. It is static, so it is set back to unpaid after every test, or it would
 * leak into the next one.
 */
package com.mitanix.hxct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mitanix.support.data.XlcwDataManager;
import com.mitanix.support.utils.XlcwIOUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import carrier.SmsBilling;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @After
    public void unpaid() {
        SmsBilling.setPaid(false);
    }

    private static MainActivity startWithSim(String operator) throws Exception {
        MainActivity activity = App.start(App.DATA);
        // The operator is set after start-up, so it affects only what later calls such as pay
        // read.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
        return activity;
    }

    /** The analytics event reached the game's server with all these fields */
    private static boolean serverGot(String... fields) {
        // Polls up to 5 s for a /data request that holds every field as a substring, so "data2=6"
        // would also match "data2=60".
        return App.settle(() -> GameServer.requests.stream().anyMatch(
                r -> r.startsWith("/data") && Arrays.stream(fields).allMatch(f -> r.contains(f))));
    }

    @Test
    public void unpaidMiguPayFailsAndReportsItsPosition() throws Exception {
        MainActivity activity = startWithSim("");
        activity.pay("35", "shop", "3", 7);
        // The callback text reads point|status|price|carrier name|1. Here point 35 costs 6 and
        // fails with status 2, while success gives status 1. An empty operator still gets a
        // carrier name.
        assertEquals("35|2|6|ChinaMobile|1", App.await("BuyCallBack"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Nothing is saved on failure, so the total reads as empty.
        assertEquals("", XlcwIOUtil.getLocalData(activity, XlcwDataManager.PAID_TOTAL));
        assertTrue(serverGot("event=position", "data1=shop", "data2=6", "data3=ChinaMobile"));
    }

    @Test
    public void paidUnicomPaySavesTheTotal() throws Exception {
        MainActivity activity = startWithSim("46001");
        SmsBilling.setPaid(true);
        activity.pay("35", "shop", "3", 7);
        assertEquals("35|1|6|ChinaUnicom|1", App.await("BuyCallBack"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // After success the saved total equals the callback's price field, 6 for point 35.
        assertEquals("6", XlcwIOUtil.getLocalData(activity, XlcwDataManager.PAID_TOTAL));
    }

    @Test
    public void secondClickWithinOneSecondIsRefused() throws Exception {
        MainActivity activity = startWithSim("46003");
        // Two calls in the same instant: the second is refused without any callback. So exactly
        // one BuyCallBack is logged, and it belongs to the first call, point 2.
        activity.pay("2", "shop", "1", 7);
        activity.pay("3", "shop", "1", 7);
        App.settle(() -> true);
        assertEquals(1, App.unity().stream().filter(m -> m.contains("BuyCallBack")).count());
        assertEquals("2|2|2|ChinaTelecom|1", App.await("BuyCallBack"));
    }

    @Test
    public void point68OnUnicomAnswersAtOnce() throws Exception {
        MainActivity activity = startWithSim("46006");
        activity.pay("68", "shop", "1", 7);
        // Point 68 reports success with price 0 even though SmsBilling stays unpaid.
        assertEquals("68|1|0|ChinaUnicom|1", App.await("BuyCallBack"));
    }

    @Test
    public void sdkDataSendsTheMiguAppId() throws Exception {
        MainActivity activity = App.start(App.DATA);
        activity.sdkData();
        assertTrue(serverGot("event=sdkData", "appid=20156"));
    }
}
