/*
 * Stand-in for droid-fu's AbstractCache (the library is served by no registry): a memory cache
 * backed by files in a disk folder, whose entries expire after a given number of minutes.
 * Written from the calls XmlCache makes; see README.md, "Stand-ins".
 */
package com.github.droidfu.cachefu;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractCache<KeyT, ValT> {

    private final ConcurrentHashMap<KeyT, ValT> values;
    private final ConcurrentHashMap<KeyT, Long> storedAt;
    private final String name;
    private final long expirationInMinutes;
    private File diskCacheDirectory;

    public AbstractCache(String name, int initialCapacity, long expirationInMinutes,
            int maxConcurrentThreads) {
        this.name = name;
        this.expirationInMinutes = expirationInMinutes;
        values = new ConcurrentHashMap<KeyT, ValT>(initialCapacity, 0.75f, maxConcurrentThreads);
        storedAt = new ConcurrentHashMap<KeyT, Long>(initialCapacity, 0.75f, maxConcurrentThreads);
    }

    /**
     * storageDevice 1 keeps the files on external storage, under Android/data/<package>/cache,
     * any other value in the app's own cache folder. The folder is cachefu/<name in snake case>,
     * so "XmlCache" writes to cachefu/xml_cache.
     */
    public void enableDiskCache(Context context, int storageDevice) {
        File root = storageDevice == 1
                ? new File(Environment.getExternalStorageDirectory(),
                        "Android/data/" + context.getPackageName() + "/cache")
                : context.getCacheDir();
        String folder = name.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase();
        diskCacheDirectory = new File(root, "cachefu/" + folder);
        diskCacheDirectory.mkdirs();
    }

    public abstract String getFileNameForKey(KeyT key);

    protected abstract ValT readValueFromDisk(File file) throws IOException;

    protected abstract void writeValueToDisk(File file, ValT value) throws IOException;

    @SuppressWarnings("unchecked")
    public ValT get(Object key) {
        long now = System.currentTimeMillis();
        Long time = storedAt.get(key);
        if (time != null) {
            if (!expired(time, now)) {
                return values.get(key);
            }
            remove(key);
            return null;
        }
        File file = diskFile((KeyT) key);
        if (file == null || !file.exists() || expired(file.lastModified(), now)) {
            return null;
        }
        try {
            ValT value = readValueFromDisk(file);
            values.put((KeyT) key, value);
            storedAt.put((KeyT) key, file.lastModified());
            return value;
        } catch (IOException e) {
            return null;
        }
    }

    public ValT put(KeyT key, ValT value) {
        File file = diskFile(key);
        if (file != null) {
            try {
                writeValueToDisk(file, value);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        storedAt.put(key, System.currentTimeMillis());
        return values.put(key, value);
    }

    public Set<KeyT> keySet() {
        return values.keySet();
    }

    @SuppressWarnings("unchecked")
    public ValT remove(Object key) {
        File file = diskFile((KeyT) key);
        if (file != null) {
            file.delete();
        }
        storedAt.remove(key);
        return values.remove(key);
    }

    /** Empties the memory cache and deletes the files of the disk cache. */
    public void clear() {
        values.clear();
        storedAt.clear();
        File[] files = diskCacheDirectory == null ? null : diskCacheDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private boolean expired(long time, long now) {
        return now - time > expirationInMinutes * 60 * 1000;
    }

    private File diskFile(KeyT key) {
        return diskCacheDirectory == null ? null : new File(diskCacheDirectory, getFileNameForKey(key));
    }
}
