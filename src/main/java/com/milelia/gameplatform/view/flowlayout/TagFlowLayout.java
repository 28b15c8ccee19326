/*
 * Shows an adapter's items as wrapping tag views and keeps at most one of them selected.
 * setAdapter registers the layout as the adapter's data listener, so that call and every later
 * notifyDataChanged rebuild all child views through changeAdapter, which also drops the selection.
 * Each tag's click handler updates the selection in select before calling the tag listener, so the
 * listener already sees the new selected state.
 */
package com.milelia.gameplatform.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * FlowLayout whose children are the tags of a TagAdapter. A tap selects the tag (one at a time,
 * shown through the view's selected state) and is reported to the OnTagClickListener; tapping the
 * selected tag again clears it unless setCanCancelSelf(false).
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;
    private boolean canCancelSelf = true;
    /**
     * Child index of the selected tag, or -1 when none is selected; child index equals adapter
     * position because changeAdapter adds one view per item, in order.
     */
    private int selectedPosition = -1;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setCanCancelSelf(boolean canCancelSelf) {
        this.canCancelSelf = canCancelSelf;
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        // Registering before the first build means later setData or notifyDataChanged calls on the
        // adapter rebuild this layout.
        tagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        // The old views are gone, so a kept index would point at a new, unselected view.
        selectedPosition = -1;
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            // Copied into a final local so each click handler keeps its own position.
            final int position = i;
            final View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            addView(tagView);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void select(int position) {
        if (position == selectedPosition) {
            if (canCancelSelf) {
                getChildAt(position).setSelected(false);
                selectedPosition = -1;
            }
            return;
        }
        // Skips the clear when the stored index has no child at it.
        if (selectedPosition >= 0 && selectedPosition < getChildCount()) {
            getChildAt(selectedPosition).setSelected(false);
        }
        getChildAt(position).setSelected(true);
        selectedPosition = position;
    }
}
