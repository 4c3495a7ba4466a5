/*
 * Stand-in for the number pad library (cat.xojan.numpad), which no registry serves: a pad of
 * digit keys 1-9 and 0 beside one custom key ("C"), usable in a layout. Each key is tagged with its
 * NumPadButton and takes no focus, so the focused field keeps it.
 */
package cat.xojan.numpad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class NumPadView extends LinearLayout {

    private static final NumPadButton[][] ROWS = {
            {NumPadButton.NUM_1, NumPadButton.NUM_2, NumPadButton.NUM_3},
            {NumPadButton.NUM_4, NumPadButton.NUM_5, NumPadButton.NUM_6},
            {NumPadButton.NUM_7, NumPadButton.NUM_8, NumPadButton.NUM_9},
            {NumPadButton.CUSTOM_BUTTON_1, NumPadButton.NUM_0}};

    private OnNumPadClickListener listener;

    public NumPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (NumPadButton[] keys : ROWS) {
            LinearLayout row = new LinearLayout(context);
            for (final NumPadButton key : keys) {
                Button button = new Button(context);
                button.setText(key == NumPadButton.CUSTOM_BUTTON_1 ? "C" : key.name().substring(4));
                button.setTag(key);
                button.setFocusable(false);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) listener.onPadClicked(key);
                    }
                });
                row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setNumberPadClickListener(OnNumPadClickListener listener) {
        this.listener = listener;
    }
}
