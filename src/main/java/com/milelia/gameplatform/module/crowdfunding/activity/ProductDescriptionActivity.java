/*
 * Loads one server text into a titled page: onCreate picks the title and the request from the
 * intent extra, and onModelLoaded writes the returned explain text into the single TextView.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.module.crowdfunding.model.ProductDescriptionModel;

/**
 * Shows one text page from the server; the page type chooses both the title and the key sent to
 * getProductDescription.
 */
public class ProductDescriptionActivity extends BaseActivity {

    public static final String EXTRA_PAGE_TYPE = "page_type";

    private TextView descView;
    private int pageType = 0;

    private ShopOrderPresenter presenter;

    @Override
    public void onModelLoaded(BaseModel model) {
        // When cd is non-zero, the message is toasted and the text view keeps its layout text; a
        // result with null data is ignored.
        if (model.cd == 0) {
            if (model instanceof ProductDescriptionModel) {
                ProductDescriptionModel productDescriptionModel = (ProductDescriptionModel) model;
                ProductDescriptionModel.DataBean dataBean = productDescriptionModel.data;
                if (dataBean != null) {
                    descView.setText(dataBean.explain);
                }
            }
        } else {
            ToastUtil.show(model.msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_description);

        presenter = new ShopOrderPresenter(this);
        // An absent extra gives 0, which selects the "product" request; every other value selects
        // "refund".
        pageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, 0);

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        descView = findViewById(R.id.tv_desc);
        if (pageType == 0) {
            titleBar.setTitle(getString(R.string.project_pre_sale));
            presenter.getProductDescription("product");
        } else {
            titleBar.setTitle(getString(R.string.pre_sale_back_money));
            presenter.getProductDescription("refund");
        }
    }
}
