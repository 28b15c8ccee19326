package com.milelia.gameplatform.view.animation;

import android.content.Context;

import com.milelia.gameplatform.view.goodview.GoodView;

/**
 * The "+1"/"-1" that floats up from a like button: GoodView under the name the like screens use.
 */
public class FloatTextAnimator extends GoodView {

    public FloatTextAnimator(Context context) {
        super(context);
    }

    public void setFloatText(String text) {
        setText(text);
    }
}
