/*
 * Shows a project's add-on goods as tags in a FlowLayout, each toggled on its own by tapping, with
 * the data item's isChecked holding the choice. A tag is enabled only when the main option can be
 * buyable (set through setCanBuy) and the stock and limited-time check passes. That check comes
 * from a private GoodsAdapter used only to hold the clock.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milelia.gameplatform.module.crowdfunding.model.CrowdProjectData;
import com.milelia.gameplatform.view.flowlayout.FlowLayout;
import com.milelia.gameplatform.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * Add-on goods of the selected option: each tap checks or unchecks one for the order, while the
 * selected option can be bought and the add-on itself has stock (and its limited-time window is
 * open).
 */
public class RelatedGoodsAdapter extends TagAdapter<CrowdProjectData> {
    /**
     * Built with a null list and used only for its nowTime, startTime and preferentialTime and for
     * canBuy.
     */
    private GoodsAdapter timeHelper = new GoodsAdapter(null);
    private boolean canBuy = true;

    public RelatedGoodsAdapter(List<CrowdProjectData> projects) {
        super(projects);
    }

    public void setTimeInfo(long nowTime, int preferentialTime, long startTime) {
        timeHelper.setTimeInfo(nowTime, preferentialTime, startTime);
    }

    public void updateNowTime(long nowTime) {
        timeHelper.updateNowTime(nowTime);
        // Redraws this adapter's own tags with the new clock; the helper's notify applies to the
        // helper alone.
        notifyDataChanged();
    }

    /**
     * 主选项不可购买时，附加商品都不可选
     */
    public void setCanBuy(boolean canBuy) {
        this.canBuy = canBuy;
        notifyDataChanged();
    }

    public void release() {
        timeHelper.release();
    }

    @Override
    public View getView(FlowLayout parent, int position, final CrowdProjectData data) {
        FrameLayout container = new FrameLayout(parent.getContext());
        final TextView tagView = GoodsAdapter.createTagView(parent, data.option_name);
        boolean enabled = canBuy && timeHelper.canBuy(data);
        // Unchecks a disabled add-on while drawing. One that has lost its stock or window, or
        // whose main option cannot be bought, thus drops out of the order even if it was checked
        // before.
        if (!enabled) {
            data.isChecked = false;
        }
        tagView.setEnabled(enabled);
        tagView.setSelected(data.isChecked);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled view gets no clicks, so only enabled add-ons toggle. The toggle
                // updates just this tag, without notifyDataChanged.
                data.isChecked = !data.isChecked;
                tagView.setSelected(data.isChecked);
            }
        });
        container.addView(tagView);
        return container;
    }
}
