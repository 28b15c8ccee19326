/*
 * Shows a small fixed-size popup holding a copy action and reports taps to a CopyActionListener.
 * Touches that go down outside the popup's on-screen bounds are consumed and turned into a close
 * callback. The popup never dismisses itself, so the listener handles both copying and closing.
 */
package com.milelia.gameplatform.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnelor.baselib.util.UiUtils;
import com.milelia.gameplatform.R;

/**
 * 复制
 **/
public class CopyPopWindow extends PopupWindow implements View.OnClickListener {
    public TextView copyView;
    private Context context;
    private View contentView;
    private Activity activity;
    private CopyActionListener listener;

    /**
     * The context must be an Activity, since it is cast to one.
     */
    public CopyPopWindow(Context context, CopyActionListener listener) {
        super();
        this.context = context;
        activity = (Activity) context;
        this.listener = listener;

        contentView = LayoutInflater.from(context).inflate(R.layout.pop_copy_tools, null);
        setContentView(contentView);

        setupPopup();
        bindCopyButton(contentView);
    }

    private void setupPopup() {
        setWidth(UiUtils.dp2px(43f));
        setHeight(UiUtils.dp2px(26f));
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // Only ACTION_DOWN is examined; returning true consumes an outside press, while false lets
        // every other event reach the popup normally.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!isTouchInside(event)) {
                        listener.close();
                        return true;
                    }

                }
                return false;
            }
        });
    }

    private void bindCopyButton(View contentView) {
        copyView = contentView.findViewById(R.id.tv_copy);
        copyView.setOnClickListener(this);
    }

    /**
     * Compares raw screen coordinates against the content view's screen position plus the popup
     * size, with strict bounds so the edges count as outside; e.g. content at (100, 200) with size
     * 86x52 accepts 100 < X < 186 and 200 < Y < 252.
     */
    public boolean isTouchInside(MotionEvent event) {
        int X = (int) event.getRawX();
        int Y = (int) event.getRawY();
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        int right = location[0] + this.getWidth();
        int bottom = location[1] + this.getHeight();
        return X > location[0] && X < right && Y > location[1] && Y < bottom;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_copy) {
            listener.onCopy();
        }
    }

    public interface CopyActionListener {
        void onCopy();

        void close();
    }
}
