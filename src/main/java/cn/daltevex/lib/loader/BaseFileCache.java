package cn.daltevex.lib.loader;

import java.io.File;

import cn.daltevex.lib.util.ImageUtils;

/**
 * A directory of cached pictures, one file a key, named by the key's hash.
 */
public abstract class BaseFileCache {

    protected final File cacheDir;

    public BaseFileCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public File getFile(String key) {
        return new File(cacheDir, ImageUtils.hashString(key));
    }

    abstract protected void put(String key, File file);

    /**
     * Deletes only the files directly in cacheDir. listFiles gives null when the directory is
     * missing or unreadable, which leaves nothing to do.
     */
    void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
