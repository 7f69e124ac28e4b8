/*
 * Snapshot of the Builder's settings that AppConfig stores and reads. The package-private
 * constructor means instances come from Builder.build in this package, and most fields are final.
 */
package cn.daltevex.lib.config;

import android.content.Context;

import cn.daltevex.lib.listener.ErrorReporter;

public final class LoaderOptions {

    final Context context ;
    final boolean debug ;
    final ErrorReporter initializer ;
    final int threadCount ;
    final boolean loggable ;
    final String logDir;
    final String fileDir ;
    final String imageDir ;
    final String dataDir ;
    /**
     * logEnabled, statsEnabled and cacheEnabled are not final, which lets AppConfig's setters
     * change them after init.
     */
    boolean logEnabled ;
    boolean statsEnabled ;
    boolean cacheEnabled ;
    final int[] sizes;
    final boolean reportCrash;

    LoaderOptions(Builder builder) {
        this.context = builder.context;
        this.debug = builder.debug;
        this.initializer = builder.initializer;
        this.logDir = builder.logDir;
        this.fileDir = builder.fileDir;
        this.imageDir = builder.imageDir;
        this.dataDir = builder.dataDir;
        this.threadCount = builder.threadCount;
        this.loggable = builder.loggable;
        this.logEnabled = builder.logEnabled;
        this.statsEnabled = builder.statsEnabled;
        this.cacheEnabled = builder.cacheEnabled;
        // sizes is assigned by reference, not copied.
        this.sizes = builder.sizes;
        this.reportCrash = builder.reportCrash;
    }

}
