package com.milelia.gameplatform.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.calnelor.baselib.util.AppConfig;
import com.milelia.gameplatform.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The gameplatform BaseFragment builds its view with initView, then runs initFindViewById on that
 * view and initDataFragment, in this order; it is an EventBus subscriber while started, and a
 * failed request ends in the net_error toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFragmentTest {

    public static class Probe extends BaseFragment {
        final List<String> calls = new ArrayList<>();
        View created;
        View found;

        @Override
        public View initView(LayoutInflater inflater, ViewGroup container) {
            calls.add("initView");
            created = new FrameLayout(inflater.getContext());
            return created;
        }

        @Override
        protected void initFindViewById(View view) {
            calls.add("initFindViewById");
            found = view;
        }

        @Override
        public void initDataFragment() {
            calls.add("initDataFragment");
        }
    }

    @Test
    public void viewIsBuiltThenLookedUpThenLoaded() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Probe probe = new Probe();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, probe).commitNow();

        assertEquals(3, probe.calls.size());
        assertEquals("initView", probe.calls.get(0));
        assertEquals("initFindViewById", probe.calls.get(1));
        assertEquals("initDataFragment", probe.calls.get(2));
        assertSame(probe.created, probe.found);
        assertSame(probe.created, probe.getView());
    }

    @Test
    public void registeredWithEventBusUntilDestroyed() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Probe probe = new Probe();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, probe).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(probe));

        controller.pause().stop().destroy();

        assertFalse(EventBus.getDefault().isRegistered(probe));
    }

    @Test
    public void requestErrorShowsTheNetworkErrorToast() {
        AppConfig.appContext = RuntimeEnvironment.getApplication();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Probe probe = new Probe();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, probe).commitNow();

        probe.RequestError(new java.io.IOException("offline"));

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
    }
}
