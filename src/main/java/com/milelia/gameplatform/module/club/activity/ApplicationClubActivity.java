/*
 * Screen where the user writes a short message of at most 20 characters and applies to join the
 * club whose id comes from the intent's "club_id" extra. The title bar's left button closes the
 * screen, and its right button sends the trimmed, non-empty text through ClubPresenter. The
 * presenter answers through RequestSuccess. When the response has cd 0 and a non-zero data value,
 * the screen shows a success toast, sets result 2005 and finishes; any other non-null response
 * shows its message. A text watcher keeps a counter of the characters still allowed and removes
 * input beyond the limit.
 */
package com.milelia.gameplatform.module.club.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.club.presenter.ClubPresenter;
import com.milelia.gameplatform.module.club.model.ClubApplyModel;
import com.milelia.gameplatform.view.IBaseView;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;

public class ApplicationClubActivity extends BaseActivity implements IBaseView {
    private TitleBar mTitleBar;
    private EditText input_what_say;
    private TextView input_watch_char;

    /**
     * Read in initData and defaults to 0 when the extra is absent; sent unchanged with every apply
     * request.
     */
    private int mClubId;
    private ClubPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_application);

        initView();
        // Runs after initView, but before any click can reach the listeners that use mPresenter.
        initData();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.club_please_join_in);
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightTextResource(this.getResources().getString(R.string.apply));
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to empty, so no request is sent and no message is
                // shown.
                String content = input_what_say.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    mPresenter.apply(mClubId, content);
                }
            }
        });

        input_what_say = (EditText) findViewById(R.id.input_what_say);
        input_watch_char = (TextView) findViewById(R.id.input_watch_char);
        input_what_say.addTextChangedListener(mTextWatcher);
    }

    /**
     * 限制输入字数
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        // Holds the text from the latest onTextChanged, which afterTextChanged reads for the same
        // edit.
        private CharSequence text;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = input_what_say.getSelectionStart();
            selectionEnd = input_what_say.getSelectionEnd();
            // The counter can go negative for a moment; with 21 characters it shows -1 until the
            // deletion below re-fires this watcher.
            input_watch_char.setText(String.valueOf(20 - text.length()));
            if (text.length() > 20) {
                // With the cursor at position 0 there is no character before it to delete, so the
                // over-long text is left alone.
                if (selectionStart != 0 || selectionEnd != 0) {
                    // Deletes from one before the selection start to its end; with the cursor at
                    // 21 this removes range 20..21, the character just typed.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    input_what_say.setText(s);
                    input_what_say.setSelection(tempSelection);
                }
            }
        }
    };

    private void initData() {
        mClubId = getIntent().getIntExtra("club_id", 0);
        mPresenter = new ClubPresenter(this);
    }

    @Override
    public void RequestSuccess(BaseModel response) {
        // A cd of 0 with a zero data value, or a response of another type, does nothing; a null
        // response is ignored.
        if (response != null && response.cd == 0) {
            if (response instanceof ClubApplyModel && ((ClubApplyModel) response).data != 0) {
                ToastUtil.show(this, R.string.apply_success, Toast.LENGTH_SHORT);
                // Result 2005 tells the calling screen that the application was accepted.
                setResult(2005);
                finish();
            }
        } else if (response != null) {
            ToastUtil.show(this, response.msg, Toast.LENGTH_SHORT);
        }
    }
}
