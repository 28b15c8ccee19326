/*
 * Shows a single-button choice dialog with the token_unuse message, building it on first use and
 * reusing it while it exists. Tapping the left button dismisses the dialog, forgets the instance,
 * and then calls the listener's clickDialog, so the next showDialog builds a fresh dialog.
 */
package com.milelia.gameplatform.utils;

import android.content.Context;
import android.view.View;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.view.CustomChooseDialog;

public class DialogUtil {
    private CustomChooseDialog dialog;
    private Context context;
    private DialogInterface listener;

    public DialogUtil(Context context, DialogInterface listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showDialog() {
        if (dialog == null) {
            dialog = new CustomChooseDialog(context);
            dialog.initDialog(CustomChooseDialog.TYPE_ONE, false, context.getResources().getString(R.string.token_unuse));
            dialog.setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button acts only while the dialog is on screen, and the field is nulled
                    // after dismissal, so a repeated tap cannot fire clickDialog twice.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                        if (listener != null) {
                            listener.clickDialog();
                        }
                    }
                }
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface DialogInterface {
        void clickDialog();
    }
}
