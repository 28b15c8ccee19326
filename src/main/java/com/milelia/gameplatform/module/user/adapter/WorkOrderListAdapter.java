/*
 * Lists work orders and picks one of two row holders by status: orders with status 3 use
 * WorkOrderActionHolder, which carries an extra action view, and all others use the plain
 * WorkOrderHolder. Each row shows a status label and colour, plus the creation time and the
 * question text with their string-resource prefixes. Taps on the row and on the action view go to
 * an OnOrderClickListener together with the model and its position.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.core.view.holder.WorkOrderActionHolder;
import com.milelia.gameplatform.core.view.holder.WorkOrderHolder;
import com.milelia.gameplatform.module.user.model.WorkOrderModel;

import java.util.List;

public class WorkOrderListAdapter extends BaseAdapter<WorkOrderModel, WorkOrderHolder> {
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_WITH_ACTION = 2;

    public WorkOrderListAdapter(List<WorkOrderModel> orders) {
        super(orders);
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or an out-of-range position falls back to TYPE_NORMAL, e.g. position 5 on a
        // 3-item list returns 1.
        if (dataList == null || dataList.size() <= position || dataList.get(position).status != 3) {
            return TYPE_NORMAL;
        } else {
            return TYPE_WITH_ACTION;
        }
    }

    @Override
    public WorkOrderHolder createDelegate(int viewType) {
        // Any view type other than TYPE_NORMAL yields the action holder, so the two constants must
        // stay distinct.
        if (viewType == TYPE_NORMAL) {
            return new WorkOrderHolder();
        } else {
            return new WorkOrderActionHolder();
        }
    }

    @Override
    public void bindItem(WorkOrderHolder holder, final WorkOrderModel model, final int position) {
        switch (model.status) {
            case 1:
                holder.statusView.setText(R.string.wait_for_dispose);
                holder.statusView.setTextColor(context.getResources().getColor(R.color.main_color));
                break;
            case 2:
                holder.statusView.setText(R.string.already_dispose);
                holder.statusView.setTextColor(context.getResources().getColor(R.color.colorGray3));
                break;
            case 3:
                holder.statusView.setText(R.string.dispose_success);
                holder.statusView.setTextColor(context.getResources().getColor(R.color.main_text));
                break;
            // Other status values leave the label text and colour as the recycled holder had them.
            default:
                break;
        }
        holder.timeView.setText(String.format("%s%s",context.getString(R.string.time_for_put), model.created_at));
        holder.questionView.setText(String.format("%s%s", context.getString(R.string.question_desc), model.question));
        // This check relies on createDelegate having matched the holder class to the view type
        // from getItemViewType.
        if (holder instanceof WorkOrderActionHolder) {
            ((WorkOrderActionHolder) holder).actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onActionClick(model, position);
                    }
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOrderClick(model, position);
                }
            }
        });
    }

    public interface OnOrderClickListener {
        void onActionClick(WorkOrderModel model, int position);

        void onOrderClick(WorkOrderModel model, int position);
    }

    /**
     * Null until setListener; both click handlers skip the callback while it is null.
     */
    private OnOrderClickListener listener;

    public void setListener(OnOrderClickListener listener) {
        this.listener = listener;
    }
}
