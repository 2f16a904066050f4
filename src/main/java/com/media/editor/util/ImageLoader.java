package com.media.editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Image loading over Glide: a path, URL, URI, file or drawable id into a view, or into a bitmap for
 * a callback. Loads into views must start on the UI thread.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";

    /** Told the bitmap once it is loaded (on the UI thread). */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /** Told how a load into a view ended. */
    public interface ImageLoadCallback {
        void onLoadSuccess(Drawable drawable);

        void onLoadFailed();
    }

    /** Told the thumbnail's bitmap by {@link #loadThumb}. */
    public interface ThumbCallback {
        void onBitmapGet(Bitmap bitmap);
    }

    public static void loadImage(Object model, ImageView view) {
        loadImage(view.getContext(), model, view);
    }

    public static void loadImage(Context context, Object model, ImageView view) {
        Glide.with(context).load(model).into(view);
    }

    public static void loadImage(Context context, Object model, ImageView view, int placeholder) {
        Glide.with(context).load(model).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void loadImage(Context context, Object model, ImageView view, int placeholder, int error) {
        loadImage(context, model, view, placeholder, error, false);
    }

    /** With skipCache the image is read again rather than taken from Glide's caches. */
    public static void loadImage(Context context, Object model, ImageView view, int placeholder, int error, boolean skipCache) {
        RequestBuilder<Drawable> request = Glide.with(context).load(model).placeholder(placeholder).error(error);
        if (skipCache) {
            request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        request.into(view);
    }

    /** A thumbnail decoded at the given size, cropped to fill the view. */
    public static void loadThumbnail(Context context, int width, int height, Object model, ImageView view) {
        Glide.with(context).asBitmap().load(model).override(width, height).centerCrop().into(view);
    }

    /** The image into the view, its bitmap also handed to the callback; a size of 0 keeps the original. */
    public static void loadThumb(Context context, Object model, ImageView view, int width, int height, boolean centerCrop, ThumbCallback callback) {
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(model);
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        if (centerCrop) {
            request = request.centerCrop();
        }
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                view.setImageBitmap(bitmap);
                if (callback != null) {
                    callback.onBitmapGet(bitmap);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }
        });
    }

    public static void loadBitmap(Context context, Object model, BitmapCallback callback) {
        loadBitmap(context, model, 0, 0, callback);
    }

    /**
     * The bitmap at the given size (0 keeps the original) to the callback; null when it fails. It needs no screen:
     * a caller whose screen is not up yet (context null) loads with the application's.
     */
    public static void loadBitmap(Context context, Object model, int width, int height, BitmapCallback callback) {
        RequestBuilder<Bitmap> request = Glide.with(context != null ? context : MediaApplication.getAppContext()).asBitmap().load(model);
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmapLoaded(bitmap);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onBitmapLoaded(null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** The image with corners rounded by radiusDp (0 for none), the outcome told to the callback. */
    public static void loadImageWithCallback(Context context, Object model, int radiusDp, ImageView view, ImageLoadCallback callback) {
        RequestBuilder<Drawable> request = Glide.with(context).load(model).listener(new DrawableLoadCallbackListener(callback));
        if (radiusDp > 0) {
            request = request.transform(new CenterCrop(), new RoundedCorners(Tools.dp2px(context, radiusDp)));
        }
        request.into(new DrawableImageTarget(view));
    }

    public static void loadImageWithGlide(RequestManager glide, Object model, ImageView view, int placeholder) {
        glide.load(model).placeholder(placeholder).error(placeholder).into(view);
    }

    /** Empties Glide's memory cache now and its disk cache on a worker thread. */
    public static void clearCache(Context context) {
        Glide.get(context).clearMemory();
        new Thread(new GlideCacheClearTask(context.getApplicationContext()), "glide-clear").start();
    }

    /** Saves the bitmap at that path (a bare name in the app's "cover" directory); its path, or null. */
    public static String saveBitmap(Bitmap bitmap, String path) {
        if (!new File(path).isAbsolute()) {
            path = FileUtil.getDirPath("cover") + File.separator + path;
        }
        if (!BitmapUtil.saveBitmap(bitmap, path)) {
            Logger2.e(TAG, "saveBitmap failed: " + path);
            return null;
        }
        return path;
    }

    // ---- the other names callers use for the loads above

    public static void loadVideoFrame(Context context, Object model, ImageView view) {
        loadImage(context, model, view);
    }

    public static void loadImage(Context context, int width, int height, Object model, ImageView view) {
        loadThumbnail(context, width, height, model, view);
    }

    public static void loadThumb(Context context, int width, int height, Object model, ImageView view) {
        loadThumbnail(context, width, height, model, view);
    }

    public static void load(Context context, Object model, BitmapCallback callback) {
        loadBitmap(context, model, callback);
    }

    public static void loadThumbnail(Context context, Object model, BitmapCallback callback) {
        loadBitmap(context, model, callback);
    }
}
