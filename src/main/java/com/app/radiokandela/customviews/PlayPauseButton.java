package com.app.radiokandela.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Type of HomeActivity's and ViewPagerNowPlayingTab's play/pause field; no layout uses it.
 */
public class PlayPauseButton extends View {

    /**
     * There is only the XML constructor, so it cannot be built in code.
     */
    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
