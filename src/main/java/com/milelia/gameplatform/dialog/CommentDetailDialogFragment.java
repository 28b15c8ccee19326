/*
 * Presents a bottom-anchored comment input dialog that shows a running character count, opens the
 * soft keyboard once layout allows it, and passes a checked comment to the host activity.
 * onCreateDialog builds the window, reads the project id, reply id and target user name from the
 * arguments, then calls setupInput and showKeyboard. A tap on the send view runs sendComment,
 * which hands the text to the host through CommentSubmitListener.
 */
package com.milelia.gameplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.DialogFragment;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.baselib.view.SimpleTextWatcher;
import com.milelia.gameplatform.R;

public class CommentDetailDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Taken from the host activity in setupInput, so the hosting activity must implement
     * CommentSubmitListener or the cast throws ClassCastException.
     */
    private CommentSubmitListener listener;
    private TextView sendView;
    private EditText inputView;
    private InputMethodManager inputMethodManager;
    private String toUserName;

    private String content;
    /**
     * Read from the arguments; Bundle.getInt yields 0 when the key is absent.
     */
    private int replyId;
    private int projectId;
    private TextView countView;

    private void setupInput() {
        this.listener = (CommentSubmitListener) getActivity();
        this.inputView.setText("");
        this.inputView.setSelection(0);
        // Each change rewrites the counter with the untrimmed length, e.g. typing "hello" shows
        // "5/200"; an empty field shows "0/200".
        inputView.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(s)){
                    countView.setText(s.length() + "/200");
                }else{
                    countView.setText("0/200");
                }
            }
        });
    }

    private void sendComment() {
        // The text is trimmed before both checks, so whitespace-only input counts as empty, and
        // the 200 limit applies to the trimmed text, which may be shorter than the counter shows.
        content = inputView.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            ToastUtil.show(R.string.tip_comment_is_null);
            return;
        }

        if(content.length() > 200){
            ToastUtil.show(R.string.content_atmost_50);
            return;
        }
        // The dialog stays open after submitting; closing it is left to the listener.
        this.listener.submitComment(projectId, content, replyId);
    }

    private void showKeyboard() {
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();

        // Showing the keyboard can fail before the dialog window has been laid out and focused, so
        // the request is retried on every global layout pass, and the listener removes itself only
        // once showSoftInput reports success.
        inputView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                boolean openSuccess = inputMethodManager != null && inputMethodManager.showSoftInput(inputView, 0);
                if (openSuccess) {
                    inputView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_send) {
            sendComment();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog bottomDialog = new Dialog(getActivity(), R.style.BottomDialog);
        bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomDialog.setContentView(R.layout.dialog_detail_comment_layout);
        bottomDialog.setCanceledOnTouchOutside(true);
        Window window = bottomDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        inputView = bottomDialog.findViewById(R.id.et_comment);
        sendView = bottomDialog.findViewById(R.id.tv_send);
        countView = bottomDialog.findViewById(R.id.tv_num);

        // Arguments must be set before the dialog is created; a null bundle here throws
        // NullPointerException.
        Bundle data = getArguments();
        toUserName = data.getString("to_user_name");
        replyId = data.getInt("reply_comment_id");
        projectId = data.getInt("project_id");

        // A null or empty name gives the generic hint; otherwise the hint names the user being
        // replied to.
        if (TextUtils.isEmpty(toUserName)) {
            inputView.setHint(getString(R.string.doc_edit_hint));
        } else {
            inputView.setHint("回复:" + this.toUserName);
        }

        // The views must be looked up first, since both helpers use inputView and the counter.
        setupInput();
        showKeyboard();

        this.sendView.setOnClickListener(this);
        return bottomDialog;
    }
}
