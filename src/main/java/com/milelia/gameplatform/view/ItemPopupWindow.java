/*
 * A full-width popup with one button per string in items, in array order, plus a cancel button.
 * Tapping an item dismisses the popup and then passes that item's zero-based index to the
 * listener, if one is given. The context must be an Activity, because it is cast to reach the
 * window's decor view. On API 18 and later, a half-transparent black layer on the decor view's
 * overlay dims the screen and is cleared on dismiss. Older versions use a translucent popup
 * background instead. Taps above pop_layout and touches outside the window also dismiss it.
 */
package com.milelia.gameplatform.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.milelia.gameplatform.R;

public class ItemPopupWindow extends PopupWindow {
    private Button cancelButton;
    private Activity activity;
    private View contentView;
    private LinearLayout itemContainer;

    public ItemPopupWindow(Context context, String[] items, final OnItemClickListener listener) {
        super(context);
        activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_pop_window_custom, null);

        cancelButton = contentView.findViewById(R.id.cancelBtn);
        itemContainer = contentView.findViewById(R.id.ll_layout_pop);

        for (int i = 0; i < items.length; i++) {
            // A final copy of the loop index, so each anonymous click listener captures its own
            // position.
            final int index = i;

            View itemView = inflater.inflate(R.layout.layout_pop_window_custom_item, null);
            Button itemButton = itemView.findViewById(R.id.btn_item);
            itemButton.setText(items[i]);
            itemButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed first, so it closes even when no listener was given.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(index);
                    }
                }
            });

            itemContainer.addView(itemView);
        }


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



        // 设置PopupWindow的View
        this.setContentView(contentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.popwindow_anim_style);

        // Together with setFocusable(true), this allows outside touches to reach the interceptor
        // below as ACTION_OUTSIDE.
        this.setOutsideTouchable(true);

        this.setTouchable(true);

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        Drawable shadow = new ColorDrawable(Color.BLACK);
        // The dim layer takes the decor view's width and height at construction time.
        shadow.setBounds(0, 0, decorView.getWidth(), decorView.getHeight());
        // 0.5 × 255 = 127.5, which the cast truncates to 127, or about half opacity.
        shadow.setAlpha((int) (0.5 * 255));
        // View overlays exist from API 18, so only there is the dim layer added over the whole
        // window.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The popup background is fully transparent here, because the overlay already does the
            // dimming.
            ColorDrawable color = new ColorDrawable(0x00000000);
            this.setBackgroundDrawable(color);
            decorView.getOverlay().add(shadow);
        } else {
            // 0x80 alpha is 128 of 255, so the popup's own background gives roughly the same
            // half-black tint.
            ColorDrawable color = new ColorDrawable(Color.parseColor("#80000000"));
            this.setBackgroundDrawable(color);
        }

        // A finger lifted above the top edge of pop_layout dismisses the popup. Example: with
        // pop_layout's top at 300 px, a tap ending at y = 120 closes it. Returning true consumes
        // every touch on the content view.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int bottom = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        // Outside touches dismiss the popup and are consumed. Any other event returns false, so
        // normal dispatch continues.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // Every dismissal path ends here, so the dim layer never stays on screen after the popup
        // closes.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                clearOverlay((ViewGroup)activity.getWindow().getDecorView().getRootView());
            }
        });

    }

    /**
     * Clears the decor view's whole overlay, not just the dim layer. It only runs on API 18 and
     * later, the same versions where the layer was added.
     */
    private void clearOverlay(ViewGroup layout) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            layout.getOverlay().clear();
        }
    }

}
