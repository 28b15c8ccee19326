/*
 * Hosts the address picker in a bare activity, waits for its dialog, finds the three NumberPicker
 * wheels by walking the window's view tree, checks they open at the given address, turns them as a
 * user would and presses the confirm label; the listener copies the picked names into an array
 * that the final assertion reads.
 */
package com.milelia.gameplatform.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.milelia.gameplatform.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The address picker: it lists the regions of assets/location.json, opens at the saved address
 * and returns what the user turns the wheels to. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickerTest {

    /**
     * Depth-first walk that adds a matching view before its children, so the list comes out in
     * layout order; the test relies on that order to tell the province, city and district wheels
     * apart.
     */
    private static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, out);
            }
        }
    }

    /**
     * Uses the wheel's value as an index into its labels, which matches the shown label while the
     * wheel's minimum value is 0.
     */
    private static String current(NumberPicker wheel) {
        return wheel.getDisplayedValues()[wheel.getValue()];
    }

    /**
     * NumberPicker.setValue does not call the value-change listener, so the registered listener is
     * fetched from the shadow and called with the old and new value, as a scroll would.
     */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    @Test
    public void showsTheRegionsAndReturnsTheChoice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array, because the anonymous listener may only capture effectively final locals.
        final String[] chosen = new String[3];
        // as AddShippingAddressActivity opens it for the address being edited
        new AddressPicker(activity, "上海市", "上海市", "浦东新区").setListener(new AddressPicker.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(String province, String city, String area) {
                chosen[0] = province;
                chosen[1] = city;
                chosen[2] = area;
            }
        });
        // the file is parsed on a thread of its own, then the picker shows on the main looper
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        List<View> wheels = new ArrayList<>();
        collect(root, NumberPicker.class, wheels);
        assertEquals(3, wheels.size());
        NumberPicker provinces = (NumberPicker) wheels.get(0);
        NumberPicker cities = (NumberPicker) wheels.get(1);
        NumberPicker districts = (NumberPicker) wheels.get(2);
        // every province, region and municipality
        assertEquals(34, provinces.getDisplayedValues().length);
        assertEquals("上海市", current(provinces));
        assertEquals("上海市", current(cities));
        assertEquals("浦东新区", current(districts));

        // the user turns the wheels to 广东省 / 深圳市 / 南山区
        turn(provinces, Arrays.asList(provinces.getDisplayedValues()).indexOf("广东省"));
        // As the assertions show, changing the province resets the city wheel to its first entry,
        // and turning the city resets the district wheel likewise.
        assertEquals("广州市", current(cities));
        turn(cities, Arrays.asList(cities.getDisplayedValues()).indexOf("深圳市"));
        assertEquals("罗湖区", current(districts));
        turn(districts, Arrays.asList(districts.getDisplayedValues()).indexOf("南山区"));

        List<View> texts = new ArrayList<>();
        collect(root, TextView.class, texts);
        for (View text : texts) {
            // contentEquals takes any CharSequence the TextView holds, styled text included.
            if ("确定".contentEquals(((TextView) text).getText())) {
                text.performClick();
            }
        }
        // Runs what the click posted to the main looper before the chosen names are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{"广东省", "深圳市", "南山区"}, chosen);
    }
}
