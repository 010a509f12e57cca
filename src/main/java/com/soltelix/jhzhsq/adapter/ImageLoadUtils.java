/*
 * Initializes the shared Universal Image Loader once. initImageLoad returns the loader and
 * memory-caching display options as a two-element array. loadImage unpacks that array and shows an
 * image after its URL has gone through the server address rewrite.
 */
package com.soltelix.jhzhsq.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.soltelix.jhzhsq.base.RequestUtil;

public class ImageLoadUtils {
    /**
     * @return 加载图片所需的ImageLoader和显示参数
     */
    public static Object[] initImageLoad(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton. A second init is skipped, so later calls keep
        // the first configuration.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        // New options are built on each call, but all of them cache in memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
        return new Object[]{imageLoader, options};
    }

    /**
     * The array must come from initImageLoad: index 0 holds the loader and index 1 the options.
     */
    public static void loadImage(Object[] imageLoadObj, String url, ImageView imageView) {
        ((ImageLoader) imageLoadObj[0]).displayImage(RequestUtil.server(url), imageView,
                (DisplayImageOptions) imageLoadObj[1]);
    }
}
