/*
 * Helpers around a scratch folder "androidRTmpFile" under the public Downloads directory, plus URL
 * and media-store utilities. Every path helper builds on getAndroidRTmpFilePath, which creates the
 * folder on demand, so the file, delete and input-stream helpers all resolve into that folder and
 * default to "androidRFile.tmp" when no name is given. setUrlForChn percent-encodes CJK
 * characters, and the video method publishes a file into the device's video collection, copying
 * its bytes on Android 10 and later.
 */
package net.cylalix.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidRUtils {
    public static String getAndroidRTmpFilePath() {
        // The trailing slash lets callers append a file name directly, e.g.
        // ".../androidRTmpFile/androidRFile.tmp".
        File androidFilePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/androidRTmpFile/");
        if (!androidFilePath.exists()) {
            androidFilePath.mkdirs();
        }
        return androidFilePath.getAbsolutePath() + "/";
    }

    public static String getAndroidRTmpFile() {
        return getAndroidRTmpFile("");
    }

    public static String getAndroidRTmpFile(String filename) {
        // An empty name falls back to the default, which is how the no-argument overloads reach
        // the same file.
        if (EmptyUtils.isEmpty(filename)) {
            filename = "androidRFile.tmp";
        }
        return getAndroidRTmpFilePath() + filename;
    }

    public static boolean deleteAndroidRFile() {
        return deleteAndroidRFile("");
    }

    public static boolean deleteAndroidRFile(String filename) {
        File file = new File(getAndroidRTmpFile(filename));
        // A missing file counts as success and returns true; otherwise the result of File.delete
        // is returned.
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    public static void deleteAndroidRAllFile() {
        deleteDirWihtFile(new File(getAndroidRTmpFilePath()));
    }

    public static void deleteDirWihtFile(File dir) {
        // Deletes files only, recursing into subdirectories; the directories themselves, including
        // dir, are left in place.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); //删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); //递规的方式删除文件夹
        }
    }

    /**
     * Each character in U+4E00..U+9FA5 is replaced by its UTF-8 percent-encoding and all others
     * are kept, e.g. "a/中.mp4" becomes "a/%E4%B8%AD.mp4".
     */
    public static String setUrlForChn(String url) throws Exception{
        String regex = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(url);
        StringBuffer retUrl = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(retUrl, URLEncoder.encode(m.group(), "UTF-8"));
        }
        m.appendTail(retUrl);
        return retUrl.toString();
    }

    public static InputStream getInputSteamFromTmpFile() {
        try {
            // Returns null rather than throwing when the default temp file does not exist, so
            // callers must check for null.
            return new FileInputStream(AndroidRUtils.getAndroidRTmpFile());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把下载的视频保存成功后刷新到相册媒体库中,安卓10及以上写入文件内容
     */
    public static void videoSaveToNotifyGalleryToRefreshWhenVersionGreaterQ(Context mContext, File videosFile) {
        Uri uri;
        ContentValues values1 = new ContentValues();
        // On Android 10+ the entry is placed in Movies/Folder via RELATIVE_PATH and its bytes are
        // copied in afterwards; older versions instead point DATA at the existing file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values1.put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/Folder");
            values1.put(MediaStore.MediaColumns.TITLE, videosFile.getName());
            values1.put(MediaStore.MediaColumns.DISPLAY_NAME, videosFile.getName());
            values1.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            values1.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            Uri external = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            uri = mContext.getContentResolver().insert(external, values1);
        } else {
            values1.put(MediaStore.MediaColumns.TITLE, videosFile.getName());
            values1.put(MediaStore.MediaColumns.DISPLAY_NAME, videosFile.getName());
            values1.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            values1.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values1.put(MediaStore.MediaColumns.DATA, videosFile.getAbsolutePath());
            uri = mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values1);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values1.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            values1.put(MediaStore.Images.Media.IS_PENDING, 1);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // Copies the file into the new media entry in 8 KB chunks; any exception is only
                // printed.
                ParcelFileDescriptor parcelFileDescriptor = mContext.getContentResolver().openFileDescriptor(uri, "w");
                FileOutputStream fos = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                FileInputStream inputStream = new FileInputStream(videosFile);
                byte[] buffer = new byte[8192];
                int count = 0;
                while ((count = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                inputStream.close();
                parcelFileDescriptor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Updating IS_PENDING to 0 marks the entry as complete so other apps can see it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values1.clear();
            values1.put(MediaStore.Images.Media.IS_PENDING, 0);
            mContext.getContentResolver().update(uri, values1, null, null);
        }
    }
}
