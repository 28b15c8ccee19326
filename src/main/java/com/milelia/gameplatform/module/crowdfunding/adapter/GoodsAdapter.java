/*
 * Builds the option tags of a crowdfunding project inside a FlowLayout, each tag a styled TextView
 * wrapped in a FrameLayout. A tag is enabled only when canBuy passes, which checks stock and, for
 * limited-time options, whether nowTime minus startTime is still within preferentialTime.
 * setTimeInfo sets those fields, and updateNowTime later redraws the tags with a new clock.
 * Tapping an unselected tag moves the selection through setSelected, which rewrites isChecked on
 * the items, and then informs the listener. RelatedGoodsAdapter reuses canBuy and createTagView.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milelia.gameplatform.module.crowdfunding.model.CrowdProjectData;
import com.milelia.gameplatform.view.flowlayout.FlowLayout;
import com.milelia.gameplatform.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * Option tags of a project: exactly one is selected (and checked for the order); an option without
 * stock, or a limited-time option whose window has passed, is shown disabled.
 */
public class GoodsAdapter extends TagAdapter<CrowdProjectData> {
    private List<CrowdProjectData> projects;
    private OnItemClickListener listener;
    /**
     * -1 means no tag is selected. getView marks the selected tag from this index, not from
     * isChecked.
     */
    private int selectedPosition = -1;
    private long nowTime;
    private int preferentialTime;
    private long startTime;

    public GoodsAdapter(List<CrowdProjectData> projects) {
        super(projects);
        this.projects = projects;
    }

    @Override
    public void setData(List<CrowdProjectData> datas) {
        // Points projects at the new list so that setSelected rewrites isChecked on the items now
        // shown.
        this.projects = datas;
        super.setData(datas);
    }

    /**
     * Stores the clock and the window without redrawing; the next notifyDataChanged or
     * updateNowTime applies them.
     */
    public void setTimeInfo(long nowTime, int preferentialTime, long startTime) {
        this.nowTime = nowTime;
        this.preferentialTime = preferentialTime;
        this.startTime = startTime;
    }

    /**
     * 每秒更新当前时间，限时优惠结束的选项变为不可选
     */
    public void updateNowTime(long nowTime) {
        this.nowTime = nowTime;
        notifyDataChanged();
    }

    /**
     * 选中一项，只有选中的项 isChecked
     */
    public void setSelected(int position) {
        selectedPosition = position;
        if (projects != null) {
            for (int i = 0; i < projects.size(); i++) {
                // Unchecks every other item, so exactly one is checked when position is in range.
                // An out-of-range position such as -1 unchecks all of them.
                projects.get(i).isChecked = i == position;
            }
        }
        notifyDataChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
    }

    /**
     * Zero stock disables an option whatever its window, and any is_preferential other than 1
     * ignores the window. With startTime 400 and preferentialTime 600, a limited option is buyable
     * at nowTime 1000 (difference 600) but not at 1001.
     */
    boolean canBuy(CrowdProjectData data) {
        if (data.stock_total == 0) {
            return false;
        }
        return data.is_preferential != 1 || nowTime - startTime <= preferentialTime;
    }

    @Override
    public View getView(FlowLayout parent, final int position, final CrowdProjectData data) {
        FrameLayout container = new FrameLayout(parent.getContext());
        TextView tagView = createTagView(parent, data.option_name);
        tagView.setEnabled(canBuy(data));
        tagView.setSelected(position == selectedPosition);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-tapping the selected tag returns early, so the listener hears only real
                // changes.
                if (position == selectedPosition) {
                    return;
                }
                // setSelected calls notifyDataChanged before the listener runs.
                setSelected(position);
                if (listener != null) {
                    listener.onItemClick(position, v, data);
                }
            }
        });
        container.addView(tagView);
        return container;
    }

    /**
     * Package-visible and static so RelatedGoodsAdapter draws its tags the same way. Sizes are dp
     * values times density with the fraction truncated, e.g. 5 dp at density 2.75 gives 13 px.
     */
    static TextView createTagView(FlowLayout parent, String text) {
        TextView tagView = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) (5 * density), (int) (5 * density), (int) (5 * density), (int) (5 * density));
        tagView.setLayoutParams(params);
        tagView.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tagView.setText(text);
        tagView.setBackgroundResource(com.milelia.gameplatform.R.drawable.crowd_goods_tag_bg);
        tagView.setTextColor(Color.parseColor("#333333"));
        return tagView;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view, CrowdProjectData projectData);
    }
}
