/*
 * Checks the promotion popups. startWithRules has the game fetch the rules through setNetArgs;
 * then xlcwPU asks for a popup for a place and a point list, and xlcwShow asks for one that sells
 * a single point. Buttons are found by their UIConstants tags and pressed. Each test checks the
 * XlcwPUCallback or BuyCallBack text sent to Unity and whether a dialog is still showing.
 */
package com.mitanix.hxct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitanix.sdk.pu.ui.UIConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    /** Starts the app and fetches the promotion rules as the game does */
    private static MainActivity startWithRules() throws Exception {
        MainActivity activity = App.start(App.DATA);
        activity.setNetArgs("1_5");
        // The rules reach Unity unchanged, so comparing them with the file also proves the fetch
        // finished before the test goes on.
        assertEquals(App.read("pu_rules.json"), App.await("NetWorkCallBack"));
        return activity;
    }

    private static Dialog shown() {
        App.settle(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so only a showing dialog counts; null
        // means no popup is up.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static View click(Dialog dialog, String tag) {
        // The tag is searched across the dialog's whole view tree. A missing tag gives null, and
        // the click then throws.
        View button = dialog.getWindow().getDecorView().findViewWithTag(tag);
        button.performClick();
        App.settle(() -> true);
        return button;
    }

    @Test
    public void rulesFetchedThenPopupShowsItsPictureAndReportsItsButtons() throws Exception {
        MainActivity activity = startWithRules();
        // The argument of setNetArgs is forwarded to /pu as arg.
        assertTrue(GameServer.requests.stream().anyMatch(r -> r.startsWith("/pu") && r.contains("arg=1_5")));

        activity.xlcwPU("shop", "1", "35,34", "0");
        Dialog dialog = shown();
        View close = click(dialog, UIConstants.close0);
        // The picture is taken as the first child of the close button's grandparent, so this line
        // depends on how the popup nests its views.
        ImageView pic = (ImageView) ((ViewGroup) close.getParent().getParent()).getChildAt(0);
        // Robolectric records the resource a drawable was created from, which tells which picture
        // the popup showed.
        assertEquals(R.drawable.xl_pu_ui_pre_1, shadowOf(pic.getDrawable()).getCreatedFromResId());
        assertFalse(dialog.isShowing());
        // Closing with close0 reports 0|0|0, the same text as when no popup is shown at all.
        assertTrue(App.unity().contains("AudioMgr.XlcwPUCallback 0|0|0"));

        activity.xlcwPU("shop", "1", "35,34", "0");
        click(shown(), UIConstants.commit0);
        // Committing reports 1, then point 35 (the first of "35,34"), then the place and second
        // argument joined as "shop_1".
        assertTrue(App.unity().contains("AudioMgr.XlcwPUCallback 1|35|shop_1"));
        assertNull(shown());
    }

    @Test
    public void commit1PaysAndClose1Closes() throws Exception {
        MainActivity activity = startWithRules();
        activity.xlcwPU("shop", "3", "35", "0");
        click(shown(), UIConstants.close1);
        // close1 reports 2|0|0, unlike close0's 0|0|0.
        assertTrue(App.unity().contains("AudioMgr.XlcwPUCallback 2|0|0"));
        assertNull(shown());

        activity.xlcwPU("shop", "3", "35", "0");
        click(shown(), UIConstants.commit1);
        // commit1 leads to a payment of point 35, answered like an unpaid pay() call.
        assertEquals("35|2|6|ChinaMobile|1", App.await("BuyCallBack"));
        assertNull(shown());
    }

    @Test
    public void noRuleOrPaidPointShowsNothing() throws Exception {
        MainActivity activity = startWithRules();
        activity.xlcwPU("nowhere", "1", "35", "0");
        activity.xlcwPU("shop", "1", "34", "0");
        // Neither an unknown place nor point 34 alone opens a popup; each answers 0|0|0.
        assertEquals(2, App.unity().stream().filter(m -> m.equals("AudioMgr.XlcwPUCallback 0|0|0")).count());
        assertNull(shown());
    }

    @Test
    public void dailyLimitStopsFurtherPopups() throws Exception {
        MainActivity activity = startWithRules();
        // Three popups committed in a row use up the limit, so the fourth call shows nothing and
        // only reports 0|0|0.
        for (int i = 0; i < 3; i++) {
            activity.xlcwPU("shop", "1", "35", "0");
            click(shown(), UIConstants.commit0);
        }
        activity.xlcwPU("shop", "1", "35", "0");
        assertNull(shown());
        assertTrue(App.unity().contains("AudioMgr.XlcwPUCallback 0|0|0"));
    }

    @Test
    public void popupForAPointPaysThatPoint() throws Exception {
        MainActivity activity = startWithRules();
        activity.xlcwShow("43", "boss", "5", 7);
        click(shown(), UIConstants.commit1);
        // Point 43 costs 29, and the unpaid bill fails with status 2.
        assertEquals("43|2|29|ChinaMobile|1", App.await("BuyCallBack"));
        assertNull(shown());
    }

    @Test
    public void popupForAPointClosedUnpaidLeavesTheRegularPopupReporting() throws Exception {
        MainActivity activity = startWithRules();
        activity.xlcwShow("43", "boss", "5", 7);
        click(shown(), UIConstants.close1);
        activity.xlcwPU("shop", "1", "35", "0");
        click(shown(), UIConstants.commit0);
        // Closing the point popup unpaid must not stop the later xlcwPU popup from reporting its
        // commit.
        assertTrue(App.unity().contains("AudioMgr.XlcwPUCallback 1|35|shop_1"));
    }
}
