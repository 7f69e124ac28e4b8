package cn.daltevex.lib.loader;

import android.content.Context;

import cn.daltevex.lib.config.AppConfig;
import cn.daltevex.lib.util.ImageUtils;

/**
 * Builds the loader's config: disk cache in AppConfig's image directory, weak memory cache, and
 * AppConfig's thread count.
 */
public class ConfigBuilder {

    private final Context context;

    public ConfigBuilder(Context context) {
        this.context = context;
    }

    /**
     * The thread count becomes the fixed pool size in LoadingManager, so it must be at least 1.
     */
    public ImageLoaderConfig build() {
        return new ImageLoaderConfig(context, new FileCache(ImageUtils.getCacheDir(context)),
                AppConfig.getInstance().getThreadCount());
    }
}
