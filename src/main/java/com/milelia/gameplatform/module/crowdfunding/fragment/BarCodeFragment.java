/*
 * Supplies its BaseFragment host with a static view, with nothing loaded or bound.
 */
package com.milelia.gameplatform.module.crowdfunding.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnelor.baselib.activity.BaseFragment;
import com.milelia.gameplatform.R;

/**
 * Holds only the inflated bar_code_fragment layout; initData and initView do nothing.
 */
public class BarCodeFragment extends BaseFragment {

    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Passing false leaves attaching the view to the caller, which receives it through the
        // return value.
        View contentView = inflater.inflate(R.layout.bar_code_fragment, container, false);
        return contentView;
    }


    @Override
    protected void initView(View rootView) {

    }
}
