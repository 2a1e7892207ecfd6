/*
 * Builds the app's Picasso image loader with one extra request handler that turns video URIs from
 * the file picker into thumbnail bitmaps. When no thumbnail can be made, the handler uses a
 * placeholder drawable instead. The memory cache size comes from an integer resource in megabytes;
 * a zero or negative value leaves Picasso's default cache in place.
 */
package com.android.foundation.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.util.Size;

import com.android.foundation.FNApplication;
import com.android.foundation.R;
import com.android.foundation.filepicker.FNFilePicker;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.util.Objects;

public final class FNPicassoUtil {
	
	public static Picasso buildPicasso(final FNApplication application) {
        //Create picasso instance to load images
        final Picasso.Builder builder = new Picasso.Builder(application.getApplicationContext())
                .addRequestHandler(new RequestHandler() {

                    @Override
                    public boolean canHandleRequest(Request data) {
                        String scheme = data.uri.getScheme();
                        // Only URIs whose scheme equals the picker's video scheme are claimed
                        // here; every other request is left to Picasso's other handlers.
                        return FNFilePicker.SCHEME_VIDEO.equals(scheme);
                    }

                    @Override
                    public Result load(Request data, int arg1) {
                        Bitmap bmp = null;
                        // API 29 and later ask the ContentResolver for a 100x100 thumbnail of the
                        // URI. Older releases build a mini thumbnail from the file path, so there
                        // the URI must carry a path or requireNonNull throws.
                        if (Build.VERSION.SDK_INT >= 29) {
                            try {
                                CancellationSignal cs = new CancellationSignal();
                                bmp = application.getContentResolver().loadThumbnail(data.uri, new Size(100, 100), cs);
                            } catch (IOException e) {
                                // A failed thumbnail is only printed, which leaves bmp null so the
                                // placeholder below is used.
                                e.printStackTrace(System.err);
                            }
                        } else {
                            bmp = ThumbnailUtils.createVideoThumbnail(Objects.requireNonNull(data.uri.getPath()), MediaStore.Video.Thumbnails.MINI_KIND);
                        }
                        if (bmp == null) {
                            bmp = BitmapFactory.decodeResource(application.getResources(), R.drawable.image_placeholder);
                        }
                        return new Result(bmp, Picasso.LoadedFrom.DISK);
                    }
                });

        int cacheMB = application.getResources().getInteger(R.integer.picasso_disk_cache_size_mb);
        if (cacheMB > 0) {
            // Megabytes become bytes for the cache limit: a resource value of 8 gives 8 * 1024 *
            // 1024 = 8,388,608.
            builder.memoryCache(new LruCache(cacheMB * 1024 * 1024));
        }

        return builder.build();
    }
	
}
