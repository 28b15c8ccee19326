/*
 * Shows achievement categories as rows, each holding a nested three-column grid of that category's
 * medals. One flat medal list is kept for the whole adapter and filtered on every bind, keeping
 * the medals whose type equals the row's id. updateData replaces both lists together and redraws
 * everything.
 */
package com.milelia.gameplatform.module.user.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.common.adapter.holder.AchievementTypeViewHolder;
import com.milelia.gameplatform.module.user.model.AchievementModel.DataBean.TypesBean;
import com.milelia.gameplatform.module.user.model.MedalData;

import java.util.ArrayList;
import java.util.List;

public class AchievementTypeAdapter extends BaseAdapter<TypesBean, AchievementTypeViewHolder> {

    /**
     * The full, unfiltered medal list for all categories.
     */
    private List<MedalData> medals = new ArrayList<>();

    public AchievementTypeAdapter(List<TypesBean> datas, List<MedalData> medals) {
        super(datas);
        this.medals = medals;
    }

    @Override
    public AchievementTypeViewHolder createDelegate(int viewType) {
        return new AchievementTypeViewHolder();
    }

    @Override
    public void bindItem(AchievementTypeViewHolder holder, TypesBean data, int position) {
        holder.title.setText(data.name);
        holder.remark.setText(data.remark);
        // A new grid layout manager is set on every bind, including rebinds of recycled holders.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        holder.recyclerView.setLayoutManager(gridLayoutManager);
        List<MedalData> newMedals = new ArrayList<>();
        for (int i = 0; i < medals.size(); i++) {
            if (medals.get(i).type == data.id) {
                newMedals.add(medals.get(i));
            }
        }
        // A recycled holder keeps its nested adapter, and only its data is replaced; a category
        // with no matching medals gets an empty grid.
        if (holder.recyclerView.getAdapter() == null) {
            MedalItemAdapter adapter = new MedalItemAdapter(newMedals);
            holder.recyclerView.setAdapter(adapter);
        } else {
            ((MedalItemAdapter) holder.recyclerView.getAdapter()).setData(newMedals);
        }


    }

    /**
     * Both lists must be passed together, since binding filters medals against the current
     * category ids.
     */
    public void updateData(List<TypesBean> typesBeans, List<MedalData> medalData) {
        this.dataList = new ArrayList<>(typesBeans);
        this.medals = medalData;
        notifyDataSetChanged();
    }
}
