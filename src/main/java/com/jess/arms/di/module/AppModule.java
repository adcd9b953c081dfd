/*
 * Built once by BaseApplication.onCreate and passed to ActivityLifecycle, it serves as both
 * AppComponent and IRepositoryManager, so repositoryManager returns the module itself. Services
 * come from one Retrofit made on the first request, with one cached implementation per interface.
 * Errors go through one RxErrorHandler that shows them as snackbars.
 */
package com.jess.arms.di.module;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jess.arms.bean.LoginTokenBean;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.exception.ServerException;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.integration.cache.Cache;
import com.jess.arms.utils.ARouterUtils;
import com.jess.arms.utils.ArmsUtils;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app-wide objects: Retrofit services on the server address, with the session token in a
 * "token" header; the error handler; the cache factory.
 */
public class AppModule implements AppComponent, IRepositoryManager {
    private final Application mApplication;
    private final RxErrorHandler mRxErrorHandler;
    private final Map<Class<?>, Object> mServices = new HashMap<>();
    private Retrofit mRetrofit;

    public AppModule(Application application) {
        mApplication = application;
        // Called per failed request: a ServerException with code 401 first opens
        // "/xc/LoginActivity". Then every error becomes a snackbar, showing the server's message
        // for a ServerException and a fixed text otherwise.
        mRxErrorHandler = new RxErrorHandler(application, (context, t) -> {
            if (t instanceof ServerException && ((ServerException) t).getCode() == 401) {
                ARouterUtils.getInstance().startActivity("/xc/LoginActivity");
            }
            ArmsUtils.snackbarText(t instanceof ServerException ? t.getMessage() : "网络请求失败");
        });
    }

    /**
     * The server's address: the manifest's BASE_URL, unless the system property xiche.baseUrl
     * gives another.
     */
    public static String baseUrl(Context context) {
        // The manifest's meta-data is read before getProperty looks at the property, so it must
        // exist even when xiche.baseUrl is set; NameNotFoundException becomes
        // IllegalStateException.
        try {
            return System.getProperty("xiche.baseUrl", context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("BASE_URL"));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public IRepositoryManager repositoryManager() {
        return this;
    }

    @Override
    public synchronized <T> T obtainRetrofitService(Class<T> service) {
        // Built on the first call and kept. synchronized stops two threads from building it twice
        // or racing on mServices, and the base URL is read only this once.
        if (mRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                // Read per request rather than when the client is built, so a new login applies to
                // the next call; with a null or empty token no header is sent.
                String token = LoginTokenBean.Companion.getInstance().getToken();
                Request.Builder request = chain.request().newBuilder();
                if (!TextUtils.isEmpty(token)) {
                    request.header("token", token);
                }
                return chain.proceed(request.build());
            }).build();
            mRetrofit = new Retrofit.Builder().baseUrl(baseUrl(mApplication)).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        // A second call with the same interface returns the instance made by the first.
        Object instance = mServices.get(service);
        if (instance == null) {
            instance = mRetrofit.create(service);
            mServices.put(service, instance);
        }
        return service.cast(instance);
    }

    @Override
    public RxErrorHandler rxErrorHandler() {
        return mRxErrorHandler;
    }

    @Override
    public Cache.Factory cacheFactory() {
        // Each build returns a new Cache with no members, whatever the type.
        return type -> new Cache<String, Object>() {
        };
    }
}
