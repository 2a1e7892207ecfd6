/*
 * Static helpers for the app's file work. They classify files by MIME type into FNEnum categories
 * and matching icon resources, read and write text, JSON, bytes and images, and decode base64
 * streams. They also zip and unzip files and folders, prune directories by age and total size, and
 * copy content URIs into the app's media folder. Type lookups flow from a MIME string through
 * fileIconId and fileTypeString to the resource switches, sharing a lazily built category map,
 * while mediaDir caches the media folder. Most methods report failure by logging and then
 * returning null, false, an empty value or partial content, rather than by throwing.
 */
package com.android.foundation.util;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.AtomicFile;
import android.util.Base64;
import android.util.Base64InputStream;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.FileProvider;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.json.FNGson;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.opt.FNEnum;
import com.android.foundation.ui.base.FNActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.joda.time.DateTime;

import static com.android.foundation.FNApplicationHelper.application;
import static com.android.foundation.util.FNObjectUtil.isEmpty;
import static com.android.foundation.util.FNObjectUtil.isEmptyStr;
import static com.android.foundation.util.FNObjectUtil.isNonEmpty;
import static com.android.foundation.util.FNObjectUtil.isNonEmptyStr;
import static com.android.foundation.util.FNStringUtil.getStringForID;
import static com.android.foundation.util.FNUIUtil.getDrawable;

public final class FNFileUtil {

    /**
     * Cached result of getExternalFilesDir("media"). While that call returns null the field stays
     * null, and the lookup is tried again on the next call.
     */
    private static File mediaDir;
    /**
     * Category-to-alias map built on the first fileTypeString call and reused afterwards. Keys are
     * FNEnum values as strings; values are either a single alias or a pipe-delimited list of
     * aliases.
     */
    private static Map<String, String> fileTypesMap = null;
    /**
     * Pipe-delimited top-level MIME types. fileIconId tests this with String.contains to decide
     * whether the part before the slash already names the category.
     */
    private static final String baseFileTypes = "|image|video|audio|text|";


    /**
     * Returns the app-specific external "media" directory, or null when getExternalFilesDir gives
     * none, which it can when shared storage is unavailable.
     */
    public static File mediaDir() {
        if (mediaDir == null) {
            mediaDir = application().getExternalFilesDir("media");
        }

        // The existence check runs on every call, not only the first, so a folder deleted after
        // being cached is created again before it is returned.
        if (mediaDir != null && !mediaDir.exists()) {
            FNFileUtil.createDirectory(mediaDir);
        }
        return mediaDir;
    }


    /**
     * @param mimeType : mime type of File
     * @return it return icon attached to given file Type
     * @see FNStringUtil#getStringForID(int)
     */
    public static String fileTypeIcon(String mimeType) {
        // Resolves in three steps: MIME type to category id via fileIconId, category to a string
        // resource id via fileTypeIconId, then that resource to its text. Unknown types end at
        // R.string.icon_file_unknown.
        return getStringForID(fileTypeIconId(fileIconId(mimeType)));

    }

    public static Drawable fileTypeImage (String mimeType) {
        // Same chain as fileTypeIcon, but it ends at a drawable. ZIP and unknown types both fall
        // to R.drawable.unknown_file here.
        return getDrawable(fileTypeImageId(fileIconId(mimeType)));
    }

    /**
     * @param mimeType : mime type of File
     * @return it return resourceId attached to given file Type
     * @see #fileTypeImageId(String)
     * @see FNUIUtil#getDrawable(int)
     * @see Drawable
     */
    public static int fileTypeImageResource (String mimeType) {
        // Returns only the drawable id, for callers that set the resource themselves.
        return fileTypeImageId(fileIconId(mimeType));
    }

    /**
     * @param mimeType : mime type of File
     * @return it return return Identifying attached to given file Type
     * @see #fileTypeString(String)
     * @see #baseFileTypes
     */
    private static String fileIconId(String mimeType) {
        // Maps a full MIME type to a category id string. For "image/png" the first part "image"
        // appears in baseFileTypes, so "image" is classified. For "application/pdf" the first part
        // does not appear, so the subtype "pdf" is classified instead.
        String iconId = FNEnum.FILE_UNKNOWN.toString();

        if (!isEmptyStr(mimeType)) {
            String[] fileTypeParts = mimeType.split("/");
            if (fileTypeParts.length >= 2) {
                // Only strings with a slash reach this branch. A value without one, such as "pdf",
                // skips it and is classified once, at the return.
                mimeType = fileTypeString(baseFileTypes.contains(fileTypeParts[0]) ? fileTypeParts[0] : fileTypeParts[1]);
            }
        } else {
            // Empty or null input becomes the unknown id before the final classification.
            mimeType = iconId;
        }

        // A value already classified above is classified a second time here, this time with its
        // category id as the input.
        return fileTypeString(mimeType);
    }


    /**
     * @param iconId : Identifying of File Type
     * @return ResourceId of drawable attached to given Type
     */
    public static int fileTypeImageId(String iconId) {

        // Any category without a case below, such as ZIP, keeps this default.
        int imageId = R.drawable.unknown_file;

        if (isEmptyStr(iconId)) {
            return imageId;
        }

        // fromID gives null for an id that names no FNEnum value; that case also yields the
        // unknown drawable.
        FNEnum fileType = FNEnum.fromID(iconId);

        if (fileType == null) {
            return R.drawable.unknown_file;
        }

        switch (fileType) {

            case IMAGE:
                imageId = R.drawable.image_icon;
                break;
            case AUDIO:
                imageId = R.drawable.audio_icon;
                break;
            case VIDEO:
                imageId = R.drawable.video_icon;
                break;
            case WORD:
                imageId = R.drawable.docx_icon;
                break;
            case EXCEL:
                imageId = R.drawable.excel_icon;
                break;
            case PPT:
                imageId = R.drawable.ppt_icon;
                break;
            case PDF:
                imageId = R.drawable.pdf_icon;
                break;
            case TEXT:
                imageId = R.drawable.text_icon;
                break;
        }
        return imageId;
    }

    /**
     * @param iconId : Identifying of File Type
     * @return StringId of drawable attached to given Type
     * @see FNStringUtil#getStringForID(int)
     */
    public static int fileTypeIconId(@Nullable String iconId) {

        // Default for empty ids, ids with no FNEnum match and categories without a case below.
        int iconResourceId = R.string.icon_file_unknown;

        if (isEmptyStr(iconId)) {
            return iconResourceId;
        }

        FNEnum fileType = FNEnum.fromID(iconId);
        if (fileType == null) {
            return iconResourceId;
        }

        switch (fileType) {
            case IMAGE:
            // ZIP falls through to the image icon string rather than the unknown one.
            case ZIP:
                iconResourceId = R.string.icon_file_image;
                break;
            case AUDIO:
                iconResourceId = R.string.icon_file_audio;
                break;
            case VIDEO:
                iconResourceId = R.string.icon_file_video;
                break;
            case WORD:
                iconResourceId = R.string.icon_file_word;
                break;
            case EXCEL:
                iconResourceId = R.string.icon_file_excel;
                break;
            case PPT:
                iconResourceId = R.string.icon_file_ppt;
                break;
            case PDF:
                iconResourceId = R.string.icon_file_pdf;
                break;
            case TEXT:
                iconResourceId = R.string.icon_file_text;
                break;
        }
        return iconResourceId;
    }

    /**
     * @param fileType : Actual Mime type of File
     * @return mapped fileType of {@link com.android.foundation.opt.FNEnum}
     * @see FNEnum#fromID(String)
     */
    @NonNull
    public static String fileTypeString(String fileType) {

        // Stays the unknown id when no map entry matches either part.
        String returnType = FNEnum.FILE_UNKNOWN.toString();

        if (isEmptyStr(fileType)) {
            return returnType;
        }

        // Only the first two parts are used. "application/pdf" gives ["application", "pdf"], while
        // a bare "pdf" gives one part, and only that part is tested.
        String[] fileTypeParts = fileType.split("/");

        // The map is filled once, on the first call, and reused for the life of the process.
        if (fileTypesMap == null) {

            fileTypesMap = new HashMap<>();
            fileTypesMap.put(FNEnum.PDF.toString(), "pdf");
            fileTypesMap.put(FNEnum.EXCEL.toString(), "|vnd.ms-excel|vnd.openxmlformats-officedocument.spreadsheetml.sheet|vnd.openxmlformats-officedocument.spreadsheetml.template|csv|comma-separated-values|vnd.msexcel|excel|");
            fileTypesMap.put(FNEnum.PPT.toString(), "|mspowerpoint|vnd.ms-powerpoint|vnd.openxmlformats-officedocument.presentationml.presentation|vnd.openxmlformats-officedocument.presentationml.template|vnd.openxmlformats-officedocument.presentationml.slideshow|");
            fileTypesMap.put(FNEnum.TEXT.toString(), "|rtf|x-rtf|richtext|text");
            fileTypesMap.put(FNEnum.WORD.toString(), "|msword|vnd.openxmlformats-officedocument.wordprocessingml.document|vnd.openxmlformats-officedocument.wordprocessingml.template|");
            fileTypesMap.put(FNEnum.ZIP.toString(), "|x-compressed|x-compress|x-rar-compressed|zip|x-tar|x-compressed-zip|");
            fileTypesMap.put(FNEnum.IMAGE.toString(), "image");
            fileTypesMap.put(FNEnum.AUDIO.toString(), "audio");
            fileTypesMap.put(FNEnum.VIDEO.toString(), "video");

        }

        // Matching uses String.contains on the alias list, so a part matches when it is any
        // substring of the list. When more than one entry matches, the first in HashMap iteration
        // order wins, and that order is not the insertion order.
        for (Map.Entry<String, String> fileEntry : fileTypesMap.entrySet()) {
            // For each entry the part before the slash is tried first, then the subtype.
            // "application/vnd.ms-excel" fails on "application" everywhere, but its subtype is
            // found in the EXCEL list, so the EXCEL key is returned.
            if (fileEntry.getKey().equalsIgnoreCase(fileTypeParts[0]) || fileEntry.getValue().contains(fileTypeParts[0])) {
                returnType = fileEntry.getKey();
                break;
            } else if (fileTypeParts.length > 1 && (fileEntry.getKey().equalsIgnoreCase(fileTypeParts[1]) || fileEntry.getValue().contains(fileTypeParts[1]))) {
                returnType = fileEntry.getKey();
                break;
            }
        }

        return returnType;
    }

    /**
     * @param file : {@link File}
     * @return String that is returned from {@link #mimeType(File)}
     * @see #fileTypeString(String)
     * @see #mimeType(File)
     */
    public static String fileTypeString(File file) {
        // Classification is by extension only. The file's bytes are never read, so a renamed file
        // is classified by its new extension.
        return fileTypeString(
                mimeType(file));
    }

    /**
     * @param file : {@link File}
     * @return mime type of file
     * @see MimeTypeMap#getFileExtensionFromUrl(String)
     * @see MimeTypeMap#getMimeTypeFromExtension(String)
     * @see #fileTypeString(File)
     * @see #mimeType(String)
     */
    public static String mimeType(File file) {

        // A null file short-circuits to the unknown id. For a real file, MimeTypeMap extracts the
        // extension from the absolute path as it would from a URL.
        String fileExtension = file != null ? MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath()) : null;
        if (fileExtension == null) {
            return FNEnum.FILE_UNKNOWN.toString();
        }
        // getMimeTypeFromExtension returns null for an extension with no registered mapping, so
        // this overload can return null, unlike mimeType(String).
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase(Locale.ENGLISH));
    }


    /**
     * @param path
     * @return return mime type of path for <b> Note </b> : Not Content URI</b>
     * @see #fileTypeString(File)
     */
    public static String mimeType(String path) {
        // This overload never returns null: unmatched or empty paths give the unknown id.
        String fileMime = FNEnum.FILE_UNKNOWN.toString();

        if (isEmptyStr(path)) {
            return fileMime;
        }

        //separating extension from path
        int idx = path.lastIndexOf(".");
        // Keeps everything from the last dot, then strips the characters - + . ^ : and the comma.
        // "/sdcard/Photo.JPG" gives ".JPG", then "JPG", then "jpg" for the lookup, which maps to
        // "image/jpeg". Without a dot the whole path is tried.
        String ext = idx >= 0 ? path.substring(idx) : path;
        ext = ext.replaceAll("[-+.^:,]", "");

        String mimeMatch = MimeTypeMap.getSingleton().
                getMimeTypeFromExtension(ext.toLowerCase(Locale.ENGLISH));

        if (isNonEmptyStr(mimeMatch)) {
            fileMime = mimeMatch;
        }

        return fileMime;
    }

    /**
     * Shares the file through a FileProvider and lets the user pick a viewer. The authority is the
     * package name plus ".imagepicker.provider", so the file must lie under a path that provider
     * declares; otherwise getUriForFile throws IllegalArgumentException.
     */
    public static void openFile(File file, String mimeTypeOfFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(application().getContext(),
                application().getPackageName() + ".imagepicker.provider", file);
        // Grants the receiving app read and write access to this content URI. Without these flags
        // it could not open a FileProvider URI.
        int flackgs = Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION;
        intent.setFlags(flackgs);
        // An empty caller type falls back to the extension-based mimeType(File), which may be
        // null.
        intent.setDataAndType(uri, isNonEmptyStr(mimeTypeOfFile) ? mimeTypeOfFile : mimeType(file));

        Intent chooser = Intent.createChooser(intent, "Open in...");
        application().startActivity(chooser, false, false);
    }

    /**
     * Decodes a base64 payload that follows a header ending in the first comma, as in a data URI,
     * and writes the decoded bytes to desFile. The raw text is buffered in the shared temp file
     * first and decoded from there in a second pass.
     */
    public static File decodeAndWriteISToFile(InputStream inputStream, File desFile) {
        try {
            int c;
            // Consumes bytes up to and including the first comma. If the stream holds no comma it
            // is read to the end, so an empty temp file is decoded and desFile ends up empty.
            do {
                c = inputStream.read();
            } while (c != ',' && c != -1);

            // When writeTempFile returns null, decodeAndWriteOriginalFile returns null without
            // touching desFile.
            File tempFile = writeTempFile(inputStream);
            return decodeAndWriteOriginalFile(tempFile, desFile);

        } catch (IOException e) {
            // On an IOException a partly written destination is removed before null is returned.
            if (desFile.exists()) {
                deleteFile(desFile);
            }
            e.printStackTrace(System.err);
            return null;
        }
    }

    /**
     * Copies the whole stream into the single cache file from createTempFile and closes the stream
     * through writeFile. Returns null for a null stream or any failure.
     */
    public static File writeTempFile(InputStream ips) {
        if (ips == null) return null;
        File tempFile = null;
        try {
            //GET THE OUTPUT FILE
            tempFile = createTempFile();
            // createTempFile returns null when createNewFile reports that the file could not be
            // made.
            if (tempFile == null) {
                return null;
            }
            writeFile(ips, tempFile);
            return tempFile;
        } catch (IOException ioEx) {
            //IF SOMETHING WENT WRONG WRITING TEMPFILE WE DELETE IT
            if (tempFile != null)
                deleteFile(tempFile);
            ioEx.printStackTrace(System.err);

        }

        return null;

    }

    /**
     * Streams the temp file through Base64InputStream, so the decoded output is produced without
     * loading the whole payload into memory. createFile keeps an existing destination, and
     * writeFile then truncates it. The temp file is deleted only after writeFile returns; if it
     * throws, the temp file stays until the next createTempFile replaces it.
     */
    private static File decodeAndWriteOriginalFile(File tempFile, File desFile) throws IOException {
        if (tempFile != null && desFile != null) {
            File decodedFile = createFile(desFile);
            Base64InputStream b64ips = new Base64InputStream(new FileInputStream(tempFile), Base64.DEFAULT);
            writeFile(b64ips, decodedFile);
            //CLEAN UP TEMPFILE
            deleteFile(tempFile);
            return decodedFile;
        }
        return null;
    }

    /**
     * Takes ownership of ips: try-with-resources closes it and the output even when the copy
     * fails. An existing desFile is truncated first.
     */
    public static void writeFile(InputStream ips, File desFile) throws IOException {

        try (InputStream in = ips; FileOutputStream ops = new FileOutputStream(desFile)) {
            writeToStream(in, ops, true);
        }
    }

    /**
     * Copies in 1 MiB chunks (1048576 = 1024 * 1024) until read returns -1, then flushes. With
     * isClosable false both streams stay open for the caller to close or keep using.
     */
    public static void writeToStream(InputStream ips, OutputStream ops, boolean isClosable) throws IOException {
        byte[] buffer = new byte[1048576];
        int len;
        while ((len = ips.read(buffer)) != -1) {
            ops.write(buffer, 0, len);
        }
        ops.flush();
        if (isClosable) {
            ops.close();
            ips.close();
        }
    }


    public static File createTempFile() throws IOException {
        // The name is fixed, so every caller shares this one file in the cache directory and each
        // call starts it afresh.
        final File tempFile = new File(application().getCacheDir(), "tempBase64File.partial");

        //IF IT ALREADY EXISTS WE DELETE AND CREATE AGAIN IN CASE THE FILE IS CORRUPT
        if (tempFile.exists()) {
            deleteFile(tempFile);
        }

        // If the file still exists here, for example because the delete failed, createNewFile
        // returns false and null is returned.
        return tempFile.createNewFile() ? tempFile : null;

    }

    /**
     * @param ip : {@link File}  / {@link Bitmap} / others
     * @return Bitmap {@link Bitmap#getByteCount()} / File {@link File#length()} / otherObj {@link Object#toString()} length
     * @see File#length()
     * @see Bitmap#getByteCount()
     * @see Object#toString()
     */
    public static long getFileSize(Object ip) {

        // -1 marks a null input; every other result is zero or more.
        long size = -1;

        if (ip == null) return size;

        // Each kind is measured differently: a Bitmap by its in-memory pixel byte count rather
        // than an encoded size, a File by File.length (0 for a missing file), and anything else by
        // the character count of toString.
        if (ip instanceof Bitmap) {
            size = ((Bitmap) ip).getByteCount();
        } else if (ip instanceof File) {
            size = ((File) ip).length();
        } else {
            size = ip.toString().length();
        }

        return size;
    }


    /**
     * @param file : {@link File}
     * @return size in KB
     * @see #getFileSize(Object)
     */
    public static double getFileSizeInKb(File file) {
        // Divides bytes by 1024. A 3,072-byte file gives 3.0, while a null file gives -1 / 1024,
        // about -0.001.
        return (getFileSize(file) / 1024.0D);
    }

    /**
     * @param file : {@link File}
     * @return size in mb
     * @see #getFileSizeInKb(File)
     */
    public static double getFileSizeInMb(@NonNull File file) {
        // Two divisions by 1024: 5,242,880 bytes gives 5120.0 KB, then 5.0 MB.
        return (getFileSizeInKb(file) / 1024.0D);
    }

    /**
     * @param file : {@link File}
     * @return directory size in bytes
     * @see #getFileSize(Object)
     * @see #getFileSizeInKb(File)
     * @see #getFileSizeInMb(File)
     * @see File#isFile()
     * @see File#listFiles()
     * @see File#length()
     */
    public static long getDirectorySize(File file) {
        // Sums File.length over every regular file below the directory, recursing into
        // subdirectories. A null or missing path gives 0.
        File[] files;
        if (file != null && file.exists())
            files = file.listFiles();
        else return 0;

        if (isNonEmpty(files)) {

            long size = 0;
            for (File file1 : files) {
                // A directory contributes only through its contents, never through its own length.
                size += file1.isFile() ? file1.length() : getDirectorySize(file1);

            }

            return size;
        }
        return 0;
    }

    public static double getDirectorySizeInKb(File file) {
        // Same 1024 divisions as getFileSizeInKb, applied to the recursive total.
        return (getDirectorySize(file) / 1024.0D);
    }

    public static double getDirectorySizeInMb(File file) {
        return (getDirectorySizeInKb(file) / 1024.0D);
    }


    /*
    Data Format
    */
    public static File safeFile(@Nullable String path) {
        // Returns null for an empty path; otherwise wraps the string in a File without checking
        // that anything exists there.
        File file = null;

        if (isEmptyStr(path)) {
            return file;
        }

        try {
            file = new File(path);
        } catch (Exception ex) {

        }

        return file;
    }

    public static <T> T assetFileToObject(String fileName, Type theType) {
        // Parsing of a bundled asset is delegated to the shared FNGson store. theType can carry
        // generic information, such as a list's element type.
        return FNGson.store().assetFileToObject(fileName, theType);
    }

    public static <T> T fileToObject(String fileName, Type theType) {
        return fileToObject(fileName, theType, false);
    }

    public static <T> T fileToObject(String fileName, Type theType, boolean isAssetFile) {
        // isAssetFile chooses between reading from the app's assets and reading from a path, both
        // through the same FNGson store.
        if (isAssetFile) {
            return assetFileToObject(fileName, theType);
        } else {
            return FNGson.store().fileToObject(fileName, theType);
        }
    }

    public static void writeJsonFile(Object object, String fileName) {

        // A null from createFile, for an empty name or a failed create, means nothing is
        // written.
        File file = createFile(fileName);
        if (file == null) {
            return;
        }

        // FileWriter opens without append, so earlier JSON in the file is replaced. A write error
        // is logged and may leave the file partly written.
        try (FileWriter writer = new FileWriter(file)) {

            FNGson.store().writeJson(object, writer);

        } catch (IOException e) {
            FNExceptionUtil.logException(e);
        }
    }


    /**
     * @see #writeFile(String, File, boolean)
     * @see #createFile(String)
     */
    public static File writeFile(String content, String path, boolean isOverWrite) {
        // new File(path) throws NullPointerException for a null path before createFile is reached.
        return writeFile(content, new File(path), isOverWrite);
    }

    /**
     * @see #createFile(File)
     */
    public static File writeFile(String content, File file, boolean isOverWrite) {

        // createFile returns an existing file unchanged, so the flag below alone decides whether
        // its old content survives.
        File createdFile = createFile(file);

        if (createdFile == null) {
            return null;
        }

        // isOverWrite is passed as FileWriter's append argument: true adds to the end of existing
        // content, false replaces it. Writing "a" twice leaves "a\na\n" with true and "a\n" with
        // false.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(createdFile, isOverWrite))) {

            writer.append(content);
            // A line separator follows every write, so repeated appends give one entry per line.
            writer.newLine();

        } catch (Exception e) {
            e.printStackTrace(System.err);
            return null;
        }
        return createdFile;
    }


    /**
     * Encodes the bitmap to the path after creating its parent folders. Returns the file on
     * success, and null for a null bitmap, an empty path or any failure.
     */
    public static File writeImage(Bitmap data, String path, Bitmap.CompressFormat format) {
        if (data == null || isEmptyStr(path)) return null;
        File file = new File(path);
        // A parent folder that cannot be found or created stops the write before any file is
        // opened.
        if (!createDirectory(file.getParent())) return null;
        try (FileOutputStream ops = new FileOutputStream(file)) {
            // Quality 99 applies to lossy formats. PNG ignores the quality value. null is
            // returned if compression threw.
            data.compress(format, 99, ops);
            ops.flush();

        } catch (Exception e) {
            e.printStackTrace(System.err);
            return null;
        }

        return file;
    }


    /**
     * @param path : Valid {@link String}
     * @return If path not valid null
     * @see #createFile(File)
     */
    @Nullable
    public static File createFile(String path) {
        // An empty or null path returns null without touching the filesystem.
        if (isNonEmptyStr(path)) {
            return createFile(new File(path));
        }
        return null;
    }

    /**
     * @param file : Valid {@link File }
     * @return the given file, or null if it or its parent directory could not be created
     * @see File#exists()
     */
    public static File createFile(File file) {
        // An existing file is returned as it is, never truncated. A null argument throws inside
        // the try; the error is printed and null is returned.
        try {
            if (!file.exists()) {
                // Parent folders are made first because createNewFile cannot create them.
                if (!createDirectory(file.getParent())) return null;
                if (!file.createNewFile()) {
                    return null;
                }
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        return null;
    }

    /**
     * @param file : Valid Dir or File
     * @return true if parent directory is available else it will create parent directories.
     * @see File#mkdirs()
     */
    @WorkerThread
    public static boolean createDirectory(File file) {
        // Returns true for any existing path, file or directory, so a plain file standing in the
        // way counts as success.
        if (file == null) return false;
        if (file.exists()) return true;

        try {
            // mkdirs creates every missing ancestor and returns false if a step fails, possibly
            // leaving some of those folders already made.
            return file.mkdirs();
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }

        return false;
    }

    @WorkerThread
    public static boolean createDirectory(String path) {
        if (isEmptyStr(path)) {
            return false;
        }
        return createDirectory(new File(path));
    }

    public static String atomicFileRead(String filePath) {
        // AtomicFile reads the main file and, when a backup from an interrupted write exists,
        // restores it first. Bytes are decoded with the platform default charset, UTF-8 on
        // Android. Any failure, including a missing file, is logged and gives null.
        AtomicFile atomicFile = new AtomicFile(new File(filePath));
        try {
            byte[] readData = atomicFile.readFully();
            return new String(readData);
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
        }

        return null;
    }

    public static <T> T atomicFileToObject(String filePath, Type theType) {
        String jsonData = atomicFileRead(filePath);
        // Empty or failed reads give null without calling the parser.
        if (isNonEmptyStr(jsonData))
            return FNGson.store().fromJson(theType, jsonData);
        return null;
    }

    public static void atomicFileWrite(String filePath, String data) {
        AtomicFile atomicFile = new AtomicFile(new File(filePath));
        // startWrite keeps the previous contents as a backup and finishWrite commits the new file,
        // so a crash mid-write leaves the old data readable through atomicFileRead. Encoding uses
        // the default charset, matching atomicFileRead.
        try (FileOutputStream fos = atomicFile.startWrite()) {
            fos.write(data.getBytes());
            atomicFile.finishWrite(fos);
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
        }
    }


    /**
     * Reads line by line with the default charset. Each line is trimmed and followed by "\n", so
     * indentation is lost and a trailing newline is always present: "  a \r\nb" becomes "a\nb\n".
     * An empty stream gives "", a null stream null, and a read error the text gathered so far. The
     * reader closes the stream.
     */
    public static String streamToString(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        StringBuilder strB = new StringBuilder();
        try (BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream))) {
            String strLine;
            while ((strLine = bReader.readLine()) != null) {
                strB.append(strLine.trim()).append("\n");
            }

        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
        return strB.toString();
    }

    public static String readAssetFile(String fileName) {
        // try-with-resources accepts a null resource, so an empty name passes null to
        // streamToString, which returns null. A missing asset throws IOException and also gives
        // null.
        try (InputStream stream = isNonEmptyStr(fileName) ? application().getAssets().open(fileName) : null) {
            return streamToString(stream);
        } catch (IOException e) {
            e.printStackTrace(System.err);
        }
        return null;
    }


    public static String readFile(String filePath) {
        if (isNonEmptyStr(filePath)) {
            File file = new File(filePath);
            return readFile(file);
        }
        return null;
    }

    /**
     * Unlike streamToString, lines keep their spaces; each still gains "\n". A missing file gives
     * null, while a read error gives the text read before it, after logging.
     */
    public static String readFile(File file) {
        if (file != null && file.exists()) {
            StringBuilder fileContent = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    fileContent.append(line).append("\n");
                }
            } catch (IOException exception) {
                FNExceptionUtil.logException(exception);
            }
            return fileContent.toString();
        }
        return null;
    }

    public static ArrayList<String> readFileToList(String filePath) {
        return readFileToList(new File(filePath));
    }

    /**
     * Each line is trimmed. A missing file gives an empty list and a read error a partial one, so
     * this overload never returns null.
     */
    public static ArrayList<String> readFileToList(File file) {
        ArrayList<String> fileContent = new ArrayList<>();
        if (file != null && file.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    fileContent.add(line.trim());
                }
            } catch (IOException exception) {
                FNExceptionUtil.logException(exception);
            }
        }
        return fileContent;
    }

    /**
     * @see Files#readAllBytes(Path)
     * @see FileInputStream#read(byte[])
     * @see File#length()
     */
    public static byte[] getFileBytes(File file) {

        // From API 26, Files.readAllBytes is used. Below that the array is sized from File.length
        // cast to int, so the size must fit an int. Any exception, including one for a null or
        // missing file, gives null.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return Files.readAllBytes(file.toPath());
            } else {
                byte[] bytes = new byte[(int) file.length()];

                try (FileInputStream fis = new FileInputStream(file)) {
                    fis.read(bytes); //read file into bytes[]
                }
                return bytes;
            }
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * @param file
     * @param lastModifiedDuration : minimum age in days, 0 allows any file
     * @see File#lastModified()
     * @see TimeUnit#MILLISECONDS
     * @see TimeUnit#toDays(long)
     * @see DateTime#getMillis()
     */
    private static boolean canDeleteFile(File file, int lastModifiedDuration) {
        // Requires the file to exist. With lastModifiedDuration 0 any such file passes; otherwise
        // its age in whole days must exceed the limit. toDays truncates, so with 7 a file 7 days
        // 23 hours old stays and one 8 days old goes.
        return file != null && file.exists() && (lastModifiedDuration == 0 || (TimeUnit.MILLISECONDS.toDays(DateTime.now().getMillis() - file.lastModified()) > lastModifiedDuration));

    }


    /**
     * @param path
     * @see File
     */
    public static void deleteDirectoryTree(File path) {
        // Age 0 lets every file pass, so the whole tree is removed.
        deleteDirectoryTree(path, 0);
    }

    /**
     * @param path
     * @param lastModifiedDuration
     * @see File
     * <b>Note : Recursive Call</b>
     */
    public static void deleteDirectoryTree(File path, int lastModifiedDuration) {
        // First delete subdirectories recursively
        File[] files = path.isFile() ? null : path.listFiles();

        // A plain file passed as path has no listing, so it falls straight to the deletion below
        // with no age check.
        if (isNonEmpty(files)) {
            for (File f : files) {
                if (f.isFile()) {
                    // A file old enough is deleted through the one-argument overload, which for a
                    // file skips listing and deletes it. Subdirectories recurse with the same age
                    // limit.
                    if (canDeleteFile(f, lastModifiedDuration))
                        deleteDirectoryTree(f);
                } else {
                    deleteDirectoryTree(f, lastModifiedDuration);
                }
            }
        }

        // Then delete the current directory
        try {
            // File.delete removes a directory only when it is empty. A directory still holding
            // files too young to delete therefore survives, along with its ancestors. Once empty,
            // the starting directory is deleted whatever its age.
            deleteFile(path);
        } catch (Exception ex) {
            FNExceptionUtil.logException(ex);
        }
    }

    /**
     * Deletes the entries directly inside the given directory
     *
     * @param dir: {@link File}
     * @see #deleteDirectoryTree(File)
     * @see File
     * @see File#listFiles()
     */
    public static void deleteFilesFromDir(File dir) {
        // Age 0 makes every existing direct entry deletable.
        deleteFilesFromDir(dir, 0);
    }


    /**
     * Only direct children are handled. File.delete removes a subdirectory only if it is already
     * empty, so nested content stays in place. All exceptions are swallowed.
     */
    public static void deleteFilesFromDir(File dir, int lastModifiedDuration) {
        try {
            if (dir != null && dir.exists()) {
                File[] files = dir.listFiles();
                if (!isEmpty(files)) {
                    deleteFiles(Arrays.asList(files), lastModifiedDuration);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * @param list : List of {@link File}
     * @see #deleteFiles(List, int)
     */
    public static void deleteFiles(List<File> list) {
        deleteFiles(list, 0);
    }

    public static void deleteFiles(List<File> list, int lastModifiedDuration) {
        // An entry is deleted only when canDeleteFile accepts it, so null, missing and too-recent
        // entries are skipped.
        if (!isEmpty(list)) {
            for (File uploadDataBean : list) {
                if (canDeleteFile(uploadDataBean, lastModifiedDuration))
                    deleteFile(uploadDataBean);
            }
        }
    }

    public static void deleteFile(File file) {
        // Deletes and notifies the media scanner by default.
        deleteFile(file, true);
    }

    /**
     * @param file
     * @param notifySystem : Updating System by File "deleted"
     * @see #deleteFilesFromDir(File)
     * @see #deleteDirectoryTree(File)
     * @see MediaScannerConnection#scanFile(Context, String[], String[], MediaScannerConnection.OnScanCompletedListener)
     * <details>
     * <summary>
     * <p>String Details</p>
     * </summary>
     * <li><b> context : </b>         The Context </li>
     * <li><b> paths : </b>           The paths to scan</li>
     * <li><b> mimeTypes : </b>       The MIME types of the media to scan. null is ok, implying "*.</li>
     * <li><b> callback : </b>        An optional callback to be called once scanning is complete</li>
     * </details>
     */
    public static void deleteFile(File file, boolean notifySystem) {
        try {
            // The media scanner is told only when delete returned true and notifySystem is set, so
            // it can drop its record of the removed path. A failed delete or a null file does
            // nothing.
            if (file != null && file.delete() && notifySystem) {
                MediaScannerConnection.scanFile(application().getContext(), new String[]{
                        file.getAbsolutePath()}, null, null);
            }
        } catch (Exception ie) {
            FNExceptionUtil.logException(ie, false);
        }
    }

    /**
     * @param file
     * @param fileExpiry
     * @param maxSizeInMb
     * @see #deleteFilesFromDir(File, int)
     * @see File
     * @see File#exists()
     */
    public static void cleanupDirectory(File file, int fileExpiry, float maxSizeInMb) {
        // The first pass deletes direct entries older than fileExpiry days. With fileExpiry 0 it
        // deletes every direct entry that File.delete can remove, before the size pass runs.
        deleteFilesFromDir(file, fileExpiry);

        // A cap of 0 or less turns the size pass off.
        if (file == null || !file.exists() || maxSizeInMb <= 0)
            return;

        try {
            File[] files = file.listFiles();
            if (files != null) {
                // Sorted newest first, so the files kept are the most recently modified ones.
                List<File> reverseSortedList = Arrays.stream(files)
                        .sorted(Comparator.comparingLong(File::lastModified).reversed())
                        .collect(Collectors.toList());

                double size = 0;
                int count = 0;

                // Keeps the longest newest-first run whose running total stays below maxSizeInMb.
                // With a cap of 10 and sizes 4, 5 and 3 MB, the totals 4 and 9 pass and 12 reaches
                // the cap. count ends at 2, so the 3 MB file and everything older are deleted.
                for (File value : reverseSortedList) {
                    size += getFileSizeInMb(value);
                    if (size >= maxSizeInMb) {
                        break;
                    }
                    count++;
                }

                //  delete all files after this
                if (count < reverseSortedList.size()) {
                    // Every entry from count on is deleted, with media scanner notification. Sizes
                    // come from each entry's own File.length, so a subdirectory's contents are not
                    // counted.
                    reverseSortedList.subList(count, reverseSortedList.size()).forEach(FNFileUtil::deleteFile);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * ext is appended as given, so it must include the dot. "/a/report.txt" with ".zip" gives
     * "/a/report.zip", and a folder "/a/logs" gives "/a/logs.zip".
     */
    public static File changeExtension(File file, String ext) {

        if (file != null) {
            return new File(file.getParent(), fileNameWithoutExtension(file) + ext);
        }

        return null;
    }

    /**
     * Returns the zip archive as base64 text held in memory. A path that is not a regular file,
     * including one that does not exist, takes the directory branch.
     */
    public static String compressAndRead(@NonNull String filePath) {
        File file = new File(filePath);
        if (file.isFile()) {
            return compressFileAndRead(file);
        } else {
            return compressDirectoryAndRead(file);
        }
    }

    /**
     * Writes the archive beside the source with a .zip extension and returns it, or null on
     * failure.
     */
    public static File compress(@NonNull String filePath) {
        File file = new File(filePath);
        if (file.isFile()) {
            return compressFile(file);
        } else {
            return compressDirectory(file);
        }
    }

    /* *
     *  Create a .zip file for only File (not a directory).
     *
     */
    private static String compressFileAndRead(File file) {


        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {

            // compressFile closes its ZipOutputStream, which writes the archive's end, before the
            // buffered bytes are encoded.
            compressFile(file, baos);

            return FNUtil.encodeToBase64(baos);

        } catch (Exception e) {
            FNExceptionUtil.logException(e, false);
        }
        return null;
    }

    private static File compressFile(@NonNull File file) {

        // An existing .zip with that name is overwritten.
        File outputFile = changeExtension(file, ".zip");


        try (FileOutputStream fileOutPutStram = new FileOutputStream(outputFile)) {

            compressFile(file, fileOutPutStram);

            return outputFile;

        } catch (Exception e) {
            FNExceptionUtil.logException(e, false);
        }
        return null;
    }

    /**
     * Writes one entry named by the file's name alone, with no folder prefix. Closing the
     * ZipOutputStream writes the archive trailer and also closes outputStream. A missing file
     * returns before any zip data is written, so the output stays empty.
     */
    private static void compressFile(File file, OutputStream outputStream) throws IOException {
        if (!file.exists()) return;
        byte[] buffer = new byte[1024];

        try (ZipOutputStream zipOutPutStream = new ZipOutputStream(outputStream);
             FileInputStream in = new FileInputStream(file)) {
            zipOutPutStream.putNextEntry(new ZipEntry(file.getName()));

            int len;
            while ((len = in.read(buffer)) >= 0) {
                zipOutPutStream.write(buffer, 0, len);
            }
            in.close();
        }
    }


    private static String compressDirectoryAndRead(File dir) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (ZipOutputStream outPutZipStream = new ZipOutputStream(baos)) {
            // Entries are named under the directory's own name, as in the file-based variant.
            compressDirectory(dir, dir.getName(), outPutZipStream);
            // complete the archive before reading the buffered bytes
            outPutZipStream.finish();
            return FNUtil.encodeToBase64(baos);

        } catch (Exception e) {
            FNExceptionUtil.logException(e, false);
        }
        return null;
    }

    private static File compressDirectory(File dir) {

        // The archive is written beside the folder, not inside it, so it is not picked up as one
        // of its own entries. A folder "logs" holding "a.txt" and "sub/b.txt" yields "logs/",
        // "logs/a.txt", "logs/sub/" and "logs/sub/b.txt" in "logs.zip".
        File outputFile = changeExtension(dir, ".zip");

        try (FileOutputStream fileOutPutStram = new FileOutputStream(outputFile);
             ZipOutputStream outPutZipStream = new ZipOutputStream(fileOutPutStram)) {

            compressDirectory(dir, dir.getName(), outPutZipStream);

            return outputFile;

        } catch (Exception e) {
            FNExceptionUtil.logException(e, false);
        }
        return null;
    }

    /**
     * Recursive. A file becomes one entry under compressedFileName; a directory becomes an empty
     * "name/" entry followed by its children. Missing paths add nothing.
     */
    private static void compressDirectory(File folder, String compressedFileName, ZipOutputStream compressedStream) throws IOException {
        if (!folder.exists())
            return;

        byte[] buffer = new byte[1024];
        int len;
        if (folder.isFile()) {
            try (FileInputStream in = new FileInputStream(folder)) {
                // The entry is left open; the next putNextEntry, or closing the stream, closes it.
                compressedStream.putNextEntry(new ZipEntry(compressedFileName));
                while ((len = in.read(buffer)) >= 0) {
                    compressedStream.write(buffer, 0, len);
                }
            }
        } else {
            //Zip folder requires the name of the folder to end in /
            String folderName = compressedFileName.endsWith("/") ? compressedFileName : compressedFileName + "/";
            // This entry keeps empty directories in the archive.
            compressedStream.putNextEntry(new ZipEntry(folderName));
            compressedStream.closeEntry();

            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    compressDirectory(file, folderName + file.getName(), compressedStream);
                }
            }
        }
    }


    /********************************************************************************
     * decompress a given ZIP file to a folder
     *
     * @param zipFile:      路径到需要解压的File文件
     * @param unZipDirPath: 解压缩目标路径
     *********************************************************************************/
    public static boolean deCompress(File zipFile, File unZipDirPath) {
        // Removes the zip after a successful extraction.
        return deCompress(zipFile, unZipDirPath, true);
    }

    public static boolean deCompress(File zipFile, File unZipDirPath, boolean removeZipFile) {
        // Returns false early for a null or missing zip, or for a target folder that cannot be
        // made.
        if (zipFile == null || !zipFile.exists() || !createDirectory(unZipDirPath)) {
            return false;
        }

        boolean success = true;

        try (FileInputStream fis = new FileInputStream(zipFile);
             BufferedInputStream bis = new BufferedInputStream(fis);
             ZipInputStream zis = new ZipInputStream(bis)) {
            ZipEntry entry;
            byte[] bytesIn = new byte[1024 * 64];
            // The trailing separator stops matches across sibling names. With target "/x/out/", an
            // entry resolving to "/x/out2/f" fails the check even though "/x/out2" starts with
            // "/x/out".
            String targetDirPath = unZipDirPath.getCanonicalPath() + File.separator;
            while ((entry = zis.getNextEntry()) != null) {
                File zipEntry = new File(unZipDirPath, entry.getName());
                // reject entries that would be written outside the target directory
                if (!zipEntry.getCanonicalPath().startsWith(targetDirPath)) {
                    throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
                }
                // A directory entry is ensured itself; a file entry needs its parent, since an
                // archive may list files before or without their folders.
                File dirToEnsure = entry.isDirectory() ? zipEntry : zipEntry.getParentFile();
                // create the parent directory structure if needed
                if (dirToEnsure != null && !dirToEnsure.isDirectory() && !dirToEnsure.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + dirToEnsure.getAbsolutePath());
                }
                if (!entry.isDirectory()) {
                    // read a byte from the zip file and write the byte to FileOutputStream until no byte can read
                    try (OutputStream fileOutStream = new FileOutputStream(zipEntry)) {
                        int read;
                        while ((read = zis.read(bytesIn)) != -1) {
                            fileOutStream.write(bytesIn, 0, read);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops extraction at that entry. Files already written stay on disk, and
            // the zip is kept.
            FNExceptionUtil.logException(e, true);
            success = false;
        }

        if (success && removeZipFile) {
            // The zip is deleted without media scanner notification.
            deleteFile(zipFile, false);
        }
        return success;
    }


    public static String fileNameWithoutExtension(@Nullable String path) {
        // An empty or null path gives "".
        if (isEmptyStr(path)) {
            return "";
        }
        return fileNameWithoutExtension(new File(path));
    }


    public static String fileNameWithoutExtension(@Nullable File file) {

        String fileName = file != null ? file.getName() : null;

        String fileNameWithoutExtn;

        if (isEmptyStr(fileName)) {
            return "";
        }

        // Only the last dot splits the name. "archive.tar.gz" gives "archive.tar", "notes" stays
        // "notes", and ".hidden" gives "" because its dot is at index 0.
        int i = fileName.lastIndexOf('.');
        if (i == -1) {
            fileNameWithoutExtn = fileName;
        } else {
            fileNameWithoutExtn = fileName.substring(0, i);
        }

        return fileNameWithoutExtn;
    }

    /**
     * Copies the content behind a content URI into mediaDir under its display name and describes
     * the copy as a MediaFile. It needs a current FNActivity for the ContentResolver, and returns
     * null without one, for a null URI, or for a query with no rows. Later failures are logged and
     * whatever was built is returned, which may be null.
     */
    public static MediaFile asMediaFile(Uri uri) {

        if (uri == null) {
            return null;
        }

        MediaFile mediaFile = null;

        FNActivity fActivity = FNApplicationHelper.application().getActivity();
        ContentResolver resolver = fActivity != null ? fActivity.getContentResolver() : null;

        final Cursor returnCursor = resolver != null ? resolver.query(uri, null, null, null, null) : null;

        // isEmptyCursor closes a zero-row cursor itself before this return.
        if (isEmptyCursor(returnCursor)) return null;

        try (ParcelFileDescriptor inputFileDescriptor = resolver.openFileDescriptor(uri, "r")) {

            if (inputFileDescriptor == null) {
                throw new Exception("inputFileDescriptor is null!");
            }

            // The cursor must sit on its row before retrieveFileName and mimeType read columns.
            returnCursor.moveToFirst();

            String name = retrieveFileName(returnCursor);

            if (isEmptyStr(name)) {
                throw new Exception("Unable to retrieve File Name!");
            }

            File baseDir = mediaDir();
            File outPutFile = new File(baseDir, name);
            // With no media directory, both paths resolve against the process working directory
            // instead.
            String basePath = (baseDir != null ? baseDir : new File("")).getCanonicalPath() + File.separator;

            // Rejects display names such as "../x" whose canonical path leaves the media
            // directory. The trailing separator keeps a sibling folder like "media2" from passing.
            if (!outPutFile.getCanonicalPath().startsWith(basePath)) {
                throw new Exception("Invalid File Name: " + name);
            }

            // A file with the same name is reused and its content replaced. writeFile closes the
            // FileInputStream opened over the descriptor.
            if ((outPutFile.exists() || outPutFile.createNewFile())) {
                writeFile(new FileInputStream(inputFileDescriptor.getFileDescriptor()), outPutFile);
            } else {
                throw new Exception("Unable to create New File!");
            }

            // The id is drawn from 0 to 499; nothing here compares it with other ids.
            mediaFile = new MediaFile(new Random().nextInt(500), outPutFile.getName(), outPutFile.getPath(), true);

            // Prefers the provider's MIME_TYPE column and falls back to the display name's
            // extension.
            String contentType = mimeType(returnCursor, name);

            mediaFile.setMimeType(contentType);
            mediaFile.setSize(FNFileUtil.getFileSize(outPutFile));

            // The photo URI is the parsed local path when the MediaFile reports it came from the
            // camera, and the original content URI otherwise.
            Uri photoUri = mediaFile.isfromCamera() ? Uri.parse(mediaFile.getPath()) : uri;

            mediaFile.setPhotoUri(photoUri);

            inputFileDescriptor.close();

        } catch (Exception e) {
            FNExceptionUtil.logException(e, true);
        }

        // Reached after both success and a logged failure, so the cursor is closed either way.
        returnCursor.close();

        return mediaFile;
    }


    /**
     * Treats null as empty, and closes a cursor with no rows because the caller returns without
     * using it.
     */
    private static boolean isEmptyCursor(Cursor cursor) {
        if (cursor == null) return true;
        if (cursor.getCount() == 0) {
            cursor.close();
            return true;
        }

        return false;
    }

    public static String retrieveFileName(Cursor returnCursor) {
        try {
            // Prefers DISPLAY_NAME and falls back to the DATA column. If neither exists the index
            // stays -1, getString throws, and the logged error gives null. Reads the current row,
            // so the cursor must already be positioned.
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

            nameIndex = nameIndex == -1 ? returnCursor.getColumnIndex(MediaStore.MediaColumns.DATA) : nameIndex;

            return returnCursor.getString(nameIndex);
        } catch (Exception e) {
            FNExceptionUtil.logException(e, true);
        }

        return null;
    }

    public static String mimeType(Cursor returnCursor, String name) {

        String type = null;

        try {
            // A missing column or empty value falls through to mimeType(String), which never
            // returns null, so neither does this method.
            int nameIndex = returnCursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
            type = nameIndex != -1 ? returnCursor.getString(nameIndex) : null;

            if (isNonEmptyStr(type)) {
                return type;
            }

        } catch (Exception ex) {
            FNExceptionUtil.logException(ex, true);
        }

        return FNFileUtil.mimeType(name);
    }

    /**
     * <b> Note : </b> in case of content-URI it will return empty List
     *
     * @param folder  : {@link File}
     * @param topLevelOnly : false it will traverse Sub Directories
     * @return List of files under this directory or empty List
     * @see #getFiles(String, boolean)
     * @see File#getAbsolutePath()
     */
    public static ArrayList<File> getFiles(File folder, boolean topLevelOnly) {
        // A null folder gives an empty list.
        if (folder != null) {
            return getFiles(folder.getAbsolutePath(), topLevelOnly);
        }
        return new ArrayList<>();
    }

    /**
     * @param folder
     * @param topLevelOnly: true lists only the top level, false recursively goes till last directory
     * @return List of Files of specified <b>folder</b> or empty List
     * @see #getFiles(File, boolean)
     * @see Files#walk(Path, FileVisitOption...)
     * @see Files#list(Path)
     * @see Paths#get(String, String...)
     */
    public static ArrayList<File> getFiles(String folder, boolean topLevelOnly) {
        ArrayList<File> files = new ArrayList<>();

        if (!isEmpty(folder)) {

            // API 26 and up (above N_MR1) uses java.nio; older devices walk the tree with
            // File.listFiles.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                try {
                    // Files.list and Files.walk throw an IOException for a missing or unreadable
                    // folder. It is swallowed here, and the empty list is returned.
                    Path path = Paths.get(folder);
                    // true lists only the direct children, false walks the whole tree. Only
                    // regular files are kept either way.
                    try (Stream<Path> pathStream = topLevelOnly ? Files.list(path) : Files.walk(path)) {

                        if (isNonEmpty(pathStream)) {
                            // Files.walk includes the start folder and every subfolder; this
                            // filter drops them along with other non-regular entries.
                            return pathStream.filter(item -> Files.isRegularFile(item))
                                    .map(Path::toFile).collect(Collectors.toCollection(ArrayList::new));
                        }
                    }
                } catch (IOException e) {
                }
            } else {
                File directory = new File(folder);
                File[] listOfFiles = directory.exists() ? directory.listFiles() : null;

                if (!isEmpty(listOfFiles)) {
                    for (File file : listOfFiles) {
                        if (file.isDirectory()) {
                            // This branch follows the same flag, recursing only when
                            // topLevelOnly is false.
                            if (!topLevelOnly) {
                                // Recursion goes through the File overload, which converts back to
                                // an absolute path string and re-enters this method.
                                ArrayList<File> innerfiles = getFiles(file, topLevelOnly);
                                if (!isNonEmpty(innerfiles)) continue;
                                files.addAll(innerfiles);
                            }
                        } else if (file.isFile()) {
                            files.add(file);
                        }
                    }
                }
            }
        }
        // Reached for an empty folder, a missing folder or a failed listing, each giving an empty
        // list.
        return files;
    }
}
