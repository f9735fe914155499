package com.belvinor.http.retrofitRestAdapter;

import android.content.Context;

import com.belvinor.parse.ThemeInfo;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Calls of the app's content API, on the same base URL as RestServiceGenerator.
 *
 * GET /api/theme/{restaurant_id} -> ThemeInfo JSON
 *     query: version, device_type
 */
public class RestWebService {

    interface ThemeAPI {
        @GET("/api/theme/{restaurant_id}")
        void getTheme(@Path("restaurant_id") String restaurantId,
                      @Query("version") String version,
                      @Query("device_type") String deviceType,
                      Callback<ThemeInfo> callback);
    }

    public static void getTheme(String restaurantId, String version, String deviceType,
                                Callback<ThemeInfo> callback, Context context) {
        RestServiceGenerator.createService(ThemeAPI.class, context)
                .getTheme(restaurantId, version, deviceType, callback);
    }
}
