package com.calnelor.baselib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelor.baselib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The empty-state picture follows the type; showNoContent also shows the view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoContentViewTest {

    private static int pictureOf(NoContentView view) {
        return shadowOf(((ImageView) view.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    private static CharSequence tipOf(NoContentView view) {
        return ((TextView) view.getChildAt(1)).getText();
    }

    @Test
    public void typePicksThePicture() {
        NoContentView view = new NoContentView(RuntimeEnvironment.getApplication());
        assertEquals(R.drawable.ic_no_content, pictureOf(view));

        view.setData("没有搜索结果", 2);
        assertEquals(R.drawable.ic_no_result, pictureOf(view));
        assertEquals("没有搜索结果", tipOf(view).toString());

        view.setData("还没有加入俱乐部", 4, 2);
        assertEquals(R.drawable.ic_no_club, pictureOf(view));

        view.setData("暂无内容", 1);
        assertEquals(R.drawable.ic_no_content, pictureOf(view));
    }

    @Test
    public void showNoContentShowsTheViewWithTheGivenPicture() {
        NoContentView view = new NoContentView(RuntimeEnvironment.getApplication());
        view.setVisibility(View.GONE);

        view.showNoContent("暂无数据", R.drawable.ic_no_result);

        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(R.drawable.ic_no_result, pictureOf(view));
        assertEquals("暂无数据", tipOf(view).toString());
    }

    @Test
    public void topMarginMovesTheContent() {
        NoContentView view = new NoContentView(RuntimeEnvironment.getApplication());

        view.setTopMargin(-40);

        assertEquals(-40, ((LinearLayout.LayoutParams) view.getChildAt(0).getLayoutParams()).topMargin);
    }
}
