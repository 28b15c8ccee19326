/*
 * Stand-in for TXCloudVideoView of the Tencent LiteAV player SDK (com.tencent.liteav), which no
 * registry serves: the view a player draws into; here an empty frame, since nothing plays.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
