/*
 * Binds task rows with the name, the remark, a top margin chosen by category and an action button
 * whose text and style follow the task status. Button taps go to an optional listener with the
 * task and its bound position.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.common.view.holder.TaskViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.user.model.TaskCenterModel;

import java.util.List;

public class TaskAdapter extends BaseAdapter<TaskCenterModel.DataBean.TasksBean, TaskViewHolder> {

    /**
     * Public and also set through setTaskClickListener. When null, button taps do nothing.
     */
    public TaskClickListener taskClickListener;

    public TaskAdapter(List<TaskCenterModel.DataBean.TasksBean> list) {
        super(list);
    }

    @Override
    public void bindItem(TaskViewHolder holder, TaskCenterModel.DataBean.TasksBean task, int position) {

        holder.name.setText(task.name);
        holder.remark.setText(task.remark);

        // The cast requires the container's layout params to be RecyclerView.LayoutParams. Any
        // other params type throws ClassCastException here.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
        // Category 1 gets a 3 dp top margin and every other category gets 5 dp. Setting the params
        // back below applies the change.
        if (task.category_id == 1) {
            params.setMargins(0, DensityUtil.dp2px(3), 0, 0);
        } else {
            params.setMargins(0, DensityUtil.dp2px(5), 0, 0);
        }

        holder.container.setLayoutParams(params);


        // Statuses 1 and 2 share the filled button and differ only in text. Status 3 switches to a
        // transparent background with main-color text. Any other status leaves the button as the
        // recycled view last had it.
        if (task.status == 1) {
            holder.button.setText(R.string.go_done);
            holder.button.setBackgroundResource(R.drawable.main_12);
            holder.button.setTextColor(context.getResources().getColor(R.color.white));
        } else if (task.status == 2) {
            holder.button.setText(R.string.lingqu);
            holder.button.setBackgroundResource(R.drawable.main_12);
            holder.button.setTextColor(context.getResources().getColor(R.color.white));
        } else if (task.status == 3) {
            holder.button.setText(R.string.already_done);
            holder.button.setBackgroundResource(R.drawable.tran);
            holder.button.setTextColor(context.getResources().getColor(R.color.main_color));
        }


        // Installed on every bind, replacing the previous listener. It captures this bind's task
        // and position.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (taskClickListener != null) {
                    taskClickListener.onTaskClick(task, position);
                }
            }
        });


    }

    @Override
    public TaskViewHolder createDelegate(int viewType) {
        return new TaskViewHolder();
    }

    public interface TaskClickListener {
        void onTaskClick(TaskCenterModel.DataBean.TasksBean data, int pos);
    }

    public void setTaskClickListener(TaskClickListener taskClickListener) {
        this.taskClickListener = taskClickListener;
    }

}
