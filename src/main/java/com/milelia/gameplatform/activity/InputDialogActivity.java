/*
 * Shows a full-screen comment box, shortly opens the keyboard, and posts the typed text as an
 * EventBus notification. The notification type depends on the replyType extra. The "replyPrefix",
 * "commentId" and "replyType" intent extras set it up. Closing the keyboard or tapping the
 * backdrop saves the text to CommentDraftCache and finishes. Sending clears the field, closes the
 * dialog and posts the text. Each launch reads the saved draft back, so unsent text carries over
 * between openings.
 */
package com.milelia.gameplatform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.model.eventbus.circle.TopicDetailSendCommentNotify;
import com.milelia.gameplatform.model.eventbus.news.NewsCommentDetailSendCommentNotify;
import com.milelia.gameplatform.model.eventbus.news.NewsDetailSendCommentNotify;
import com.milelia.gameplatform.model.eventbus.rankboard.GameCommentDetailSendCommentNotify;
import com.milelia.gameplatform.model.eventbus.rankboard.GameDetailSendCommentNotify;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.SoftKeyboardStateHelper;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.CommentDraftCache;

import org.greenrobot.eventbus.EventBus;

public class InputDialogActivity extends Activity {
    private EditText et_comment;
    private TextView tv_send_comment;
    /**
     * Built in the field initializer, so it is bound to the looper of the thread that creates the
     * activity; showInputView relies on it to run UI work later.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout rl_rootview;
    private LinearLayout ll_edit_text_include;
    private SoftKeyboardStateHelper softKeyboardStateHelper;
    private SoftKeyboardStateHelper.SoftKeyboardStateListener softKeyboardStateListener;

    /**
     * Read from the "replyType" extra with a default of 0; only 1 to 5 match a case in the send
     * switch, so any other value posts nothing, yet the field is still cleared and the dialog
     * closed.
     */
    private int replyType; //类型,1：游戏评论 2：游戏评论的回复 3：新闻评论 4：新闻评论的回复 5：话题评论
    /**
     * Taken from the "commentId" extra and handed unchanged as the second argument of every
     * notification; it is null when the extra is absent.
     */
    private String commentId; //回复的评论Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_dialog);


        // Window animations are turned off and the window is stretched to full screen, so
        // rl_rootview covers the display and taps outside the edit row land on its click listener.
        getWindow().setWindowAnimations(R.style.DialogNoAnimation);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        et_comment = (EditText) findViewById(R.id.et_comment);
        et_comment.setHint(getString(R.string.hint_comment_edit));
        rl_rootview = (RelativeLayout) findViewById(R.id.rl_rootview);
        ll_edit_text_include = (LinearLayout) findViewById(R.id.ll_edit_text_include);
        tv_send_comment = (TextView) findViewById(R.id.tv_send_comment);

        // This restores the draft saved by saveDraft(...) when the dialog last closed; it runs
        // before the reply hint is set, so a restored draft hides that hint.
        et_comment.setText(CommentDraftCache.getInstance().getDraft());

        // The helper watches rl_rootview; the listener below is only attached at the
        // addSoftKeyboardStateListener call, after it is built.
        softKeyboardStateHelper = new SoftKeyboardStateHelper(rl_rootview);

        softKeyboardStateListener = new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                LogUtils.d("Tom123", "onSoftKeyboardOpened");
                // The send button becomes visible only once the keyboard is reported open.
                tv_send_comment.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSoftKeyboardClosed() {
                LogUtils.d("Tom123", "onSoftKeyboardClosed");
                String comment = et_comment.getText().toString();
                // When the keyboard closes, the current text is handed to saveDraft() before finishing,
                // and onCreate later loads it back with getDraft(), so an unsent draft survives
                // reopening the dialog.
                CommentDraftCache.getInstance().saveDraft(comment);
                finish();
            }
        };
        softKeyboardStateHelper.addSoftKeyboardStateListener(softKeyboardStateListener);

        // Example: replyPrefix "Tom" gives the hint "回复:Tom"; a null or empty extra keeps the
        // default hint already set after findViewById.
        String hint = getIntent().getStringExtra("replyPrefix");
        if (TextUtils.isEmpty(hint)) {
            et_comment.setHint(getString(R.string.hint_comment_edit));
        } else {
            et_comment.setHint("回复:" + hint);
        }

        commentId = getIntent().getStringExtra("commentId");
        replyType = getIntent().getIntExtra("replyType", 0);

        // The keyboard and edit row appear asynchronously, so the listeners registered below are
        // in place well before the runnable runs.
        showInputView();
        rl_rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the backdrop keeps the text as a draft, then hides the keyboard and
                // finishes.
                String comment = et_comment.getText().toString();
                CommentDraftCache.getInstance().saveDraft(comment);
                closeDialog();
            }
        });

        tv_send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are acted on only when AppUtils.isFastClick() is false; otherwise the tap does
                // nothing. The text is read before the field is cleared, so the event carries what
                // was typed.
                if (!AppUtils.isFastClick()) {
                    String comment = et_comment.getText().toString();
                    //发送Eventbus
                    et_comment.setText("");
                    // After the field is cleared, the default hint is restored in place of any
                    // "回复:" hint.
                    et_comment.setHint(getString(R.string.hint_comment_edit));
                    // finish() only marks the activity to close, so the switch below still runs
                    // and the event is posted after the dialog starts closing.
                    closeDialog();
                    switch (replyType) {
                        case 1:
                            EventBus.getDefault().post(new GameDetailSendCommentNotify(comment, commentId));
                            break;
                        case 2:
                            EventBus.getDefault().post(new GameCommentDetailSendCommentNotify(comment, commentId));
                            break;
                        case 3:
                            EventBus.getDefault().post(new NewsDetailSendCommentNotify(comment, commentId));
                            break;
                        case 4:
                            EventBus.getDefault().post(new NewsCommentDetailSendCommentNotify(comment, commentId));
                            break;
                        case 5:
                            EventBus.getDefault().post(new TopicDetailSendCommentNotify(comment, commentId));
                            break;
                    }


                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested on every resume, so the keyboard opened by showInputView targets
        // et_comment.
        et_comment.setFocusable(true);
        et_comment.setFocusableInTouchMode(true);
        et_comment.requestFocus();
        et_comment.requestFocusFromTouch();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * AppUtils.hideSoftInput(this) runs before finish() while the window still exists.
     */
    private void closeDialog() {
        AppUtils.hideSoftInput(this);
        finish();
    }

    /**
     * 显示编辑框
     */
    private void showInputView() {
        // The keyboard and the edit row are shown 100 ms after onCreate instead of inside it;
        // until then ll_edit_text_include keeps whatever visibility the layout gives it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showSoftInput(InputDialogActivity.this, et_comment);
                ll_edit_text_include.setVisibility(View.VISIBLE);
            }
        }, 100L);
    }
}
