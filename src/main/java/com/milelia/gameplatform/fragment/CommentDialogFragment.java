/*
 * Shows a full-width, bottom-aligned comment input dialog and hands the typed text to the rest of
 * the app as an EventBus event. The host activity must implement ValueHolder, which keeps a draft
 * across openings: onCreateDialog restores it into the field, and onDismiss writes the field back.
 * The send button checks the text, clears the field, posts one of seven notify events chosen by
 * the int under REPLY_TYPE_KEY, then dismisses. Because the field is cleared before dismiss, a
 * sent comment leaves an empty draft, while a closed-without-sending dialog keeps the typed text
 * for next time.
 */
package com.milelia.gameplatform.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.trello.rxlifecycle3.components.support.RxDialogFragment;
import com.calnelor.baselib.view.SimpleTextWatcher;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.util.ValueHolder;
import com.milelia.gameplatform.model.eventbus.circle.ReplyDiscussDetailSendCommentForSomeoneNotify;
import com.milelia.gameplatform.model.eventbus.circle.ReplyDiscussDetailSendCommentNotify;
import com.milelia.gameplatform.model.eventbus.circle.TopicDetailSendCommentNotify;
import com.milelia.gameplatform.model.eventbus.news.NewsCommentDetailSendCommentNotify;
import com.milelia.gameplatform.model.eventbus.news.NewsDetailSendCommentNotify;
import com.milelia.gameplatform.model.eventbus.rankboard.GameCommentDetailSendCommentNotify;
import com.milelia.gameplatform.model.eventbus.rankboard.GameDetailSendCommentNotify;

import org.greenrobot.eventbus.EventBus;

public class CommentDialogFragment extends RxDialogFragment implements View.OnClickListener {

    /**
     * Argument keys read in onCreateDialog; the reply type is an int from 1 to 7 that picks the
     * event class, and the content id is only carried by type 7.
     */
    public static final String REPLY_TYPE_KEY = "reply_type";
    public static final String COMMENT_ID_KEY = "comment_id";
    public static final String REPLY_PREFIX_KEY = "reply_prefix";

    public static final String CONTENT_ID_KEY = "content_id";

    private int replyType;
    private String contentId;

    /**
     * Host activity seen as ValueHolder; assigned inside restoreDraft, which onCreateDialog calls,
     * and read again by saveDraft on dismiss.
     */
    private ValueHolder callback;
    private InputMethodManager inputMethodManager;

    private EditText editText;
    private TextView sendButton;

    private String commentId;

    private TextWatcher textWatcher = new SimpleTextWatcher() {
        private CharSequence lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (lastText.length() > 0) {
                sendButton.setEnabled(true);
                sendButton.setClickable(true);
            } else {
                sendButton.setEnabled(false);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        // Rejects any host that is not a ValueHolder before super runs, so the later cast in
        // restoreDraft cannot fail.
        if (!(getActivity() instanceof ValueHolder)) {
            throw new IllegalStateException("DialogFragment 所在的 activity 必须实现 DialogFragmentDataCallback 接口");
        }
        super.onAttach(context);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The draft is saved before super dismisses, while editText still holds what was typed;
        // after a send it holds "", so the stored draft is cleared.
        saveDraft();
        super.onDismiss(dialog);
    }

    /**
     * Stores the field's text, or "" when it is empty, so the holder is set on every dismiss.
     */
    private void saveDraft() {
        String strDraft = editText.getText().toString();
        if (!TextUtils.isEmpty(strDraft)) {
            callback.setValue(strDraft);
        } else {
            callback.setValue("");
        }
    }

    private void restoreDraft() {
        // Reads the draft from the host and also sets the callback field used later by saveDraft;
        // this call has to happen before any dismiss.
        if (!TextUtils.isEmpty((callback = (ValueHolder) getActivity()).getValue())) {
            editText.setText(callback.getValue());
            // Puts the cursor after the restored text, e.g. a draft "hello" gives selection 5, so
            // typing continues at the end.
            editText.setSelection(callback.getValue().length());
            if (callback.getValue().length() == 0) {
                sendButton.setEnabled(false);
            }
        } else {
            // No stored draft: the field is reset and the send button starts disabled.
            editText.setText("");
            editText.setSelection(0);
            if (callback.getValue().length() == 0) {
                sendButton.setEnabled(false);
            }
        }
    }

    /**
     * Focuses the field, then waits for layouts to ask the input method to show the keyboard.
     */
    private void showSoftKeyboard() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ViewTreeObserver observer = editText.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The listener removes itself only when showSoftInput returns true, so on a layout
                // where the keyboard cannot be shown yet it stays and tries again on the next
                // layout.
                if (inputMethodManager != null && inputMethodManager.showSoftInput(editText, 0)) {
                    editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Plain dialog in the BottomDialog style with no title; the window params below stretch it
        // to full width and pin it to the bottom.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fragment_comment_layout);

        dialog.setCanceledOnTouchOutside(true); // 外部点击取消

        // 设置宽度为屏宽, 靠近屏幕底部。
        final Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        editText = dialog.findViewById(R.id.et_comment);
        sendButton = dialog.findViewById(R.id.tv_send_comment);

        Bundle bundle = getArguments();
        // getArguments must be set by the caller; a missing reply type reads as 0, which matches
        // no case in onClick, so sending then posts nothing.
        replyType = bundle.getInt(REPLY_TYPE_KEY);
        commentId = bundle.getString(COMMENT_ID_KEY);
        contentId = bundle.getString(CONTENT_ID_KEY);
        String replyPrefix = bundle.getString(REPLY_PREFIX_KEY);

        // With a reply prefix the hint names the person being replied to; otherwise the generic
        // publish hint is used.
        if (TextUtils.isEmpty(replyPrefix)) {
            editText.setHint(getString(R.string.publish_comment));
        } else {
            editText.setHint("回复:" + replyPrefix);
        }

        // Draft is restored before the watcher is added, so setting the restored text does not run
        // the watcher's button logic.
        restoreDraft();
        showSoftKeyboard();
        editText.addTextChangedListener(textWatcher);
        sendButton.setOnClickListener(this);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_send_comment) {
            // Whitespace-only input trims to "" and is refused with a toast; the dialog stays
            // open. Text that passes is sent untrimmed.
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                ToastUtil.show(R.string.tip_comment_is_null);
                return;
            } else {
                String content = editText.getText().toString();
                // Clearing here is what makes onDismiss save an empty draft after a successful
                // send.
                editText.setText("");
                editText.setHint(getString(R.string.hint_comment_edit));
                // Each reply type maps to one event class, all carrying the text and comment id;
                // type 7 also passes the content id. Other values send nothing but still dismiss.
                switch (replyType) {
                    case 1:
                        EventBus.getDefault().post(new GameDetailSendCommentNotify(content, commentId));
                        break;
                    case 2:
                        EventBus.getDefault().post(new GameCommentDetailSendCommentNotify(content, commentId));
                        break;
                    case 3:
                        EventBus.getDefault().post(new NewsDetailSendCommentNotify(content, commentId));
                        break;
                    case 4:
                        EventBus.getDefault().post(new NewsCommentDetailSendCommentNotify(content, commentId));
                        break;
                    case 5:
                        EventBus.getDefault().post(new TopicDetailSendCommentNotify(content, commentId));
                        break;
                    case 6:
                        EventBus.getDefault().post(new ReplyDiscussDetailSendCommentNotify(content, commentId));
                        break;
                    case 7:
                        EventBus.getDefault().post(new ReplyDiscussDetailSendCommentForSomeoneNotify(content, commentId, contentId));
                        break;
                    default:
                        break;
                }
                dismiss();
            }
        }
    }
}
