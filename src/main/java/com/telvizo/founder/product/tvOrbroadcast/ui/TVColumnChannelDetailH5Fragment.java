/*
 * Reads the column from the arguments, shows its name at once, then asks TelevisionDetailPresenter
 * for the channel's detail. The answer replaces the name, sets the description and, when it has a
 * stream address, starts the VideoView. Playback pauses in onPause and restarts in onResume only
 * if it was playing, and it stops when the view goes. Rotations reach the OrientationListener, if
 * one is set, through onConfigurationChanged.
 */
package com.telvizo.founder.product.tvOrbroadcast.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.tvOrbroadcast.bean.TelevisionDetailBean;
import com.telvizo.founder.product.tvOrbroadcast.presenter.TelevisionDetailPresenter;
import com.telvizo.founder.product.tvOrbroadcast.view.TelevisionDetailView;
import com.telvizo.founder.product.util.ToastUtil;

/**
 * One TV or radio channel (column style 228/229 with tvStyle 1): its name and description, and
 * its live stream playing above them. The channel is the column's tvChannelID ("column" or
 * "Coloum" argument). The host stops the stream with setStopVideo() when it leaves the page and
 * hears of rotations through setTvScreenOrienation.
 */
public class TVColumnChannelDetailH5Fragment extends BaseFragment implements TelevisionDetailView {

    /** Told when the channel page turns to landscape (横屏) or back to portrait (竖屏). */
    public interface OrientationListener {
        void toHengPing();

        void toShuPing();
    }

    /**
     * Null if neither argument key holds a column; the fragment then asks for channel 0.
     */
    private Column column;
    private OrientationListener orientationListener;
    private TelevisionDetailPresenter presenter;

    private VideoView videoView;
    private TextView nameView;
    private TextView descriptionView;
    private boolean pausedWhilePlaying;

    @Override
    protected void readArguments(Bundle arguments) {
        column = (Column) arguments.getSerializable("column");
        if (column == null) {
            // The second key is tried only when the first gives null.
            column = (Column) arguments.getSerializable("Coloum");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_channel_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        videoView = (VideoView) getView().findViewById(R.id.tv_detail_video);
        nameView = (TextView) getView().findViewById(R.id.tv_detail_name);
        descriptionView = (TextView) getView().findViewById(R.id.tv_detail_description);
        if (column != null) {
            nameView.setText(column.getColumnName());
        }
    }

    @Override
    protected void loadData() {
        // A new presenter is made each time loadData runs.
        presenter = new TelevisionDetailPresenter(getActivity(), this);
        presenter.loadDetail(channelId());
    }

    private int channelId() {
        if (column == null) {
            return 0;
        }
        try {
            // Example: tvChannelID "15" gives 15; a value that is not a number, or null, falls
            // back to the column id.
            return Integer.parseInt(column.getTvChannelID());
        } catch (NumberFormatException e) {
            return column.getColumnId();
        }
    }

    @Override
    public void getTelevisionDetailData(TelevisionDetailBean detail) {
        // Dropped once the view is gone, because the views written below belong to it.
        if (detail == null || getView() == null) {
            return;
        }
        nameView.setText(detail.getName());
        descriptionView.setText(detail.getDescription());
        // Without a stream address only the texts change and nothing plays.
        if (!StringUtils.isBlank(detail.getLiveUrl())) {
            videoView.setVideoPath(detail.getLiveUrl());
            videoView.start();
        }
    }

    @Override
    public void onError(String msg) {
        if (getView() != null) {
            ToastUtil.showShortToast(context, msg);
        }
    }

    /** Stops the live stream. */
    public void setStopVideo() {
        // Does nothing before initViewsAndEvents has found the VideoView.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    public void setTvScreenOrienation(OrientationListener listener) {
        this.orientationListener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With no listener set, a rotation does nothing here beyond the base class's handling.
        if (orientationListener == null) {
            return;
        }
        // Any orientation other than landscape, including undefined, counts as portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationListener.toHengPing();
        } else {
            orientationListener.toShuPing();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            // Recorded before pausing, because isPlaying is false afterwards; onResume then
            // restarts only a stream that was actually playing.
            pausedWhilePlaying = videoView.isPlaying();
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null && pausedWhilePlaying) {
            // Cleared so that a later resume without a pause in between does not start the stream
            // again.
            pausedWhilePlaying = false;
            videoView.start();
        }
    }

    @Override
    public void onDestroyView() {
        // Stopped before the view is torn down, so the stream does not keep playing without a
        // view.
        setStopVideo();
        super.onDestroyView();
    }
}
