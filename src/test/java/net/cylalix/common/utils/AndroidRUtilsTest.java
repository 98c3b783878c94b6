/*
 * Tests the AndroidRUtils helpers under Robolectric. These cover a temporary file in a folder
 * under the public Downloads directory, percent-encoding of Chinese characters in URLs, and saving
 * a video through MediaStore. For the video, the nested Gallery provider plays the gallery's part.
 * It records the inserted row, hands out one cache file to write into and records the follow-up
 * update, so each step can be checked.
 */
package net.cylalix.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AndroidRUtilsTest {
    @Test
    public void tmpFileIsKeptInDownloadsAndDeleted() throws Exception {
        // The no-argument form gives the fixed androidRFile.tmp in the androidRTmpFile folder.
        // getAndroidRTmpFile(String) names another file in that same folder, as the final
        // emptiness check relies on.
        String path = AndroidRUtils.getAndroidRTmpFile();
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + "/androidRTmpFile/androidRFile.tmp", path);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(7);
        }
        try (InputStream in = AndroidRUtils.getInputSteamFromTmpFile()) {
            assertEquals(7, in.read());
        }
        assertTrue(AndroidRUtils.deleteAndroidRFile());
        // Once the file is deleted, the stream getter returns null instead of throwing.
        assertNull(AndroidRUtils.getInputSteamFromTmpFile());
        assertTrue(new File(AndroidRUtils.getAndroidRTmpFile("a.tmp")).createNewFile());
        AndroidRUtils.deleteAndroidRAllFile();
        // deleteAndroidRAllFile must empty the folder but keep it, because list() on a missing
        // directory gives null and this length check would throw.
        assertEquals(0, new File(AndroidRUtils.getAndroidRTmpFilePath()).list().length);
    }

    @Test
    public void chineseCharactersInUrlAreEncoded() throws Exception {
        // Only the two Chinese characters become UTF-8 percent escapes; the slashes, the query
        // mark and the equals sign stay as written.
        assertEquals("https://a.example/v/%E8%A7%86%E9%A2%91.mp4?n=1",
                AndroidRUtils.setUrlForChn("https://a.example/v/视频.mp4?n=1"));
    }

    @Test
    public void videoIsSavedIntoTheGallery() throws Exception {
        // Registers Gallery under the media authority, so MediaStore URIs reach it.
        Gallery gallery = Robolectric.setupContentProvider(Gallery.class, "media");
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[] {1, 2, 3});
        // Afterwards the row must name the file, its type and its Movies folder. The bytes must be
        // copied into the provider's file, and IS_PENDING must end at 0 so the entry is published.
        AndroidRUtils.videoSaveToNotifyGalleryToRefreshWhenVersionGreaterQ(RuntimeEnvironment.getApplication(), video);
        assertEquals(video.getName(), gallery.inserted.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("video/mp4", gallery.inserted.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Movies/Folder", gallery.inserted.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(gallery.file.toPath()));
        assertEquals(Integer.valueOf(0), gallery.updated.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
    }

    /** Does the phone gallery's part: keeps what is inserted, gives a file to write, keeps the update. */
    public static class Gallery extends ContentProvider {
        ContentValues inserted;
        ContentValues updated;
        File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Keeps a copy, so later changes to the caller's object cannot alter what the test
            // checks.
            inserted = new ContentValues(values);
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every open returns the same cache file, so the test reads whatever was written last.
            file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.mp4");
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            updated = new ContentValues(values);
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
