/*
 * Process-wide holder of the SDK's LoaderOptions that runs one-time setup and then answers
 * configuration queries. getInstance lazily creates the single object, and init must run before
 * the other methods do anything. Until options are stored, every getter returns false, null or 0
 * and the option-based setters and clears are skipped. The memory and disk cache clears go
 * straight to ImageLoader regardless. After init, the getters read the LoaderOptions built by
 * Builder, and the setters change its mutable flags in place.
 */
package cn.daltevex.lib.config;

import cn.daltevex.lib.crash.CrashHandler;
import cn.daltevex.lib.listener.ErrorReporter;
import cn.daltevex.lib.loader.ConfigBuilder;
import cn.daltevex.lib.loader.ImageLoader;
import cn.daltevex.lib.loader.ImageLoaderConfig;
import cn.daltevex.lib.ui.SoundPlayer;

import java.io.File;

public class AppConfig {

    private volatile static AppConfig instance = null;
    private LoaderOptions options = null;


    private AppConfig(  ) {
    }

    public static AppConfig getInstance(){

        // instance is volatile, so a thread that sees it non-null in this unlocked check also sees
        // a fully constructed object. The second check under the class lock stops two threads from
        // each creating one.
        if(instance == null){
            synchronized (AppConfig.class){
                if(instance == null){
                    instance = new AppConfig();
                }
            }
        }

        return instance;
    }

    /**
     * Only the first non-null options take effect; later calls return without touching the stored
     * options or repeating setup. The method is synchronized so two concurrent first calls cannot
     * both pass the this.options == null check.
     */
    public synchronized void init(LoaderOptions options){

        if(options == null){
            throw  new IllegalArgumentException("daltevex's sdk can not be initialized with null");
        }

        if(this.options == null){
            this.options = options;

            // The crash handler is installed only outside debug mode, so debug runs keep the
            // default uncaught-exception behaviour.
            if(!this.options.debug){
                Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
            }

            ConfigBuilder builder = new ConfigBuilder(
                    options.context);
            ImageLoaderConfig config = builder
                    .build();

            ImageLoader.getInstance().init(config);

            // Sounds are preloaded only when statsEnabled is set and sizes is non-null.
            if(this.options.statsEnabled && this.options.sizes != null){
                SoundPlayer.getInstance().loadSounds(this.options.context , this.options.sizes);
            }
        }
    }


    public void setLogEnabled(boolean enable){

        if(options != null){
            options.logEnabled = enable;
        }
    }

    /**
     * soundsArray goes straight to SoundPlayer without being stored in options. Before init the
     * call does nothing.
     */
    public void loadSounds( boolean enable , int[] soundsArray){

        if(options != null) {
            options.statsEnabled = enable;

            SoundPlayer.getInstance().loadSounds(options.context , soundsArray);
        }
    }


    public void setAutoCheckUpdate(boolean enable){
    }

    public void setCacheEnabled(boolean enable){

        if(options != null){
            options.cacheEnabled = enable;
        }
    }

    public boolean isDebug(){

        return options != null ? options.debug : false;
    }

    public ErrorReporter getErrorReporter(){

        return options != null ? options.initializer : null;
    }

    public int getThreadCount(){

        return options != null ? options.threadCount : 0;
    }

    /**
     * The sound pool plays as many sounds at once as the loader runs threads.
     */
    public int getMaxStreams(){

        return getThreadCount();
    }

    public String getSavePath(){

        return options != null ? options.logDir : null;
    }

    public String getDownloadPath(){

        return options != null ? options.fileDir : null;
    }

    public String getCacheDirPath(){

        return options != null ? options.imageDir : null;
    }

    public boolean isLoggable(){

        return options != null ? options.loggable : false;
    }

    public void flushLog(){

        if (options != null && options.logEnabled) {
            ImageLoader.getInstance().flushCache();
        }
    }

    public void clearMemoryCache(){

        ImageLoader.getInstance().clearMemoryCache();
    }

    public void clearDiskCache(){

        ImageLoader.getInstance().clearDiskCache();
    }

    public boolean isErrorLogEnabled(){

        return options != null ? options.reportCrash : false;
    }

    /**
     * The memory-cache clear here depends on logEnabled, while the two directory clears run
     * whenever init has happened.
     */
    public void clearAllCaches(){

        if (options != null && options.logEnabled) {
            ImageLoader.getInstance().clearMemoryCache();
        }

        clearFileDir();
        clearDataDir();
    }

    /**
     * Only the direct entries of fileDir are deleted, and File.delete fails on non-empty
     * subdirectories, so those remain. When Builder fell back to its cache directory, fileDir and
     * dataDir are the same path, so both clears empty that one directory.
     */
    public void clearFileDir(){

        if (options != null) {
            File file = new File(options.fileDir);
            File[] files = file.listFiles();
            if(files != null){
                for(File f : files){
                    f.delete();
                }
            }
        }
    }

    public void clearDataDir(){

        if (options != null) {

            File file = new File(options.dataDir);
            File[] files = file.listFiles();
            if(files != null){
                for(File f : files){
                    f.delete();
                }
            }
        }
    }




}
