package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The video comment endpoints. Their paths and parameter keys are not in the tree, so none is
 * given: Retrofit refuses these methods when called until they are known.
 */
public interface UgcVideoServiceBackend {
    @GET
    Call<List<CommentItem>> getCommentList(String id, int offset, int limit);

    @POST
    Call<Void> like(String id, String type, long time);

    @POST
    Call<Void> unLike(String id, String type, long time);
}
