/*
 * Signs in, opens a topic article, and drives CommitTopicActivity through its album picker to post
 * text and a picture. It then checks the row StandInServer stored and the member centre's list of
 * the member's posts. openForm and submit carry the steps both tests share. The second test
 * destroys the form during the upload and waits for the app's network calls to drain before
 * checking that nothing was stored.
 */
package com.telvizo.founder.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.core.network.api.RetrofitClient;
import com.telvizo.founder.product.home.ui.HomeActivity;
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

/**
 * A topic article (type 10) of the 文化 list: posting to it through CommitTopicActivity, and the
 * member's posts in 我的话题 (TopicActivity, the member centre's style-318 column).
 */
@RunWith(RobolectricTestRunner.class)
public class TopicPostTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void aPostWithTextAndPictureIsStoredAndShowsInMyTopics() throws Exception {
        AppDriver.signIn();
        NewsDetailService.NewsDetailActivity topic = AppDriver.open(MediaArticlesTest.tapArticle("话题：我的城市记忆"));
        // Waits until the topic's title is on screen before the form is opened.
        assertTrue(AppDriver.pump(() -> AppDriver.find(topic.getWindow().getDecorView(), "我的城市记忆") != null));
        Activity form = openForm(topic);

        // an empty post is refused
        AppDriver.secondPassed();
        // With no text and no picture yet, the form only shows a toast.
        form.findViewById(R.id.title_submit).performClick();
        assertEquals("话题内容不能为空!", ShadowToast.getTextOfLatestToast());

        // a picture from the album, and the text
        Robolectric.setupContentProvider(AlbumPickerTest.MediaStoreImages.class, MediaStore.AUTHORITY);
        AppDriver.picture("old-street.png");
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        submit(form, "老街口的糖画摊还在。");

        JsonObject[] post = new JsonObject[1];
        // Polls until the first stored topicPosts row carries the text; the array keeps that row
        // for the checks after.
        assertTrue(AppDriver.pump(() -> (post[0] = StandInServer.store().rows("topicPosts").get(0)).get("content").getAsString().equals("老街口的糖画摊还在。")));
        assertEquals(17010, post[0].get("rootID").getAsInt());
        // One picture in the form gives one uploaded address in imgUrl.
        assertEquals(1, post[0].getAsJsonArray("imgUrl").size());
        assertTrue(AppDriver.pump(form::isFinishing));
        assertEquals("已提交成功！", ShadowToast.getTextOfLatestToast());

        // 我的话题 in the member centre lists the member's posts, the new one first
        while (shadowOf(form).getNextStartedActivity() != null) {
            // what the screens before started
        }
        HomeActivity home = AppDriver.startHome();
        GridView tabs = home.findViewById(R.id.gv_home_bottom);
        // The member centre is the fifth tab, so the poll waits for the columns and for all five
        // tabs.
        assertTrue(AppDriver.pump(() -> AppDriver.columnsCame(home) && tabs.getCount() == 5));
        AppDriver.secondPassed();
        shadowOf(tabs).performItemClick(4);
        ListView[] columns = new ListView[1];
        // Stays -1 until AppDriver.position finds 我的话题; the poll ends only once it is 0 or more.
        int[] at = {-1};
        assertTrue(AppDriver.pump(() -> (columns[0] = home.findViewById(R.id.member_center_columns)) != null
                && (at[0] = AppDriver.position(columns[0], "我的话题")) >= 0));
        AppDriver.secondPassed();
        shadowOf(columns[0]).performItemClick(at[0]);
        TopicActivity mine = AppDriver.open(AppDriver.nextActivity(TopicActivity.class));
        ListView posts = mine.findViewById(R.id.topic_newslist);
        // The new post's text must come before the older post from the seed.
        assertTrue(AppDriver.pump(() -> MediaArticlesTest.texts(posts).contains(
                "我的城市记忆|老街口的糖画摊还在。|我的城市记忆|小时候常在老街的书店看书。|")));
    }

    @Test
    public void aPostLeftWhileItsPictureUploadsIsNotStored() throws Exception {
        AppDriver.signIn();
        NewsDetailService.NewsDetailActivity topic = AppDriver.open(MediaArticlesTest.tapArticle("话题：我的城市记忆"));
        assertTrue(AppDriver.pump(() -> AppDriver.find(topic.getWindow().getDecorView(), "我的城市记忆") != null));
        Robolectric.setupContentProvider(AlbumPickerTest.MediaStoreImages.class, MediaStore.AUTHORITY);
        AppDriver.picture("old-street.png");
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity form = openForm(topic);
        submit(form, "旧书店早就搬走了。");
        // Drives the form to destroy right after the submit tap, while the picture upload may
        // still be running.
        AppDriver.controller(form).pause().stop().destroy();
        // Two rounds: wait until OkHttp's dispatcher runs no calls, then run the main looper's
        // posted work; the second round catches a call that the first round's callbacks start.
        for (int answer = 0; answer < 2; answer++) {
            assertTrue(AppDriver.pump(() -> RetrofitClient.getClient().dispatcher().runningCallsCount() == 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No stored row may carry this text, whatever else the table holds.
        assertTrue(StandInServer.store().rows("topicPosts").stream()
                .noneMatch(post -> post.get("content").getAsString().equals("旧书店早就搬走了。")));
    }

    private static Activity openForm(Activity topic) {
        AppDriver.secondPassed();
        topic.findViewById(R.id.img_btn_comment_publish_topic).performClick();
        return AppDriver.open(AppDriver.nextActivity(CommitTopicActivity.class));
    }

    /** Adds the album's picture and the text to the form, and taps 提交. */
    private static void submit(Activity form, String text) {
        GridView media = form.findViewById(R.id.grideview_images_topic);
        // Taps the grid's last cell, position count - 1, which brings up the 从相册选择图片 choice found
        // next.
        media.performItemClick(null, media.getAdapter().getCount() - 1, 0);
        AppDriver.findOnScreen("从相册选择图片").performClick();
        // Robolectric only records startActivityForResult, so the album is opened from the
        // recorded intent and its result is fed back to the form with receiveResult.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        AlbumActivity album = AppDriver.open(pick);
        ((GridView) album.findViewById(R.id.album_grid)).performItemClick(null, 0, 0);
        album.findViewById(R.id.album_done).performClick();
        shadowOf(form).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        ((EditText) form.findViewById(R.id.et_baoliao_content)).setText(text);
        AppDriver.secondPassed();
        form.findViewById(R.id.title_submit).performClick();
    }
}
