package com.belvinor.http.retrofitRestAdapter;

import android.content.Context;

import com.belvinor.API.APIResponse;
import com.belvinor.parse.Event;
import com.belvinor.parse.MenuCategory;
import com.belvinor.parse.ThemeInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Calls of the app's content API, on the same base URL as RestServiceGenerator.
 *
 * GET /api/theme/{restaurant_id} -> ThemeInfo JSON
 *     query: version, device_type
 * GET /api/events/{restaurant_id} -> {"events": [...]}
 *     query: tab (the tab's title)
 * GET /api/menus/{restaurant_id} -> {"menus": [categories with "items"]}
 *     query: tab (the tab's title)
 */
public class RestWebService {

    interface ContentAPI {
        @GET("/api/theme/{restaurant_id}")
        void getTheme(@Path("restaurant_id") String restaurantId,
                      @Query("version") String version,
                      @Query("device_type") String deviceType,
                      Callback<ThemeInfo> callback);

        @GET("/api/events/{restaurant_id}")
        void getEvents(@Path("restaurant_id") String restaurantId,
                       @Query("tab") String tab,
                       Callback<EventsResponse> callback);

        @GET("/api/menus/{restaurant_id}")
        void getMenus(@Path("restaurant_id") String restaurantId,
                      @Query("tab") String tab,
                      Callback<MenusResponse> callback);
    }

    /** The events of a tab; a status code other than 2xx means the call failed. */
    public static class EventsResponse extends APIResponse {
        @SerializedName("events")
        public ArrayList<Event> events;
    }

    /** The menu categories of a tab; a status code other than 2xx means the call failed. */
    public static class MenusResponse extends APIResponse {
        @SerializedName("menus")
        public ArrayList<MenuCategory> menus;
    }

    public static void getTheme(String restaurantId, String version, String deviceType,
                                Callback<ThemeInfo> callback, Context context) {
        RestServiceGenerator.createService(ContentAPI.class, context)
                .getTheme(restaurantId, version, deviceType, callback);
    }

    public static void getEvents(String restaurantId, String tab, Callback<EventsResponse> callback,
                                 Context context) {
        RestServiceGenerator.createService(ContentAPI.class, context).getEvents(restaurantId, tab, callback);
    }

    public static void getMenus(String restaurantId, String tab, Callback<MenusResponse> callback,
                                Context context) {
        RestServiceGenerator.createService(ContentAPI.class, context).getMenus(restaurantId, tab, callback);
    }
}
