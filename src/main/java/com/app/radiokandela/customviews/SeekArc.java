package com.app.radiokandela.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Type of HomeActivity's seek arc field; no layout uses it.
 */
public class SeekArc extends View {

    /**
     * There is only the XML constructor, so it cannot be built in code.
     */
    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
