// Stand-in for AndroidVideoCache's com.danikula.videocache.CacheListener (library not served here).
package com.danikula.videocache;

import java.io.File;

/**
 * Told, on the main thread, how much of a URL's file is stored; 100 once the whole file is cached.
 */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
