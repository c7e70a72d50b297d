/*
 * Downloads remote files ahead of use through one shared HttpProxyCacheServer, so that later reads
 * through the proxy come from its disk cache. preload goes through the URLs in order on
 * AsyncTask's thread pool. A URL that is already cached or empty is skipped. For any other URL a
 * cache listener is registered, and then the proxied stream is read to the end, which stores the
 * file.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.meal;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class CachePreloader {
    private static final String TAG = "CachePreloader";
    /**
     * Created on the first getProxyCache call and reused after that, so every preload and any
     * other caller share one cache.
     */
    private static HttpProxyCacheServer httpProxyCache;

    private CachePreloader() {
    }

    public static HttpProxyCacheServer getProxyCache(Context context) {

        HttpProxyCacheServer proxyCache = httpProxyCache;
        if (proxyCache == null) {
            proxyCache = createProxyCache(context);
            httpProxyCache = proxyCache;
        }
        return proxyCache;
    }

    private static HttpProxyCacheServer createProxyCache(Context context) {
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(1024 * 1024 * 1024)
                .build();
    }

    /**
     * Only the first URL drives the callback: it fires once that file is already cached, empty,
     * fully downloaded or failed to download. Later URLs never trigger it.
     */
    public static void preload(Context context, final ArrayList<String> urls, final CachePreloader.PreloadCallback callback) {
        final HttpProxyCacheServer proxyCache = CachePreloader.getProxyCache(context);
        AsyncTask<Void, Void, Void> preloadTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The URLs are handled one at a time: reading a stream blocks until it ends or
                // fails, so URL i + 1 starts only after URL i is done.
                for (int i = 0; i < urls.size(); i++) {
                    if (proxyCache.isCached(urls.get(i)) || TextUtils.isEmpty(urls.get(i))) {
                        if (i == 0 && callback != null) {
                            // Told on the main thread, like the cache listener below: callers
                            // touch views and make Handlers in onFinished.
                            new Handler(Looper.getMainLooper()).post(callback::onFinished);
                        }
                    } else {
                        // A final copy of the loop index, so the anonymous listener can read it.
                        final int urlIndex = i;
                        CacheListener cacheListener = new CacheListener() {
                            @Override
                            public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                                // Progress events below 100 are ignored; at 100 the listener
                                // removes itself, so it acts once per file.
                                if (percentsAvailable == 100) {
                                    try {
                                        proxyCache.unregisterCacheListener(this);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    } finally {
                                        // In finally, the caller is still told about URL 0 even if
                                        // unregistering throws.
                                        if (urlIndex == 0 && callback != null) {
                                            callback.onFinished();
                                        }
                                    }
                                }
                            }
                        };
                        // The listener is registered before reading starts, so the 100 percent
                        // event cannot come before it is in place.
                        proxyCache.registerCacheListener(cacheListener, urls.get(i));
                        // A failed read drops the listener and, for URL 0, still tells the caller,
                        // so that it does not wait for ever.
                        URL url = null;
                        try {
                            // Reading the proxied stream makes the cache server download the file
                            url = new URL(proxyCache.getProxyUrl(urls.get(i)));
                            try (InputStream is = url.openStream()) {
                                // The bytes read are thrown away; the only effect needed is that
                                // the proxy stores the file while it streams.
                                byte[] buffer = new byte[1024];
                                while (is.read(buffer) != -1) ;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            proxyCache.unregisterCacheListener(cacheListener);
                            if (urlIndex == 0 && callback != null) {
                                new Handler(Looper.getMainLooper()).post(callback::onFinished);
                            }
                        }
                    }
                }
                return null;
            }
        };

        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
        // the default serial executor.
        preloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Implemented by callers of preload, which runs onFinished when the first URL is ready or has
     * failed.
     */
    public interface PreloadCallback {
        void onFinished();
    }
}
