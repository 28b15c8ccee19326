package com.milelia.gameplatform.util;

import android.content.Context;

import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.dialog.ConfirmListener;
import com.milelia.gameplatform.R;

/**
 * Tells the user the login has expired (server cd 16); the callback runs once the dialog is
 * closed, usually to open the login screen.
 */
public class TokenExpiredDialog {
    private Context context;
    private DismissCallback callback;

    public TokenExpiredDialog(Context context, DismissCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void showTokenExpiredDialog() {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setMessageAndSure(context.getString(R.string.token_unuse), context.getString(R.string.sure));
        // Confirm, back and an outside touch all land in onConfirm
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismissDialog();
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        dialog.show();
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
