package com.calnelor.baselib.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The right-hand text and icon stay hidden until a screen sets them; taps reach the listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitleBarTest {

    @Test
    public void rightSideIsHiddenUntilSet() {
        TitleBar bar = new TitleBar(RuntimeEnvironment.getApplication());
        ViewGroup right = (ViewGroup) bar.getRightLayout();
        View text = right.getChildAt(0);
        View icon = right.getChildAt(1);
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(View.GONE, icon.getVisibility());

        bar.setRightImageView(android.R.drawable.ic_menu_more);
        assertEquals(View.VISIBLE, icon.getVisibility());

        bar.setRightTextResource("保存");
        bar.setRightTextViewVisibility(View.VISIBLE);
        assertEquals(View.VISIBLE, text.getVisibility());
    }

    @Test
    public void leftAndRightTapsReachTheirListeners() {
        TitleBar bar = new TitleBar(RuntimeEnvironment.getApplication());
        final List<String> taps = new ArrayList<>();
        bar.setLeftLayoutClickListener(v -> taps.add("left"));
        bar.setRightLayoutClickListener(v -> taps.add("right"));
        ViewGroup root = (ViewGroup) bar.getItemRootLayout();

        root.getChildAt(0).performClick();
        bar.getRightLayout().performClick();

        assertEquals(2, taps.size());
        assertEquals("left", taps.get(0));
        assertEquals("right", taps.get(1));
    }
}
