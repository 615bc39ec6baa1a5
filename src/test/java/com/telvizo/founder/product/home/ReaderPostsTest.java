/*
 * Submits readers' posts through the 爆料 and 互动 forms reached from the 发现 tab. It checks what the
 * server's store then holds and what the app's lists show. setUp writes a small PNG into the app's
 * files, lists it in a media-store provider and grants read access, so the app's album has a
 * picture to pick. pickThePicture feeds that pick back to a form, and assertUploaded ties a stored
 * image address to the same file by its name. Each test starts and stops its own server.
 */
package com.telvizo.founder.product.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.home.ui.InteractionSubmitActivity;
import com.telvizo.founder.product.testing.AppDriver;
import com.telvizo.founder.product.util.AlbumPickerTest;
import com.telvizo.founder.product.util.multiplechoicealbun.AlbumActivity;

import newsserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Readers' posts from the 发现 tab: a tip-off (爆料) and a post to the interaction column (互动),
 * each with a picture picked in the app's album.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderPostsTest {

    /**
     * The picture written in setUp; assertUploaded matches the uploaded address against its file
     * name.
     */
    private File picture;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
        // A picture on the device, as its media store lists it.
        Robolectric.setupContentProvider(AlbumPickerTest.MediaStoreImages.class, MediaStore.AUTHORITY);
        picture = new File(AppDriver.app().getFilesDir(), "harbour.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8×8 ARGB bitmap compressed as PNG at quality 100 gives a real, non-empty image
            // file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        // The DATA column holds the file's path, which is how the media-store row points at the
        // file.
        row.put(MediaStore.MediaColumns.DATA, picture.getPath());
        AppDriver.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // Read access is granted so that the album can read the listed picture.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void aTipOffWithAPictureReachesTheServerWithTheUploadedFile() throws Exception {
        FragmentActivity form = AppDriver.open(AppDriver.openFromDiscover("爆料"));
        ((EditText) form.findViewById(R.id.BL_ET_content)).setText("解放路井盖破损");
        pickThePicture(form);
        form.findViewById(R.id.btn_submit).performClick();

        assertTrue(AppDriver.pump(() -> "提交成功，等待审核".equals(ShadowToast.getTextOfLatestToast())));
        // The store holds no tip-offs before a submit, as the empty-form test also relies on, so
        // the first row is this one.
        JsonObject tipoff = StandInServer.store().rows("tipoffs").get(0);
        assertEquals("解放路井盖破损", tipoff.get("content").getAsString());
        // The first image address of the tip-off must be the uploaded picture.
        assertUploaded(tipoff.getAsJsonArray("imgUrl").get(0).getAsString());
    }

    @Test
    public void aMembersTipOffShowsInMyTipOffsWithoutTheirOtherPosts() {
        HomeActivity home = AppDriver.startHome();
        AppDriver.signInFrom(home);
        FragmentActivity form = AppDriver.open(AppDriver.openFromDiscover(home, "爆料"));
        ((EditText) form.findViewById(R.id.BL_ET_content)).setText("解放路井盖破损");
        form.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppDriver.pump(() -> "提交成功，等待审核".equals(ShadowToast.getTextOfLatestToast())));

        AppDriver.tapTab(home, "我的");
        ListView entries = (ListView) home.findViewById(R.id.member_center_columns);
        // AppDriver.position gives the index of the 我的报料 row; secondPassed comes before the row
        // tap.
        int mine = AppDriver.position(entries, "我的报料");
        AppDriver.secondPassed();
        entries.performItemClick(entries.getAdapter().getView(mine, null, entries), mine, mine);
        Activity posts = AppDriver.open(AppDriver.nextActivity(home));
        ListView list = (ListView) posts.findViewById(R.id.newslist_fragment);
        assertTrue(AppDriver.pump(() -> AppDriver.find(list, "解放路井盖破损") != null));
        // A post by another member must not show in this member's list.
        assertNull(AppDriver.find(list, "江心岛的白鹭"));
    }

    @Test
    public void anEmptyTipOffShowsTheAppsMessage() {
        FragmentActivity form = AppDriver.open(AppDriver.openFromDiscover("爆料"));
        form.findViewById(R.id.btn_submit).performClick();

        assertEquals("请填写报料内容", ShadowToast.getTextOfLatestToast());
        // The empty form stops at the app's message, so no tip-off reaches the store.
        assertTrue(StandInServer.store().rows("tipoffs").isEmpty());
    }

    @Test
    public void anInteractionPostWithAPictureShowsInItsList() throws Exception {
        Activity column = AppDriver.open(AppDriver.openFromDiscover("互动"));
        ListView list = (ListView) column.findViewById(R.id.newslist_fragment);
        assertTrue(AppDriver.pump(() -> AppDriver.find(list, "江心岛的白鹭") != null));
        // The seed's street-light post must stay out of this list.
        assertNull(AppDriver.find(list, "小区门口路灯坏了"));

        // A guest posts once signed in.
        column.findViewById(R.id.add_btn).performClick();
        // As a guest, the first add tap starts the login screen; once signed in there, the second
        // tap opens the submit form.
        AppDriver.signIn(AppDriver.open(AppDriver.nextActivity(column)));
        column.findViewById(R.id.add_btn).performClick();
        Intent submit = AppDriver.nextActivity(column);
        assertEquals(InteractionSubmitActivity.class.getName(), submit.getComponent().getClassName());
        FragmentActivity form = AppDriver.open(submit);
        ((EditText) form.findViewById(R.id.BL_ET_title)).setText("江边的晚霞");
        ((EditText) form.findViewById(R.id.BL_ET_content)).setText("今晚江边的晚霞很美。");
        pickThePicture(form);
        form.findViewById(R.id.btn_submit).performClick();
        // The form finishes once the post is accepted.
        assertTrue(AppDriver.pump(form::isFinishing));

        // Back on the list, a pull (the list takes the drag from the row it starts on) brings the post.
        long now = SystemClock.uptimeMillis();
        // The pull starts at y 10 on the first row and moves in 100-pixel steps from 60 to 760,
        // eight moves in all, each stamped y ms after the down. It lifts at 760 at 800 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 60; y <= 760; y += 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_UP, 50, 760, 0));
        View[] post = new View[1];
        assertTrue(AppDriver.pump(() -> (post[0] = AppDriver.find(list, "江边的晚霞")) != null));
        // The picture grid is looked up within the post title's parent view.
        GridView pictures = (GridView) ((View) post[0].getParent()).findViewById(R.id.paike_grid);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // The grid's first adapter item is the uploaded picture's address.
        assertUploaded((String) pictures.getAdapter().getItem(0));
    }

    /** The address is that of the picked picture, uploaded to the server. */
    private void assertUploaded(String url) {
        // The address must end in /harbour.png. The store key is what follows /files/, whose 7
        // characters are skipped, so …/files/a/harbour.png gives a/harbour.png.
        assertTrue(url, url.endsWith("/" + picture.getName()));
        byte[] file = StandInServer.store().file(url.substring(url.indexOf("/files/") + 7));
        // The store must hold a non-empty file under that key.
        assertTrue(file != null && file.length > 0);
    }

    /** Taps the form's add tile and ticks the device's picture in the album that opens. */
    private void pickThePicture(FragmentActivity form) {
        GridView grid = (GridView) form.findViewById(R.id.see_live_submit_gridview);
        // The add tile is the grid's last cell, at position count − 1.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // The album is started for a result, so it is taken from the form's for-result queue, and
        // its answer is delivered back with receiveResult.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        AlbumActivity album = AppDriver.open(pick);
        ((GridView) album.findViewById(R.id.album_grid)).performItemClick(null, 0, 0);
        album.findViewById(R.id.album_done).performClick();
        shadowOf(form).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the grid must hold two tiles.
        assertEquals(2, grid.getAdapter().getCount());
    }
}
