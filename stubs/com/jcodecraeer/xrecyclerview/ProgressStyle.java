/*
 * Stand-in for ProgressStyle of XRecyclerView (com.jcodecraeer:xrecyclerview), which no registry
 * serves. Only the two style codes the app names; callers also pass them as raw 22 and 7.
 */
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {
    public static final int BallRotate = 7;
    public static final int BallSpinFadeLoader = 22;
}
