/*
 * Builds a pick with fluent setters: addMedia and the flags record which media kinds to offer and
 * the limits on the result. start turns these into choices() and launches a picker activity, and
 * launch stores the picker in activePicker once that activity has started. When the result
 * arrives, getPickedFiles takes and clears activePicker, gathers the URIs from the intent or from
 * the camera file, and filters them by count and total size before calling back once.
 */
package com.android.foundation.filepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.filepicker.listener.FilePickerCallback;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Picks files with the device's camera and document pickers. Built with {@link #options()}; the
 * result reaches the current activity's onActivityResult under the request code given to
 * {@link #start(int)}.
 */
public abstract class FNFilePicker {

    // Scheme of the video URIs whose thumbnails FNPicassoUtil draws.
    public static final String SCHEME_VIDEO = "video";

    // Media kinds for addMedia
    public static final int MEDIA_CAMERA = 0;
    public static final int MEDIA_IMAGE = 1;
    public static final int MEDIA_VIDEO = 2;
    public static final int MEDIA_AUDIO = 3;
    public static final int MEDIA_DOCUMENT = 5;

    // The pick in progress; its camera file and limits are read when the result comes back.
    static FNFilePicker activePicker;

    /**
     * Kinds in the order they were added; choices() keeps this order.
     */
    final List<Integer> media = new ArrayList<>();
    /**
     * single, returnAfterFirst and a limit of 1 each turn off multi-select in the document picker.
     * cameraOnly drops every non-camera kind, and showCamera offers the camera even when
     * MEDIA_CAMERA was not added.
     */
    boolean single, returnAfterFirst, cameraOnly, showCamera;
    /**
     * Most files kept from one result; 0 means no limit.
     */
    int limit;
    /**
     * Most total bytes kept from one result; 0 means no limit.
     */
    long sizeLimit;
    String imageDirectory;
    /**
     * Set by cameraIntent before the camera starts. getPickedFiles reads it when the result
     * carries no URI.
     */
    File cameraFile;

    /**
     * Returns BottomDialog, the one concrete picker here.
     */
    public static BottomDialog options() {
        return new BottomDialog();
    }

    public FNFilePicker addMedia(int mediaType) {
        // A repeated kind is ignored: adding MEDIA_IMAGE twice leaves one entry.
        if (!media.contains(mediaType)) media.add(mediaType);
        return this;
    }

    /**
     * @param returnAfterFirst true to end the pick with the first file chosen
     */
    public FNFilePicker returnAfterFirst(boolean returnAfterFirst) {
        this.returnAfterFirst = returnAfterFirst;
        return this;
    }

    public FNFilePicker single() {
        single = true;
        return this;
    }

    public FNFilePicker multi() {
        single = false;
        return this;
    }

    public FNFilePicker setCameraOnly(boolean cameraOnly) {
        this.cameraOnly = cameraOnly;
        return this;
    }

    public FNFilePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public FNFilePicker limit(int limit) {
        this.limit = limit;
        return this;
    }

    public FNFilePicker sizeLimit(long sizeLimit) {
        this.sizeLimit = sizeLimit;
        return this;
    }

    /**
     * @param imageDirectory folder under the media folder for camera photos
     */
    public FNFilePicker imageDirectory(String imageDirectory) {
        this.imageDirectory = imageDirectory;
        return this;
    }

    public abstract void start(int requestCode);

    public static void getPickedFiles(Intent data, FilePickerCallback callback) {
        getPickedFiles(data, callback, false);
    }

    /**
     * The context is not used; this behaves like the overload without it.
     */
    public static void getPickedFiles(Context context, Intent data, FilePickerCallback callback) {
        getPickedFiles(data, callback, false);
    }

    /**
     * The context is not used here either.
     */
    public static void getPickedFiles(Context context, Intent data, FilePickerCallback callback, boolean willDeleteAfterUpload) {
        getPickedFiles(data, callback, willDeleteAfterUpload);
    }

    public static void getPickedFiles(Intent data, FilePickerCallback callback, boolean willDeleteAfterUpload) {
        getPickedFiles(data, callback, willDeleteAfterUpload, 0, 0L);
    }

    /**
     * Copies the files of a pick result (the chosen content URIs, or the camera photo) into the
     * media folder and hands them to the callback. The pick's limit and size limit (set when it
     * was started, as what is left after the caller's selectedCount files of selectedSize bytes)
     * hold: files beyond them are left out with a message. With no file read, onError is called.
     *
     * @param willDeleteAfterUpload true when the copies are removed once they are uploaded
     */
    public static void getPickedFiles(Intent data, FilePickerCallback callback, boolean willDeleteAfterUpload, int selectedCount, long selectedSize) {
        // Taking and clearing the shared picker first means a second call for the same result
        // finds no picker, and so no camera file and no limits.
        FNFilePicker picker = activePicker;
        activePicker = null;

        ArrayList<MediaFile> candidates = new ArrayList<>();
        // Clip data is checked first, and when present getData is ignored. A single pick may carry
        // only getData.
        ClipData clipData = data != null ? data.getClipData() : null;
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                // URIs that asMediaFile turns into null are dropped by addMediaFile.
                addMediaFile(candidates, FNFileUtil.asMediaFile(clipData.getItemAt(i).getUri()));
            }
        } else if (data != null && data.getData() != null) {
            addMediaFile(candidates, FNFileUtil.asMediaFile(data.getData()));
        } else if (picker != null && picker.cameraFile != null && picker.cameraFile.exists()) {
            File photo = picker.cameraFile;
            // The id is drawn at random from 0 to 499.
            MediaFile mediaFile = new MediaFile(new Random().nextInt(500), photo.getName(), photo.getPath(), true);
            mediaFile.setMimeType(FNFileUtil.mimeType(photo.getName()));
            mediaFile.setSize(FNFileUtil.getFileSize(photo));
            candidates.add(mediaFile);
        }

        // With no picker, because none was started or it was already taken, both limits are 0 and
        // nothing is filtered.
        int limit = picker != null ? picker.limit : 0;
        long sizeLimit = picker != null ? picker.sizeLimit : 0L;
        ArrayList<MediaFile> mediaFiles = new ArrayList<>();
        long size = 0;
        for (MediaFile mediaFile : candidates) {
            // Count check: with limit 2 and three candidates, the first two are kept, and the
            // third shows the message and ends the loop.
            if (limit > 0 && mediaFiles.size() >= limit) {
                FNUIUtil.showToast(R.string.error_image_select_limit);
                break;
            }
            // Only the file that would overflow is skipped, so later smaller files may still fit.
            // With sizeLimit 10 MB and files of 6, 5 and 3 MB, the 6 and the 3 are kept (9 MB),
            // and the 5 gets its own message.
            if (sizeLimit > 0 && size + mediaFile.getSize() > sizeLimit) {
                FNUIUtil.showToast(R.string.error_image_select_size_limit);
                continue;
            }
            size += mediaFile.getSize();
            mediaFile.setWillDeleteAfterUpload(willDeleteAfterUpload);
            mediaFiles.add(mediaFile);
        }

        // Empty covers a cancelled pick, URIs that could not be read, and a result where every
        // file was rejected by the limits.
        if (mediaFiles.isEmpty()) {
            callback.onError();
        } else {
            callback.onSuccess(mediaFiles);
        }
    }

    private static void addMediaFile(List<MediaFile> list, MediaFile mediaFile) {
        if (mediaFile != null) list.add(mediaFile);
    }

    /**
     * Camera comes first when cameraOnly, showCamera or MEDIA_CAMERA asks for it. Then, unless
     * cameraOnly, come the other kinds in the order added. showCamera with [IMAGE, DOCUMENT] gives
     * [CAMERA, IMAGE, DOCUMENT], and cameraOnly gives [CAMERA]. With nothing added and neither
     * flag set, the list is empty.
     */
    protected List<Integer> choices() {
        List<Integer> choices = new ArrayList<>();
        if (cameraOnly || showCamera || media.contains(MEDIA_CAMERA))
            choices.add(MEDIA_CAMERA);
        if (!cameraOnly) {
            for (Integer mediaType : media)
                if (mediaType != MEDIA_CAMERA) choices.add(mediaType);
        }
        return choices;
    }

    protected boolean allowMultiple() {
        // A limit of 0 (no limit) still allows several files; only a limit of exactly 1 stops it.
        return !single && !returnAfterFirst && limit != 1;
    }

    protected void launch(Activity activity, int mediaType, int requestCode) {
        try {
            activity.startActivityForResult(mediaType == MEDIA_CAMERA ? cameraIntent(activity) : contentIntent(mediaType), requestCode);
            // Set only after startActivityForResult returns without throwing, so a failed launch
            // leaves activePicker as it was.
            activePicker = this;
        } catch (ActivityNotFoundException e) {
            // The message depends on the kind: no camera app, or no picker for content.
            FNUIUtil.showToast(mediaType == MEDIA_CAMERA ? R.string.error_no_camera : R.string.image_picker_error);
        }
    }

    private Intent cameraIntent(Activity activity) {
        // Photos go in the imageDirectory subfolder of the media folder, which is created if
        // needed.
        File directory = new File(FNFileUtil.mediaDir(), imageDirectory != null ? imageDirectory : "");
        FNFileUtil.createDirectory(directory);
        // The millisecond time in the name gives each capture its own file.
        cameraFile = new File(directory, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The camera app writes the photo through the app's file provider.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".imagepicker.provider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the provider URI that EXTRA_OUTPUT names.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private Intent contentIntent(int mediaType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        switch (mediaType) {
            case MEDIA_VIDEO:
                intent.setType("video/*");
                break;
            case MEDIA_AUDIO:
                intent.setType("audio/*");
                break;
            case MEDIA_DOCUMENT:
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/*", "text/*"});
                break;
            default:
                intent.setType("image/*");
        }
        // Whether the picker lets several items be chosen follows allowMultiple().
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple());
        return intent;
    }

    private static int labelFor(int mediaType) {
        switch (mediaType) {
            case MEDIA_CAMERA:
                return R.string.picker_camera;
            case MEDIA_VIDEO:
                return R.string.picker_videos;
            case MEDIA_AUDIO:
                return R.string.picker_audio;
            case MEDIA_DOCUMENT:
                return R.string.picker_documents;
            default:
                return R.string.picker_images;
        }
    }

    /**
     * Offers the chosen media kinds in a bottom sheet; with only one kind it opens that picker
     * at once.
     */
    public static class BottomDialog extends FNFilePicker {

        @Override
        public void start(int requestCode) {
            // The picker opens over the application's current activity.
            Activity activity = FNApplicationHelper.application().getActivity();
            List<Integer> choices = choices();
            // With a single choice, that picker opens at once and the sheet is never built.
            if (choices.size() == 1) {
                launch(activity, choices.get(0), requestCode);
                return;
            }
            List<String> labels = new ArrayList<>();
            // Labels are built in the same order as choices, so a list position indexes choices
            // directly.
            for (Integer mediaType : choices)
                labels.add(FNStringUtil.getStringForID(labelFor(mediaType)));

            BottomSheetDialog dialog = new BottomSheetDialog(activity);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(activity);
            title.setText(R.string.file_picker_title);
            // 16 dp turned into pixels: at density 2.0 this is 32 px.
            int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
            title.setPadding(padding, padding, padding, padding);
            content.addView(title);
            ListView list = new ListView(activity);
            list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels));
            list.setOnItemClickListener((parent, view, position, id) -> {
                // The sheet is closed before the chosen picker starts.
                dialog.dismiss();
                launch(activity, choices.get(position), requestCode);
            });
            content.addView(list);
            dialog.setContentView(content);
            dialog.show();
        }
    }
}
