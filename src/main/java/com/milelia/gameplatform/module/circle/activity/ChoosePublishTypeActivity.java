/*
 * Screen where the user picks a category for a new discuss post before it is sent. onCreate reads
 * the text and image extras, asks the presenter for categories and wires the finish button.
 * onModelLoaded fills the list, or after a successful publish posts SendTopicNotify and closes.
 * The finish button's tag holds "true" when a submit may start and "false" while one is in flight;
 * error responses and load errors reset it.
 */
package com.milelia.gameplatform.module.circle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.util.UiUtils;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.discuss.network.DiscussPresenter;
import com.milelia.gameplatform.model.eventbus.circle.SendTopicNotify;
import com.milelia.gameplatform.module.circle.adapter.PublishTypeAdapter;
import com.milelia.gameplatform.module.circle.model.DiscussCategoryModel;
import com.milelia.gameplatform.module.circle.model.DiscussPublishModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

// 选择想要发表的分类
public class ChoosePublishTypeActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DiscussPresenter presenter;
    private PublishTypeAdapter adapter;
    private ArrayList<DiscussCategoryModel.DataBean> categories = new ArrayList<>();
    private TextView finishButton;
    /**
     * -1 means nothing is chosen yet, and the finish click refuses to submit until a list item
     * sets it.
     */
    private int selectedIndex = -1;

    private String images;
    private int categoryId;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_publish_type);
        // The post text and image string come from the launching intent and go unchanged to
        // publishDiscuss; missing extras stay null.
        content = getIntent().getStringExtra("text");
        images = getIntent().getStringExtra("imgs");
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("请选讨论的分类");
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        finishButton = findViewById(R.id.tv_finish);
        // The starting state allows the first submit.
        finishButton.setTag("true");
        initRecyclerView();
        presenter = new DiscussPresenter(this);
        presenter.getCategory();


        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedIndex!=-1){
                    // The category id is read from the current list at the chosen position, so the
                    // index must still fit the list that onModelLoaded loaded.
                    categoryId = categories.get(selectedIndex)._id;
                    submitIfReady();
                }else{
                    ToastUtil.show("请选择类型");
                }

            }
        });
    }
    private void submitPublish() {
        // 标记为发送中，防止重复提交
        finishButton.setTag("false");

        presenter.publishDiscuss(categoryId,content,images);
    }
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts on the empty list; setData hands it the categories later, when the
        // presenter responds.
        adapter = new PublishTypeAdapter(categories);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Selecting an item changes the finish button background, tells the adapter the
                // index and redraws it fully so the highlight moves.
                finishButton.setBackgroundResource(R.drawable.shape_choose_publish_type_button_bg);
                selectedIndex = position;
                adapter.setSelectedIndex(selectedIndex);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        if (model.cd == 0) {
            if (model instanceof DiscussCategoryModel) {
                // The response list replaces the field, so later index lookups in the finish click
                // use this list.
                categories = ((DiscussCategoryModel) model).data;
                adapter.setData(categories);

            }
            else if(model instanceof DiscussPublishModel){
                 EventBus.getDefault().post(new SendTopicNotify());
                 finish();
            }
        } else {
            // Any non-zero cd shows the server message and re-enables submitting, for category and
            // publish responses alike.
            ToastUtil.show(model.msg);
            finishButton.setTag("true");
        }
    }

    @Override
    public void onLoadError(Throwable e) {
        super.onLoadError(e);
        // Failed requests also clear the in-flight state so the user can retry.
        finishButton.setTag("true");
    }

    public void submitIfReady() {
        // Quick repeated clicks are dropped before the tag check.
        if (UiUtils.isQuickClick()) {
            return;
        }
        // The tag "false" means a publish is still pending, so only a toast is shown.
        if((finishButton.getTag()).equals("true")){
            submitPublish();
        } else {
            ToastUtil.show(R.string.is_sending);
        }
    }
}
