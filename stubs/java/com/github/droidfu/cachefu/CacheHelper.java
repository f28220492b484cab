/*
 * Stand-in for droid-fu's CacheHelper (the library is served by no registry): file names for
 * cache keys and removal by key prefix. See README.md, "Stand-ins".
 */
package com.github.droidfu.cachefu;

import java.util.ArrayList;

public class CacheHelper {

    /** A url as a file name: every character other than a letter or digit becomes '_'. */
    public static String getFileNameFromUrl(String url) {
        return url.replaceAll("[^a-zA-Z0-9]", "_");
    }

    public static void removeAllWithStringPrefix(AbstractCache<String, ?> cache, String prefix) {
        for (String key : new ArrayList<String>(cache.keySet())) {
            if (key.startsWith(prefix)) {
                cache.remove(key);
            }
        }
    }
}
