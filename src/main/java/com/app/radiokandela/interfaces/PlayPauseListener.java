/*
 * The callback for a tap on the play/pause button. It hands the implementer the button, the
 * progress ring, the volume bar and the text view that it may update.
 */
package com.app.radiokandela.interfaces;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.app.radiokandela.customviews.ProgressArc;

/**
 * A tap on the now-playing tab's play/pause button.
 */
public interface PlayPauseListener {

    void playPauseClick(ImageButton imgButtonPlay, ProgressArc progressArc, AppCompatSeekBar seekBarVolume,
                        TextView mTextView, ImageButton imageButtonPlayPause);
}
