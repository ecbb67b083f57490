/*
 * Builds one Retrofit ApiService for the base URL that X3Constent currently reports and caches it
 * in static fields, rebuilding it when that URL changes. getApi is synchronized, so api and
 * apiBaseUrl are always read and replaced together.
 */
package com.belvivia.mechanic_base.mapi.api;

import com.belvivia.mechanic_base.app.X3Constent;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The API client, built for the API base URL setting (and built again when it changes).
 */
public class NetWorkHttp {

    private static ApiService api;

    private static String apiBaseUrl;

    public static synchronized ApiService getApi() {
        String baseUrl = X3Constent.getApiBaseUrl();
        // The URLs are compared by value, so repeated calls with the same URL reuse the cached
        // service and only a changed URL builds a new client.
        if (api == null || !baseUrl.equals(apiBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            apiBaseUrl = baseUrl;
        }
        return api;
    }
}
