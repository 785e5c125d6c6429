/*
 * Checks start-up and the activity's simple entry points: that the manifest's application class is
 * used, that the music and resume messages reach Unity, the name lookups of request and
 * requestint, the uid kept in two copies, the exit and loading dialogs, and the pay-method record.
 * Each test starts from App.start with the default server data.
 */
package com.mitanix.hxct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.mitanix.support.XlcwBaseExport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startTellsUnityAndReadsTheManifest() throws Exception {
        MainActivity activity = App.start(App.DATA);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(App.unity().contains("AudioMgr.MusicCallBack 1"));
        assertTrue(App.unity().contains("AudioMgr.OnResumeCallBack 1"));
        assertEquals("g1001", activity.gameid);
        assertEquals("1.0.1", activity.version);
        assertEquals("v1", activity.version_arg);
    }

    @Test
    public void requestAnswersByName() throws Exception {
        MainActivity activity = App.start(App.DATA);
        assertEquals("g1001", activity.request("getgameid"));
        assertEquals("c2001", activity.request("getchannelid"));
        assertEquals("tga_app_01", activity.request("gettgaappid"));
        assertEquals("小米", activity.request("getchannelname"));
        // An unknown name gives the string "null" rather than a null reference, and requestint
        // gives 0 for one.
        assertEquals("null", activity.request("nosuchname"));
        assertTrue(activity.requestint("getscreenwidth") > 0);
        assertEquals(0, activity.requestint("nosuchname"));
    }

    @Test
    public void uidIsKeptInTwoCopies() throws Exception {
        // This is set before App.start, so the state holds while start-up runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = App.start(App.DATA);
        String uid = activity.request("getuid");
        // The uid is passed as the message, so a failure shows its value.
        assertTrue(uid, uid.matches("[0-9a-z]{10}"));
        assertNotEquals("0000000000", uid);
        assertEquals(uid, XlcwBaseExport.getUid(activity));
        File copy = new File(activity.getFilesDir(), "com.mitanix.hxct.mgdd.account/fps_account");
        // With the copy under the files folder deleted, getUid still answers the same uid from the
        // other copy and writes the deleted copy back.
        assertTrue(copy.delete());
        assertEquals(uid, XlcwBaseExport.getUid(activity));
        assertTrue(copy.exists());
    }

    @Test
    public void exitDialogCancelKeepsTheAppAndConfirmKillsIt() throws Exception {
        MainActivity activity = App.start(App.DATA);
        activity.dialog_Exit();
        assertTrue(App.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses the dialog; the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(App.settle(() -> !dialog.isShowing()));
        assertFalse(activity.isFinishing());

        activity.dialog_Exit();
        // The test waits for a new dialog, because the dismissed one would otherwise still count
        // as the latest.
        assertTrue(App.settle(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The neutral button kills the process. Robolectric only records the kill, so the test JVM
        // goes on.
        assertTrue(App.settle(() -> ShadowProcess.wasKilled(android.os.Process.myPid())));
    }

    @Test
    public void loadingBoxOpensAndCloses() throws Exception {
        MainActivity activity = App.start(App.DATA);
        activity.openGameLoading();
        // The box is shown through the main looper, so the looper is idled before the check.
        App.settle(() -> true);
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box instanceof ProgressDialog && box.isShowing());
        activity.closeGameLoading();
        App.settle(() -> true);
        assertFalse(box.isShowing());
    }

    @Test
    public void pauseAndPayMethodRecord() throws Exception {
        MainActivity activity = App.start(App.DATA);
        // A new activity starts with PAYMETHOD_OTHER, and ChangePayMethod replaces it.
        assertEquals(XlcwBaseActivity.PAYMETHOD_OTHER, activity.PayMethod());
        activity.ChangePayMethod(XlcwBaseActivity.PAYMETHOD_THIRD);
        assertEquals(XlcwBaseActivity.PAYMETHOD_THIRD, activity.PayMethod());
        // Even when called directly, outside the lifecycle, onPause sends the pause message to
        // Unity.
        activity.onPause();
        assertTrue(App.unity().contains("AudioMgr.OnPauseCallBack 1"));
    }
}
