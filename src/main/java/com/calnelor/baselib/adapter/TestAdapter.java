package com.calnelor.baselib.adapter;


import java.util.List;

/**
 * The type parameter BaseModel is never used, so it does not constrain the item type.
 */
public class TestAdapter<BaseModel> extends BaseAdapter {

    @Override
    public void bindViewHolder(BaseViewHolder baseViewHolder, Object baseModel, int position) {
        // Both casts are unchecked: a holder not made by createViewHolder, or an item that is not
        // a BaseModel, fails here with ClassCastException.
        bindItem((ViewHolder) baseViewHolder, (com.calnelor.baselib.model.BaseModel) baseModel, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(int viewType) {
        return createViewHolder(viewType);
    }

    public TestAdapter(List data) {
        super(data);
    }

    public ViewHolder createViewHolder(int viewType) {
        return new ViewHolder();
    }

    public void bindItem(ViewHolder viewHolder, com.calnelor.baselib.model.BaseModel model, int position) {
        viewHolder.textView.setText(model.msg);
    }
}
