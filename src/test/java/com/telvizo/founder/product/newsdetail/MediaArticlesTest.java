package com.telvizo.founder.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.newsdetail.model.MediaAudioService;
import com.telvizo.founder.product.testing.AppDriver;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import newsserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The media articles (stubs/server/seed.json, ids 170xx), each opened by a tap on its row: video,
 * audio and link in the 文化 column's list, the live in the special page that the 专题 list opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaArticlesTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void aVideoArticleShowsItsPlayerAndComments() {
        DetailVideoActivity video = AppDriver.open(tapArticle("视频：龙舟赛训练探营"));
        ListView list = video.findViewById(R.id.video_list);
        // the article and its comments come in either order
        assertTrue(AppDriver.pump(() -> texts(list).contains("热门评论|老街坊|2|龙舟队的号子真响亮！")
                && texts(list).contains("视频：龙舟赛训练探营|2024-06-03|来源:Telvizo 新闻|作者:许亮|")
                && texts(list).contains("龙舟队在江面上训练，备战端午龙舟赛。")));

        JCVideoPlayerStandard player = video.findViewById(R.id.video_videoview);
        // off Wi-Fi the player asks first; a tap on its prompt plays
        assertEquals(View.VISIBLE, player.mobileNetworkView.getVisibility());
        player.mobileNetworkView.performClick();
        assertEquals(View.GONE, player.thumbImageView.getVisibility());
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anAudioArticlePlaysThroughTheAudioService() throws Exception {
        // the system binds the page to the audio service, and the device knows the served file
        MediaAudioService service = Robolectric.buildService(MediaAudioService.class).create().get();
        shadowOf(AppDriver.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppDriver.app(), MediaAudioService.class), service.onBind(null));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:18080/media/market-morning.mp3"),
                new ShadowMediaPlayer.MediaInfo(90000, 0));

        DetailAudioNewActivity audio = AppDriver.open(tapArticle("音频：城市声音日记"));
        ImageView play = audio.findViewById(R.id.img_playing_play);
        assertTrue(AppDriver.pump(() -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.icon_audio_play));
        assertEquals("音频：城市声音日记", ((TextView) audio.findViewById(R.id.tv_audio_title)).getText().toString());

        AppDriver.secondPassed();
        play.performClick();
        assertEquals(R.drawable.icon_audio_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theAudioListOpensAndClosesByItsWords() {
        DetailAudioNewActivity audio = AppDriver.open(tapArticle("音频：城市声音日记"));
        AppDriver.tapOnWord(audio.getWindow().getDecorView(), "播放列表");
        View close = AppDriver.findOnScreen("关闭");
        assertNotNull(close);
        AppDriver.tapOnWord(close.getRootView(), "关闭");
        assertNull(AppDriver.findOnScreen("关闭"));
    }

    @Test
    public void aLinkArticleLoadsItsPage() {
        LinkWebViewActivity link = AppDriver.open(tapArticle("链接：夏季读报节活动页"));

        WebView page = (WebView) ((ViewGroup) link.findViewById(R.id.fl_web_view)).getChildAt(0);
        assertEquals("http://localhost:18080/page/reading", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aLiveArticleShowsItsPostsAndCommentsAndCountsItsViewers() {
        // the live sits in the 进展 section of the special page that the 专题 list opens
        Activity special = AppDriver.open(tapArticle(14, "专题：城市更新进行时"));
        LivingListItemDetailActivity live = openLive(special);
        ListView posts = live.findViewById(R.id.see_detail_living_list);
        assertTrue(AppDriver.pump(() -> texts(posts).contains("第一轮比赛开始，红队领先。")));
        assertTrue(texts(posts).contains("八支队伍已在起点就位。"));
        View page = live.getWindow().getDecorView();
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        assertTrue(posts.isShown() && posts.getHeight() > 0);
        assertTrue(AppDriver.pump(() -> online() == 1));
        TextView viewers = live.findViewById(R.id.textview_live_onlinepeoples);
        assertTrue(AppDriver.pump(() -> viewers.getText().toString().startsWith("在线人数")));

        // leaving by its 返回, without opening the chat room
        View back = AppDriver.find(page, "返回");
        assertTrue(back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);
        tapListener(back);
        assertTrue(live.isFinishing());
        AppDriver.controller(live).pause().stop().destroy();
        AppDriver.controller(special).restart().start().resume();
        assertTrue(AppDriver.pump(() -> online() == 0));

        // again, into the chat room
        live = openLive(special);
        View chat = AppDriver.find(live.getWindow().getDecorView(), "聊天室");
        while (!chat.hasOnClickListeners()) {
            chat = (View) chat.getParent();
        }
        chat.performClick();
        ListView comments = live.findViewById(R.id.comment_list);
        assertTrue(AppDriver.pump(() -> texts(comments).contains("现场气氛太热烈了")));
    }

    @Test
    public void aCommentWrittenOnTheLivePageReachesTheServerAndTheChatRoom() {
        LivingListItemDetailActivity live = openLive(AppDriver.open(tapArticle(14, "专题：城市更新进行时")));
        tapListener(AppDriver.find(live.getWindow().getDecorView(), "聊天室"));
        ListView comments = live.findViewById(R.id.comment_list);
        assertTrue(AppDriver.pump(() -> texts(comments).contains("现场气氛太热烈了")));

        // the entry, found by its word, takes room within a phone's screen
        View page = live.getWindow().getDecorView();
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        // the chat room's list takes its page; the no-comments panel shows only when there are none
        View room = (View) comments.getParent();
        assertEquals(room.getHeight(), comments.getHeight());
        assertFalse(room.findViewById(R.id.layout_error).isShown());
        View entry = AppDriver.find(page, "写评论");
        int[] at = new int[2];
        entry.getLocationInWindow(at);
        assertTrue(entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0 && at[1] + entry.getHeight() <= 1920);

        tapListener(entry);
        View send = AppDriver.findOnScreen("发送");
        ((TextView) ((ViewGroup) send.getParent()).getChildAt(0)).setText("冲线了，红队夺冠！");
        AppDriver.tapAndPump(send);
        assertTrue(AppDriver.pump(() -> StandInServer.store().rows("comments").stream()
                .anyMatch(c -> c.get("articleID").getAsInt() == 17006 && c.get("content").getAsString().equals("冲线了，红队夺冠！"))));
        assertTrue(AppDriver.pump(() -> texts(comments).contains("冲线了，红队夺冠！")));
    }

    /** Taps the view's nearest parent (or itself) that listens to taps, as a finger on it would. */
    private static void tapListener(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        AppDriver.tapAndPump(view);
    }

    /** Taps the live's row in the special page, which goes to the background while the live page shows. */
    private static LivingListItemDetailActivity openLive(Activity special) {
        ListView sections = special.findViewById(R.id.special_activity_lv);
        View[] row = new View[1];
        assertTrue(AppDriver.pump(() -> (row[0] = sectionRow(sections, "直播：龙舟赛决赛")) != null));
        AppDriver.secondPassed();
        while (!row[0].hasOnClickListeners()) {
            row[0] = (View) row[0].getParent();
        }
        row[0].performClick();
        AppDriver.controller(special).pause().stop();
        return AppDriver.open(AppDriver.nextActivity(LivingListItemDetailActivity.class));
    }

    /** The row of the special page's sections (each a list of its own) that shows the title, as the page draws it. */
    private static View sectionRow(ListView sections, String title) {
        for (int i = 1; i < sections.getAdapter().getCount(); i++) {
            ListView section = sections.getAdapter().getView(i, null, sections).findViewById(R.id.special_columnitem_LV);
            for (int j = 0; section != null && section.getAdapter() != null && j < section.getAdapter().getCount(); j++) {
                View row = section.getAdapter().getView(j, null, section);
                if (AppDriver.find(row, title) != null) {
                    return row;
                }
            }
        }
        return null;
    }

    private static int online() {
        for (com.google.gson.JsonObject live : StandInServer.store().rows("lives")) {
            if (live.get("fileId").getAsInt() == 17006) {
                return live.has("online") ? live.get("online").getAsInt() : 0;
            }
        }
        throw new IllegalStateException("no live 17006");
    }

    /** Opens the 文化 column and taps the row of the article with that title; answers the screen it starts. */
    static Intent tapArticle(String title) {
        return tapArticle(2, title);
    }

    /** Opens the column and taps the row of the article with that title; answers the screen it starts. */
    static Intent tapArticle(int columnId, String title) {
        AppDriver.secondPassed();
        Activity column = AppDriver.openColumn(Column.objectFromData(StandInServer.store().column(columnId).toString()));
        ListView list = (ListView) column.findViewById(R.id.newslist_fragment);
        // the row on screen that shows the title (a module that comes later moves the rows down)
        View[] row = new View[1];
        assertTrue(AppDriver.pump(() -> {
            int position = AppDriver.position(list, title);
            list.setSelection(Math.max(position, 0));
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; position >= 0 && row[0] == null && i < list.getChildCount(); i++) {
                row[0] = AppDriver.find(list.getChildAt(i), title) != null ? list.getChildAt(i) : null;
            }
            return row[0] != null;
        }));
        AppDriver.secondPassed();
        while (shadowOf(column).getNextStartedActivity() != null) {
            // what the screens before started
        }
        row[0].performClick();
        Intent next = shadowOf(column).getNextStartedActivity();
        assertNotNull(title, next);
        return next;
    }

    /** The texts that the list's rows show, joined. */
    static String texts(ListView list) {
        StringBuilder into = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            AppDriver.texts(adapter.getView(i, null, list), into);
        }
        return into.toString();
    }
}
