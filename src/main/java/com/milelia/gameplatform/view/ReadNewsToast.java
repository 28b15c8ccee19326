/*
 * Shows a short toast using the read_news_toast layout. It uses the application context, so no
 * Activity is required.
 */
package com.milelia.gameplatform.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.YokaApplication;

public class ReadNewsToast {
    public static void show() {
        LayoutInflater inflater = LayoutInflater.from(YokaApplication.appContext);
        View layout = inflater.inflate(R.layout.read_news_toast,
                null);

        Toast toast = new Toast(YokaApplication.appContext);
        WindowManager wm = (WindowManager) YokaApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the toast is never shown.
        if (wm != null) {
            // With TOP gravity, this y offset puts the toast's top edge halfway down the display.
            // For example, 960 px down on a 1920 px-tall screen.
            toast.setGravity(Gravity.TOP, 0, wm.getDefaultDisplay().getHeight() / 2);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }

    }
}
