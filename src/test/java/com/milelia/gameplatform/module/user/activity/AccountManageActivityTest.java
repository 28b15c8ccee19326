/*
 * Builds the account screen with a "phone" extra through Robolectric's full setup and checks that
 * its tv_phone view shows exactly that string.
 */
package com.milelia.gameplatform.module.user.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.milelia.gameplatform.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account management shows the phone the caller passes. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {

    @Test
    public void showsTheBoundPhone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountManageActivity.class);
        // The value arrives already masked, and the assertion expects the screen to show it
        // character for character, with no further formatting.
        intent.putExtra("phone", "138****8000");
        AccountManageActivity activity = Robolectric.buildActivity(AccountManageActivity.class, intent).setup().get();
        assertEquals("138****8000", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
    }
}
