/*
 * Shows a popup that lists one button per string, reports the tapped index and dims the host
 * activity while it is open. The constructor inflates the layout, adds the item buttons and sets
 * up focus and touch handling. It also adds a half-transparent black drawable to the activity's
 * root overlay, and the dismiss listener clears that overlay. Item taps, cancel, touches above the
 * content and touches outside all close the popup through dismiss, and so through the dim removal.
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

/**
 * 自定义PopupWindow
 */
public class CustomPopupWindow extends PopupWindow {
    private Button cancelBtn;
    private LinearLayout ll_layout_pop;
    private View mMenuView;
    private Activity activity;

    public CustomPopupWindow(Context context, final String[] datas, final OnItemClickListener itemsOnClick) {
        super(context);
        // The context must be an Activity, since the cast fails otherwise; its window is needed
        // for dimming.
        activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_pop_window_custom, null);
        cancelBtn = mMenuView.findViewById(R.id.cancelBtn);
        ll_layout_pop = mMenuView.findViewById(R.id.ll_layout_pop);

        for (int i=0;i<datas.length;i++) {
            // The index is copied to a final local so each listener keeps its own value; for
            // example, the third string reports 2.
            final int position =i;
            View view = inflater.inflate(R.layout.layout_pop_window_custom_item, null);
            Button button = view.findViewById(R.id.btn_item);
            button.setText(datas[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the callback runs, and a null listener just closes
                    // it.
                    dismiss();
                    if (itemsOnClick != null) {
                        itemsOnClick.onItemClick(position);
                    }
                }
            });
            ll_layout_pop.addView(view);
        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //设置PopupWindow的View
        this.setContentView(mMenuView);
        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popwindow_anim_style);

        this.setOutsideTouchable(true);
        this.setTouchable(true);


        //设置虚化
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        Drawable drawable = new ColorDrawable(Color.BLACK);
        // The bounds come from the root size at construction time. Alpha 0x7F is 127 of 255, about
        // half opacity.
        drawable.setBounds(0,0,rootView.getWidth(), rootView.getHeight());
        drawable.setAlpha(0x7F);

        // View overlays exist from API 18 on; older versions instead give the popup itself a
        // half-transparent black background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setBackgroundDrawable(new ColorDrawable(0x00000000));
            rootView.getOverlay().add(drawable);
        } else {
            this.setBackgroundDrawable(new ColorDrawable(0x80000000));
        }

        //触摸弹出区域上方时消失
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A touch released above the top of pop_layout closes the popup. Returning true
                // consumes every touch on the menu view.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        //点击外部消失
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean r = false;
                // Only outside touches are consumed and close the popup; all other events pass
                // through to the popup.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    r = true;
                }
                return r;
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim((ViewGroup) activity.getWindow().getDecorView().getRootView());
            }
        });



    }

    /**
     * This clears every drawable on the root overlay, not only the dim added here. Before API 18
     * there is nothing to clear, because the dim was the popup's own background.
     */
    private void clearDim(ViewGroup rl_content) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            rl_content.getOverlay().clear();
        }
    }

}
