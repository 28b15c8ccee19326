/*
 * Contract for supplying an item layout id and building a Holder from that inflated view.
 */
package com.milelia.gameplatform.view.convenientbanner.holder;

import android.view.View;

/**
 * 创建Holder的接口
 */
public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
