/*
 * Wraps FNAsyncTask: onExecute fills in the photos on the background executor and returns the same
 * list object, and postExecute passes it on. The progress bar is shown while this runs.
 */
package com.android.foundation.filepicker.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.entity.AndroidDeviceFile;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.executor.FNAsyncTask;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the photo of each file from its photoUri in the background, then hands the files back on
 * the main thread. A photo that cannot be read stays null.
 */
public class BitmapConverterTask {

    public interface OnConvertedListener<T extends AndroidDeviceFile> {
        void onConverted(ArrayList<T> files);
    }

    private BitmapConverterTask() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends AndroidDeviceFile> void start(ArrayList<T> files, OnConvertedListener<T> listener) {
        FNAsyncTask.start(new FNAsyncTask.IAsyncTaskCallback() {
            @Override
            public Object onExecute(Object... params) {
                for (T file : files) {
                    // Files that already have a photo, or have no photoUri, are left alone, so a
                    // second run decodes nothing new.
                    if (file.photoUri != null && file.getPhoto() == null)
                        file.setPhoto(readBitmap(file));
                }
                return files;
            }

            @Override
            public void postExecute(Object result) {
                // The cast holds because onExecute returns the list it was given.
                listener.onConverted((ArrayList<T>) result);
            }
        }, true);
    }

    private static Bitmap readBitmap(AndroidDeviceFile file) {
        try (InputStream stream = FNApplicationHelper.application().getContentResolver().openInputStream(file.photoUri)) {
            // openInputStream may return null, and decodeStream returns null for data that is not
            // an image; either leaves the photo null.
            return stream != null ? BitmapFactory.decodeStream(stream) : null;
        } catch (Exception e) {
            // Failures such as a missing file are logged, and that file's photo stays null.
            FNExceptionUtil.logException(e);
            return null;
        }
    }
}
