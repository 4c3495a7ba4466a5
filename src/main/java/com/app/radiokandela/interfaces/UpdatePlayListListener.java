package com.app.radiokandela.interfaces;

import com.app.radiokandela.model.RadioUpcomingModel;

import java.util.List;

/**
 * Receives the upcoming shows; a null list means the schedule decides what is on air.
 */
public interface UpdatePlayListListener {

    /**
     * UpdateProgramNamesService calls this on the main thread once a minute.
     */
    void updatePlayList(List<RadioUpcomingModel> mRadioUpcomingModelList);
}
