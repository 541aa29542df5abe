/*
 * Keeps one CacheClient per CacheType in a map. The public cache is built on first request under
 * dataCache/public/. The private one exists only after initPrivateCache, which replaces any
 * earlier one, and getPrivateCache returns null before that or after clearPrivateCache.
 */
package com.duowan.framework.cache;

import com.duowan.framework.utils.TextUtils2;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheClientFactory {
    private static final String PUBLIC_DIR = "dataCache"  + File.separator + "public" + File.separator;
    private static final String PRIVATE_DIR = "dataCache"  + File.separator + "private" + File.separator;

    public enum CacheType{
        PRIVATE,
        PUBLIC
    }

    private static Map<CacheType, CacheClient> caches = new ConcurrentHashMap<>();

    public static CacheClient getPublicCache() {
        CacheClient cacheClient = caches.get(CacheType.PUBLIC);
        if (TextUtils2.isNull(cacheClient)) {
            cacheClient = new CacheClient(PUBLIC_DIR);
            caches.put(CacheType.PUBLIC, cacheClient);
        }
        return cacheClient;
    }

    public static CacheClient getPrivateCache() {
        return caches.get(CacheType.PRIVATE);
    }

    public static void clearPrivateCache() {
        caches.remove(CacheType.PRIVATE);
    }

    public static void initPrivateCache(String baseCacheDir) {
        // The directory name is appended to the private prefix; for example "user1" gives
        // dataCache/private/user1 where the separator is /.
        CacheClient cacheClient = new CacheClient(PRIVATE_DIR + baseCacheDir);
        caches.put(CacheType.PRIVATE, cacheClient);
    }
}
