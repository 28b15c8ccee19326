package com.milelia.gameplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's res, the libraries' res and the shared R packages come out of one aapt run. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void appAndLibraryResourcesResolveInOneIdSpace() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("GamePlatform", context.getString(R.string.app_name));
        assertEquals(R.string.app_name, com.calnelor.baselib.R.string.app_name);

        TypedValue value = new TypedValue();
        Context themed = new ContextThemeWrapper(context, R.style.AppTheme);
        assertTrue(themed.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true));
    }
}
