package com.calnelor.baselib.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** One loading dialog at a time: show replaces an open one, dismiss closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingManagerTest {

    @After
    public void tearDown() {
        LoadingManager.getInstance().dismiss();
    }

    @Test
    public void showReplacesTheOpenDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LoadingManager.getInstance().show(activity, true);
        Dialog first = ShadowDialog.getLatestDialog();
        LoadingManager.getInstance().show(activity, false);
        Dialog second = ShadowDialog.getLatestDialog();

        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertTrue(shadowOf(first).isCancelable());
        assertFalse(shadowOf(second).isCancelable());
    }

    @Test
    public void dismissClosesTheDialogAndMayBeRepeated() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingManager.getInstance().show(activity, true);
        Dialog dialog = ShadowDialog.getLatestDialog();

        LoadingManager.getInstance().dismiss();
        LoadingManager.getInstance().dismiss();

        assertFalse(dialog.isShowing());
    }
}
