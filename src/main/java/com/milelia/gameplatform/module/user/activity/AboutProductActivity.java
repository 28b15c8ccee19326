/*
 * Settings-style screen with three tappable rows that each open another screen. Two rows start
 * ProductDescriptionActivity and differ only in the page_type extra, 0 or 1, which
 * openProductDescription passes along. The third row opens the user protocol in NormalWebActivity
 * with a title and a web link. The back button in the title bar just finishes the activity.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.view.TitleBar;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.activity.NormalWebActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.ProductDescriptionActivity;
import com.milelia.gameplatform.util.ParamKeys;

/**
 * 关于产品
 */

public class AboutProductActivity extends BaseActivity {
    private RelativeLayout projectPreSaleLayout;
    private RelativeLayout preSaleBackMoneyLayout;
    private RelativeLayout userProtocolLayout;

    /**
     * Shared by the two product rows; the launch carries nothing but the int page_type, so the
     * value passed is the only thing that differs between the two screens opened.
     */
    private void openProductDescription(int pageType) {
        Intent intent = new Intent(this, ProductDescriptionActivity.class);
        intent.putExtra("page_type", pageType);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_product);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.about_product));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Looked up only after setContentView has inflated the layout; the three fields are not
        // read outside onCreate.
        projectPreSaleLayout = (RelativeLayout) findViewById(R.id.rl_project_pre_sale);
        preSaleBackMoneyLayout = (RelativeLayout) findViewById(R.id.rl_pre_sale_back_money);
        userProtocolLayout = (RelativeLayout) findViewById(R.id.rl_user_protocal);

        projectPreSaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductDescription(0);
            }
        });

        preSaleBackMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductDescription(1);
            }
        });

        userProtocolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProtocol();
            }
        });
    }

    /**
     * Public and launched with startActivityWithAnim, unlike the description rows, which use plain
     * startActivity; the page address comes from ParamKeys.USER_PROTOCOL_URL rather than from the
     * intent.
     */
    public void openUserProtocol() {
        Intent productIntent = new Intent(this, NormalWebActivity.class);
        productIntent.putExtra("title", getString(R.string.user_protocol));
        productIntent.putExtra("weblink", ParamKeys.USER_PROTOCOL_URL);
        startActivityWithAnim(productIntent);
    }
}
