/*
 * Checks that a list adapter built on BaseAdapter shows rows added after it started out empty. A
 * CrowdPopWindowAdapter is attached to a RecyclerView in a real activity. One option is added with
 * addData, and the main looper is advanced so the pending layout runs. The test then reads the
 * single row's tv_name.
 */
package com.calnelor.baselib.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.crowdfunding.adapter.CrowdPopWindowAdapter;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdSelModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The list adapters' base: rows added to an empty list appear. */
@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    /**
     * Only name is set, since that is the only field the row's text is checked against.
     */
    private static CrowdSelModel option(String name) {
        CrowdSelModel option = new CrowdSelModel();
        option.name = name;
        return option;
    }

    @Test
    public void rowsAddedToAnEmptyListAppear() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // Starting from an empty list is the case under test: the adapter must go from zero rows
        // to one.
        CrowdPopWindowAdapter adapter = new CrowdPopWindowAdapter(new ArrayList<>());
        list.setAdapter(adapter);

        adapter.addData(Collections.singletonList(option("全部")));
        // The RecyclerView lays out new rows on a later main-looper pass, so without this idle the
        // child count would still be 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, list.getChildCount());
        assertEquals("全部", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
