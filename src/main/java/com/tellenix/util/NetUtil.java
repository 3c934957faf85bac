/*
 * A singleton holds one OkHttpClient with an optional 20 MB disk cache. Every GET and POST helper
 * builds a Request and passes it through execute, which sets cache headers by CachePolicy and
 * returns a Reply holding status code and body. NetFirst makes a forced network request, then
 * retries from the cache alone when that gives no body and a cache exists. The cache exists only
 * if an Application was supplied before the first getInstance call, because the instance is built
 * once. Every call blocks the calling thread.
 */
package com.tellenix.util;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求。全应用共用一个 OkHttpClient（Retrofit 的服务也用它），带磁盘缓存；
 * GET 按 {@link CachePolicy} 决定是否使用缓存。所有请求都在调用线程同步执行，
 * 失败时返回 null（回调方式则调用 onFailure），不抛异常。
 */
public class NetUtil {

    public static final String TAG = "NetUtil";

    /**
     * 请求不成功（如网络不通、没有缓存）时交给 onFailure 的错误码；其余为 HTTP 状态码
     */
    public static final int ERROR_NETWORK = -1;

    /**
     * 20 * 1024 * 1024 = 20971520 bytes.
     */
    private static final long CACHE_SIZE = 20 * 1024 * 1024;

    /**
     * 只走网络，不读也不写缓存
     */
    private static final CacheControl NET_ONLY = new CacheControl.Builder().noCache().noStore().build();

    public enum CachePolicy {
        /**
         * 先请求网络，成功的结果写入缓存；网络失败时用缓存
         */
        NetFirst,
        /**
         * 只请求网络
         */
        NetOnly
    }

    /**
     * 同 {@link CachePolicy}
     */
    public enum CacheMode {
        /**
         * getString maps these constants to CachePolicy by name, so each one needs a CachePolicy
         * constant with the same name or valueOf throws IllegalArgumentException.
         */
        NetFirst
    }

    public interface StringCallback {
        void onSuccess(String content);

        /**
         * @param errorCode HTTP 状态码，或 {@link #ERROR_NETWORK}
         */
        void onFailure(int errorCode);
    }

    private static Application sApplication;
    private static NetUtil sInstance;

    private final OkHttpClient client;
    private final Cache cache;

    private NetUtil(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (context != null) {
            // Responses are stored in an "http" folder inside the context's cache directory.
            cache = new Cache(new File(context.getCacheDir(), "http"), CACHE_SIZE);
            builder.cache(cache);
        } else {
            cache = null;
        }
        client = builder.build();
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    /**
     * 缓存目录取自 {@link #setApplication(Application)} 给的 Application；在那之前创建的实例不带缓存
     */
    public static NetUtil getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads from both creating an instance.
        if (sInstance == null) {
            synchronized (NetUtil.class) {
                if (sInstance == null) {
                    sInstance = new NetUtil(sApplication);
                }
            }
        }
        return sInstance;
    }

    /**
     * 还没有设置 Application 时，用 context 所属的 Application
     */
    public static NetUtil getInstance(Context context) {
        // Only fills sApplication when it is unset. Once the instance exists, a later Application
        // does not add a cache to it.
        if (sApplication == null && context != null
                && context.getApplicationContext() instanceof Application) {
            sApplication = (Application) context.getApplicationContext();
        }
        return getInstance();
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * GET 请求
     *
     * @return 响应内容；失败时为 null
     */
    public String loadString(CachePolicy policy, String url) {
        // The body is null on any failure, including a non-2xx status.
        return get(policy, url).body;
    }

    /**
     * GET 请求，结果交给 callback（在调用线程回调）
     */
    public void load(CachePolicy policy, String url, StringCallback callback) {
        Reply reply = get(policy, url);
        // The failure code is the HTTP status for a non-2xx response, or ERROR_NETWORK when the
        // call threw.
        if (reply.body != null) {
            callback.onSuccess(reply.body);
        } else {
            callback.onFailure(reply.code);
        }
    }

    /**
     * 先删掉 url 的缓存再 {@link #load}，网络失败时不会拿旧缓存顶替
     */
    public void reload(CachePolicy policy, String url, StringCallback callback) {
        removeCache(policy, url);
        load(policy, url, callback);
    }

    /**
     * 删除 url 的缓存；{@link CachePolicy#NetOnly} 不写缓存，无需删除
     */
    public void removeCache(CachePolicy policy, String url) {
        if (cache == null || policy == CachePolicy.NetOnly) {
            return;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        // The cache lists URLs in HttpUrl's normalized form, so the key is normalized the same
        // way; an unparsable url is compared as given.
        String key = httpUrl == null ? url : httpUrl.toString();
        try {
            Iterator<String> urls = cache.urls();
            while (urls.hasNext()) {
                if (key.equals(urls.next())) {
                    // Removing through the iterator evicts that entry from the disk cache.
                    urls.remove();
                }
            }
        } catch (IOException e) {
            LogUtil.logError(TAG, e);
        }
    }

    /**
     * POST 请求，不使用缓存
     *
     * @return 响应内容；失败时为 null
     */
    public String post(String url, RequestBody body) {
        return postWithPolicy(CachePolicy.NetOnly, url, body);
    }

    /**
     * 同 {@link #post(String, RequestBody)}
     */
    public String post2(String url, RequestBody body) {
        return post(url, body);
    }

    public String postForm(String url, FormBody.Builder builder) {
        return post(url, builder.build());
    }

    /**
     * POST 请求。OkHttp 不缓存 POST 的响应，NetFirst 在网络失败时也就没有缓存可用
     */
    public String postWithPolicy(CachePolicy policy, String url, RequestBody body) {
        return execute(new Request.Builder().url(url).post(body), policy).body;
    }

    public String getString(CacheMode mode, String url) {
        return loadString(CachePolicy.valueOf(mode.name()), url);
    }

    /**
     * 发出 GET 请求，不关心结果（NetFirst 时结果写入缓存）
     */
    public void request(CacheMode mode, String url) {
        getString(mode, url);
    }

    private Reply get(CachePolicy policy, String url) {
        return execute(new Request.Builder().url(url), policy);
    }

    private Reply execute(Request.Builder builder, CachePolicy policy) {
        if (policy == CachePolicy.NetOnly) {
            return execute(builder.cacheControl(NET_ONLY).build());
        }
        // FORCE_NETWORK skips reading the cache, but a cacheable successful response is still
        // stored, which is what later fallbacks read.
        Reply reply = execute(builder.cacheControl(CacheControl.FORCE_NETWORK).build());
        if (reply.body == null && cache != null) {
            // The same builder is reused with its header replaced. FORCE_CACHE answers only from
            // storage; with nothing cached OkHttp gives an unsuccessful 504, so cached.body stays
            // null.
            Reply cached = execute(builder.cacheControl(CacheControl.FORCE_CACHE).build());
            if (cached.body != null) {
                return cached;
            }
        }
        // When both attempts fail, the network attempt's code is reported, not the cache
        // attempt's.
        return reply;
    }

    private Reply execute(Request request) {
        Reply reply = new Reply();
        try {
            Response response = client.newCall(request).execute();
            reply.code = response.code();
            if (response.isSuccessful()) {
                // string() reads the whole body and closes it.
                reply.body = response.body().string();
            } else {
                // The unread body is closed so that its connection is released.
                response.body().close();
            }
        } catch (IOException e) {
            // Any I/O failure, such as a timeout or no connectivity, maps to ERROR_NETWORK.
            reply.code = ERROR_NETWORK;
            LogUtil.logError(TAG, e);
        }
        return reply;
    }

    private static class Reply {
        /**
         * Stays as the code when the call throws before a response is obtained.
         */
        int code = ERROR_NETWORK;
        String body;
    }
}
