/*
 * A full-width popup offering five share targets. Tapping one passes the matching SHARE_MEDIA
 * constant to the listener (WEIXIN, WEIXIN_CIRCLE, QQ, QZONE or SINA) and then dismisses the
 * popup. The context must be an Activity, because it is cast to reach the window's decor view. On
 * API 18 and later, a half-black layer on the decor view's overlay dims the screen and is cleared
 * on dismiss. Older versions use a translucent popup background instead. The cancel view, taps
 * above pop_layout and touches outside the window close the popup without calling the listener.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.milelia.gameplatform.R;

public class SharePopupWindow extends PopupWindow {
    private View contentView;
    private TextView cancelView;
    private LinearLayout wechatLayout;
    private LinearLayout wechatCircleLayout;
    private LinearLayout qqLayout;
    private LinearLayout qzoneLayout;
    private LinearLayout weiboLayout;
    private Activity activity;

    /**
     * The listener must be non-null, because each share click calls it without a check.
     */
    public SharePopupWindow(Context context, final OnShareListener listener) {
        super(context);
        activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_share_project_pop_window, null);

        cancelView = contentView.findViewById(R.id.btn_cancel);
        wechatLayout = contentView.findViewById(R.id.ll_wechat);
        wechatCircleLayout = contentView.findViewById(R.id.ll_wechat_circle);
        qqLayout = contentView.findViewById(R.id.ll_qq_friend);
        qzoneLayout = contentView.findViewById(R.id.ll_qq_zone);
        weiboLayout = contentView.findViewById(R.id.ll_weibo);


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

        // Together with setFocusable(true), this lets outside touches reach the interceptor below
        // as ACTION_OUTSIDE.
        this.setOutsideTouchable(true);

        this.setTouchable(true);

        // Cancel only dismisses; the listener is never told.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the popup and its dim layer are still
                // showing while it handles the choice.
                listener.onShare(SHARE_MEDIA.WEIXIN);
                dismiss();
            }
        });

        wechatCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                dismiss();
            }
        });

        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare(SHARE_MEDIA.QQ);
                dismiss();
            }
        });

        qzoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare(SHARE_MEDIA.QZONE);
                dismiss();
            }
        });

        weiboLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare(SHARE_MEDIA.SINA);
                dismiss();
            }
        });


        // The dim layer is sized to the decor view's dimensions at construction time.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        Drawable shadow = new ColorDrawable(Color.BLACK);
        shadow.setBounds(0, 0, decorView.getWidth(), decorView.getHeight());
        // 0.5 × 255 truncates to 127, or about half opacity.
        shadow.setAlpha((int) (0.5 * 255));
        // View overlays exist from API 18, so only there is the dim layer added over the whole
        // window.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // A fully transparent popup background, because the overlay does the dimming.
            ColorDrawable color = new ColorDrawable(0x00000000);
            this.setBackgroundDrawable(color);
            decorView.getOverlay().add(shadow);
        } else {
            // 0x80 alpha, 128 of 255, gives the popup itself about the same half-black tint on
            // older versions.
            ColorDrawable color = new ColorDrawable(Color.parseColor("#80000000"));
            this.setBackgroundDrawable(color);
        }

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If the layout has no pop_layout view, touches are still consumed but never
                // dismiss the popup.
                if(contentView.findViewById(R.id.pop_layout) != null) {
                    int bottom = contentView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A finger lifted above pop_layout's top edge closes the popup. For
                        // example, with the top at 300 px, y = 120 dismisses it.
                        if (y < bottom) {
                            dismiss();
                        }
                    }
                }
                return true;
            }
        });

        // Outside touches dismiss the popup and are consumed. Other events return false so normal
        // dispatch continues.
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

        // Every dismissal path ends here, including share, cancel and outside touches, so the dim
        // layer is always removed.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                clearOverlay((ViewGroup)activity.getWindow().getDecorView().getRootView());
            }
        });

    }

    /**
     * Receives the share target the user picked.
     */
    public interface OnShareListener{
        void onShare(SHARE_MEDIA shareMedia);
    }

    /**
     * Clears everything on the decor view's overlay, on API 18 and later only, matching where the
     * dim layer was added.
     */
    private void clearOverlay(ViewGroup layout) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            layout.getOverlay().clear();
        }
    }

}
