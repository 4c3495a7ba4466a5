/*
 * Handles the stream URL request for SplashScreenActivity by picking the first returned URL and
 * setting the URL completion flag in the activity. Unlike the schedule and upcoming callbacks, a
 * failure does not mark completion; it shows the activity's retry dialog instead.
 */
package com.app.radiokandela.activities;

import com.app.radiokandela.model.RadioURLModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RadioUrlCallback implements Callback<List<RadioURLModel>> {
    final SplashScreenActivity splashScreen;

    RadioUrlCallback(SplashScreenActivity splashScreenActivity) {
        this.splashScreen = splashScreenActivity;
    }

    @Override
    public void onResponse(Call<List<RadioURLModel>> call, Response<List<RadioURLModel>> response) {
        if (response.code() == 200) {
            splashScreen.mRadioURLModelList = response.body();
            // Only the first element is used: a reply with two models yields the first model's
            // URL, while a null body or an empty list yields an empty string. The flag is set in
            // every case.
            if (splashScreen.mRadioURLModelList != null && splashScreen.mRadioURLModelList.size() > 0) {
                splashScreen.mRadioUrl = splashScreen.mRadioURLModelList.get(0).getUrl();
            } else {
                splashScreen.mRadioUrl = "";
            }
            splashScreen.getRadioUrlCompleted = true;
            if (splashScreen.getUpcomingCallCompleted && splashScreen.getScheduleCallCompleted && splashScreen.getRadioUrlCompleted) {
                //response received for all three api call
                new HomeActivity().navigate(splashScreen, splashScreen.mRadioScheduleModelList, splashScreen.mRadioUpcomingModelList, splashScreen.mRadioUrl);
            }
        }
    }


    @Override
    public void onFailure(Call<List<RadioURLModel>> call, Throwable t) {
        call.cancel();
        // getRadioUrlCompleted is left unchanged here, so the check below opens HomeActivity only
        // if an earlier successful reply already set it.
        splashScreen.showDialog();
        if (splashScreen.getUpcomingCallCompleted && splashScreen.getScheduleCallCompleted && splashScreen.getRadioUrlCompleted) {
            //response received for all three api call
            new HomeActivity().navigate(splashScreen, splashScreen.mRadioScheduleModelList, splashScreen.mRadioUpcomingModelList, splashScreen.mRadioUrl);
        }
    }
}
