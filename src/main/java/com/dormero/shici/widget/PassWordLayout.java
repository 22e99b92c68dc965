/*
 * Builds a four-box code entry: a row of equal boxes, each showing one digit, under a transparent
 * numeric EditText of the same height that takes the typing. After every edit the watcher copies
 * the text into the boxes and then, if a listener is set, reports: onNull when empty, otherwise
 * onChange, plus onFinished once four digits are in.
 */
package com.dormero.shici.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormero.shici.R;

/**
 * 4位验证码输入：一排4个格子显示数字，上面盖一个透明的输入框接收输入
 */
public class PassWordLayout extends FrameLayout {
    /**
     * Sets both the number of boxes and the input length limit, so the two stay equal.
     */
    private static final int LENGTH = 4;

    private final TextView[] boxes = new TextView[LENGTH];
    /**
     * May stay null; the boxes still update and only the callbacks are skipped.
     */
    private pwdChangeListener listener;

    /**
     * Called after every edit; onFinished comes right after onChange, in the same pass.
     */
    public interface pwdChangeListener {
        void onChange(String pwd);

        void onNull();

        void onFinished(String pwd);
    }

    /**
     * Only the AttributeSet constructor exists, so code cannot create this view with just a
     * Context.
     */
    public PassWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp in pixels: at density 2.0 the boxes are 96 px high, with 16 px of margin on each
        // side.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        int margin = size / 6;
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(20);
            boxes[i].setBackgroundResource(R.drawable.bg_circular);
            // Zero width with weight 1 splits the row evenly among the four boxes.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
            params.setMargins(margin, 0, margin, 0);
            row.addView(boxes[i], params);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, size));

        // Added after the row, so it lies on top and receives touches and focus while its text and
        // background are transparent.
        EditText edit = new EditText(context);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter blocks a fifth digit, so the text never holds more characters than
        // there are boxes.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        edit.setBackgroundColor(Color.TRANSPARENT);
        edit.setTextColor(Color.TRANSPARENT);
        edit.setCursorVisible(false);
        addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = s.toString();
                // Fills boxes from the left and clears the rest: for "12" the boxes show 1, 2,
                // empty, empty.
                for (int i = 0; i < LENGTH; i++) {
                    boxes[i].setText(i < pwd.length() ? String.valueOf(pwd.charAt(i)) : "");
                }
                if (listener == null) {
                    return;
                }
                if (pwd.length() == 0) {
                    listener.onNull();
                } else {
                    listener.onChange(pwd);
                    if (pwd.length() == LENGTH) {
                        listener.onFinished(pwd);
                    }
                }
            }
        });
    }

    public void setPwdChangeListener(pwdChangeListener listener) {
        this.listener = listener;
    }
}
