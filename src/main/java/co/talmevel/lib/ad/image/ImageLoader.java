/*
 * Static Glide helpers: loadBitmap delivers a decoded bitmap through BitmapCallback, loadImage and
 * loadImageWith put a URL into an ImageView with placeholder, error image and center crop, and
 * getCachedFile opens the disk cache directly to find a stored file for a URL. getCachedFile
 * builds the file name with CacheKey and SafeKeyGenerator.
 */
package co.talmevel.lib.ad.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import co.talmevel.lib.ad.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.EmptySignature;

import java.io.File;
import java.io.IOException;

public class ImageLoader {
    @SuppressLint("CheckResult")
    public static void loadBitmap(Context context, String url, BitmapCallback callback) {
        // The application context keeps the request from being tied to an activity; the future
        // from submit() is dropped, so the result arrives only through the listener.
        Glide.with(context.getApplicationContext())
                .load(url)
                .listener(new GlideLoadListener(callback))
                .submit();
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        int placeholder = R.drawable.native_ad_load_image;
        // The same drawable serves as placeholder and error image, and results are cached on disk
        // under every strategy.
        loadImageWith(context, url, imageView, placeholder, placeholder, DiskCacheStrategy.ALL);
    }

    @SuppressLint("CheckResult")
    public static void loadImageWith(Context context, String url, ImageView imageView, int placeholderRes, int errorRes, DiskCacheStrategy diskCacheStrategy) {
        // A missing view or context, or an empty URL, returns without loading anything and without
        // changing the view.
        if (imageView == null || context == null || TextUtils.isEmpty(url)) return;

        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.error(errorRes);
        options.placeholder(placeholderRes);
        options.centerCrop();

        Glide.with(context.getApplicationContext())
                .load(url)
                .diskCacheStrategy(diskCacheStrategy)
                .apply(options).into(imageView);
    }

    public static File getCachedFile(Context context, String url) {
        // EmptySignature stands for a request with no extra signature.
        CacheKey cacheKey = new CacheKey(url, EmptySignature.obtain());
        String fileName = new SafeKeyGenerator().getSafeKey(cacheKey);

        // Opens the cache folder under app version 1 with one value per entry and the given size
        // limit in bytes; try-with-resources closes it after the lookup, while the returned file
        // stays on disk.
        try (DiskLruCache diskCache = DiskLruCache.open(
                new File(context.getCacheDir(), "image_manager_disk_cache"),
                1,
                1,
                262144000L
        )) {
            DiskLruCache.Value entry = diskCache.get(fileName);
            if (entry != null) {
                return entry.getFile(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when no entry exists for the name or opening or reading the cache threw.
        return null;
    }
}
