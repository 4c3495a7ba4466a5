/*
 * Handles the result of the schedule list request for SplashScreenActivity. It writes the list and
 * a completion flag straight into that activity's package-private fields. Whichever of the three
 * splash callbacks sets the last of the three flags opens HomeActivity with whatever data has been
 * gathered.
 */
package com.app.radiokandela.activities;

import com.app.radiokandela.model.RadioScheduleModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RadioScheduleCallback implements Callback<List<RadioScheduleModel>> {
    final SplashScreenActivity splashScreen;

    RadioScheduleCallback(SplashScreenActivity splashScreenActivity) {
        this.splashScreen = splashScreenActivity;
    }

    @Override
    public void onResponse(Call<List<RadioScheduleModel>> call, Response<List<RadioScheduleModel>> response) {
        // Only HTTP 200 is handled. Any other status leaves the flag false, so this callback then
        // neither stores a list nor triggers navigation.
        if (response.code() == 200) {
            splashScreen.mRadioScheduleModelList = response.body();
            splashScreen.getScheduleCallCompleted = true;
            if (splashScreen.getUpcomingCallCompleted && splashScreen.getScheduleCallCompleted && splashScreen.getRadioUrlCompleted) {
                //response received for all three api call
                new HomeActivity().navigate(splashScreen, splashScreen.mRadioScheduleModelList, splashScreen.mRadioUpcomingModelList, splashScreen.mRadioUrl);
            }
        }
    }

    @Override
    public void onFailure(Call<List<RadioScheduleModel>> call, Throwable t) {
        // A failure still counts as completed so the other two requests can still lead to
        // navigation; the schedule list keeps its previous value, null unless set earlier.
        call.cancel();
        splashScreen.getScheduleCallCompleted = true;
        if (splashScreen.getUpcomingCallCompleted && splashScreen.getScheduleCallCompleted && splashScreen.getRadioUrlCompleted) {
            //response received for all three api call
            new HomeActivity().navigate(splashScreen, splashScreen.mRadioScheduleModelList, splashScreen.mRadioUpcomingModelList, splashScreen.mRadioUrl);
        }
    }
}
