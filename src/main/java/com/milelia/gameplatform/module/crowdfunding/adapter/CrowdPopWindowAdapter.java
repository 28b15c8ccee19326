/*
 * Binds selection rows for a pop-up list, each showing a CrowdSelModel name with a check mark
 * visible only when its checked flag is set.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.crowdfunding.holder.CrowdPopWindowViewHolder;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdSelModel;

import java.util.List;

public class CrowdPopWindowAdapter extends BaseAdapter<CrowdSelModel, CrowdPopWindowViewHolder> {

    public CrowdPopWindowAdapter(List<CrowdSelModel> dataList) {
        super(dataList);
    }

    @Override
    public CrowdPopWindowViewHolder createDelegate(int viewType) {
        return new CrowdPopWindowViewHolder();
    }

    @Override
    public void bindItem(CrowdPopWindowViewHolder hodler, CrowdSelModel item, int position) {
        // GONE rather than INVISIBLE removes the mark from layout for unchecked rows, and both
        // branches run so recycled holders are reset.
        if (item.checked) {
            hodler.ivChoose.setVisibility(View.VISIBLE);
        } else {
            hodler.ivChoose.setVisibility(View.GONE);
        }
        hodler.tvName.setText(item.name);
    }
}
