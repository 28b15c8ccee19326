/*
 * TabLayout.OnTabSelectedListener with empty callbacks, so a listener overrides only the ones it
 * needs.
 */
package com.calnelor.baselib.view;

import com.google.android.material.tabs.TabLayout;

public class SimpleTabSelectedListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
