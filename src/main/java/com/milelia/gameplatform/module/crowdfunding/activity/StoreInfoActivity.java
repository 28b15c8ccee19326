/*
 * Shows a company's store page: logo, name, fan count, brief, and a follow button that toggles the
 * user's follow state. onCreate looks up the views first, then reads the company_id extra, builds
 * the presenter and sends the detail request. Pull-to-refresh sends the same request again. A
 * successful CompanyDetailModel handled in onModelLoaded fills companyDetail and binds it, and
 * that binding also seeds followStatus from is_follow. Follow taps go through toggleFollow, which
 * sends the opposite value and, on success, flips followStatus locally and restyles the button
 * without reloading the detail.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.module.crowdfunding.model.CompanyDetailModel;
import com.milelia.gameplatform.module.crowdfunding.model.FollowCompanyModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class StoreInfoActivity extends BaseRefreshActivity implements View.OnClickListener {
    /**
     * Read from the "company_id" intent extra and sent with both the detail request and every
     * follow toggle.
     */
    private String companyId;
    private ImageView headImage;
    private TextView nameText, fansText, descText;
    private TextView focusButton;
    /**
     * Last detail taken from a successful response in onModelLoaded; null until then.
     */
    private CompanyDetailModel.DataBeanX.DataBean companyDetail;
    /**
     * 1 means followed and any other loaded value means not followed. -1 means no detail has been
     * bound yet, so follow taps are ignored.
     */
    private int followStatus = -1;
    private ShopOrderPresenter presenter;

    private void initArguments() {
        companyId = getIntent().getStringExtra("company_id");

        // The presenter is built before initData runs, because initData calls it directly.
        presenter = new ShopOrderPresenter(this);
        initData();
    }

    private void initViews() {
        titleBar.setTitle(R.string.store_info);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A pull-to-refresh repeats the same detail request as the first load.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });

        headImage = findViewById(R.id.iv_head);
        nameText = findViewById(R.id.tv_name);
        fansText = findViewById(R.id.tv_fans);
        focusButton = findViewById(R.id.tv_focus);
        descText = findViewById(R.id.tv_desc);

        // 关注
        focusButton.setOnClickListener(this);
    }

    private void toggleFollow() {
        // Ignores taps until a detail has been bound, since the current state is not yet known.
        if (followStatus == -1) {
            return;
        }
        // Sends the target state: followed (1) sends 0, and anything else sends 1.
        int followValue = followStatus == 1 ? 0 : 1;
        presenter.followCompany(companyId, followValue, new Observer<FollowCompanyModel>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(FollowCompanyModel model) {
                // Only a zero cd counts as success. The local state is then flipped to match what
                // was sent instead of reloading, e.g. 1 becomes 0 and the button switches to the
                // add-focus style.
                if (model.cd == 0) {
                    followStatus = followStatus == 1 ? 0 : 1;
                    updateFollowButton();
                } else {
                    ToastUtil.show(model.msg);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Only text and background differ between the two states; the text colour is white either way.
     */
    private void updateFollowButton() {
        if (followStatus == 1) {
            focusButton.setText(R.string.already_attention);
            focusButton.setBackgroundResource(R.drawable.crowd_short_grey);
            focusButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            focusButton.setText(R.string.add_focus);
            focusButton.setBackgroundResource(R.drawable.crowd_short_bg);
            focusButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void bindCompanyInfo() {
        ImageLoader.loadGameTypeImage(this, companyDetail.logo, headImage);
        nameText.setText(companyDetail.name);
        // The label is followed directly by the count with no separator, e.g. the fans label then
        // 120.
        fansText.setText(String.format("%s%d", getString(R.string.fans_num), companyDetail.fans_num));
        descText.setText(companyDetail.brief);

        // Keeps toggleFollow in step with the server's value each time the detail is rebound,
        // including after a refresh.
        followStatus = companyDetail.is_follow;
        updateFollowButton();
    }

    @Override
    public void initData() {
        presenter.getCompanyDetail(companyId);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // The loading indicator is hidden for every model, failed or not, before cd is checked.
        hideLoading();
        if (model.cd == 0) {
            if (model instanceof CompanyDetailModel) {
                CompanyDetailModel companyDetailModel = (CompanyDetailModel) model;
                // If the nested data is missing, the previous companyDetail is kept.
                if (companyDetailModel.data != null && companyDetailModel.data.data != null) {
                    companyDetail = companyDetailModel.data.data;
                }
                if (companyDetail != null) {
                    bindCompanyInfo();
                }
            }
        } else {
            ToastUtil.show(model.msg);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_focus:
                toggleFollow();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before initArguments sends the first request, so they are in place
        // when the response is bound.
        initViews();
        initArguments();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_store_info;
    }
}
