package com.telvizo.founder.product.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.testing.AppDriver;
import com.telvizo.founder.product.video.ListVideoActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import newsserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The video column (视频, column 68, style 203) opened from its title on the home tab 发现: its list
 * (tvStyle 0) and its cards (tvStyle 1), a video playing in the stand-in player, and a video's
 * comments, listed and written.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoColumnTest {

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
    public void theListShowsTheVideosAndOnePlays() {
        Activity column = AppDriver.open(AppDriver.openFromDiscover("视频"));
        ListView list = column.findViewById(R.id.newslist_fragment);
        View[] row = new View[1];
        assertTrue(AppDriver.pump(() -> (row[0] = AppDriver.find(list, "视频：江边步道晨跑")) != null
                && AppDriver.find(list, "视频：夜市小吃一条街") != null));
        while (row[0].getParent() != list) {
            row[0] = (View) row[0].getParent();
        }
        // the row shows its player and its entries, each with its word
        for (String word : new String[]{"点赞", "评论", "分享"}) {
            View entry = AppDriver.find(row[0], word);
            assertTrue(word, entry.getWidth() > 0 && entry.getHeight() > 0);
        }
        JCVideoPlayerStandard player = row[0].findViewById(R.id.jcvideo_videoview);
        assertTrue(player.getHeight() > 0);
        AppDriver.tapAndPump(player.playButton);
        assertEquals(View.GONE, player.thumbImageView.getVisibility());
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theCardsShowTheVideosAndOnePlaysInTheVideoList() throws Exception {
        ListVideoActivity videos = openVideoList();
        // its page shows the entries for praise, comments and sharing
        for (int entry : new int[]{R.id.rl_praise, R.id.rl_msg, R.id.rl_share}) {
            assertTrue(page(videos).findViewById(entry).getWidth() > 0 && page(videos).findViewById(entry).getHeight() > 0);
        }
        JCVideoPlayerStandard player = page(videos).findViewById(R.id.mp_video);
        // the chosen video's player is started; off Wi-Fi it asks first, and a tap on its prompt plays
        assertEquals(View.VISIBLE, player.mobileNetworkView.getVisibility());
        AppDriver.tapAndPump(player.mobileNetworkView);
        assertEquals(View.GONE, player.thumbImageView.getVisibility());
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theCommentsOfAVideoAreAllListedAndOneWrittenThereIsAdded() throws Exception {
        ListVideoActivity videos = openVideoList();
        // the comment entry shows the count of comments
        View comment = page(videos).findViewById(R.id.rl_msg);
        assertEquals("2", AppDriver.text(comment, R.id.tv_msg));
        AppDriver.tapAndPump(comment);
        Activity comments = AppDriver.open(AppDriver.nextActivity(videos));
        ListView list = comments.findViewById(R.id.comment_list);
        // both rows show on the screen, and no empty-list notice
        assertTrue(AppDriver.pump(() -> AppDriver.find(list, "我也每天在这里跑步。") != null && AppDriver.find(list, "清晨的江边空气真好。") != null));
        assertFalse(AppDriver.texts(comments.getWindow().getDecorView()).contains("抱歉,暂无评论可显示..."));

        AppDriver.tapOnWord(comments.getWindow().getDecorView(), "写评论");
        View send = AppDriver.findOnScreen("发送");
        AppDriver.tapAndPump(send);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((TextView) ((ViewGroup) send.getParent()).getChildAt(0)).setText("跑完一圈正好看日出。");
        AppDriver.tapAndPump(send);
        assertTrue(AppDriver.pump(() -> StandInServer.store().rows("comments").stream()
                .anyMatch(c -> c.get("articleID").getAsInt() == 6801 && c.get("content").getAsString().equals("跑完一圈正好看日出。"))));
        assertTrue(AppDriver.pump(() -> AppDriver.find(list, "跑完一圈正好看日出。") != null));
    }

    /** With the column's cards (tvStyle 1): opens the column from 发现, and from its cards the video with two comments. */
    private static ListVideoActivity openVideoList() throws Exception {
        AppDriver.startServer(seed -> seed.replace("\"description\": \"短视频\", \"tvStyle\": 0", "\"description\": \"短视频\", \"tvStyle\": 1"));
        Activity column = AppDriver.open(AppDriver.openFromDiscover("视频"));
        RecyclerView cards = column.findViewById(R.id.recyclerViewVideo);
        View[] card = new View[1];
        assertTrue(AppDriver.pump(() -> (card[0] = AppDriver.find(cards, "视频：江边步道晨跑")) != null
                && AppDriver.find(cards, "视频：夜市小吃一条街") != null));
        assertTrue(card[0].getWidth() > 0 && card[0].getHeight() > 0);
        AppDriver.tapWhenSettled((View) card[0].getParent());
        ListVideoActivity videos = AppDriver.open(AppDriver.nextActivity(column));
        AppDriver.pump(() -> page(videos) != null);
        return videos;
    }

    /** The video list's page that shows the video with two comments. */
    private static View page(ListVideoActivity videos) {
        RecyclerView pages = videos.findViewById(R.id.recyclerview_list_video);
        View title = AppDriver.find(pages, "视频：江边步道晨跑");
        while (title != null && title.getParent() != pages) {
            title = (View) title.getParent();
        }
        return title;
    }
}
