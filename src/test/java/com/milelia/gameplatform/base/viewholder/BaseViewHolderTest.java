package com.milelia.gameplatform.base.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A tap anywhere on the row reaches the holder's onClick. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseViewHolderTest {

    @Test
    public void rowTapReachesOnClick() {
        final List<View> clicked = new ArrayList<>();
        View row = new View(RuntimeEnvironment.getApplication());
        new BaseViewHolder(row) {
            @Override
            public void onClick(View v) {
                clicked.add(v);
            }
        };

        row.performClick();

        assertEquals(1, clicked.size());
        assertSame(row, clicked.get(0));
    }
}
