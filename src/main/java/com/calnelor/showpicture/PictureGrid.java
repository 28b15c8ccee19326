/*
 * Reads the grid layout extras from an intent and shifts a saved thumbnail origin by whole cells.
 * With only the tapped picture's position given, this finds where any other picture in the grid
 * sits.
 */
package com.calnelor.showpicture;

import android.content.Intent;

/**
 * 宫格里点开图片时调用方传的行列参数：isgridview、firstpos（宫格首张的下标）、column_num、horizontal_space、
 * vertical_space。查看器用它从点开那张缩略图的位置推出第 position 张的位置，图片缩回时回到那里。
 */
public class PictureGrid {
    private final boolean gridView;
    private final int firstPos;
    private final int columnNum;
    private final int horizontalSpace;
    private final int verticalSpace;

    public PictureGrid(Intent intent) {
        gridView = intent.getBooleanExtra("isgridview", false);
        firstPos = intent.getIntExtra("firstpos", 0);
        // The column count is clamped to at least 1, so the modulo and division below never divide
        // by zero.
        columnNum = Math.max(1, intent.getIntExtra("column_num", 1));
        horizontalSpace = intent.getIntExtra("horizontal_space", 0);
        verticalSpace = intent.getIntExtra("vertical_space", 0);
    }

    public boolean isGridView() {
        return gridView;
    }

    /**
     * origin 是点开那张（startPosition）的位置，宫格里按行列差移到第 position 张；不是宫格就不动
     */
    public int[] moveOrigin(int[] origin, int position, int startPosition, int itemWidth, int itemHeight) {
        if (gridView) {
            int index = position - firstPos;
            int startIndex = startPosition - firstPos;
            // Example: 3 columns, 100 px items and 10 px gaps. Moving from index 1 (column 1, row
            // 0) to index 5 (column 2, row 1) shifts the origin 110 px right and 110 px down.
            origin[0] += (column(index) - column(startIndex)) * (itemWidth + horizontalSpace);
            origin[1] += (row(index) - row(startIndex)) * (itemHeight + verticalSpace);
        }
        return origin;
    }

    private int column(int index) {
        // Column stays non-negative for indices before firstPos. With 3 columns, index -1 gives
        // column 2 and row -1.
        return (index % columnNum + columnNum) % columnNum;
    }

    private int row(int index) {
        return (index - column(index)) / columnNum;
    }
}
