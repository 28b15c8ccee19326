/*
 * Shows a full-screen pager of the images passed in the intent, one ImageFragment per ContentImg,
 * with a page counter in the form current/total. onCreate inflates the layout and finds the views
 * before readIntent, which needs both the pager and the counter; a missing or empty image list
 * finishes the activity at once. The activity keeps references to the current, previous and next
 * fragments. The adapter fills these as it creates fragments and onPageSelected shifts them, so a
 * back press can hand the exit to the current fragment. Otherwise back finishes directly or
 * through a delayed message on a weakly referencing handler.
 */
package com.calnelor.showpicture;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calnelor.baselib.activity.BaseFragmentActivity;
import com.calnelor.baselib.util.ScreenUtil;
import com.calnelor.showpicture.model.ContentImg;

import java.lang.ref.WeakReference;
import java.util.List;

public class SimpleShowPictureActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    private PicturePagerAdapter pagerAdapter;
    private HackyViewPager viewPager;
    private ImageFragment currentFragment, nextFragment, prevFragment;
    private int startPosition;
    /**
     * Screen point passed to every fragment as its origin; it defaults to the screen centre.
     */
    public int posX, posY;
    private List<ContentImg> images;
    private boolean animationEnabled = true;
    /**
     * Size passed to every fragment; readIntent replaces the 50 defaults.
     */
    private int itemWidth = 50, itemHeight = 50;
    public TextView pageText;

    public FinishHandler handler = new FinishHandler(this);

    /**
     * Stays -1 until readIntent copies the start position.
     */
    private int currentIndex = -1;
    /**
     * backPressed blocks repeated back handling once an exit has started; canSlide is only stored
     * and exposed through its accessors here.
     */
    private boolean canSlide = true, backPressed = false;


    private void readIntent() {
        if (getIntent() == null || !getIntent().hasExtra("imgdata")) {
            finishWithoutAnimation();
            return;
        }

        images = getIntent().getParcelableArrayListExtra("imgdata");
        // Both sides default to two fifths of the screen width, 432 px on a 1080-wide screen.
        itemWidth = getIntent().getIntExtra("item_width", ScreenUtil.screenWidth * 2 / 5);
        itemHeight = getIntent().getIntExtra("item_height", ScreenUtil.screenWidth * 2 / 5);
        posX = getIntent().getIntExtra("posx", ScreenUtil.screenWidth / 2);
        posY = getIntent().getIntExtra("posy", ScreenUtil.screenHeight / 2);
        startPosition = getIntent().getIntExtra("cur_pos", 0);
        currentIndex = startPosition;
        animationEnabled = getIntent().getBooleanExtra("animation", true);
        // The list is checked only after the other extras are read; an empty list finishes before
        // any adapter exists.
        if (images == null || images.size() == 0) {
            finishWithoutAnimation();
            return;
        }
        setupAdapter();
        // The listener is added after setupAdapter has moved to the start page, so that initial
        // move does not go through onPageSelected.
        viewPager.addOnPageChangeListener(this);
    }

    private void findViews() {
        viewPager = (HackyViewPager) findViewById(R.id.viewPager_showPhoto);
        pageText = (TextView) findViewById(R.id.tv_page);
    }

    private void setupAdapter() {
        pagerAdapter = new PicturePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);
        // Shown one-based: start position 2 of 5 images reads 3/5.
        pageText.setText((currentIndex + 1) + "/" + images.size());
    }

    public int[] getOrigin(int postion) {
        // Returns the same point for every position.
        return new int[]{posX, posY};
    }

    public void finishWithoutAnimation() {
        finish();
        // Called right after finish so the exit runs with no animation.
        overridePendingTransition(0, 0);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public boolean isBackPressed() {
        return backPressed;
    }

    public boolean isCanSlide() {
        return canSlide;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setBackPressed(boolean backPressed) {
        this.backPressed = backPressed;
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        overridePendingTransition(0, 0); // 关闭转场动画
        findViews();
        readIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops a pending delayed finish so it cannot run after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After the first back press has started an exit, later ones are consumed and do
            // nothing.
            if (backPressed) {
                return true;
            }
            backPressed = true;
            if (currentFragment != null) {
                // Hands the exit to the current fragment's tap handling.
                currentFragment.handleTap();
            } else if (isAnimationEnabled() || currentIndex == getStartPosition()) {
                // With no current fragment, the activity waits 225 ms before finishing when
                // animation is on or the user is still on the start page.
                handler.sendMessageDelayed(Message.obtain(), 225);
            } else {
                // In every other case it finishes at once.
                finishWithoutAnimation();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Compares against the previous index: from index 3, selecting 2 takes the first branch
        // and selecting 4 the second; a jump of more than one page leaves the three fragment
        // fields unchanged.
        if (position + 1 == currentIndex) { // 上一页
            prevFragment = currentFragment;
            // On a FragmentStatePagerAdapter, instantiateItem returns the fragment it already
            // holds for that position when there is one.
            currentFragment = (ImageFragment) pagerAdapter.instantiateItem(viewPager, position);
        } else if (position - 1 == currentIndex) { // 下一页
            nextFragment = currentFragment;
            currentFragment = (ImageFragment) pagerAdapter.instantiateItem(viewPager, position);
        }
        currentIndex = position;
        pageText.setText((currentIndex + 1) + "/" + images.size());
    }

    private static class FinishHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while a message is pending; a cleared
         * reference makes the message do nothing.
         */
        private final WeakReference<SimpleShowPictureActivity> activityRef;

        public FinishHandler(SimpleShowPictureActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SimpleShowPictureActivity activity = activityRef.get();
            super.handleMessage(msg);
            if (activity != null) {
                activity.finishWithoutAnimation();
            }
        }
    }

    private class PicturePagerAdapter extends FragmentStatePagerAdapter {

        public PicturePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all fragments.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public Fragment getItem(int position) {
            ImageFragment fragment = ImageFragment.newInstance(images.get(position).img_url,
                    images.get(position).min_img_url, itemWidth, itemHeight, position, getOrigin(position)[0], getOrigin(position)[1]);
            // Records the new fragment by its offset from the pager's current item; pages farther
            // away are not recorded.
            if (position == viewPager.getCurrentItem()) {
                currentFragment = fragment;
            } else if (position + 1 == viewPager.getCurrentItem()) {
                nextFragment = fragment;
            } else if (position - 1 == viewPager.getCurrentItem()) {
                prevFragment = fragment;
            }
            return fragment;
        }
    }
}
