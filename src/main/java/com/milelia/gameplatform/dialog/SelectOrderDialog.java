/*
 * Dialog that lists the user's orders for a ticket. setData fills the adapter from the nested
 * model. A row tap marks that order checked and passes its number, title and phone to the
 * OnSelectListener. setSelectedOrder re-marks a saved order number and then shows the dialog.
 * Checked state lives in each order's isCheck flag. Cancelling goes to the listener, which then
 * owns dismissing; without a listener the dialog dismisses itself.
 */
package com.milelia.gameplatform.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.dialog.BaseDialog;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.user.adapter.SelOrderAdapter;
import com.milelia.gameplatform.module.user.model.SelOrderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交工单时选择订单：点一行即选中该订单并交给 OnSelectListener，取消按钮、返回键和点外面走 onCancel
 */
public class SelectOrderDialog extends BaseDialog {
    private SelOrderAdapter adapter;
    private OnSelectListener selectListener;

    public SelectOrderDialog(@NonNull Context context) {
        super(context, R.style.baseDialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_order, null);
        setContentView(contentView);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with an empty list; rows arrive only through setData.
        adapter = new SelOrderAdapter(new ArrayList<SelOrderModel.SelOrderData>());
        adapter.setOnItemClickListener(new OnItemClickListener<SelOrderModel.SelOrderData>() {
            @Override
            public void onItemClick(SelOrderModel.SelOrderData order, int pos) {
                // Rows are marked before the callback, so the checked row is already drawn if the
                // listener keeps the dialog open.
                markSelected(order.order_no);
                if (selectListener != null) {
                    selectListener.onSelect(order.order_no, order.order_title, order.mobile);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
    }

    public void setData(SelOrderModel model) {
        List<SelOrderModel.SelOrderData> list = new ArrayList<>();
        // A null model, or a null at either data level, still passes an empty list to the adapter.
        if (model != null && model.data != null && model.data.data != null) {
            list.addAll(model.data.data);
        }
        adapter.setData(list);
    }

    /**
     * 再次打开时勾选当前已选的订单并显示
     */
    public void setSelectedOrder(String orderCode) {
        // Marking before show makes the dialog open with the right row already checked.
        markSelected(orderCode);
        show();
    }

    private void markSelected(String orderCode) {
        for (SelOrderModel.SelOrderData order : adapter.dataList) {
            // A null or empty code unchecks every row. Otherwise each row whose order_no equals
            // the code is checked and all others are cleared.
            order.isCheck = !TextUtils.isEmpty(orderCode) && orderCode.equals(order.order_no);
        }
        // Any row may have changed, so all rows are redrawn.
        adapter.notifyDataSetChanged();
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * The cancel button also lands here. When a listener is set the dialog is not dismissed here,
     * so the listener must close it.
     */
    @Override
    public void onCancel() {
        if (selectListener != null) {
            selectListener.onCancel();
        } else {
            dismiss();
        }
    }

    public interface OnSelectListener {
        void onSelect(String orderCode, String title, String phone);

        void onCancel();
    }
}
