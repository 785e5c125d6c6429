/*
 * Shows and removes a single shared progress box, with both calls posted to the activity's UI
 * thread.
 */
package com.mitanix.support;

import android.app.Activity;
import android.app.ProgressDialog;

/** 游戏loading提示框: one box at a time, opened and closed on the UI thread */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void openGameLoading(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A box that is already showing is kept, so repeated opens don't stack.
                if (dialog != null && dialog.isShowing()) return;
                dialog = new ProgressDialog(activity);
                dialog.setMessage("加载中...");
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    public static void closeGameLoading(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) dialog.dismiss();
                // Cleared so that the next open builds a new box, even for another activity.
                dialog = null;
            }
        });
    }
}
