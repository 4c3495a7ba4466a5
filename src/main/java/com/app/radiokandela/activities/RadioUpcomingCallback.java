/*
 * Handles the result of the upcoming programs request for SplashScreenActivity by storing the list
 * and its completion flag in the activity's shared fields. Like the schedule and URL callbacks, it
 * opens HomeActivity once all three flags are true, passing whatever lists and URL are stored at
 * that moment.
 */
package com.app.radiokandela.activities;

import com.app.radiokandela.model.RadioUpcomingModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RadioUpcomingCallback implements Callback<List<RadioUpcomingModel>> {
    final SplashScreenActivity splashScreen;

    RadioUpcomingCallback(SplashScreenActivity splashScreenActivity) {
        this.splashScreen = splashScreenActivity;
    }

    @Override
    public void onResponse(Call<List<RadioUpcomingModel>> call, Response<List<RadioUpcomingModel>> response) {
        // A non-200 status is ignored entirely: the list stays unset and the flag stays false, so
        // navigation cannot be triggered from here.
        if (response.code() == 200) {
            splashScreen.mRadioUpcomingModelList = response.body();
            splashScreen.getUpcomingCallCompleted = true;
            if (splashScreen.getUpcomingCallCompleted && splashScreen.getScheduleCallCompleted && splashScreen.getRadioUrlCompleted) {
                //response received for all three api call
                new HomeActivity().navigate(splashScreen, splashScreen.mRadioScheduleModelList, splashScreen.mRadioUpcomingModelList, splashScreen.mRadioUrl);
            }
        }
    }

    @Override
    public void onFailure(Call<List<RadioUpcomingModel>> call, Throwable t) {
        // A failed request is marked complete anyway so it does not block navigation; HomeActivity
        // then receives the upcoming list as it stood, null unless filled earlier.
        call.cancel();
        splashScreen.getUpcomingCallCompleted = true;
        if (splashScreen.getUpcomingCallCompleted && splashScreen.getScheduleCallCompleted && splashScreen.getRadioUrlCompleted) {
            //response received for all three api call
            new HomeActivity().navigate(splashScreen, splashScreen.mRadioScheduleModelList, splashScreen.mRadioUpcomingModelList, splashScreen.mRadioUrl);
        }
    }
}
