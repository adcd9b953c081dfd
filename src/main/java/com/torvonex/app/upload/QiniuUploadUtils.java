package com.torvonex.app.upload;

import android.net.Uri;

import com.jess.arms.di.module.AppModule;
import com.jess.arms.integration.AppManager;
import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.DnsPrefetcher;
import com.qiniu.android.http.custom.DnsCacheKey;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.AndroidNetwork;
import com.qiniu.android.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Uploads images with the Qiniu SDK to the app's own server, which stands for the Qiniu bucket
 * and serves each file at {BASE_URL}files/{key}.
 */
public class QiniuUploadUtils {

    public interface QiNiuCallbackImages {
        void onSuccess(List<String> picUrls);

        void onError(String msg);

        void onComplete();
    }

    /**
     * Uploads the files one after another; on success the URLs come in the order of localPaths,
     * on the first failure onError. onComplete follows either. Callbacks run on the main thread.
     */
    public static void uploadImageList(List<String> localPaths, QiNiuCallbackImages callback) {
        String baseUrl = AppModule.baseUrl(AppManager.getAppManager().getCurrentActivity()), token = QiniuUtils.Companion.getInstance().getToken();
        // Qiniu's usage reports would go to its own servers.
        Config.isRecord = false;
        Config.isUpload = false;
        noDnsPrefetch(token);
        UploadManager manager = new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{Uri.parse(baseUrl).getEncodedAuthority()}))
                .useHttps(false)
                .build());
        upload(manager, baseUrl, token, new ArrayList<>(localPaths), new ArrayList<String>(), callback);
    }

    private static void upload(UploadManager manager, String baseUrl, String token, List<String> paths,
                               List<String> urls, QiNiuCallbackImages callback) {
        if (urls.size() == paths.size()) {
            callback.onSuccess(urls);
            callback.onComplete();
            return;
        }
        String path = paths.get(urls.size());
        if (path == null) {
            callback.onError("图片路径为空");
            callback.onComplete();
            return;
        }
        String key = QiniuUtils.Companion.getInstance().getImageName() + "_" + UUID.randomUUID();
        manager.put(new File(path), key, token, (k, info, response) -> {
            if (info.isOK() && response != null) {
                urls.add(baseUrl + "files/" + response.optString("key", k));
                upload(manager, baseUrl, token, paths, urls, callback);
            } else {
                callback.onError(info.error != null ? info.error : "上传失败 (" + info.statusCode + ")");
                callback.onComplete();
            }
        }, null);
    }

    /**
     * Qiniu 7.5.2 has no switch for its DNS prefetch, which looks up Qiniu's hosts and asks
     * uc.qbox.me for zones. Marking the start-up prefetch as done (before an UploadManager is
     * made) and the cache as fresh for this token keeps it from running; with no local IP the SDK
     * skips it by itself.
     */
    @SuppressWarnings("unchecked")
    private static void noDnsPrefetch(String token) {
        try {
            Field f = UploadManager.class.getDeclaredField("atomicLocalPrefetch");
            f.setAccessible(true);
            ((AtomicBoolean) f.get(null)).set(true);
            f = DnsPrefetcher.class.getDeclaredField("mDnsCacheKey");
            f.setAccessible(true);
            ((AtomicReference<Object>) f.get(null)).set(new DnsCacheKey(String.valueOf(System.currentTimeMillis()),
                    AndroidNetwork.getHostIP(), StringUtils.getAkAndScope(token)));
        } catch (ReflectiveOperationException ignored) {
        }
    }
}
