/*
 * Lists two payment methods in a full-width popup and reports the chosen index through
 * PayChooseListener when the pay button is tapped. payList is shared with CrowdOrderPayAdapter.
 * Item clicks rewrite its choose flags, and getSelectedIndex reads them back. While the popup is
 * shown, a half-transparent black drawable on the activity decor view's overlay dims the screen,
 * and the dismiss listener clears that overlay. A finger-up above pop_layout, or any touch outside
 * the window, dismisses it.
 */
package com.milelia.gameplatform.module.crowdfunding.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.crowdfunding.adapter.CrowdOrderPayAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.LocalPayData;

import java.util.ArrayList;
import java.util.List;

public class PayPopupWindow extends PopupWindow {
    private Activity activity;

    private View contentView;
    private RecyclerView recyclerView;
    private TextView payButton;

    /**
     * Index 0 is the weixin_pay entry and index 1 the zhifubao_pay entry. That index is both the
     * payType passed in and the value given to onPayChosen.
     */
    private List<LocalPayData> payList = new ArrayList<>();
    private CrowdOrderPayAdapter adapter;

    public PayPopupWindow(Context context, int payType, PayChooseListener listener) {
        super(context);
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so the root's layout params are ignored, and the
        // window size is set explicitly below.
        contentView = inflater.inflate(R.layout.layout_pay_pop_window, null);
        recyclerView = contentView.findViewById(R.id.recycle_pay);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        payButton = contentView.findViewById(R.id.btn_pay);
        adapter = new CrowdOrderPayAdapter(payList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                // Selection works like radio buttons: the clicked position becomes the only chosen
                // entry, e.g. tapping 1 when 0 was chosen gives flags false, true.
                for (int i = 0; i < payList.size(); i++) {
                    if (i != position) {
                        payList.get(i).choose = false;
                    } else {
                        payList.get(i).choose = true;
                    }
                }
                adapter.setData(payList);
            }
        });
        // This call must come after the adapter is created, since initPayData ends by calling
        // adapter.setData.
        initPayData(payType);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the button does nothing, not even the toast.
                if (listener != null) {
                    int index = getSelectedIndex();
                    // -1 occurs only when payType was neither 0 nor 1 and no item has been tapped
                    // since.
                    if (index == -1) {
                        ToastUtil.show(R.string.please_choose_pay_method);
                        return;
                    }
                    listener.onPayChosen(index);
                }
            }
        });
        this.setContentView(contentView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        ViewGroup parent = (ViewGroup) (activity.getWindow().getDecorView().getRootView());
        final Drawable overlay = new ColorDrawable(Color.BLACK);
        overlay.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        // An alpha of 127 out of 255 gives roughly half-opaque black.
        overlay.setAlpha(127);
        // ViewGroup overlays exist from API 18, so older devices get a tinted window background
        // instead of a dimmed activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The drawable stays on the decor view until onDismiss runs clearOverlay, which
            // empties the whole overlay, not only this drawable.
            parent.getOverlay().add(overlay);
        } else {
            this.setBackgroundDrawable(new ColorDrawable(0x80000000));
        }
        // A finger-up whose y lies above pop_layout's top dismisses the window. Returning true
        // consumes every touch that reaches the content view itself.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (contentView.findViewById(R.id.pop_layout) != null) {
                    int top = contentView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < top) {
                            dismiss();
                        }
                    }
                }
                return true;
            }
        });
        // ACTION_OUTSIDE arrives because the window is outside-touchable. The interceptor
        // dismisses and consumes that event, and lets every other event through.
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
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewGroup parent = (ViewGroup) (activity.getWindow().getDecorView().getRootView());
                clearOverlay(parent);
            }
        });
    }

    private void clearOverlay(ViewGroup parent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            parent.getOverlay().clear();
        }
    }

    /**
     * Returns the first chosen index, or -1 when no entry is chosen.
     */
    private int getSelectedIndex() {
        int index = -1;
        for (int i = 0; i < payList.size(); i++) {
            if (payList.get(i).choose) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * payType 0 preselects the first entry and 1 the second. Any other value leaves both unchosen,
     * so the pay button shows the please_choose_pay_method toast until an item is tapped.
     */
    private void initPayData(int payType) {
        payList.clear();
        LocalPayData weixinData = new LocalPayData();
        if (payType == 0) {
            weixinData.choose = true;
        } else {
            weixinData.choose = false;
        }
        weixinData.nameRes = R.string.weixin_pay;
        weixinData.drawableRes = R.drawable.ic_weixin_pay;
        payList.add(weixinData);

        LocalPayData alipayData = new LocalPayData();
        if (payType == 1) {
            alipayData.choose = true;
        } else {
            alipayData.choose = false;
        }
        alipayData.nameRes = R.string.zhifubao_pay;
        alipayData.drawableRes = R.drawable.ic_zhifubao_pay;
        payList.add(alipayData);
        adapter.setData(payList);
    }

    public interface PayChooseListener {
        void onPayChosen(int payType);
    }
}
