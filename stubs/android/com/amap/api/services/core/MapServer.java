// Stand-ins' own helper (not AMap API): AMap search's server can't be had, so the search stand-ins ask stubs/server.
package com.amap.api.services.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each get starts its own thread, which builds the URL, reads and parses the JSON answer, then
 * posts done to the main looper.
 */
public class MapServer {
    private static final OkHttpClient HTTP = new OkHttpClient();

    // Asks and parses on a background thread; done gets (result, 1000), or (null, 1804) on network failure, else (null, 1900).
    public static <T> void get(Context context, String path, Map<String, Object> params,
            Function<JsonElement, T> parse, BiConsumer<T, Integer> done) {
        new Thread(() -> {
            T result = null;
            int code = 1900;
            try {
                // The xiche.baseUrl system property, which the test rule sets, wins over the
                // manifest's BASE_URL meta-data.
                String base = System.getProperty("xiche.baseUrl");
                if (base == null) base = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("BASE_URL");
                HttpUrl.Builder url = HttpUrl.get(base + path).newBuilder();
                params.forEach((k, v) -> {
                    if (v != null) url.addQueryParameter(k, String.valueOf(v));
                });
                try (Response r = HTTP.newCall(new Request.Builder().url(url.build()).build()).execute()) {
                    JsonObject body = JsonParser.parseString(r.body().string()).getAsJsonObject();
                    if (body.get("code").getAsInt() == 200) {
                        result = parse.apply(body.get("result"));
                        code = AMapException.CODE_AMAP_SUCCESS;
                    }
                }
            } catch (Exception e) {
                if (e instanceof IOException) code = 1804;
            }
            T r = result;
            int c = code;
            new Handler(Looper.getMainLooper()).post(() -> done.accept(r, c));
        }).start();
    }
}
