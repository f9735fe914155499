package com.belvinor.http.retrofitRestAdapter;

import android.content.Context;

import com.google.gson.Gson;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Makes Retrofit clients for the app's API.
 */
public class RestServiceGenerator {

    private static final String DEFAULT_API_URL = "http://api.example";

    /**
     * The API base URL: the system property "belvinor.api.url" when set, else the default host.
     */
    public static String getApiBaseUrl() {
        return System.getProperty("belvinor.api.url", DEFAULT_API_URL);
    }

    public static <S> S createService(Class<S> serviceClass, Context context) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(getApiBaseUrl())
                .setConverter(new GsonConverter(new Gson()))
                .build();
        return restAdapter.create(serviceClass);
    }
}
