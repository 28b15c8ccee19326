/*
 * Adapts list and grid callers to SimpleShowPictureActivity. Before the parent's onCreate runs, it
 * copies the caller's extras onto the names the parent reads, and it keeps a PictureGrid plus the
 * thumbnail size. getOrigin then shifts the parent's origin by grid cells. The remaining public
 * methods are thin renames over parent state.
 */
package com.calnelor.showpicture;

import android.content.Intent;
import android.os.Bundle;

/**
 * 图片查看器：列表、宫格里点开的图片从点击处放大，左右翻看，点击或返回时缩回原处。
 * 调用方传 imgdatas（ContentImg 列表）、position（点开的下标）、x/y/width/hight（点开那张缩略图在窗口中的
 * 位置和大小）；宫格另传 isgridview、firstpos、column_num、horizontal_space、vertical_space，用来推出每张图
 * 缩回的位置。翻页和返回沿用 SimpleShowPictureActivity（参数换成它读的名字），这里给 ImageFragment 提供它要的状态。
 */
public class ShowPictureActivity extends SimpleShowPictureActivity {

    /**
     * 首张图的进场动画还没播
     */
    private boolean firstShow = true;
    private PictureGrid grid;
    private int itemWidth;
    private int itemHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The rewriting must happen before super.onCreate, which reads the renamed extras. Without
        // "imgdatas" the intent is left untouched and grid stays null.
        if (intent != null && intent.hasExtra("imgdatas")) {
            // 列表、宫格调用方的参数名换成查看器读的名字
            intent.putParcelableArrayListExtra("imgdata", intent.getParcelableArrayListExtra("imgdatas"));
            copyIntExtra(intent, "position", "cur_pos");
            copyIntExtra(intent, "x", "posx");
            copyIntExtra(intent, "y", "posy");
            copyIntExtra(intent, "width", "item_width");
            copyIntExtra(intent, "hight", "item_height");
            // The animation extra is set from the grid flag only when the caller sent that flag.
            // Otherwise any animation value already in the intent stays.
            if (intent.hasExtra("isgridview")) {
                // 宫格里每张图都能算出位置，都可以播缩回动画
                intent.putExtra("animation", intent.getBooleanExtra("isgridview", false));
            }
            grid = new PictureGrid(intent);
            // Read back under the new names, so the size works whether it came as "width"/"hight"
            // or was already passed as item_width/item_height.
            itemWidth = intent.getIntExtra("item_width", 0);
            itemHeight = intent.getIntExtra("item_height", 0);
        }
        super.onCreate(savedInstanceState);
    }

    private static void copyIntExtra(Intent intent, String from, String to) {
        if (intent.hasExtra(from)) {
            // Missing keys are not copied, so an extra already under the target name is not
            // overwritten with 0.
            intent.putExtra(to, intent.getIntExtra(from, 0));
        }
    }

    /**
     * 宫格里第 position 张图的位置：从点开那张的位置按行列差推出
     */
    @Override
    public int[] getOrigin(int position) {
        int[] origin = super.getOrigin(position);
        // grid is null when the caller passed no "imgdatas"; the parent's origin is then used as
        // it is.
        if (grid == null) {
            return origin;
        }
        return grid.moveOrigin(origin, position, getStartPosition(), itemWidth, itemHeight);
    }

    public boolean isFirstShow() {
        return firstShow;
    }

    public void setFirstShow(boolean firstShow) {
        this.firstShow = firstShow;
    }

    public int getCurrentPosition() {
        return getCurrentIndex();
    }

    public void setExiting(boolean exiting) {
        setBackPressed(exiting);
    }

    public boolean canAnimateExit() {
        return isAnimationEnabled();
    }

    public void exit() {
        finishWithoutAnimation();
    }
}
