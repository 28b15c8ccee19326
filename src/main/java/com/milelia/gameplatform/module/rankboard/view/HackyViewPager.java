/*
 * ViewPager whose touch interception catches the IllegalArgumentException and
 * ArrayIndexOutOfBoundsException ViewPager can throw and returns false instead.
 */
package com.milelia.gameplatform.module.rankboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);

	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);

		} catch (IllegalArgumentException e) {

			// False means the pager does not take the event, so it goes on to the child view.
			return false;

		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}

}
