/*
 * Shows a task screen with a sideways row of sign-in days, a list of new tasks (category 1) that
 * can collapse to three entries, a list of daily tasks (category 2), and three cards showing
 * level_exp, gold_amount and medal_num that open other screens. loadData sends getTaskCenter and
 * getUserDetail on the ApiRequester, and both answers come back through onDataLoaded, which tells
 * them apart by model type. Task taps go through handleTaskClick, which either claims the task
 * with finishTask and reloads the task center, or sends the user off to do it. Adapters are built
 * on the first response and only refreshed after that. signDialog holds the one sign reward dialog
 * that may be open.
 */
package com.milelia.gameplatform.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseRefreshActivity;
import com.calnelor.baselib.dialog.DialogCloseListener;
import com.calnelor.baselib.util.ScreenUtil;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.present.BaseObserver;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.net.crowd.presenter.ApiRequester;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.utils.Navigator;
import com.milelia.gameplatform.dialog.SignRewardDialog;
import com.milelia.gameplatform.module.user.adapter.SignTaskAdapter;
import com.milelia.gameplatform.module.user.adapter.TaskAdapter;
import com.milelia.gameplatform.module.user.model.FinishTaskModel;
import com.milelia.gameplatform.module.user.model.TaskCenterModel;
import com.milelia.gameplatform.module.user.model.UserDetailModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TaskCenterActivity extends BaseRefreshActivity implements View.OnClickListener {
    private TaskAdapter dailyTaskAdapter;
    /**
     * Package-private so SignItemClickListener and SignFinishCallback can call finishTask and
     * getTaskCenter through the activity.
     */
    ApiRequester presenter;
    private TextView medalValueView;
    private ConstraintLayout growUpLayout;
    private TextView growUpValueView;
    private ConstraintLayout scoreLayout;
    private TextView scoreValueView;
    private ConstraintLayout medalLayout;
    private ImageView expandIcon;
    private TextView expandTextView;
    private LinearLayout expandLayout;
    private RecyclerView signRecycler;
    private RecyclerView newTaskRecycler;
    private RecyclerView dailyTaskRecycler;
    private SignRewardDialog signDialog;
    /**
     * Package-private so SignFinishCallback can push an updated SignBean into the sign row after a
     * successful sign-in.
     */
    SignTaskAdapter signAdapter;
    private TaskAdapter newTaskAdapter;
    /**
     * All category 1 tasks from the latest response, kept whole so the expand toggle can switch
     * between the full list and its first three.
     */
    private List<TaskCenterModel.DataBean.TasksBean> newTasks = new ArrayList<>();

    /**
     * Whether the new-task list shows every entry; set back to false whenever a response brings
     * more than three new tasks.
     */
    private boolean expanded = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_task_center;
    }

    /**
     * Clearing the field after dismiss lets showSignDialog, the dialog's close listener and
     * onDestroy all call this without dismissing the same dialog twice.
     */
    private void dismissSignDialog() {
        if (signDialog != null) {
            signDialog.dismiss();
            signDialog = null;
        }
    }

    /**
     * Status 2 claims the task on the server, status 1 leaves this screen so the user can do it,
     * and any other status does nothing. position is the row index in whichever adapter raised the
     * click, and it is used to redraw that row only.
     */
    private void handleTaskClick(final TaskCenterModel.DataBean.TasksBean task, final int position) {
        int status = task.status;
        if (status == 2) {
            presenter.finishTask(task.task_id, new BaseObserver<FinishTaskModel>() {
                @Override
                public void onNext(FinishTaskModel finishTaskModel) {
                    // cd 0 means success: the task is marked 3 and its row is redrawn at once,
                    // then the task center is reloaded so both lists and the sign row match the
                    // server.
                    if (finishTaskModel.cd == 0) {
                        ToastUtil.show(R.string.already_get);
                        task.status = 3;
                        int category_id = task.category_id;
                        // The row is redrawn in the adapter of its category; a task of any other
                        // category gets no redraw but still triggers the reload.
                        if (category_id == 1) {
                            newTaskAdapter.setItem(task, position);
                        } else if (category_id == 2) {
                            dailyTaskAdapter.setItem(task, position);
                        }
                        presenter.getTaskCenter();
                    } else {
                        ToastUtil.show(finishTaskModel.msg);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    ToastUtil.show(R.string.net_error);
                }
            });
        } else if (status == 1) {
            // redirect_type 10 opens the medal centre on top of this screen; any other type posts
            // the task object on the default EventBus and closes this activity, leaving any
            // subscriber to act on it.
            if (task.redirect_type == 10) {
                Navigator.openMedalCenter(this);
            } else {
                EventBus.getDefault().post(task);
                finish();
            }
        }
    }

    private void initViews() {
        this.medalValueView = (TextView) findViewById(R.id.tv_medal_value);
        this.growUpLayout = (ConstraintLayout) findViewById(R.id.cl_grow_up);
        this.growUpValueView = (TextView) findViewById(R.id.tv_grow_up_value);
        this.scoreLayout = (ConstraintLayout) findViewById(R.id.cl_score);
        this.scoreValueView = (TextView) findViewById(R.id.tv_score_value);
        this.medalLayout = (ConstraintLayout) findViewById(R.id.cl_medal);
        this.expandTextView = (TextView) findViewById(R.id.tv_expand);
        this.expandIcon = (ImageView) findViewById(R.id.iv_expand);
        this.expandLayout = (LinearLayout) findViewById(R.id.ll_expand);
        this.signRecycler = (RecyclerView) findViewById(R.id.recycler_sign);
        LinearLayoutManager signLayoutManager = new LinearLayoutManager(this);
        // Sign-in days scroll sideways; the two task lists below are vertical.
        signLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        signRecycler.setLayoutManager(signLayoutManager);

        this.newTaskRecycler = (RecyclerView) findViewById(R.id.recycler_new_task);
        LinearLayoutManager newTaskLayoutManager = new LinearLayoutManager(this);
        newTaskLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newTaskRecycler.setLayoutManager(newTaskLayoutManager);
        dailyTaskRecycler = (RecyclerView) findViewById(R.id.recycler_daily_task);
        LinearLayoutManager dailyTaskLayoutManager = new LinearLayoutManager(this);
        dailyTaskLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dailyTaskRecycler.setLayoutManager(dailyTaskLayoutManager);
        // Must run after growUpLayout, scoreLayout and medalLayout are found, because it reads and
        // rewrites their layout params.
        adjustCardSizes();
        // Pull-to-refresh sends both requests again, the same as the first load.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
        titleBar.setTitle(R.string.task_center);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scoreLayout.setOnClickListener(this);
        growUpLayout.setOnClickListener(this);
        expandLayout.setOnClickListener(this);
        medalLayout.setOnClickListener(this);
    }

    private void initPresenter() {
        // The presenter has to exist before loadData, which calls it straight away.
        presenter = new ApiRequester(this);
        initData();
    }

    // Three equal cards per row, each keeping a 107:59 aspect ratio
    private void adjustCardSizes() {
        RelativeLayout.LayoutParams growLayoutParams = (RelativeLayout.LayoutParams) growUpLayout.getLayoutParams();
        // The params are cast to RelativeLayout.LayoutParams, so the cards need a RelativeLayout
        // parent, or the cast throws. For example, a 1080 px screen with 60 dp at 180 px gives
        // cards (1080 - 180) / 3 = 300 px wide and 300 * 59 / 107 = 165 px high. Multiplying
        // before dividing keeps the rounding to a single integer step.
        int px = (ScreenUtil.screenWidth - DensityUtil.dp2px(60.0F)) / 3;
        growLayoutParams.width = px;
        growLayoutParams.height = px * 59 / 107;
        growUpLayout.setLayoutParams(growLayoutParams);
        RelativeLayout.LayoutParams scoreLayoutParams = (RelativeLayout.LayoutParams) scoreLayout.getLayoutParams();
        scoreLayoutParams.width = growLayoutParams.width;
        scoreLayoutParams.height = growLayoutParams.height;
        scoreLayout.setLayoutParams(scoreLayoutParams);
        RelativeLayout.LayoutParams medalLayoutParams = (RelativeLayout.LayoutParams) medalLayout.getLayoutParams();
        medalLayoutParams.width = growLayoutParams.width;
        medalLayoutParams.height = growLayoutParams.height;
        medalLayout.setLayoutParams(medalLayoutParams);
    }

    /**
     * Called by SignFinishCallback after a successful sign-in. Any dialog already open is closed
     * first, so only one is ever shown.
     */
    final void showSignDialog(TaskCenterModel.DataBean.SignBean.DetailBean dataBean) {
        dismissSignDialog();
        signDialog = new SignRewardDialog(this);
        signDialog.setData(dataBean);
        signDialog.show();
        // Closing the dialog runs dismissSignDialog, which also clears the field so a later call
        // starts fresh.
        signDialog.setOnCloseListener(new DialogCloseListener() {
            @Override
            public void onClose() {
                dismissSignDialog();
            }
        });
    }

    private void updateExpandButton() {
        if (!expanded) {
            expandTextView.setText(R.string.expand_more);
            expandIcon.setImageResource(R.drawable.down2);
            return;
        }
        expandTextView.setText(R.string.pack_up);
        expandIcon.setImageResource(R.drawable.up2);
    }

    /**
     * The first call builds the adapter with the given list and sends its clicks to
     * handleTaskClick; later calls pass the new list to setData on that same adapter. A
     * subList passed in is a view backed by newTasks.
     */
    private void showNewTasks(List<TaskCenterModel.DataBean.TasksBean> data) {
        if (newTaskAdapter == null) {
            newTaskAdapter = new TaskAdapter(data);
            newTaskRecycler.setAdapter(newTaskAdapter);
            newTaskAdapter.setTaskClickListener(new TaskAdapter.TaskClickListener() {
                @Override
                public void onTaskClick(TaskCenterModel.DataBean.TasksBean item, int position) {
                    handleTaskClick(item, position);
                }
            });
            return;
        }
        newTaskAdapter.setData(data);
    }

    /**
     * The click listener is built only once, with the SignBean from the first response; later
     * responses reach the adapter through setSignData alone, so SignItemClickListener keeps
     * checking that first SignBean object.
     */
    private void showSignTasks(TaskCenterModel.DataBean.SignBean data) {
        if (signAdapter == null) {
            signAdapter = new SignTaskAdapter(data);
            signRecycler.setAdapter(signAdapter);
            signAdapter.setOnItemClickListener(new SignItemClickListener(this, data));
            return;
        }
        signAdapter.setSignData(data);
    }

    /**
     * Splits tasks by category_id: 1 goes into newTasks, 2 into a new daily list, and anything
     * else is dropped. For example, 5 new and 2 daily tasks show the first three new ones with the
     * toggle visible and collapsed, plus both daily ones.
     */
    private void bindTasks(List<TaskCenterModel.DataBean.TasksBean> data) {
        newTasks.clear();
        List<TaskCenterModel.DataBean.TasksBean> dailyTasks = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            TaskCenterModel.DataBean.TasksBean taskItem = data.get(i);
            int category_id = taskItem.category_id;
            if (category_id == 1) {
                newTasks.add(taskItem);
            } else if (category_id == 2) {
                dailyTasks.add(taskItem);
            }
        }
        // More than three new tasks starts the list collapsed on the first three and shows the
        // toggle; three or fewer hide the toggle.
        if (newTasks.size() > 3) {
            expanded = false;
            showNewTasks(newTasks.subList(0, 3));
            expandLayout.setVisibility(View.VISIBLE);
            updateExpandButton();
        } else {
            showNewTasks(newTasks);
            expandLayout.setVisibility(View.GONE);
        }
        // The daily adapter is created on the first response and its clicks go to handleTaskClick;
        // later responses only refresh its data.
        if (dailyTaskAdapter == null) {
            this.dailyTaskAdapter = new TaskAdapter(dailyTasks);
            dailyTaskRecycler.setAdapter(dailyTaskAdapter);
            dailyTaskAdapter.setTaskClickListener(new TaskAdapter.TaskClickListener() {
                @Override
                public void onTaskClick(TaskCenterModel.DataBean.TasksBean item, int position) {
                    handleTaskClick(item, position);
                }
            });
            return;
        }
        dailyTaskAdapter.setData(dailyTasks);
    }

    /**
     * The two requests are independent; their answers can arrive in either order and each reaches
     * onDataLoaded on its own.
     */
    @Override
    public void initData() {
        presenter.getTaskCenter();
        presenter.getUserDetail();
    }

    @Override
    public void onDataLoaded(BaseModel data) {
        // Runs for every answer, failures with a non-zero cd included, so the refresh indicator
        // stops on whichever answer arrives first.
        finishRefresh();
        if (data.cd == 0) {
            if (data instanceof TaskCenterModel) {
                TaskCenterModel taskCenterModel = (TaskCenterModel) data;
                showSignTasks(taskCenterModel.data.sign);
                bindTasks(taskCenterModel.data.tasks);
                return;
            } else if (data instanceof UserDetailModel) {
                UserDetailModel userDetailModel = (UserDetailModel) data;
                // A user-detail answer without data leaves the three card values as they were.
                if (userDetailModel.data == null) {
                    return;
                }
                growUpValueView.setText(userDetailModel.data.level_exp);
                scoreValueView.setText(userDetailModel.data.gold_amount);
                medalValueView.setText(userDetailModel.data.medal_num);
                return;
            } else {
                return;
            }
        }
        // Any non-zero cd shows the server's msg as a toast.
        ToastUtil.show(data.msg);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the three cards and the expand toggle, told apart by view id.
        switch (v.getId()) {
            case R.id.cl_grow_up:
                Navigator.openGrowUp(this);
                return;
            case R.id.cl_medal:
                Navigator.openMedalCenter(this);
                return;
            case R.id.cl_score:
                Navigator.openScoreCenter(this);
                return;
            case R.id.ll_expand:
                // Needs at least three new tasks, because the collapsed state takes subList(0, 3),
                // which throws on a shorter list.
                if (newTasks.size() < 3) {
                    return;
                }
                // Flip the state first, then update the button and swap between the full list and
                // the first three.
                expanded = !expanded;
                updateExpandButton();
                if (expanded) {
                    showNewTasks(newTasks);
                    return;
                } else {
                    showNewTasks(newTasks.subList(0, 3));
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before initPresenter, because its loadData leads to onDataLoaded, which
        // writes to them.
        initViews();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open sign dialog so it does not outlive the activity.
        dismissSignDialog();
    }
}
