/*
 * Shows another user's medals grouped by type: each row shows the type's title and a nested
 * three-column grid of the medals whose type equals that row's id. The complete medal list is held
 * once and filtered again on every bind. updateData swaps the types and the medals together and
 * redraws all rows.
 */
package com.milelia.gameplatform.module.user.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.common.adapter.holder.HisMedalTypeViewHolder;
import com.milelia.gameplatform.module.user.model.MedalsModel.DataBean;

import java.util.ArrayList;
import java.util.List;

public class HisMedalTypeAdapter extends BaseAdapter<DataBean.TypesBean, HisMedalTypeViewHolder> {

    /**
     * The full medal list across all types; each row shows a subset of it.
     */
    private List<DataBean.MedalData> medals = new ArrayList<>();

    public HisMedalTypeAdapter(List<DataBean.TypesBean> types, List<DataBean.MedalData> medals) {
        super(types);
        this.medals = medals;
    }

    @Override
    public HisMedalTypeViewHolder createDelegate(int viewType) {
        return new HisMedalTypeViewHolder();
    }

    @Override
    public void bindItem(HisMedalTypeViewHolder holder, DataBean.TypesBean data, final int position) {
        // The row title comes from the type's remark field, not from a name.
        holder.title.setText(data.remark);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        holder.recyclerView.setLayoutManager(gridLayoutManager);
        List<DataBean.MedalData> newMedals = new ArrayList<>();
        for (int i = 0; i < medals.size(); i++) {
            if (medals.get(i).type == data.id) {
                newMedals.add(medals.get(i));
            }
        }
        // A recycled row reuses its existing nested adapter and only swaps in the filtered list.
        if (holder.recyclerView.getAdapter() == null) {
            HisMedalItemAdapter adapter = new HisMedalItemAdapter(newMedals);
            holder.recyclerView.setAdapter(adapter);
        } else {
            ((HisMedalItemAdapter) holder.recyclerView.getAdapter()).setData(newMedals);
        }
    }


    /**
     * Both lists are replaced together, then every row is rebound.
     */
    public void updateData(List<DataBean.TypesBean> types, List<DataBean.MedalData> medals) {
        this.dataList = new ArrayList<>(types);
        this.medals = medals;
        notifyDataSetChanged();
    }
}
