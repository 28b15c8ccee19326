/*
 * Shows a list of images in a pager, one ImageFragment per page. It starts at the tapped position
 * and keeps an "n/total" counter in step with the selected page. Each page is built with the
 * thumbnail size and the window point it animates from and back to, which PictureGrid works out
 * from the tapped thumbnail. Public accessors expose the start and current positions, the pending
 * enter animation, whether the exit animation may run and the exiting flag. A back press asks the
 * current page to close and finishes directly only when that page is not instantiated.
 */
package com.milelia.gameplatform.showpicture;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calnelor.baselib.activity.BaseFragmentActivity;
import com.calnelor.baselib.util.ScreenUtil;
import com.calnelor.showpicture.HackyViewPager;
import com.calnelor.showpicture.PictureGrid;
import com.calnelor.showpicture.model.ContentImg;
import com.milelia.gameplatform.R;

import java.util.ArrayList;

/**
 * 图片查看器（圈子、话题、动态列表用）：点开的图片从点击处放大，左右翻看，点击或返回时缩回原处。
 * 调用方传 imgdatas（ContentImg 列表）、position（点开的下标）、x/y/width/hight（点开那张缩略图在窗口中的
 * 位置和大小）；宫格另传 isgridview、firstpos、column_num、horizontal_space、vertical_space，用来推出每张图
 * 缩回的位置。每页是一个 ImageFragment。
 */
public class ShowPictureActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    private HackyViewPager viewPager;
    private TextView pageText;
    private ArrayList<ContentImg> images;
    /**
     * Pages the adapter has instantiated, keyed by position. Filled in instantiateItem and emptied
     * in destroyItem, so only pages the pager keeps alive are present.
     */
    private final SparseArray<ImageFragment> pages = new SparseArray<>();

    private int startPosition;
    private int currentPosition;
    private int startX;
    private int startY;
    private int itemWidth;
    private int itemHeight;
    private PictureGrid grid;

    /**
     * 首张图的进场动画还没播
     */
    private boolean enterAnimationPending = true;
    private boolean exiting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        overridePendingTransition(0, 0); // 关闭转场动画
        viewPager = findViewById(R.id.viewPager_showPhoto);
        pageText = findViewById(R.id.tv_page);

        images = getIntent().getParcelableArrayListExtra("imgdatas");
        // A missing or empty list closes the viewer at once. The return stops the rest of onCreate
        // from reading images.
        if (images == null || images.size() == 0) {
            finishViewer();
            return;
        }
        startPosition = getIntent().getIntExtra("position", 0);
        currentPosition = startPosition;
        // Missing extras fall back to the screen centre and a square box two fifths of the screen
        // width. On a 1080 px wide screen that gives 432 x 432 at x 540.
        startX = getIntent().getIntExtra("x", ScreenUtil.screenWidth / 2);
        startY = getIntent().getIntExtra("y", ScreenUtil.screenHeight / 2);
        itemWidth = getIntent().getIntExtra("width", ScreenUtil.screenWidth * 2 / 5);
        // The height extra is read under the key "hight", so senders must use that exact key.
        itemHeight = getIntent().getIntExtra("hight", ScreenUtil.screenWidth * 2 / 5);
        grid = new PictureGrid(getIntent());

        viewPager.setAdapter(new PicturePagerAdapter(getSupportFragmentManager()));
        // The listener is added after this call, so onPageSelected does not fire for the start
        // page. currentPosition and the counter are therefore set by hand.
        viewPager.setCurrentItem(startPosition);
        viewPager.addOnPageChangeListener(this);
        pageText.setText((currentPosition + 1) + "/" + images.size());
    }

    /**
     * 宫格里第 position 张图的位置：从点开那张的位置按行列差推出；不是宫格就都用点开那张的位置
     */
    private int[] getOrigin(int position) {
        return grid.moveOrigin(new int[]{startX, startY}, position, startPosition, itemWidth, itemHeight);
    }

    @Override
    public void onBackPressed() {
        // 退出动画开始后不再响应返回
        if (exiting) {
            return;
        }
        // The page can be null when the adapter has not instantiated the current position. The
        // viewer then closes without any animation.
        ImageFragment page = pages.get(currentPosition);
        if (page != null) {
            page.closeViewer();
        } else {
            finishViewer();
        }
    }

    public void finishViewer() {
        finish();
        // Called after finish so that no window transition plays on the way out.
        overridePendingTransition(0, 0);
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public boolean isEnterAnimationPending() {
        return enterAnimationPending;
    }

    public void setEnterAnimationPending(boolean enterAnimationPending) {
        this.enterAnimationPending = enterAnimationPending;
    }

    /**
     * 宫格里每张图都能算出位置，都可以播缩回动画
     */
    public boolean isExitAnimationEnabled() {
        return grid.isGridView();
    }

    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the position that onBackPressed looks up in step with the pager.
        currentPosition = position;
        pageText.setText((currentPosition + 1) + "/" + images.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class PicturePagerAdapter extends FragmentStatePagerAdapter {

        PicturePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its own origin, so in a grid a swiped-to page returns toward its own
            // thumbnail, not the tapped one.
            int[] origin = getOrigin(position);
            return ImageFragment.newInstance(images.get(position).img_url, images.get(position).min_img_url,
                    itemWidth, itemHeight, position, origin[0], origin[1]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageFragment page = (ImageFragment) super.instantiateItem(container, position);
            // super may return a fragment restored by the FragmentManager without calling getItem,
            // so pages are recorded here and not in getItem.
            pages.put(position, page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pages.remove(position);
            super.destroyItem(container, position, object);
        }
    }
}
