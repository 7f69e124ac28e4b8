/*
 * Collects SDK settings through chained setters and turns them into a LoaderOptions. Unset fields
 * keep their defaults: threadCount is 3 and every flag is false. build first fills in any empty
 * storage directory, then copies the fields into LoaderOptions, so later setter calls do not
 * change options that were already built.
 */
package cn.daltevex.lib.config;

import android.content.Context;
import android.os.Environment;

import cn.daltevex.lib.listener.ErrorReporter;
import cn.daltevex.lib.util.AndroidUtils;
import cn.daltevex.lib.util.StringUtils;

 public class Builder {

    Context context ;
    boolean debug = false;
    int threadCount = 3 ;
    boolean loggable = false ;
    ErrorReporter initializer;

    String logDir ;
    String fileDir ;
    String imageDir ;
    String dataDir ;
    boolean logEnabled = false;
    boolean statsEnabled = false;
    boolean cacheEnabled = false;
    int[] sizes ;
    boolean reportCrash = false;

    private String baseDir ;

    /**
     * Keeps the application context, so the options do not hold on to an activity. baseDir is the
     * internal cache directory with a trailing slash.
     */
    public Builder(Context context) {
        this.context = context.getApplicationContext();
        baseDir = context.getCacheDir().getAbsolutePath() + "/";
    }

    /**
     * Each directory left null or empty gets a daltevexSdk subfolder (Log, file, image or data) on
     * external storage when the card is mounted and the app has write permission; otherwise all
     * four fall back to the same baseDir. For example, a mounted card with permission gives logDir
     * <external root>/daltevexSdk/Log/.
     */
    private void initDirs( ){

        if(StringUtils.isEmpty(logDir)){
            logDir =   AndroidUtils.isSdCardMounted() && AndroidUtils.hasWritePermission(context) ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/daltevexSdk/Log/" : baseDir;
        }

        if(StringUtils.isEmpty(fileDir)){
            fileDir =   AndroidUtils.isSdCardMounted() && AndroidUtils.hasWritePermission(context) ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/daltevexSdk/file/" : baseDir;
        }

        if(StringUtils.isEmpty(imageDir)){
            imageDir =   AndroidUtils.isSdCardMounted() && AndroidUtils.hasWritePermission(context) ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/daltevexSdk/image/" : baseDir;
        }

        if(StringUtils.isEmpty(dataDir)){
            dataDir =   AndroidUtils.isSdCardMounted() && AndroidUtils.hasWritePermission(context) ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/daltevexSdk/data/" : baseDir;
        }


    }


    /**
     * initDirs runs before the copy so LoaderOptions receives resolved paths. A second build
     * reuses the paths chosen the first time.
     */
    public LoaderOptions build( ) {
        initDirs();
        return new LoaderOptions( this );
    }

    public Builder setErrorReporter(ErrorReporter initializer){
        this.initializer = initializer;
        return this;
    }

    public Builder setLoggable(boolean loggable){

        this.loggable = loggable;
        return this;
    }

    public Builder setDebugMode(boolean debug){

        this.debug = debug;
        return this;
    }

    public Builder setSoundEnabled(boolean enabled){

        statsEnabled = enabled;
        return this;
    }

    public Builder setLogEnabled(boolean enabled){

        logEnabled = enabled;
        return this;
    }

    public Builder setCrashCatchEnabled( boolean enabled ){

        reportCrash = enabled;
        return this;
    }


}
