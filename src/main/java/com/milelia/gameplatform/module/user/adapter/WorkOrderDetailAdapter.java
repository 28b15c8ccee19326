/*
 * Binds each log entry of a work order into a timeline row that shows clock and date text from the
 * entry time, the title and content, and an optional horizontal strip of images. Row 0 is drawn in
 * stronger colours than later rows. When the order's status is 3, that first row also shows an
 * action view whose click goes to the registered OnDetailActionListener. Image taps in the nested
 * strip go to the same listener, together with the entry's image list. updateModel replaces both
 * the status and the log list, so the action row follows the latest order state.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.core.view.holder.WorkOrderDetailHolder;
import com.milelia.gameplatform.module.circle.model.ImgsBean;
import com.milelia.gameplatform.module.user.model.WorkOrderModel;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.utils.DensityUtil;

import java.util.List;

public class WorkOrderDetailAdapter extends BaseAdapter<WorkOrderModel.LogsBean, WorkOrderDetailHolder> {

    /**
     * Order status taken at construction and replaced by updateModel; only the value 3 changes how
     * rows bind.
     */
    private int status;

    public WorkOrderDetailAdapter(List<WorkOrderModel.LogsBean> logs, int status) {
        super(logs);
        this.status = status;
    }

    @Override
    public WorkOrderDetailHolder createDelegate(int viewType) {
        return new WorkOrderDetailHolder();
    }

    @Override
    public void bindItem(WorkOrderDetailHolder holder, WorkOrderModel.LogsBean model, final int position) {
        String timeAlign = TimeUtils.formatClock(model.time);
        String dateAlign = TimeUtils.formatDate(model.time);
        // Only the first row uses colorGray8 for the time and main_text for the title; every other
        // row uses colorGray3 for both.
        if (position == 0) {
            holder.timeView.setTextColor(context.getResources().getColor(R.color.colorGray8));
        } else {
            holder.timeView.setTextColor(context.getResources().getColor(R.color.colorGray3));
        }
        holder.timeView.setText(timeAlign);
        holder.dateView.setText(dateAlign);
        holder.titleView.setText(model.title);
        holder.contentView.setText(model.content);
        if (position == 0) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.main_text));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.colorGray3));
        }
        // Reset to GONE first because holders are recycled; otherwise a holder reused from
        // position 0 would keep its visible action view.
        holder.actionView.setVisibility(View.GONE);
        if (status == 3 && position == 0) {
            holder.actionView.setVisibility(View.VISIBLE);
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onActionClick();
                    }
                }
            });
            // The bottom padding is dropped when the action view sits under the content: 10dp top
            // and 0 bottom here, against 10dp top and 15dp bottom otherwise.
            holder.contentContainer.setPadding(0, DensityUtil.dp2px(10), 0, 0);
        } else {
            holder.contentContainer.setPadding(0, DensityUtil.dp2px(10), 0, DensityUtil.dp2px(15));
        }
        if (model.images == null || model.images.size() == 0) {
            holder.photoList.setVisibility(View.GONE);
        } else {
            holder.photoList.setVisibility(View.VISIBLE);
            // A fresh horizontal layout manager is set on every bind that has images.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.photoList.setLayoutManager(linearLayoutManager);
            // The photo adapter is created once per holder and then only refreshed; the click
            // listener is set on every bind so it reports the current model's images.
            ShowWorkOrderPhotoAdapter adapter;
            if (holder.photoList.getAdapter() == null) {
                adapter = new ShowWorkOrderPhotoAdapter(model.images);
                holder.photoList.setAdapter(adapter);
            } else {
                adapter = (ShowWorkOrderPhotoAdapter) holder.photoList.getAdapter();
                adapter.setData(model.images);
            }
            adapter.setPhotoClickListener(new ShowWorkOrderPhotoAdapter.PhotoClickListener() {

                @Override
                public void onPhotoClick(ImageView imageView, int clickPosition) {
                    if (listener != null) {
                        listener.onImageClick(model.images, imageView, clickPosition);
                    }
                }
            });
        }
    }

    /**
     * Null by default; each callback checks it, so clicks before setListener are ignored.
     */
    private OnDetailActionListener listener;

    public void setListener(OnDetailActionListener listener) {
        this.listener = listener;
    }

    public interface OnDetailActionListener {
        void onActionClick();

        void onImageClick(List<ImgsBean> images, ImageView imageView, int clickPosition);
    }

    /**
     * A null order leaves everything unchanged, while a null log list still updates status but
     * keeps the old rows, so only a later rebind shows the new status.
     */
    public void updateModel(WorkOrderModel order) {
        if (order != null) {
            status = order.status;
            if (order.logs != null) {
                setData(order.logs);
            }
        }
    }
}
