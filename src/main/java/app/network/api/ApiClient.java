package app.network.api;

import com.jk.rudi.common.UserSession;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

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
            builder.connectTimeout(5, TimeUnit.MINUTES);
            builder.writeTimeout(5, TimeUnit.MINUTES);
            builder.readTimeout(5, TimeUnit.MINUTES);
            builder.addInterceptor(interceptor);

            OkHttpClient client = builder.build();

            Retrofit.Builder builder1 = new Retrofit.Builder();
            builder1.baseUrl(UserSession.getBaseUrl());
            builder1.addConverterFactory(GsonConverterFactory.create());
            builder1.client(client);
            retrofit = builder1.build();
        }
        return retrofit;

    }
}
