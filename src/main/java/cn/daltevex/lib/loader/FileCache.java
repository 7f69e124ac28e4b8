/*
 * BaseFileCache subclass whose constructor passes the cache directory to its parent.
 */
package cn.daltevex.lib.loader;

import java.io.File;

public class FileCache extends BaseFileCache{


    public FileCache(File cacheDir) {
        super(cacheDir);
    }

    @Override
    protected void put(String key, File file) {

    }



}
