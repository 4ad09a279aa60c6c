/*
 * File helpers for downloads: name guessing through URLUtil, the public Downloads directory type,
 * path comparison, size formatting with the application context, and delete. A missing file throws
 * nowhere: its size reads 0 and its delete returns false.
 */
package com.zalvilor.android.browser.util;

import android.os.Environment;
import android.text.format.Formatter;
import android.webkit.URLUtil;

import com.zalvilor.android.browser.Browser;

import java.io.File;

public class FileUtils {

    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        // URLUtil prefers the name from Content-Disposition, falls back to the URL path, and may
        // add an extension taken from the MIME type.
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

    /**
     * A standard public directory type, as setDestinationInExternalPublicDir requires.
     */
    public static String getDownloadDirType() {
        return Environment.DIRECTORY_DOWNLOADS;
    }

    /**
     * -1 when the actual file path differs from the recorded one (the recorded path should be
     * replaced), 0 when they name the same file or no actual path is known.
     */
    public static int comparePaths(String actualPath, String recordedPath) {
        if (actualPath == null || actualPath.isEmpty()) {
            return 0;
        }
        // Absolute forms make a relative path and the same path given in full compare equal;
        // symlinks and ".." are not resolved, so two spellings of one file can still give -1.
        return new File(actualPath).getAbsolutePath().equals(new File(recordedPath).getAbsolutePath()) ? 0 : -1;
    }

    public static String formatFileSize(long size) {
        // Formatting follows the user's locale, through the application context.
        return Formatter.formatFileSize(Browser.getInstance(), size);
    }

    public static long getFileSize(File file) {
        return file.length();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
