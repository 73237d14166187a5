/*
 * Declares Retrofit calls for an ad fetch and two double-reward posts, plus the JSON models they
 * map to. Both reward posts send the same request body but get different responses: amount and
 * balance come back as ints from one and as strings from the other. AdInfo holds both single and
 * array report URLs.
 */
package com.obbevel.mygold.service;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AdServiceBackend {
    @GET("/ads/reward-dialog")
    Call<AdInfo> getRewardDialogAd();

    @POST("/ads/ship-double-reward")
    Call<ShipDoubleRewardRes> shipDoubleReward(
            @Body ShipDoubleRewardReq body
    );

    @POST("/mychat/kdvideos/ship-double-reward")
    Call<ShipDoubleRewardRes2> shipDoubleRewardNew(
            @Body ShipDoubleRewardReq body
    );

    /**
     * The amount is a double here, while the two response types use int and String.
     */
    final class ShipDoubleRewardReq{
        public String ad;
        public String scene;
        public double amount;
    }

    final class ShipDoubleRewardRes{
        public int amount;
        public int balance;
    }

    final class ShipDoubleRewardRes2{
        public String amount;
        public String balance;
    }


    final class AdInfo {
        public String code;
        public String title;
        public String type;
        public String url;
        public String image;
        public String showReportUrl;
        public String clickReportUrl;
        public String[] showReportUrls;
        public String[] clickReportUrls;
    }
}
