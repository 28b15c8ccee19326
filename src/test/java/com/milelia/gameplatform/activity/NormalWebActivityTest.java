/*
 * Builds NormalWebActivity with a title and a weblink extra, then checks through Robolectric's
 * WebView shadow that loadUrl got the link and that the title bar shows the title.
 */
package com.milelia.gameplatform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.util.ParamKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A plain web page (the user protocol, as the about page opens it) loads its link under its title. */
@RunWith(RobolectricTestRunner.class)
public class NormalWebActivityTest {

    /**
     * Depth-first search for a visible TextView whose text equals text exactly; a hidden TextView
     * counts as no match, though the visibility of its parents is not checked.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void loadsTheLinkUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalWebActivity.class);
        intent.putExtra("title", "用户协议");
        intent.putExtra("weblink", ParamKeys.USER_PROTOCOL_URL);
        NormalWebActivity activity = Robolectric.buildActivity(NormalWebActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webview);
        // getLastLoadedUrl records the last loadUrl call, so this passes without any page really
        // loading.
        assertEquals(ParamKeys.USER_PROTOCOL_URL, shadowOf(webView).getLastLoadedUrl());
        // The title may sit in any child of the title bar, so its whole subtree is searched.
        assertTrue(showsText(activity.findViewById(R.id.titlebar), "用户协议"));
    }
}
