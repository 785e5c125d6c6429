/*
 * Builds and shows the promotion dialog for one idMaps row. show reads the picture name and the
 * flag from the row and adds two buttons whose clicks report a code through UICallback. It keeps
 * the dialog so that hide and isShowing can act on it.
 */
package com.mitanix.sdk.pu.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * 推广界面: the row's picture and the buttons of its flag. Flag "0": close0 reports 0, commit0
 * reports 1, and both close the dialog; flag "1": close1 reports 2, commit1 reports 3, and the
 * caller closes it.
 */
public class PUUiDialog {
    private final Context mContext;
    private final Map<String, String[]> idMaps;
    private Dialog dialog;

    public PUUiDialog(Context context, Map<String, String[]> idMaps) {
        this.mContext = context;
        this.idMaps = idMaps;
    }

    public void show(String ui_id, final UICallback callback) {
        String[] row = idMaps.get(ui_id);
        // Row column 1 is a drawable name and column 2 the flag; any flag other than "0" takes the
        // flag "1" branch.
        final boolean flag0 = "0".equals(row[2]);

        ImageView pic = new ImageView(mContext);
        // The drawable is looked up by name in this package, and an unknown name gives id 0.
        pic.setImageResource(mContext.getResources().getIdentifier(row[1], "drawable", mContext.getPackageName()));
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.addView(button(flag0 ? UIConstants.close0 : UIConstants.close1, "关闭", flag0 ? 0 : 2, flag0, callback));
        buttons.addView(button(flag0 ? UIConstants.commit0 : UIConstants.commit1, flag0 ? "购买" : "确定", flag0 ? 1 : 3, flag0, callback));
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(pic);
        content.addView(buttons);

        // Each show makes a new dialog and overwrites the field, so hide only reaches the latest
        // one.
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the buttons or hide close it.
        dialog.setCancelable(false);
        dialog.setContentView(content);
        dialog.show();
    }

    private Button button(String tag, String text, final int click, final boolean closes, final UICallback callback) {
        Button button = new Button(mContext);
        button.setTag(tag);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing before the callback lets the callback open another dialog without that
                // new one being dismissed.
                if (closes) hide();
                callback.onResult(click);
            }
        });
        return button;
    }

    public void hide() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public interface UICallback {
        void onResult(int click);
    }
}
