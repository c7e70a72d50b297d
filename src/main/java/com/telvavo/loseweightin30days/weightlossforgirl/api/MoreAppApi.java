/*
 * Declares a Retrofit GET endpoint that fetches a JSON array of app entries, and builds one shared
 * client for it on first use. The client keeps a 10 MiB disk cache in the app's cache directory
 * and uses two interceptors around it. While the device is offline, the application interceptor
 * rewrites each request to be answered only from cache. The network interceptor marks every
 * response fetched from the server as cacheable. The base URL is a string from native code,
 * decrypted through CipherManager before Retrofit sees it.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.api;

import android.content.Context;

import com.telvavo.loseweightin30days.weightlossforgirl.controller.StaticLibrary;
import com.telvavo.loseweightin30days.weightlossforgirl.util.CipherManager;
import com.telvavo.loseweightin30days.weightlossforgirl.util.NetworkUtil;
import com.telvavo.loseweightin30days.weightlossforgirl.model.MoreAppEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public interface MoreAppApi {
    @GET("more_app.json")
    Call<ArrayList<MoreAppEntity>> getMoreApps();

    class ServiceProvider {
        /**
         * Built on the first getService call and reused afterwards, so the context passed that
         * first time supplies the cache directory and the connectivity checks for every later
         * request.
         */
        private static MoreAppApi service;

        public static MoreAppApi getService(final Context context) {
            if (service == null) {
                int cacheSize = 10 * 1024 * 1024; // 10 MiB
                OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                builder.connectTimeout(5L, TimeUnit.SECONDS);
                builder.readTimeout(5L, TimeUnit.SECONDS);
                builder.writeTimeout(5L, TimeUnit.SECONDS);
                builder.cache(new Cache(context.getCacheDir(), cacheSize));
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // With only-if-cached, OkHttp answers from the cache or returns a 504
                        // without touching the network, so an offline call still gets a response.
                        if (!NetworkUtil.hasAnyConnectedNetwork(context)) {
                            // 60 * 60 * 24 * 30 = 2,592,000 seconds, so cached entries up to 30
                            // days past expiry are accepted.
                            int maxStale = 60 * 60 * 24 * 30; // Offline cache available for 30 days
                            request = request.newBuilder()
                                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                                    .removeHeader("Pragma")
                                    .build();
                        }
                        return chain.proceed(request);
                    }
                });
                // A network interceptor runs only when a response really comes from the server;
                // overriding Cache-Control there lets OkHttp store the response and treat it as
                // fresh for 60 seconds, whatever the server sent.
                builder.addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        int maxAge = 60; // Online cache by default
                        return response.newBuilder()
                                .header("Cache-Control", "public, max-age=" + maxAge)
                                .removeHeader("Pragma")
                                .build();
                    }
                });

                // Lenient parsing lets Gson accept slightly malformed JSON instead of failing the
                // call.
                Gson gson = new GsonBuilder().setLenient().create();
                service = new Retrofit.Builder()
                        .client(builder.build())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .baseUrl(CipherManager.getInstance().decrypt(StaticLibrary.getMoreAppUrl()))
                        .build()
                        .create(MoreAppApi.class);
            }
            return service;
        }
    }

}
