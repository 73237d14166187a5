package com.obbevel.mygold.utils;

import android.app.Activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback tied to an activity: answers that arrive after the activity is finishing or
 * destroyed are dropped.
 */
public abstract class ApiCallback<T> implements Callback<T> {
    private final Activity activity;

    public ApiCallback(Activity activity) {
        this.activity = activity;
    }

    public abstract void handleResponse(Call<T> call, Response<T> response);

    public abstract void handleFailure(Call<T> call, Throwable t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (ActivityUtils.isAlive(activity)) {
            handleResponse(call, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (ActivityUtils.isAlive(activity)) {
            handleFailure(call, t);
        }
    }
}
