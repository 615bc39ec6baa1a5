/*
 * Launches the app past the splash, opens the ask-the-government form and taps its add tile to
 * open the album picker. It ticks two pictures and hands the picker's result back to the form by
 * hand. The form's grid must then hold those pictures in tick order, followed by the add tile.
 * MediaStoreImages is registered under the media store's authority and answers the album's query
 * with the picture paths it holds.
 */
package com.telvizo.founder.product.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgov.bean.AskGovGrideBean;
import com.telvizo.founder.product.askgov.ui.AskGovSubmitActivity;
import com.telvizo.founder.product.testing.AppDriver;
import com.telvizo.founder.product.util.multiplechoicealbun.AlbumActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The album picker started from the ask-the-government form hands the ticked pictures back to it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickerTest {

    /**
     * Stops the server even when the test fails partway; the server is started inside the test
     * body, not in a setup method.
     */
    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void thePicturesTickedInTheAlbumShowInTheForm() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
        Activity splash = AppDriver.launch().get();
        // The splash must have produced a next-screen intent before the form is opened on top of
        // it.
        assertNotNull(AppDriver.afterSplash(splash));
        // The device's pictures, newest first, as its media store lists them.
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        // The album lists pictures newest first, so its positions 0, 1, 2 hold pictures[2], [1],
        // [0]; the clicks at 0 and 2 below tick market.png and then beach.png.
        String[] pictures = {AppDriver.picture("beach.png"), AppDriver.picture("bridge.png"), AppDriver.picture("market.png")};
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // The form as the ask-the-government list opens it.
        Intent open = new Intent(splash, AskGovSubmitActivity.class);
        // The form reads its configuration from this extra, as the ask-the-government list passes
        // it.
        open.putExtra("configSerializable", ReaderApplication.getInstance().qaConfig);
        AskGovSubmitActivity form = AppDriver.open(open);
        GridView media = (GridView) form.findViewById(R.id.see_live_submit_gridview);
        // Its only cell is the add tile, which offers the album.
        media.performItemClick(null, media.getAdapter().getCount() - 1, 0);
        AppDriver.findOnScreen("从相册选择图片").performClick();

        // The same intent opens the album and is later used to match the result back to this
        // request.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        AlbumActivity album = AppDriver.open(pick);
        GridView grid = (GridView) album.findViewById(R.id.album_grid);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 0);
        // The counter shows the ticked count out of a cap of nine.
        assertEquals("完成(2/9)", ((TextView) album.findViewById(R.id.album_done)).getText().toString());
        album.findViewById(R.id.album_done).performClick();

        // The result is delivered by hand, and idling the main looper lets the form update its
        // grid before the checks.
        shadowOf(form).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Two picked pictures plus the add tile.
        assertEquals(3, media.getAdapter().getCount());
        // The two ticked, in the order they were ticked (the album lists the newest first), then the add tile.
        assertEquals(pictures[2], ((AskGovGrideBean) media.getAdapter().getItem(0)).getUrl());
        assertEquals(pictures[0], ((AskGovGrideBean) media.getAdapter().getItem(1)).getUrl());
        // The add tile is the item whose url is camera_default.
        assertEquals("camera_default", ((AskGovGrideBean) media.getAdapter().getItem(2)).getUrl());
    }

    /** The device's media store as far as the album reads it: the paths of the pictures, newest first. */
    public static class MediaStoreImages extends ContentProvider {
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert goes to the front, so the list stays newest first; the id is the size
            // after the insert, so the third insert gets 3.
            paths.add(0, values.getAsString(MediaStore.MediaColumns.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the DATA column is returned, whatever projection, selection or sort order is
            // asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
