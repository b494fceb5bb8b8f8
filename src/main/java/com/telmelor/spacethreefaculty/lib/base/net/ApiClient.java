package com.telmelor.spacethreefaculty.lib.base.net;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of the API clients: one Retrofit over OkHttp that answers every call as a String.
 */
public class ApiClient {

    public static final String BASE_URL = "http://app.example/appcustom/";

    /**
     * The setting "server.url" (a system property, e.g. http://127.0.0.1:8123) replaces the
     * scheme and host of every URL the app names; unset, the URLs stay as written.
     */
    public static String host(String url) {
        String server = System.getProperty("server.url");
        return server == null || url == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    public static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                return chain.proceed(request.newBuilder().url(host(request.url().toString())).build());
            })
            .build();

    protected Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            // Call callbacks run on the main thread, as Retrofit does on Android (the host JVM is not Dalvik).
            .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();

    protected void subscribe(Observable<String> observable, Subscriber<String> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
