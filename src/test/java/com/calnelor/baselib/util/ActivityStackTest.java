package com.calnelor.baselib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStackTest {

    @Test
    public void stackOrderTopAndExit() {
        ActivityStack stack = ActivityStack.getInstance();
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        stack.onActivityCreated(first);
        stack.addActivity(second);
        stack.onActivityCreated(second);

        assertEquals(2, stack.getActivityCount());
        assertSame(second, stack.getTopActivity());
        assertSame(first, stack.getActivity(0));
        assertSame(second, stack.getActivity(1));
        assertNull(stack.getActivity(2));

        stack.removeActivity(second);
        assertSame(first, stack.getTopActivity());

        stack.addActivity(second);
        stack.exit();
        assertEquals(0, stack.getActivityCount());
        assertNull(stack.getTopActivity());
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void backgroundWhileNoActivityIsStarted() {
        ActivityStack tracker = new ActivityStack();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        assertTrue(ActivityStack.isBackground());
        controller.start();
        assertFalse(ActivityStack.isBackground());
        controller.stop();
        assertTrue(ActivityStack.isBackground());
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(tracker);
    }

}
