package com.milelia.gameplatform.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calnelor.baselib.dialog.TitleDialog;
import com.milelia.gameplatform.R;

/**
 * Tip for a user whose old phone can no longer get a code: "知道了" confirms, the cancel button
 * ("联系客服") goes to onCancel of a CancelListener so the caller can open customer service.
 */
public class VerifyTipDialog extends TitleDialog {

    public VerifyTipDialog(@NonNull Context context) {
        super(context);
        setContent(context.getString(R.string.verify_tip_title), context.getString(R.string.verify_tip_content),
                context.getString(R.string.contact_custom_service), context.getString(R.string.i_know));
    }
}
