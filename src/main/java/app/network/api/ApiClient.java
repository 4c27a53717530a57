/*
 * Lazily builds one shared Retrofit instance, backed by an OkHttp client and a Gson converter, and
 * creates CspApiService proxies from it. The base URL is read from UserSession only on the first
 * build, so later changes to it do not reach the cached instance.
 */
package app.network.api;

import com.jk.rudi.common.UserSession;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    private static Retrofit retrofit = null;

    public static CspApiService getService() {
        return getRetrofit().create(CspApiService.class);
    }

    public static synchronized Retrofit getRetrofit() {

        // getRetrofit is synchronized, so callers racing on first use cannot build two clients;
        // once set, the field is never reset.
        if (retrofit == null) {

            // Request bodies carry ApiKey, RegKey and UserToken, so only request lines are logged
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Connect, write and read each wait up to five minutes before a call fails.
            clientBuilder.connectTimeout(5, TimeUnit.MINUTES);
            clientBuilder.writeTimeout(5, TimeUnit.MINUTES);
            clientBuilder.readTimeout(5, TimeUnit.MINUTES);
            clientBuilder.addInterceptor(interceptor);

            OkHttpClient client = clientBuilder.build();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(UserSession.getBaseUrl());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.client(client);
            retrofit = retrofitBuilder.build();
        }
        return retrofit;

    }
}
