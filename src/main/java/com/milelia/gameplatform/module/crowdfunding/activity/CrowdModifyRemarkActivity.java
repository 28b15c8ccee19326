/*
 * Edits the remark of an order, limited to 30 words as counted by UiUtils. The order id and
 * existing remark come from the intent; the title-bar confirm sends modifyRemark, and a successful
 * CrowdModifyResModel is posted on the default EventBus before the screen closes. Both the back
 * key and the title-bar back ask for confirmation through a quit dialog. initViews must run before
 * initData, because initData writes the existing remark into modifyInput.
 */
package com.milelia.gameplatform.module.crowdfunding.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.dialog.CancelListener;
import com.calnelor.baselib.util.UiUtils;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.SimpleTextWatcher;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.net.crowd.presenter.ApiRequester;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdModifyResModel;

import org.greenrobot.eventbus.EventBus;

public class CrowdModifyRemarkActivity extends BaseActivity {
    private ApiRequester modifyPresenter;
    private EditText modifyInput;
    private TextView wordCountText;
    private TitleBar titleBar;
    private CommonDialog quitDialog;

    private int orderId;
    /**
     * Longer input is cut back to this many words as the user types.
     */
    private int maxWordCount = 30;

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog();
            }
        });
        titleBar.setTitle(R.string.modify_remark);
        titleBar.setRightTextResource(getString(R.string.sure));
        titleBar.setRightTextColor(getResources().getColor(R.color.main_color));
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before sending, so input made only of spaces is sent as an
                // empty remark.
                String remark = modifyInput.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    remark = "";
                }
                modifyPresenter.modifyRemark(orderId, remark);
            }
        });

        modifyInput = (EditText) findViewById(R.id.ed_modify);
        wordCountText = (TextView) findViewById(R.id.tv_num);
        modifyInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the count goes over the limit, the text is cut at the index given by
                // getCutIndex and the cursor moves to the end; setText fires this watcher again
                // with the shorter text, and that second pass updates the counter.
                int curWordCount = UiUtils.getDisplayLength(s.toString());
                if (curWordCount > maxWordCount) {
                    int selEndIndex = UiUtils.getTruncateIndex(s.toString(), maxWordCount);
                    String newStr = s.toString().substring(0, selEndIndex);
                    modifyInput.setText(newStr);
                    modifyInput.setSelection(newStr.length());
                } else {
                    wordCountText.setTextColor(getResources().getColor(R.color.third_text_color));
                    wordCountText.setText(curWordCount + "/" + maxWordCount);
                }
            }
        });
    }

    private void showQuitDialog() {
        dismissQuitDialog();
        quitDialog = new CommonDialog(this);
        quitDialog.setContent(getString(R.string.sure_quit_edit),
            getString(R.string.cancel),
            getString(R.string.sure));
        quitDialog.setListener(new CancelListener() {
            @Override
            public void onConfirm() {
                // Confirming leaves without saving; cancel only closes the dialog.
                finish();
            }

            @Override
            public void onCancel() {
                dismissQuitDialog();
            }
        });
        quitDialog.show();
    }

    private void dismissQuitDialog() {
        if (quitDialog != null) {
            quitDialog.dismiss();
            quitDialog = null;
        }
    }

    private void initData() {
        // Defaults to 0 when the extra is absent; it is the order id sent with modifyRemark.
        orderId = getIntent().getIntExtra("order_id", 0);
        modifyPresenter = new ApiRequester(this);
        String remark = getIntent().getStringExtra("remark");
        if (!TextUtils.isEmpty(remark)) {
            modifyInput.setText(remark);
        }
    }

    @Override
    public void onModelLoaded(BaseModel baseModel) {
        int code = baseModel.cd;
        if (code == 0) {
            if (baseModel instanceof CrowdModifyResModel) {
                // The response object itself is posted, so subscribers receive the updated remark
                // data; the toast is shown after finish is called.
                EventBus.getDefault().post(baseModel);
                this.finish();
                ToastUtil.show(R.string.modify_remark_success);
            }

        } else {
            ToastUtil.show(baseModel.msg);
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving directly, the same as the title-bar back
        // button.
        showQuitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_remark);

        initViews();
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the dialog on stop keeps it from staying attached while the screen is not
        // visible.
        dismissQuitDialog();
    }
}
