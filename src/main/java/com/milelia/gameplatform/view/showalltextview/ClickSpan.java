/*
 * Span that sends taps on its text range to a ClickListener and draws that range in the platform's
 * light holo blue with no underline.
 */
package com.milelia.gameplatform.view.showalltextview;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickSpan extends ClickableSpan {
    public interface ClickListener {
        void onClick(View v);
    }

    private ClickListener listener;
    private Context context;
    private boolean pressed = false;

    public ClickSpan(Context context, ClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    public void setPressed(boolean pressed){
        this.pressed = pressed;
    }

    @Override
    public void onClick(View widget) {
        // With no listener a tap does nothing.
        if (this.listener != null){
            this.listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color is read from the stored context each time the draw state updates, replacing
        // the default link color.
        ds.setColor(context.getResources().getColor(android.R.color.holo_blue_light));
        ds.setUnderlineText(false);//去掉下划线
    }
}
