/*
 * Collects camera captures in a list. Each camera tap makes a new file in the media folder and
 * hands its provider URI to the TakePicture contract, and onPictureTaken keeps or deletes the file
 * by size. Done turns the list, or a PDF built from it, into a result intent whose layout matches
 * what FNFilePicker.getPickedFiles reads.
 */
package com.android.foundation.filepicker.fragment;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.android.foundation.R;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNUIUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Takes photos with the camera, up to "limit", each at most "sizeLimit" bytes. Done hands them,
 * or one PDF made of them when "isPDFCreator" is set, back to the target fragment as content URIs
 * (data and clip data of the result intent).
 */
public class FNCameraFragment extends FNFragment {

    private int limit;
    private long sizeLimit;
    private boolean isPDFCreator;
    private final ArrayList<File> photos = new ArrayList<>();
    /**
     * The file of the capture in progress, checked when the contract reports back.
     */
    private File pendingPhoto;

    private View cameraButton, doneButton;
    private TextView countView;

    /**
     * Registered as a field, because AndroidX needs a launcher registered before the fragment is
     * created.
     */
    private final ActivityResultLauncher<Uri> takePicture =
            registerForActivityResult(new ActivityResultContracts.TakePicture(), this::onPictureTaken);

    @Override
    protected void getArgs() {
        // A limit or sizeLimit of 0 means no limit.
        limit = getArgsInt("limit", 0);
        sizeLimit = getArgsLong("sizeLimit", 0);
        isPDFCreator = getArgsBoolean("isPDFCreator");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_camera;
    }

    @Override
    protected void loadView() {
        cameraButton = findViewById(R.id.cameraButton);
        doneButton = findViewById(R.id.doneButton);
        countView = findViewById(R.id.count);
    }

    @Override
    protected void setClickListeners() {
        cameraButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {
        countView.setText(String.valueOf(photos.size()));
    }

    @Override
    public void execute(View view) {
        if (view.getId() == R.id.cameraButton) {
            takePhoto();
        } else if (view.getId() == R.id.doneButton) {
            returnPhotos();
        }
    }

    private void takePhoto() {
        // The limit is checked before any file is made or the camera starts.
        if (limit > 0 && photos.size() >= limit) {
            FNUIUtil.showToast(R.string.error_image_select_limit);
            return;
        }
        pendingPhoto = new File(FNFileUtil.mediaDir(), "SCAN_" + System.currentTimeMillis() + ".jpg");
        takePicture.launch(contentUri(pendingPhoto));
    }

    private void onPictureTaken(Boolean saved) {
        // false means the capture was cancelled or not saved, so the pending file is not added.
        if (!saved) return;
        // A photo over sizeLimit is deleted at once, so it never reaches the list or the PDF.
        if (sizeLimit > 0 && pendingPhoto.length() > sizeLimit) {
            FNFileUtil.deleteFile(pendingPhoto);
            FNUIUtil.showToast(R.string.error_image_select_size_limit);
            return;
        }
        photos.add(pendingPhoto);
        dataToView();
    }

    private void returnPhotos() {
        // With no photos, done just goes back.
        if (photos.isEmpty()) {
            popBackStack();
            return;
        }
        List<File> files;
        try {
            files = isPDFCreator ? Collections.singletonList(createPdf()) : photos;
        } catch (IOException e) {
            FNExceptionUtil.logException(e);
            FNUIUtil.showToast(R.string.image_picker_error);
            return;
        }
        Intent intent = new Intent();
        ClipData clipData = null;
        for (File file : files) {
            Uri uri = contentUri(file);
            // The first URI becomes both the intent data and the clip's first item. A reader of
            // getData gets one file, while FNFilePicker.getPickedFiles, which prefers clip data,
            // gets them all.
            if (clipData == null) {
                clipData = ClipData.newRawUri(null, uri);
                intent.setData(uri);
            } else {
                clipData.addItem(new ClipData.Item(uri));
            }
        }
        intent.setClipData(clipData);
        // One read grant covers the URIs in both the data and the clip data.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        reloadBackScreen(intent);
    }

    /**
     * One page per photo, each page the size of its (scaled down) photo.
     */
    private File createPdf() throws IOException {
        File pdfFile = new File(FNFileUtil.mediaDir(), "SCAN_" + System.currentTimeMillis() + ".pdf");
        PdfDocument document = new PdfDocument();
        try {
            for (int i = 0; i < photos.size(); i++) {
                Bitmap bitmap = decodeScaled(photos.get(i));
                // A photo that cannot be decoded gets no page, but page numbers follow the photo
                // index.
                if (bitmap == null) continue;
                PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), i + 1).create());
                page.getCanvas().drawBitmap(bitmap, 0, 0, null);
                document.finishPage(page);
                // Recycled once its page is finished, so only one photo bitmap is held at a time.
                bitmap.recycle();
            }
            try (FileOutputStream os = new FileOutputStream(pdfFile)) {
                document.writeTo(os);
            }
        } finally {
            // The document is closed even when writing the file throws.
            document.close();
        }
        return pdfFile;
    }

    // Decoded at most 2048 px on the longer side, so a page stays within memory.
    private static Bitmap decodeScaled(File photo) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds pass: only outWidth and outHeight are filled, and no pixels are decoded.
        BitmapFactory.decodeFile(photo.getAbsolutePath(), options);
        int sampleSize = 1;
        // Example: a 4000x3000 photo gives 4000 > 2048, so sampleSize becomes 2, and 2000 passes,
        // so it decodes at about 2000x1500. An unreadable file reports -1 and stays at 1.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > 2048)
            sampleSize *= 2;
        // New options, so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(photo.getAbsolutePath(), options);
    }

    private Uri contentUri(File file) {
        // Uses the same provider authority as FNFilePicker's camera intent.
        return FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".imagepicker.provider", file);
    }
}
