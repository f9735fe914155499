package com.belvinor.http.retrofitRestAdapter;

import com.belvinor.API.MemberProfileResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit interface of the members API, relative to RestServiceGenerator.getApiBaseUrl().
 *
 * GET /api/members/profile -> MemberProfileResponse
 *     query: api_key, business_id, member_id, member_token
 */
public interface MembersAPI {

    @GET("/api/members/profile")
    void getMemberProfile(@Query("api_key") String apiKey,
                          @Query("business_id") String businessId,
                          @Query("member_id") String memberId,
                          @Query("member_token") String memberToken,
                          Callback<MemberProfileResponse> callback);
}
