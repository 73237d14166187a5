/*
 * Supplies one shared Retrofit instance built on first use, and a Glide request manager bound to
 * the application context.
 */
package com.obbevel.mygold.utils;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import http.ApiUrls;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit (server at the "api.base.url" setting, JSON bodies) and its image loader.
 */
public class ApiFactory {
    private static Retrofit retrofit;

    /**
     * Synchronized so two threads calling first at once cannot each build an instance; later calls
     * return the cached one.
     */
    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiUrls.INSTANCE.url(""))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static RequestManager getImageLoader() {
        return Glide.with(Utils.getApp());
    }
}
