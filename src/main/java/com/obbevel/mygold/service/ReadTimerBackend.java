package com.obbevel.mygold.service;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * The drama endpoints. Their paths and parameter keys are not in the tree, so none is given:
 * Retrofit refuses these methods when called until they are known.
 */
public interface ReadTimerBackend {
    @POST
    Call<Integer> reportDramaSex(String sex);

    @POST
    Call<Void> commentDrama(String dramaId, String src, String key);
}
