/*
 * Builds one Retrofit instance per client object on the first getClient call, using an OkHttp
 * client with equal connect, read and write timeouts, a Gson converter and a main-thread callback
 * executor. Subclasses supply only the base URL.
 */
package com.zt.publicmodule.core.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端：OkHttp 加 Gson 转换，基地址由子类给出。
 */
public abstract class BaseAppClient {

    /** 连接、读、写超时（秒） */
    public static int timeoutSeconds = 15;

    /**
     * Built once per instance, so later changes to timeoutSeconds or to the getBaseUrl result do
     * not affect an instance that has already built it.
     */
    private Retrofit retrofit;

    /** Callbacks run on the main thread, where the listeners touch views. */
    private static final Executor MAIN_THREAD = new Executor() {
        // Handler on the main Looper: each Retrofit callback is posted to the main thread's queue
        // rather than run on the network thread.
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public abstract String getBaseUrl();

    /**
     * synchronized so that two threads calling at once cannot both see null and build two clients.
     */
    public synchronized Retrofit getClient() {
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
        }
        return retrofit;
    }
}
