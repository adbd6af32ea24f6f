/*
 * Hands out one Retrofit ApiService per effective base URL, built with Gson parsing and RxJava 2
 * Observables, and keeps it for later calls.
 */
package com.brarera.shoppingguide.network;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API service. The setting (system property) api.base.url, when set, replaces the
 * base URL that the caller names.
 */
public class ApiClient {

    public static final String BASE_URL = "http://mapi.shopguide.example/";

    /**
     * Keyed by the URL after the override, not by the argument. It only grows, by one entry per
     * distinct URL.
     */
    private static final Map<String, ApiService> SERVICES = new HashMap<>();

    /**
     * synchronized so two threads can't both miss the cache and build two services for one URL.
     */
    public static synchronized ApiService create(String baseUrl) {
        // With api.base.url unset, create(BASE_URL) uses BASE_URL. With it set, every argument
        // maps to the same key, so all callers share one service.
        String url = System.getProperty("api.base.url", baseUrl);
        ApiService service = SERVICES.get(url);
        if (service == null) {
            // Retrofit rejects a base URL whose path doesn't end in a slash, so an override must
            // keep it; every endpoint's "./" path then resolves to the base URL itself.
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
            SERVICES.put(url, service);
        }
        return service;
    }
}
