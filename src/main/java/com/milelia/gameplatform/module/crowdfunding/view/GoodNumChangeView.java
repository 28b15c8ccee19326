/*
 * Implements a quantity stepper that treats the EditText as the source of truth. The minus and
 * plus buttons read the current text through getNum, step and clamp it, and write it back as text.
 * The text watcher then parses that text into num, caps it at MAX_NUM and notifies the registered
 * listener. Button clicks and typing therefore reach the listener by the same path. Listeners read
 * the value with getNum, which returns 1 for empty or unparsable text.
 */
package com.milelia.gameplatform.module.crowdfunding.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.milelia.gameplatform.R;

public class GoodNumChangeView extends LinearLayout {
    /**
     * This is the upper bound only; the lower bound of 1 comes from the minus handler and the
     * parse fallbacks.
     */
    private static final int MAX_NUM = 10;
    private ImageView minusButton;
    private ImageView plusButton;
    private EditText numEdit;
    /**
     * This holds the last value written by the buttons or the watcher and can lag behind the text,
     * so both click handlers re-read getNum first.
     */
    private int num = 1;
    private NumChangeListener numChangeListener;

    public GoodNumChangeView(Context context) {
        super(context);
        initViews();
    }

    public GoodNumChangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GoodNumChangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.good_num_change_view, this, true);
        minusButton = view.findViewById(R.id.iv_jian);
        plusButton = view.findViewById(R.id.iv_jia);
        numEdit = view.findViewById(R.id.et_num);
        minusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                num = getNum();
                // The value is decremented only when above 1, e.g. 3 becomes 2 while 1 stays 1. A
                // typed 0 or negative value also becomes 1 here.
                num = num > 1 ? --num : 1;
                // The value is kept at most 10 even if the text held more, e.g. text 12 steps to
                // 11 and is capped to 10.
                if (num > MAX_NUM) {
                    num = MAX_NUM;
                }
                numEdit.setText(String.valueOf(num));
            }
        });
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                num = getNum();
                // At the limit, 10 steps to 11 and is capped back to 10. The text is still set, so
                // the watcher runs and the listener is notified again.
                num++;
                if (num > MAX_NUM) {
                    num = MAX_NUM;
                }
                numEdit.setText(String.valueOf(num));
            }
        });
        // Only afterTextChanged does work. It runs for typed input and for every setText, whether
        // from the buttons or from itself.
        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputNum = s.toString();
                try {
                    // Empty or non-numeric text throws here; num then falls back to 1, matching
                    // getNum, and the listener is told. The last catch also swallows an
                    // exception if no listener was set.
                    num = Integer.parseInt(inputNum);
                    if (num > MAX_NUM) {
                        num = MAX_NUM;
                        // Rewriting the text re-enters this watcher once. The second pass parses
                        // 10, does not clamp, and notifies, so this pass returns without
                        // notifying again.
                        numEdit.setText(String.valueOf(num));
                        return;
                    }
                    numChangeListener.onNumChanged();
                } catch (NumberFormatException e) {
                    num = 1;
                    if (numChangeListener != null) {
                        numChangeListener.onNumChanged();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * This reads the text rather than num, so it returns what the field shows. Empty, non-numeric
     * or out-of-int-range text gives 1, but a typed 0 is returned as 0 because only a parse
     * failure falls back.
     */
    public int getNum() {
        if (TextUtils.isEmpty(numEdit.getText().toString())) {
            return 1;
        }
        int count = 1;
        try {
            count = Integer.parseInt(numEdit.getText().toString());
        } catch (Exception e) {
            count = 1;
        }
        return count;
    }

    /**
     * A new listener replaces any earlier one; only one is held.
     */
    public void setNumChangeInterface(NumChangeListener listener) {
        this.numChangeListener = listener;
    }

    public interface NumChangeListener {
        void onNumChanged();
    }
}
