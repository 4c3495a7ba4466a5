/*
 * Declares Retrofit GET endpoints, each returning a Call for a parsed list that callers must
 * execute or enqueue.
 */
package com.app.radiokandela.webservices;

import com.app.radiokandela.model.RadioScheduleModel;
import com.app.radiokandela.model.RadioURLModel;
import com.app.radiokandela.model.RadioUpcomingModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface APIInterface {
    /**
     * An empty path requests the base URL itself, the same address getSchedule uses.
     */
    @GET("")
    Call<List<RadioURLModel>> getURL();

    @GET("")
    Call<List<RadioScheduleModel>> getSchedule();

    @GET("upcoming")
    Call<List<RadioUpcomingModel>> getUpcoming();

}
