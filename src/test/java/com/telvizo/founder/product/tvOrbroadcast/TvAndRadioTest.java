package com.telvizo.founder.product.tvOrbroadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.home.ui.ColumnFragmentActivity;
import com.telvizo.founder.product.testing.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The TV column (电视, column 62, style 228) and the radio column (广播, column 20000, style 229)
 * opened from their titles on the home tab 发现: each lists its channels, and a channel's page plays
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class TvAndRadioTest {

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
    public void theTvColumnListsItsChannelsAndAChannelPlays() {
        Activity channel = openChannel("电视", "都市生活", "交通广播");
        assertEquals("生活服务频道", ((TextView) channel.findViewById(R.id.tv_detail_description)).getText().toString());
        VideoView video = (VideoView) channel.findViewById(R.id.tv_detail_video);
        assertTrue(shadowOf(video).getVideoPath().endsWith("/live/tv2.m3u8"));
        // Left for another app and come back to: the live stream plays on.
        assertTrue(video.isPlaying());
        AppDriver.controller(channel).pause().stop().restart().start().resume();
        assertTrue(video.isPlaying());
    }

    @Test
    public void theRadioColumnListsItsChannelsAndAChannelPlays() {
        Activity channel = openChannel("广播", "交通广播", "新闻综合");
        assertEquals("FM 91.8", ((TextView) channel.findViewById(R.id.tv_detail_description)).getText().toString());
        assertTrue(shadowOf((VideoView) channel.findViewById(R.id.tv_detail_video)).getVideoPath().endsWith("/live/fm918.m3u8"));
    }

    /**
     * Opens the column, checks that its list holds the channel and not the other kind's one, taps
     * the channel and answers its page once it has loaded.
     */
    private static Activity openChannel(String group, String name, String notListed) {
        Activity column = AppDriver.open(AppDriver.openFromDiscover(group));
        ListView channels = (ListView) column.findViewById(R.id.listview_tv_morechannel);
        assertTrue(AppDriver.pump(() -> AppDriver.row(channels, name) != null));
        assertNull(AppDriver.row(channels, notListed));
        AppDriver.secondPassed();
        AppDriver.row(channels, name).findViewById(R.id.layout_TV_root).performClick();
        Activity channel = AppDriver.open(AppDriver.nextActivity(ColumnFragmentActivity.class));
        TextView description = (TextView) channel.findViewById(R.id.tv_detail_description);
        assertTrue(AppDriver.pump(() -> description.length() > 0));
        assertEquals(name, ((TextView) channel.findViewById(R.id.tv_detail_name)).getText().toString());
        return channel;
    }
}
