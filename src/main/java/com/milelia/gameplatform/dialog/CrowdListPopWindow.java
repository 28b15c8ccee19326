/*
 * Shows a full-width bottom list popup of selectable entries with a cancel action, dimming the
 * rest of the screen. The constructor inflates and configures everything, and setData fills or
 * refreshes the list. Item taps are passed on by position to an OnItemClickListener, and dismissal
 * by cancel or by an outside touch clears the dim.
 */
package com.milelia.gameplatform.dialog;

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
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.crowdfunding.adapter.CrowdPopWindowAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdSelModel;
import com.milelia.gameplatform.view.OnItemClickListener;

import java.util.List;

public class CrowdListPopWindow extends PopupWindow {
    private Activity activity;
    private View contentView;
    private TextView cancelView;
    private RecyclerView recyclerView;
    private CrowdPopWindowAdapter adapter;
    private OnItemClickListener listener;

    public CrowdListPopWindow(Context context, OnItemClickListener listener) {
        super(context);
        // The context must be an Activity, since its window's root view carries the dim.
        this.activity = (Activity) context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.crowd_list_pop_window, null);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        recyclerView = contentView.findViewById(R.id.recyclerview);
        this.listener = listener;

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.popwindow_anim_style);
        setOutsideTouchable(true);
        setTouchable(true);


        // The dim is a black drawable at alpha 127 of 255, about half opacity, sized to the root
        // view as measured at construction time.
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, rootView.getWidth(), rootView.getHeight());
        dim.setAlpha(127);
        // From API 18 the dim goes into the root view's overlay and the popup background is
        // transparent; older versions have no overlay, so a semi-transparent popup background is
        // used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ViewGroupOverlay overlay = rootView.getOverlay();
            overlay.add(dim);
        } else {
            setBackgroundDrawable(new ColorDrawable(0x80000000));
        }
        // An outside touch dismisses the popup and is consumed; every other event passes through.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing removes every drawable in the root overlay, not only the dim added
                // above.
                clearOverlay((ViewGroup) activity.getWindow().getDecorView().getRootView());
            }
        });
    }

    private void clearOverlay(ViewGroup rootView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            rootView.getOverlay().clear();
        }
    }

    /**
     * The first call creates the adapter and hooks its clicks; later calls hand the new list to
     * the existing adapter, so the click hook is installed only once.
     */
    public void setData(List<CrowdSelModel> list) {
        if (adapter == null) {
            adapter = new CrowdPopWindowAdapter(list);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new com.calnelor.baselib.adapter.OnItemClickListener() {
                @Override
                public void onItemClick(Object data, int position) {
                    if (CrowdListPopWindow.this.listener != null) {
                        // The data argument from the library callback is dropped and only the
                        // position is passed on, so the receiver must index into the list it
                        // supplied.
                        CrowdListPopWindow.this.listener.onItemClick(position);
                    }
                }
            });
        } else {
            adapter.setData(list);
        }

    }
}
