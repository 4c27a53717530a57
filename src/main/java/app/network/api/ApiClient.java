package app.network.api;

import com.jk.rudi.common.UserSession;

import f.OkHttpClient;
import f.h0.HttpLoggingInterceptor;

import h.Retrofit;
import h.v.a.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

/**
 * Holds one shared Retrofit instance for the whole process.
 */
public class ApiClient {

    private static Retrofit retrofit = null;

    /**
     * Builds a new service proxy on every call, while the underlying Retrofit instance and HTTP
     * client are shared.
     */
    public static CspApiService getService() {
        return getRetrofit().create(CspApiService.class);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two clients.
     */
    public static synchronized Retrofit getRetrofit() {

        // The base URL is read only on the first build. Changing it in UserSession later has no
        // effect on this cached instance.
        if (retrofit == null) {

            // Request bodies carry ApiKey, RegKey and UserToken, so only request lines are logged
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.c(5, TimeUnit.MINUTES);
            builder.e(5, TimeUnit.MINUTES);
            builder.d(5, TimeUnit.MINUTES);
            builder.a(interceptor);

            OkHttpClient client = builder.build();

            Retrofit.Builder builder1 = new Retrofit.Builder();
            builder1.baseUrl(UserSession.getBaseUrl());
            builder1.addConverterFactory(GsonConverterFactory.create());
            builder1.f(client);
            retrofit = builder1.build();
        }
        return retrofit;

    }
}
