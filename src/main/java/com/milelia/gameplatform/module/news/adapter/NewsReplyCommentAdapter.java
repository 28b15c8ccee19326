/*
 * Binds replies under a news comment: medal, avatar and nickname, content, time and like state.
 * Like, reply, more, nickname and avatar taps are all passed to one `CommentActionListener`
 * together with the row position and model. Each tap is dropped if it comes too quickly after the
 * last one.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.text.TextUtils;
import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.span.SpanBuilder;
import com.calnelor.baselib.span.SpanText;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.core.comment.holder.CommentReplyViewHolder;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.news.model.NewsSubCommentData;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.view.CommentActionListener;

import java.util.List;

public class NewsReplyCommentAdapter extends BaseAdapter<NewsSubCommentData, CommentReplyViewHolder> {

	/**
	 * Receives every action from the rows; while it is null, taps are ignored.
	 */
	private CommentActionListener<NewsSubCommentData> listener;

	public NewsReplyCommentAdapter(List<NewsSubCommentData> list) {
		super(list);
	}

	@Override
	public CommentReplyViewHolder createDelegate(int viewType) {
		return new CommentReplyViewHolder();
	}

	@Override
	public void bindItem(final CommentReplyViewHolder holder, final NewsSubCommentData model, final int position) {
		//获取评论内容，刷新UI
		if (!TextUtils.isEmpty(model.medal_icon)) {
			ImageLoader.loadImage(context, model.medal_icon + "?x-oss-process=image/resize,w_61", holder.medalView);
		} else {
			holder.medalView.setImageResource(R.drawable.tran);
		}
		DensityUtil.setUserInfo(context, holder.avatarView, holder.nicknameView, model.name, model.imgUrl);
		// For a reply to someone, the text is the reply label, the target nickname, a full-width
		// colon and the content, for example "reply" + "Ann" + "：" + "ok".
		if (!TextUtils.isEmpty(model.tonick)) {
			String contentBuilder = context.getString(R.string.reply) + model.tonick + "：" + model.content;
			holder.contentView.setText(contentBuilder);
			if (!TextUtils.isEmpty(model.tonick)) {
				// Colors the occurrence of the target nickname in that text with `purple_color_4`.
				SpanText firstSpan = new SpanText(model.tonick);
				firstSpan.setColor(context.getResources().getColor(R.color.purple_color_4));
				SpanBuilder.with(holder.contentView)
						.addSpan(firstSpan)
						.apply();
			}
		} else {
			holder.contentView.setText(model.content);
		}
		if (!TextUtils.isEmpty(model.time)) {
			holder.timeView.setText(model.time);
		} else {
			holder.timeView.setText("");
		}
		holder.likeCountView.setText(String.valueOf(model.like));
		// A value of 2 shows the disabled like icon with grey text; any other value shows the
		// enabled icon with red text.
		if (model.is_like == 2) {
			holder.likeIconView.setImageResource(R.drawable.ic_zan_disable);
			holder.likeCountView.setTextColor(context.getResources().getColor(R.color.comment_gray_color));
		} else {
			holder.likeIconView.setImageResource(R.drawable.ic_zan_enable);
			holder.likeCountView.setTextColor(context.getResources().getColor(R.color.crowd_red));
		}

		holder.likeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppUtils.isFastClick()) {
					return;
				}
				if (listener != null) {
					// `position` is the value captured when the row was bound, so it is only
					// current until the list changes.
					listener.onLikeClick(position, model);
				}
			}
		});

		holder.replyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppUtils.isFastClick()) {
					return;
				}
				if (listener != null) {
					listener.onReplyClick(position, model);
				}
			}
		});

		holder.moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppUtils.isFastClick()) {
					return;
				}
				if (listener != null) {
					listener.onMoreClick(position, model, holder.moreView);
				}
			}
		});

		// The nickname and the avatar both report `onAvatarClick`, so either one can be tapped to
		// act on the user.
		holder.nicknameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppUtils.isFastClick()) {
					return;
				}
				if (listener != null) {
					listener.onUserClick(position, model);
				}
			}
		});

		holder.avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppUtils.isFastClick()) {
					return;
				}
				if (listener != null) {
					listener.onUserClick(position, model);
				}
			}
		});
	}

	public void setListener(CommentActionListener<NewsSubCommentData> listener) {
		this.listener = listener;
	}
}
