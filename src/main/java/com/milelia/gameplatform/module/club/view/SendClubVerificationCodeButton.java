/*
 * Compound RelativeLayout that inflates a send-code layout and switches it among three looks,
 * which callers select themselves. showLoading swaps the label for a progress bar. showHadSend
 * disables the label and shows a seconds count passed in. showNormal restores the enabled label.
 * The view runs no timer and sends no request; callers attach their click handler through
 * setSendVerifiCodeOnClickListener.
 */
package com.milelia.gameplatform.module.club.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milelia.gameplatform.R;

public class SendClubVerificationCodeButton extends RelativeLayout {
    public TextView tv_send_verifi_code;
    private RelativeLayout rl_layout;
    public ProgressBar pb;
    private Context mContext;
    private int currentVerifiCodeType;

    public SendClubVerificationCodeButton(Context context) {
        super(context);
        init(context, null);
    }

    public SendClubVerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Inflating with this as the root attaches the layout as children, so the lookups below
        // search this view's own tree.
        View view = inflate(context, R.layout.btn_club_send_verification_code, this);
        tv_send_verifi_code = (TextView) view.findViewById(R.id.tv_send_verifi_code);
        rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
        pb = (ProgressBar) view.findViewById(R.id.pb);
    }

    public void setCurrentVerifiCodeType(int currentVerifiCodeType) {
        this.currentVerifiCodeType = currentVerifiCodeType;
    }

    /**
     * The listener goes on the inner label, not on this layout, so taps outside the label do not
     * reach it.
     */
    public void setSendVerifiCodeOnClickListener(OnClickListener listener) {
        if (tv_send_verifi_code != null) {
            tv_send_verifi_code.setOnClickListener(listener);
        }
    }

    public void showLoading() {
        // INVISIBLE rather than GONE keeps the label's layout space, so the view does not shrink
        // while the bar shows.
        tv_send_verifi_code.setVisibility(INVISIBLE);
        pb.setVisibility(VISIBLE);
    }

    public void showNormal() {
        tv_send_verifi_code.setVisibility(VISIBLE);
        pb.setVisibility(GONE);
        tv_send_verifi_code.setText(mContext.getString(R.string.button_text_send_verifi_code));
        tv_send_verifi_code.setTextColor(mContext.getResources().getColor(R.color.white));
        rl_layout.setBackgroundResource(R.drawable.shape_btn_club_send_code_enable);
        tv_send_verifi_code.setEnabled(true);
    }

    /**
     * Example: lastSecond 42 appends （42） to the sent-state string. The disabled label ignores
     * taps until showNormal re-enables it.
     */
    public void showHadSend(int lastSecond) {
        tv_send_verifi_code.setVisibility(VISIBLE);
        pb.setVisibility(GONE);
        tv_send_verifi_code.setEnabled(false);
        tv_send_verifi_code.setText(mContext.getResources().getString(R.string.button_text_had_send_verifi_code) + "（" + lastSecond + "）");
        tv_send_verifi_code.setTextColor(mContext.getResources().getColor(R.color.send_verification_press_text_color));
        rl_layout.setBackgroundResource(R.drawable.shape_btn_club_send_verification_code_press);
    }

}
