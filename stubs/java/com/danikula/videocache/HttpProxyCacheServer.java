// Stand-in for AndroidVideoCache's com.danikula.videocache.HttpProxyCacheServer (library not served
// here): only the members the app calls. No loopback proxy: while a URL is not stored yet,
// getProxyUrl starts fetching it in the background and hands back the original URL to play.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Caches http(s) files under cacheDir/video-cache, one file per URL named by the MD5 of the URL,
 * keeping the total under maxCacheSize by deleting the least recently used files.
 */
public class HttpProxyCacheServer {
    private final File dir;
    private final long maxSize;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final Set<String> fetching = Collections.synchronizedSet(new HashSet<String>());

    private HttpProxyCacheServer(File dir, long maxSize) {
        this.dir = dir;
        this.maxSize = maxSize;
    }

    public static class Builder {
        private final File dir;
        private long maxSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            dir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(dir, maxSize);
        }
    }

    /**
     * A null URL gives false in this stub; the library's isCached throws NullPointerException for
     * a null URL.
     */
    public boolean isCached(String url) {
        File file = cacheFile(url);
        return file != null && file.isFile();
    }

    /** A file:// URL when stored; otherwise starts the fetch and returns the URL unchanged. */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file == null) {
            return url;
        }
        if (file.isFile()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        if (fetching.add(url)) {
            new Thread(() -> fetch(url, file), "video-cache").start();
        }
        return url;
    }

    /** A listener added for a URL that is already stored is told 100 at once. */
    public void registerCacheListener(CacheListener listener, String url) {
        // A null listener or URL is ignored here; the library's registerCacheListener checks both
        // and throws NullPointerException.
        if (listener == null || url == null) {
            return;
        }
        listeners.putIfAbsent(url, new CopyOnWriteArrayList<CacheListener>());
        listeners.get(url).add(listener);
        if (isCached(url)) {
            post(listener, cacheFile(url), url, 100);
        }
    }

    public void unregisterCacheListener(CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    /** Null for empty URLs and anything that is not http(s): those are never fetched. */
    private File cacheFile(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            // The file name is the bare MD5 hex; the library's default Md5FileNameGenerator also
            // appends the URL's file extension.
            return new File(dir, name.toString());
        } catch (Exception e) {
            return null;
        }
    }

    private void fetch(String url, File file) {
        File part = new File(file.getPath() + ".download");
        try {
            dir.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            long length = connection.getContentLength();
            long done = 0;
            int shown = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = length > 0 ? (int) Math.min(99, done * 100 / length) : 0;
                    if (percent != shown) {
                        shown = percent;
                        notifyListeners(part, url, percent);
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot store " + file);
            }
            trim();
            notifyListeners(file, url, 100);
        } catch (Exception e) {
            e.printStackTrace();
            part.delete();
        } finally {
            fetching.remove(url);
        }
    }

    private void notifyListeners(File file, String url, int percent) {
        List<CacheListener> list = listeners.get(url);
        if (list != null) {
            for (CacheListener listener : list) {
                post(listener, file, url, percent);
            }
        }
    }

    /** Runs on the main thread, unless the listener was unregistered meanwhile. */
    private void post(CacheListener listener, File file, String url, int percent) {
        mainHandler.post(() -> {
            List<CacheListener> list = listeners.get(url);
            if (list != null && list.contains(listener)) {
                listener.onCacheAvailable(file, url, percent);
            }
        });
    }

    private synchronized void trim() {
        File[] files = dir.listFiles((d, name) -> !name.endsWith(".download"));
        if (files == null) {
            return;
        }
        List<File> oldestFirst = new ArrayList<>(Arrays.asList(files));
        Collections.sort(oldestFirst, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long total = 0;
        for (File f : oldestFirst) {
            total += f.length();
        }
        for (File f : oldestFirst) {
            if (total <= maxSize) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }
}
