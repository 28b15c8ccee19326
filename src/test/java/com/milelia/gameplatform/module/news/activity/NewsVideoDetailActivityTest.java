package com.milelia.gameplatform.module.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.calnelor.baselib.view.TitleBar;
import com.milelia.gameplatform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news video page: a title bar without a title above the comment list; its back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class NewsVideoDetailActivityTest {

    @Test
    public void showsTheListAndBackCloses() {
        NewsVideoDetailActivity activity = Robolectric.buildActivity(NewsVideoDetailActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recyclerview).getVisibility());
        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        // title bar: root layout, its first child the back button
        View back = ((ViewGroup) titleBar.getChildAt(0)).getChildAt(0);
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
