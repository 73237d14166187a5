/*
 * Declares a Retrofit GET call that fetches the contract list as a GongmaoInfoModel.
 */
package app.api;

import com.obbevel.mygold.withdraw.GongmaoInfoModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ContractApi {
    @GET("/gongmao/contract/getList")
    Call<GongmaoInfoModel> getContractList();
}
