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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The address picker: it lists the regions of assets/location.json, opens at the saved address
 * and returns what the user turns the wheels to. */
@RunWith(RobolectricTestRunner.class)
public class AddressPickerTest {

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

    private static String current(NumberPicker wheel) {
        return wheel.getDisplayedValues()[wheel.getValue()];
    }

    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    @Test
    public void showsTheRegionsAndReturnsTheChoice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] chosen = new String[3];
        // as AddShippingAddressActivity opens it for the address being edited
        new AddressPicker(activity, "广东省", "深圳市", "南山区").setListener(new AddressPicker.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(String province, String city, String area) {
                chosen[0] = province;
                chosen[1] = city;
                chosen[2] = area;
            }
        });
        // the file is parsed on a thread of its own, then the picker shows on the main looper
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            looper.idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        List<View> wheels = new ArrayList<>();
        collect(root, NumberPicker.class, wheels);
        assertEquals(3, wheels.size());
        NumberPicker provinces = (NumberPicker) wheels.get(0);
        NumberPicker cities = (NumberPicker) wheels.get(1);
        NumberPicker districts = (NumberPicker) wheels.get(2);
        assertArrayEquals(new String[]{"北京市", "广东省", "浙江省", "四川省"}, provinces.getDisplayedValues());
        assertEquals("广东省", current(provinces));
        assertArrayEquals(new String[]{"广州市", "深圳市", "东莞市"}, cities.getDisplayedValues());
        assertEquals("深圳市", current(cities));
        assertEquals("南山区", current(districts));

        // the user turns the wheels to 浙江省 / 宁波市
        turn(provinces, 2);
        assertArrayEquals(new String[]{"杭州市", "宁波市"}, cities.getDisplayedValues());
        turn(cities, 1);
        assertArrayEquals(new String[]{"海曙区", "江北区", "鄞州区"}, districts.getDisplayedValues());

        List<View> texts = new ArrayList<>();
        collect(root, TextView.class, texts);
        for (View text : texts) {
            if ("确定".contentEquals(((TextView) text).getText())) {
                text.performClick();
            }
        }
        looper.idle();
        assertArrayEquals(new String[]{"浙江省", "宁波市", "海曙区"}, chosen);
    }
}
