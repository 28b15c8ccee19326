/*
 * Bottom sheet that shows a list of strings as single-choice rows. setup inflates the layout,
 * builds one row per item, marks the row equal to the selected string and pins the window to the
 * bottom at full width. A tap on a row hands its string to the listener set by
 * setOnItemPickListener. The tap does not close the dialog, so closing is up to the listener; the
 * cancel row cancels the dialog.
 */
package com.milelia.gameplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milelia.gameplatform.R;

import java.util.List;

/**
 * 底部单选列表：选年份（杂志）或选栏目（杂志目录），点中一项即回调
 */
public class PickerDialog extends Dialog {

    /**
     * Values for setup's type. Only TYPE_YEAR is tested, so any other value, including
     * TYPE_SUBJECT, gets the subject title.
     */
    public static final int TYPE_YEAR = 1;
    public static final int TYPE_SUBJECT = 2;

    private OnItemPickListener listener;

    public PickerDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    /**
     * @param type 1 年份，2 栏目，只决定标题
     * @param items 可选项
     * @param selected 当前选中项，以选中色显示
     */
    public void setup(int type, List<String> items, String selected) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_picker, null);
        TextView titleView = contentView.findViewById(R.id.tv_title);
        titleView.setText(type == TYPE_YEAR ? R.string.picker_choose_year : R.string.picker_choose_subject);
        LinearLayout itemsLayout = contentView.findViewById(R.id.ll_items);
        for (final String item : items) {
            // Inflating with the parent but attachToRoot false keeps the row's layout params from
            // dialog_picker_item. The row is then added by hand below.
            TextView itemView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_picker_item, itemsLayout, false);
            itemView.setText(item);
            // Selection is by string equality. A null selected marks no row, and duplicate item
            // strings are all marked.
            itemView.setSelected(item.equals(selected));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after setup.
                    if (listener != null) {
                        listener.onItemPick(item);
                    }
                }
            });
            itemsLayout.addView(itemView);
        }
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // Each call to setup replaces the whole content view with freshly built rows.
        setContentView(contentView);
        // 贴底全宽
        getWindow().setGravity(Gravity.BOTTOM);
        // The attributes are written back with setAttributes so that the full width takes effect.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    public void setOnItemPickListener(OnItemPickListener listener) {
        this.listener = listener;
    }

    public interface OnItemPickListener {
        void onItemPick(String item);
    }
}
