package com.calnelor.baselib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The baselib BaseFragment runs createView, initView on the new view and initData, all before
 * onActivityCreated, which the picture viewer relies on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFragmentTest {

    public static class Probe extends BaseFragment {
        final List<String> calls = new ArrayList<>();
        View created;
        View initialised;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container) {
            calls.add("createView");
            created = new FrameLayout(inflater.getContext());
            return created;
        }

        @Override
        protected void initView(View view) {
            calls.add("initView");
            initialised = view;
        }

        @Override
        public void initData() {
            calls.add("initData");
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            calls.add("onActivityCreated");
        }
    }

    @Test
    public void viewAndDataAreReadyBeforeOnActivityCreated() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Probe probe = new Probe();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, probe).commitNow();

        assertEquals(4, probe.calls.size());
        assertEquals("createView", probe.calls.get(0));
        assertEquals("initView", probe.calls.get(1));
        assertEquals("initData", probe.calls.get(2));
        assertEquals("onActivityCreated", probe.calls.get(3));
        assertSame(probe.created, probe.initialised);
        assertSame(probe.created, probe.rootView);
    }
}
