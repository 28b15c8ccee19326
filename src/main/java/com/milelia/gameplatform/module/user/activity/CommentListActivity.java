/*
 * Paged list of comment messages that can jump to the item each message is about or reply to it.
 * initData and loadNextPage ask MessagePresenter for a page, and onModelLoaded either replaces the
 * list (page 1) or appends to it. The adapter's item tap goes to dispatchSourceClick and its
 * action tap goes to showCommentDialog, which stores sourceType from the message. When the dialog
 * submits, submitComment uses that stored sourceType to pick one of three presenters, and a
 * successful reply closes the dialog and reloads from page 1.
 */
package com.milelia.gameplatform.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.calnelor.baselib.activity.BaseRefreshFragmentActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api2.ShopOrderPresenter;
import com.milelia.gameplatform.discuss.network.DiscussPresenter;
import com.milelia.gameplatform.dialog.CommentDetailDialogFragment;
import com.milelia.gameplatform.dialog.CommentSubmitListener;
import com.milelia.gameplatform.message.api.MessagePresenter;
import com.milelia.gameplatform.module.circle.activity.DiscussCommentDetailActivity;
import com.milelia.gameplatform.module.circle.activity.DiscussDetailActivity;
import com.milelia.gameplatform.module.circle.model.DiscussReplyAddModel;
import com.milelia.gameplatform.module.circle.model.DiscussReplyCommentModel;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.activity.CrowdUpdateDetailActivity;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdUpdateCommentResModel;
import com.milelia.gameplatform.module.news.activity.NewsDetailActivity;
import com.milelia.gameplatform.module.rankboard.model.SendCommentForOneCommentModel;
import com.milelia.gameplatform.module.user.adapter.CommentListAdapter;
import com.milelia.gameplatform.module.user.model.MessageListModel;
import com.milelia.gameplatform.news.network.NewsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */

public class CommentListActivity extends BaseRefreshFragmentActivity implements CommentSubmitListener {
	private MessagePresenter presenter;
	private ShopOrderPresenter crowdPresenter;
	private NewsPresenter updatePresenter;
	private DiscussPresenter discussPresenter;
	private RecyclerView recyclerView;
	private CommentListAdapter adapter;
	private List<MessageListModel.DataBeanX.DataBean> comments = new ArrayList<MessageListModel.DataBeanX.DataBean>();
	private CommentDetailDialogFragment commentDialog;
	private int replyCommentId = 0;
	private int senderUserId = 0;
	private String senderNickname;
	private int sourceType;
	/**
	 * Only page 1 sets this; it is handed to the adapter each time setupAdapter runs.
	 */
	private long lastReadTime;

	/**
	 * Clearing the field makes a second call do nothing and lets showCommentDialog call this
	 * first, so no more than one dialog is held at a time.
	 */
	private void dismissCommentDialog() {
		if (commentDialog != null) {
			commentDialog.dismiss();
			commentDialog = null;
		}
	}

	private void initView() {
		titleBar.setTitle(getString(R.string.comment));
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		// Pull-to-refresh restarts at page 1 through initData; load-more goes through
		// loadNextPage, which bumps pageIndex first.
		setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				loadNextPage();
			}

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				initData();
			}
		});
	}

	private void initPresenters() {
		presenter = new MessagePresenter(this);
		crowdPresenter = new ShopOrderPresenter(this);
		updatePresenter = new NewsPresenter(this);
		discussPresenter = new DiscussPresenter(this);
		// Starts the first request, which is why onCreate calls initView before this:
		// setupAdapter, reached from the reply, needs recyclerView.
		initData();
	}

	// Opens the page that the message's source belongs to
	private void dispatchSourceClick(MessageListModel.DataBeanX.DataBean data) {
		// Types 1 and 3 both open news, 5 and 7 both open a crowd project, and 6 and 8 both open a
		// crowd update; a type not listed does nothing.
		switch (data.source_type) {
			case 1:
			case 3:
				openNewsDetail(String.valueOf(data.source_id));
				break;
			case 2:
				openDiscussComment(String.valueOf(data.source_id));
				break;
			case 4:
				// Type 4 also needs other_data to be non-null, although only source_id is passed
				// on.
				if (data.other_data != null) {
					openDiscussDetail(String.valueOf(data.source_id));
				}
				break;
			case 5:
			case 7:
				openCrowdDetail(data.source_id);
				break;
			case 6:
			case 8:
				openCrowdUpdateDetail(data.source_id);
				break;
		}
	}

	private void showCommentDialog(MessageListModel.DataBeanX.DataBean data) {
		dismissCommentDialog();
		sourceType = data.source_type;
		commentDialog = new CommentDetailDialogFragment();
		// These fields outlive the dialog, and submitComment reads sourceType later, so opening a
		// dialog for another message changes where the next reply goes.
		senderUserId = data.sender_user_id;
		senderNickname = data.sender_nickname;
		replyCommentId = data.source_ext_id;
		Bundle bundle = new Bundle();
		// When the sender id or source_ext_id is 0, the matching key is left out of the bundle
		// rather than put in with a zero value.
		if (senderUserId != 0) {
			bundle.putString("to_user_name", senderNickname);
		}
		if (replyCommentId != 0) {
			bundle.putInt("reply_comment_id", replyCommentId);
		}
		bundle.putInt("project_id", data.source_id);
		commentDialog.setArguments(bundle);
		commentDialog.show(getSupportFragmentManager(), "CommentDialogFragment");
	}

	private void openDiscussComment(String commentId) {
		Intent intent = new Intent(this, DiscussCommentDetailActivity.class);
		intent.putExtra("comment_id", commentId);
		startActivity(intent);
	}

	private void openCrowdDetail(int projectId) {
		Intent intent = new Intent(this, CrowdDetailActivity.class);
		intent.putExtra("project_id", projectId);
		startActivity(intent);
	}

	private void openCrowdUpdateDetail(int recordId) {
		Intent intent = new Intent(this, CrowdUpdateDetailActivity.class);
		intent.putExtra("record_id", recordId);
		startActivity(intent);
	}

	public void openDiscussDetail(String discussId) {
		Intent intent = new Intent(this, DiscussDetailActivity.class);
		intent.putExtra("discuss_id", discussId);
		startActivity(intent);
	}

	private void openNewsDetail(String newsId) {
		Intent intent = new Intent(this, NewsDetailActivity.class);
		intent.putExtra("news_id", newsId);
		startActivity(intent);
	}

	private void setupAdapter() {
		// The first call builds the adapter over the current comments list and wires the tap
		// listeners once; later calls reuse it and push the new list and last read time through
		// setData.
		if (adapter == null) {
			adapter = new CommentListAdapter(comments);
			adapter.setLastReadTime(lastReadTime);
			recyclerView.setAdapter(adapter);
			adapter.setListener(new CommentListAdapter.OnCommentActionListener() {
				@Override
				public void onItemClicked(int position, MessageListModel.DataBeanX.DataBean data) {
					if (data != null) {
						dispatchSourceClick(data);
					}
				}

				@Override
				public void onActionClicked(int position, MessageListModel.DataBeanX.DataBean data) {
					if (data != null) {
						showCommentDialog(data);
					}
				}
			});
		} else {
			adapter.setLastReadTime(lastReadTime);
			adapter.setData(comments);
		}
	}

	@Override
	public void initData() {
		pageIndex = 1;
		// The first argument is the same constant 1 for every page; only the page number changes.
		presenter.loadMessages(1, 1);
	}

	public void loadNextPage() {
		pageIndex++;
		presenter.loadMessages(1, pageIndex);
	}

	@Override
	public void onModelLoaded(BaseModel model) {
		if (model.cd == 0) {
			if (model instanceof MessageListModel) {
				MessageListModel messageListModel = (MessageListModel) model;
				if (messageListModel.data != null && messageListModel.data.data.size() > 0) {
					showContentView();
					// Page 1 replaces comments with the response's own list object and takes
					// total_page and last_read_time from it; later pages only add rows.
					if (pageIndex == 1) {
						pageCount = messageListModel.data.total_page;
						lastReadTime = messageListModel.data.last_read_time;
						comments = messageListModel.data.data;
						setupAdapter();
					} else {
						comments.addAll(messageListModel.data.data);
						if (adapter != null) {
							adapter.addData(messageListModel.data.data);
						}
					}
				} else {
					if (pageIndex == 1) {
						comments.clear();
						showNoContentView();
						setupAdapter();
					} else {
						// An empty later page sets pageCount to this page, so the page just asked
						// for is taken as the last one.
						pageCount = pageIndex;
					}
				}
			} else if (model instanceof CrowdUpdateCommentResModel
					|| model instanceof SendCommentForOneCommentModel
					|| model instanceof DiscussReplyAddModel
					|| model instanceof DiscussReplyCommentModel) {
				// Each of the four reply-result models is handled the same way: close the dialog,
				// show a toast and reload from page 1.
				dismissCommentDialog();
				ToastUtil.show(getString(R.string.comment_success));
				initData();
			}
		} else {
			ToastUtil.show(model.msg);
			if (model instanceof MessageListModel && pageIndex > 1) {
				// A later page that failed is asked for again on the next load-more.
				pageIndex--;
				finishLoadMore();
			}
		}
		// Called for every result, success or failure, including the reply results.
		finishLoading();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initPresenters();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.recycler_layout;
	}

	@Override
	public void submitComment(int recordId, String content, int commentId) {
		// sourceType is the one stored by the last showCommentDialog; types 1 and 3 go to
		// NewsPresenter, 2 and 4 to DiscussPresenter, 5/7 and 6/8 to two different
		// ShopOrderPresenter calls, and any other value sends nothing.
		switch (sourceType) {
			case 1:
			case 3:
				updatePresenter.sendCommentForOneComment(String.valueOf(recordId), content, String.valueOf(commentId));
				break;
			case 2:
				discussPresenter.commentReply(String.valueOf(recordId), content, String.valueOf(commentId));
				break;
			case 4:
				// For type 4 the ids change roles: commentId goes first, the third argument is
				// empty and recordId is not used.
				discussPresenter.commentReply(String.valueOf(commentId), content, "");
				break;
			case 5:
			case 7:
				crowdPresenter.replyProjectComment(recordId, content, commentId);
				break;
			case 6:
			case 8:
				crowdPresenter.replyRecordComment(recordId, content, commentId);
				break;
		}
	}
}
