/*
 * Shows a bottom-style popup listing recommended users in a three-column grid, with a button to
 * follow all checked users and a link to skip. The constructor inflates the layout, wires the
 * buttons, dims the activity behind the popup and hands the given list to the adapter. On follow,
 * the checked IDs go to CommonEngine, and a successful reply posts a user-info update on the
 * default EventBus. Dismissing in any way removes the dim.
 */
package com.milelia.gameplatform.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calnelor.baselib.view.ToastUtil;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.client.engine.CommonEngine;
import com.milelia.gameplatform.client.engine.manager.EngineManager;
import com.milelia.gameplatform.client.engine.callback.BaseHttpCallBack;
import com.milelia.gameplatform.model.BaseModel;
import com.milelia.gameplatform.model.eventbus.user.UserInfoUpdateNotify;
import com.milelia.gameplatform.module.news.adapter.RecommendAttentionAdapter;
import com.milelia.gameplatform.module.news.model.RecommendAttentionModel;
import com.milelia.gameplatform.support.log.LogUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RecommendAttentionPopupWindow extends PopupWindow {
    private Activity activity;
    private View mView;
    private Button btn_attention_all;
    private RecommendAttentionAdapter recommendAttentionAdapter;
    private ArrayList<RecommendAttentionModel.DataBean> mRecommendAttentionDatas = new ArrayList<>();
    private LinearLayout ll_layout_pop;
    private TextView tv_jump;

    private XRecyclerView mRecyclerView;
    private CommonEngine commonEngine;

    /**
     * context must be an Activity, because it is cast at once and its window is used for dimming.
     */
    public RecommendAttentionPopupWindow(final Context context, ArrayList<RecommendAttentionModel.DataBean> recommendAttentionDatas, OnItemClickListener itemsOnClick) {
        super(context);
        activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.layout_pop_window_recommend_attention, null);

        btn_attention_all = (Button) mView.findViewById(R.id.btn_attention_all);
        ll_layout_pop = (LinearLayout) mView.findViewById(R.id.ll_layout_pop);
        tv_jump = (TextView) mView.findViewById(R.id.tv_jump);

        btn_attention_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the request, so the result is reported only by toast.
                dismiss();
                String attentionUserList = recommendAttentionAdapter.getCheckedUserIds();
                LogUtils.d("Orin", "attentionUserList--->" + attentionUserList);
                // An empty ID string sends no request and shows no message.
                if(!TextUtils.isEmpty(attentionUserList)){
                    commonEngine = EngineManager.getInstance().getEngine(CommonEngine.class);
                    if (null != commonEngine) {
                        commonEngine.userListAttention(context, attentionUserList, new BaseHttpCallBack() {
                            @Override
                            public void onResponse(Object o) {
                                // The generic callback casts the reply to BaseModel and hands it
                                // to the typed overload below.
                                onResponse((BaseModel)o);
                            }

                            public void onResponse(BaseModel model) {
                                // A cd of 0 counts as success. Any other value, like a thrown
                                // error, shows the failure toast.
                                if(model.cd == 0){
                                    ToastUtil.show(context,"关注成功",Toast.LENGTH_SHORT);
                                    EventBus.getDefault().post(new UserInfoUpdateNotify(null, 100));
                                }else{
                                    ToastUtil.show(context,"关注失败",Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                ToastUtil.show(context,"关注失败",Toast.LENGTH_SHORT);
                            }
                        });


                    }

                }
            }



        });

        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, together with outside touches turned off, keeps input on the popup
        // until a button closes it.
        this.setFocusable(true);

        this.setAnimationStyle(R.style.popwindow_anim_style);
        this.setOutsideTouchable(false);
        this.setTouchable(true);

        mRecommendAttentionDatas = recommendAttentionDatas;

        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, rootView.getWidth(), rootView.getHeight());
        // 255 * 0.5f is 127.5, which truncates to 127, so the overlay is about half-transparent
        // black.
        dim.setAlpha((int) (255 * 0.5f));
        // On API 18 and up, the dim is a drawable added to the root view's overlay, and the popup
        // background stays transparent. Older versions fall back to a half-transparent black popup
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.setBackgroundDrawable(new ColorDrawable(0x00000000));
            rootView.getOverlay().add(dim);
        } else {
            this.setBackgroundDrawable(new ColorDrawable(0x80000000));
        }

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on any dismiss, whether from a button or the back key.
                clearDim((ViewGroup) activity.getWindow().getDecorView().getRootView());
            }
        });

        mRecyclerView = (XRecyclerView) mView.findViewById(R.id.recyclerview);
        // Three items per row; pull-to-refresh is off and setNoMore(true) marks the list as
        // complete, so the list neither refreshes nor loads more.
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        mRecyclerView.setNoMore(true);
        mRecyclerView.setPullRefreshEnabled(false);
        recommendAttentionAdapter = new RecommendAttentionAdapter(mRecommendAttentionDatas);
        recommendAttentionAdapter.setClickCallBack(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }

        });
        mRecyclerView.setAdapter(recommendAttentionAdapter);

    }

    private void clearDim(ViewGroup rootView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // clear() removes every drawable in the root overlay, not only the dim added here.
            rootView.getOverlay().clear();
        }
    }

}
