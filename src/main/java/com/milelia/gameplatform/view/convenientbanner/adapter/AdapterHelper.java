package com.milelia.gameplatform.view.convenientbanner.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes every banner page as wide as the banner, so that one page shows at a time.
 */
public class AdapterHelper {

    public void onCreateView(ViewGroup parent, View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        itemView.setLayoutParams(lp);
    }

    /**
     * A recycled page may come back with another width (from a holder layout of its own); it is
     * set back to the banner's width.
     */
    public void onBindView(View itemView, int position, int itemCount) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp != null && lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(lp);
        }
    }
}
