package com.milelia.gameplatform.view;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * 版本更新提示：标题、版本号和更新说明，两个按钮；按钮和回调同 NormalDialog。
 * The version line and the update message are shown together in the content view.
 */
public class UpdateDialog extends NormalDialog {

    public UpdateDialog(@NonNull Activity activity, CharSequence strTitle, CharSequence strVersion, CharSequence strMessage,
                        String strPositive, String strNegative) {
        super(activity, strTitle, joinContent(strVersion, strMessage), strPositive, strNegative);
    }

    private static CharSequence joinContent(CharSequence version, CharSequence message) {
        if (message == null || message.length() == 0) {
            return version;
        }
        return version + "\n" + message;
    }
}
