/*
 * RecyclerView adapter base that holds its own ArrayList copy of the data and hands row creation
 * and binding to ItemDelegate objects. onCreateViewHolder asks createDelegate for a delegate per
 * view type, lets it inflate the row, wraps both in a BaseViewHolder and records the hosting
 * Activity. onBindViewHolder takes the delegate back out and passes it, with the item and
 * position, to bindItem. Each mutator edits dataList first and then sends the matching notify
 * call.
 */
package com.calnelor.baselib.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter的基类
 *
 * @param <T> Adapter的数据类型
 * @param <P> ViewHolder对应的代理类型
 */
public abstract class BaseAdapter<T, P extends ItemDelegate>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<T> dataList;
    public OnItemClickListener onItemClickListener;
    public Context context;
    /**
     * 创建指定类型的代理类对象  P的来源
     * @param viewType 类型
     * @return 代理类对象 P
     */
    public abstract P createDelegate(int viewType);

    /**
     * Ignores null or empty input; while dataList is empty the batch is taken through setData.
     */
    public void addData(List<T> data) {
        if (data == null || data.size() == 0){
            return;
        }

        if (dataList.size() == 0){
            setData(data);
            return;
        }

        // Example: 5 items plus 3 new gives oldSize 4 and notifyItemRangeInserted(5, 3).
        int oldSize = dataList.size()-1;
        this.dataList.addAll(data);
        notifyItemRangeInserted(oldSize + 1, data.size());
    }

    /**
     * 构造器
     *
     * @param data 数据
     */
    public BaseAdapter(List<T> data) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter; a
        // null list throws here.
        dataList = new ArrayList<>();
        this.dataList.addAll(data);
    }

    public void addItem(T t){
        dataList.add(t);
        notifyItemInserted(dataList.size()-1);
    }

    public void removeItem(int position){
        dataList.remove(position);
        notifyItemRemoved(position);
        // Rebinds the items after the removed one so that the positions captured by their click
        // listeners shift down. Example: with 10 items, removing position 3 leaves 9 and rebinds 6
        // items from position 3.
        notifyItemRangeChanged(position, dataList.size() - position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * For callers that only need the position: each item click reaches clickCallBack through
     * the same listener that setOnItemClickListener sets, so the two replace each other.
     */
    public void setClickCallBack(final com.milelia.gameplatform.view.OnItemClickListener clickCallBack) {
        setOnItemClickListener(new OnItemClickListener<T>() {
            @Override
            public void onItemClick(T obj, int pos) {
                clickCallBack.onItemClick(pos);
            }
        });
    }

    public T getItem(int position) {
        // A position past the end yields null instead of throwing; a negative position still
        // throws.
        if (position >= dataList.size()){
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 设置整组数据
     *
     * @param dataList 数据列表
     */
    public void setData(List<T> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged(); //重新绑定整个Adapter
    }

    /**
     * 用新的列表替换全部数据并刷新，同 setData
     *
     * @param data 数据列表
     */
    public void updateData(List<T> data) {
        setData(data);
    }

    /**
     * 设置单行的数据
     *
     * @param item 数据项
     */
    public void setItem(T item,int pos) {
        dataList.set(pos,item);
        notifyItemChanged(pos);
    }

    /**
     * 绑定item数据
     * @param delegate 代理
     * @param item 对应item数据
     */
    public abstract void bindItem(P delegate, T item,  int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        P delegate = createDelegate(viewType);
        View itemView = delegate.createView(parent, viewType);
        // Overwritten on every view creation; holds the Activity found by getActivity, or null.
        context = getActivity(itemView.getContext());
        return new BaseViewHolder<>(itemView, delegate);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (!(holder instanceof BaseViewHolder)) {
            throw new IllegalArgumentException("The ViewHolder item must extend BaseViewHolder");
        }

        P delegate = ((BaseViewHolder<P>) holder).delegate;
        final T item = getItem(position);
        if (delegate != null) {
            bindItem(delegate, item, position);
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Item and position are captured at bind time, so the callback reports
                        // whatever was bound last.
                        onItemClickListener.onItemClick(item, position);
                    }
                });
            }
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears; returns null when the chain ends
     * without one.
     */
    private Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
