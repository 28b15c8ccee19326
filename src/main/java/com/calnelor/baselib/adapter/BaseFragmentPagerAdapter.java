/*
 * ViewPager adapter whose pages are exactly the Fragment instances in its own list, with state
 * saving from FragmentStatePagerAdapter. After setFragments, getItemPosition answers POSITION_NONE
 * for fragments dropped from the list, and destroyItem removes those directly through the
 * FragmentManager. instantiateItem ensures the page attached is the list's own instance.
 */
package com.calnelor.baselib.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        // A null list leaves the adapter empty rather than throwing.
        if (fragments == null){
            return;
        }
        this.fragments.addAll(fragments);
    }

    public void setFragments(List<Fragment> fragments) {
        if (fragments == null){
            return;
        }
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        Fragment fragment = (Fragment) object;

        // Only fragments still in the list go through the superclass, which saves their state;
        // dropped ones are removed at once without that.
        if (fragments.contains(fragment)) {
            super.destroyItem(container, position, fragment);
        } else {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commitNowAllowingStateLoss();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        // A fragment that is still listed but not added also gets POSITION_NONE, so the pager
        // recreates it.
        if (fragment.isAdded() && fragments.contains(object)) {
            return fragments.indexOf(object);
        }
        return PagerAdapter.POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment newFragment = (Fragment) super.instantiateItem(container, position);
        Fragment oldFragment = fragments.get(position);
        // The superclass can return a different instance, such as one restored from saved state;
        // the listed instance is then added to the container and returned instead.
        if (newFragment == oldFragment) {
            return newFragment;
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(newFragment);
        ft.add(container.getId(), oldFragment);
        ft.commitNowAllowingStateLoss();
        return oldFragment;
    }
}
