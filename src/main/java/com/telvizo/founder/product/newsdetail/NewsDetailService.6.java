package com.telvizo.founder.product.newsdetail;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.founder.mobile.common.StringUtils;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.sunflower.FlowerCollector;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.base.CommentBaseActivity;
import com.telvizo.founder.product.comment.adapter.CommentAdapter;
import com.telvizo.founder.product.comment.ui.ReportPopupWindow;
import com.telvizo.founder.product.comment.view.OnReasonSubmitListener;
import com.telvizo.founder.product.home.bean.NightMessage;
import com.telvizo.founder.product.home.callback.ColumnClickListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.memberCenter.ui.SettingActivity;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.view.ArticleCallback;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.newsdetail.view.FollowCallback;
import com.telvizo.founder.product.newsdetail.view.NewsDetailView;
import com.telvizo.founder.product.newsdetail.view.ShareCallback;
import com.telvizo.founder.product.newsdetail.view2.NewsDetailModel;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.subscribe.view.ColumnListView;
import com.telvizo.founder.product.subscribe.view.EntityCallback;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.WindowAlphaUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.view.MyVideoPlayerView;
import com.telvizo.founder.product.view.SharePicCardChannelsView;
import com.telvizo.founder.product.view.SharePicCardView;
import com.telvizo.founder.product.widget.MyAudioPlayerView;
import com.telvizo.founder.product.widget.TypefaceTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * The detail screen is nested in this service, and its onDestroy stops the service, so the
 * service's lifetime ends with the screen.
 */
public class NewsDetailService extends Service {

    public static class NewsDetailActivity extends CommentBaseActivity implements CommentAdapter.OnReplyListener, OnReasonSubmitListener, ColumnClickListener, ShareCallback, ArticleCallback, CollectView, FollowCallback, NewsDetailView, NewsDetailModel, ColumnListView, EntityCallback {
        private int commentPage = 0;

        private PopupWindow popupWindow;
        /**
         * Stays "0" until the collect button first loads the account.
         */
        private String userId = "0";
        private NewsDetailResponse newsDetail;
        private boolean isCollecting = false, isCollected = false;
        private int collectStatus = 0;
        private String articleKind = "0";
        public String articleType2;
        private int isSubscribed2 = -5, newsId;
        private static String activityArticleType = "7";
        private Account account;
        private NightMessage nightMessage = new NightMessage();

        private int pageState = 0;
        private int scrollState = 0;

        private static String shareSubject = "";

        /**
         * Bumps the visible comment counts by one locally instead of reloading them. If a label
         * holds text that is not a number, the parse throws and the catch leaves both counts as
         * they were. A failure on the first label also skips the second.
         */
        @Override
        public void onCommentSubmitted(boolean isReplySuccess) {
            super.onCommentSubmitted(isReplySuccess);
            try {
                if (commentNumText != null && !StringUtils.isBlank(commentNumText.getText().toString())) {
                    int commentNum = Integer.parseInt(commentNumText.getText().toString().trim());
                    ++commentNum;
                    commentNumText.setText(commentNum + "");
                }
                // The second counter is only updated for articles whose articleType2 equals
                // activityArticleType ("7"). For example, "12" becomes "13".
                if (!TextUtils.isEmpty(articleType2) && articleType2.equals(activityArticleType) && tv_activity_commnetNum != null && !StringUtils.isBlank(tv_activity_commnetNum.getText().toString())) {
                    int commentNum = Integer.parseInt(tv_activity_commnetNum.getText().toString().trim());
                    ++commentNum;
                    tv_activity_commnetNum.setText(commentNum + "");
                }
            } catch (Exception ignored) {
            }
        }

        private String pendingAction;

        private WebView webView;

        private String pageName = "NewsDetailActivity";
        private String imageUrl;
        /**
         * 视频播放
         */
        @Bind(R.id.video_videoview)
        MyVideoPlayerView vVideoView;
        /**
         * 音频播放
         */
        @Bind(R.id.video_audioview)
        MyAudioPlayerView vAudioView;

        /*音宝*/
        @Bind(R.id.ll_detail_audio)
        RelativeLayout audioLayout;
        @Bind(R.id.news_detail_audio_pause)
        ImageView audioPause;
        @Bind(R.id.news_detail_audio_resume)
        ImageView audioResume;
        private SpeechSynthesizer speechSynthesizer;

        NewsDetailPresenter presenter;
        private boolean isLoaded = false;
        private String casNames;
        private boolean flagR = true;
        private boolean flagS = true;
        private boolean hasScrolled = false;

        private boolean commentEnabled;
        @Bind(R.id.tv_detailed_comment_num)
        TextView commentNumText;
        @Bind(R.id.tv_activity_detail_comment_num)
        TypefaceTextView tv_activity_commnetNum;

        // 屏幕常亮
        private PowerManager.WakeLock wl;

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // The read history is recorded on every close, with newsId turned into a string, for
            // example 42 becomes "42".
            com.telvizo.founder.product.util.ReadHistoryManager.getInstance(application).record(newsId + "", casNames);
            if (presenter != null) {
                presenter.detachView();
            }
            // Child views are removed before destroy, and the field is nulled so the javascript
            // setters below become no-ops after this point.
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            // The wake lock is only released here when a video view exists. It is the same lock
            // that pauseMediaPlayers releases.
            if (vVideoView != null) {
                vVideoView.release();
                if (wl != null && wl.isHeld())
                    wl.release();
            }
            if (vAudioView != null) {
                vAudioView.release();
            }
            if (speechSynthesizer != null) {
                speechSynthesizer.stopSpeaking();
                speechSynthesizer.destroy();
            }

            // Pending callbacks are dropped so nothing posted earlier runs against a destroyed
            // screen.
            if (messageHandler != null) {
                messageHandler.removeCallbacksAndMessages(null);
                messageHandler = null;
            }

            EventBus.getDefault().unregister(this);
            ShareHelper.getInstance(this).release();

            // Stopping the service is the last step, after every player, the synthesizer and the
            // event subscription are released.
            stopService(new Intent(this, NewsDetailService.class));
        }

        private boolean isAudioPaused = false;

        /**
         * Playback and speech are paused before super.onPause, and the analytics page end is
         * recorded before the session pause.
         */
        @Override
        protected void onPause() {
            pauseMediaPlayers();
            pauseSpeech();

            FlowerCollector.onPageEnd(pageName);
            FlowerCollector.onPause(this);
            super.onPause();
        }

        /**
         * The screen-on lock is only needed while video plays, so it is dropped together with the
         * video. Audio is only paused when its view is shown and actually playing.
         */
        private void pauseMediaPlayers() {
            if (vVideoView != null && vVideoView.getVideoPlayer().isPlaying()) {
                vVideoView.pause();
                if (wl != null && wl.isHeld())
                    wl.release();
            }
            if (vAudioView != null && vAudioView.isShown() && vAudioView.audioPlayer.mediaPlayer.isPlaying()) {
                vAudioView.pause();
            }
        }

        /**
         * Only acts while speech is running. It swaps the pause button for the resume button and
         * keeps the audio bar visible.
         */
        private void pauseSpeech() {
            if (speechSynthesizer != null && speechSynthesizer.isSpeaking()) {
                isAudioPaused = true;
                audioPause.setVisibility(View.GONE);
                audioResume.setVisibility(View.VISIBLE);
                speechSynthesizer.pauseSpeaking();
            }
        }

        /**
         * Unlike pausing, this hides the whole audio bar and clears isAudioPaused.
         */
        private void stopSpeech() {
            if (speechSynthesizer != null && speechSynthesizer.isSpeaking()) {
                audioLayout.setVisibility(View.GONE);
                isAudioPaused = false;
                speechSynthesizer.stopSpeaking();
            }
        }

        /**
         * The boolean is written into the script call as "true" or "false".
         */
        private void setShareState(boolean isShare) {
            if (webView != null) {
                String shareUrl = "javascript:isShare(" + isShare + ")";
                webView.loadUrl(shareUrl);
            }
        }

        /**
         * The page script receives 1 or 0 here, not a boolean.
         */
        private void setSubState(boolean isSub) { // 设置订阅辅助字段
            if (webView != null) {
                String shareUrl = "javascript:changeSub(" + (isSub ? 1 : 0) + ")";
                webView.loadUrl(shareUrl);
            }
        }

        private void setAttentionState(boolean isSub) { // 设置关注辅助字段
            if (webView != null) {
                String shareUrl = "javascript:changeAttention(" + (isSub ? 1 : 0) + ")";
                webView.loadUrl(shareUrl);
            }
        }


        /**
         * The page gets the same value twice, once as isSubscribeArticle and once as isWx.
         */
        private void setSubscribeArticleState(boolean isSubscribe) { // 设置订阅文章的辅助字段
            if (webView != null) {
                String shareUrl = "javascript:isSubscribeArticle(" + isSubscribe + ")";
                webView.loadUrl(shareUrl);
                //设置辅助字段isWx
                String wx = "javascript:isWx(" + (isSubscribe) + ")";
                webView.loadUrl(wx);
            }
        }


        /**
         * 展现分享界面
         */
        private void showSharePopup(View view) {
            // Each call builds a new window and replaces popupWindow, so the click handlers below
            // always dismiss the most recent one.
            View popupView = View.inflate(context, R.layout.newsdetail_popwindow, null);
            popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
            // 点击其他地方消失
            popupWindow.setOutsideTouchable(true);
            // 设置透明背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));

            // The activity is dimmed to half opacity while the panel is open. The dismiss listener
            // below restores full opacity however the panel closes.
            WindowAlphaUtil.setWindowAlpha(context, 0.5f);

            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowAlphaUtil.setWindowAlpha(context, 1.0f);
                }
            });

            LinearLayout wechatmoments = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_wechatmoments);
            LinearLayout wechat = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_wechat);
            ImageView shareWechatmoments = (ImageView) popupView.findViewById(R.id.share_wechatmoments);
            ImageView shareWechat = (ImageView) popupView.findViewById(R.id.share_wechat);
            ImageView shareSina = (ImageView) popupView.findViewById(R.id.share_sina);
            ImageView shareQq = (ImageView) popupView.findViewById(R.id.share_qq);
            ImageView shareQzone = (ImageView) popupView.findViewById(R.id.share_qzone);
            LinearLayout qq = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_qq);
            LinearLayout qzone = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_qzone);
            LinearLayout sinaWeibo = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_sinaweibo);
            LinearLayout night = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_night);
            LinearLayout fontsize = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_fontsize);
            LinearLayout newsUrl = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_copy_url);
            LinearLayout collect = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_collect);
            LinearLayout otherApp = (LinearLayout) popupView
                    .findViewById(R.id.popwindow_more_share);
            final ImageView collect_img = (ImageView) popupView
                    .findViewById(R.id.popwindow_collect_img);
            final ImageView popwindow_night_im = (ImageView) popupView
                    .findViewById(R.id.popwindow_night_im);
            LinearLayout ding = (LinearLayout) popupView.findViewById(R.id.popwindow_dingding);
            LinearLayout report = (LinearLayout) popupView.findViewById(R.id.popwindow_expose);
            LinearLayout picShare = (LinearLayout) popupView.findViewById(R.id.popwindow_pic);
            final SharePicCardView shareView = (SharePicCardView)popupView.findViewById(R.id.layout_share_picview);
            final SharePicCardChannelsView channelsView = (SharePicCardChannelsView) popupView.findViewById(R.id.view_new_share_pic_channels);
            final LinearLayout LLChannels = (LinearLayout) popupView.findViewById(R.id.layout_share_custom_channels);
            channelsView.setOnClick(new SharePicCardChannelsView.OnChannelClickListener() {
                @Override
                public void onChannelClick() {
                    popupWindow.dismiss();
                }
            });
            shareView.setLongClick(new SharePicCardView.OnPicLongClickListener() {});

            String title = getShareTitle();
            String content = getShareAbstract();
            String imgUrl = imageUrl;
            shareView.setShareInfo(title, content, imgUrl);
            shareView.setShareUrl(getShareUrl());

            popupView.findViewById(R.id.layout_share_blank_bg).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // Falls back to the application singleton when the inherited field is not yet set.
            if(application == null) {
                application = ReaderApplication.getInstance();
            }
            if (application != null) {
                if (application.showWechatMoments) { // 微信朋友圈
                    wechatmoments.setVisibility(View.VISIBLE);
                } else {
                    wechatmoments.setVisibility(View.GONE);
                }
                if (application.showWechat) { // 微信
                    wechat.setVisibility(View.VISIBLE);
                } else {
                    wechat.setVisibility(View.GONE);
                }
                if (application.showSina) { // sina微博
                    sinaWeibo.setVisibility(View.VISIBLE);
                } else {
                    sinaWeibo.setVisibility(View.GONE);
                }
                if (application.showQQ) { // QQ
                    qq.setVisibility(View.VISIBLE);
                } else {
                    qq.setVisibility(View.GONE);
                }
                if (application.showQZone) { // QQ空间
                    qzone.setVisibility(View.VISIBLE);
                } else {
                    qzone.setVisibility(View.GONE);
                }
            }

            // 钉钉
            if (application != null && application.showDingDing) {
                ding.setVisibility(View.VISIBLE);
            } else {
                ding.setVisibility(View.GONE);
            }

            // 举报
            if (application != null && application.audioVideoMode == 1) {
                if (!"101".equals(articleType2)) {
                    report.setVisibility(View.VISIBLE);
                } else {
                    report.setVisibility(View.GONE);
                }
            } else {
                report.setVisibility(View.GONE);
            }

            if (this.isNight) {
                shareWechatmoments.setColorFilter(DrawableUtil.getThemeColor());
                shareWechat.setColorFilter(DrawableUtil.getThemeColor());
                shareSina.setColorFilter(DrawableUtil.getThemeColor());
                shareQq.setColorFilter(DrawableUtil.getThemeColor());
                shareQzone.setColorFilter(DrawableUtil.getThemeColor());
            }


            // 如果是收藏
            if (isCollected) {
                if (this.isNight) {
                    collect_img.setImageResource(R.drawable.share_collect_cancle);
                    collect_img.setColorFilter(DrawableUtil.getThemeColor());
                } else
                    collect_img.setImageResource(R.drawable.share_collect_cancle);

            } else {
                collect_img.setImageResource(R.drawable.share_collect);

            }
            // The night icon follows the stored "nightState" preference, which defaults to false,
            // rather than this screen's isNight flag.
            SharedPreferences sharedPreferences = application.getSharedPreferences("NightModeMsg",
                    MODE_PRIVATE);
            boolean nightMode = sharedPreferences.getBoolean("nightState", false);
            if (!nightMode) {
                popwindow_night_im.setBackgroundResource(R.drawable.share_night);
            } else if (nightMode) {
                if (this.isNight) {
                    popwindow_night_im.setBackgroundResource(R.drawable.share_day);
                } else {
                    popwindow_night_im.setBackgroundResource(R.drawable.share_day);
                    collect_img.setColorFilter(DrawableUtil.getThemeColor());
                }
            }

            wechatmoments.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    shareNews(WechatMoments.NAME, false);
                    // 关闭分享窗口
                    popupWindow.dismiss();
                }
            });

            wechat.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    shareNews(Wechat.NAME, false);
                    // 关闭分享窗口
                    popupWindow.dismiss();
                }
            });

            qq.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    shareNews(QQ.NAME, false);
                    // 关闭分享窗口
                    popupWindow.dismiss();
                }
            });

            qzone.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    shareNews(QZone.NAME, false);
                    // 关闭分享窗口
                    popupWindow.dismiss();
                }
            });

            sinaWeibo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    shareNews(SinaWeibo.NAME, false);
                    // 关闭分享窗口
                    popupWindow.dismiss();
                }
            });

            // With no detail loaded, the shared text is just a newline and the URL. A chooser is
            // forced on every share, and this panel stays open.
            otherApp.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    String newsTitle = "";

                    if (newsDetail != null) {
                        newsTitle += newsDetail.title;

                    }
                    String moreText = newsTitle;

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, moreText + "\n" + getShareUrl());
                    shareIntent.setType("text/plain");
                    //设置分享列表的标题，并且每次都显示分享列表
                    startActivity(Intent.createChooser(shareIntent, "分享到"));
                }
            });

            ding.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    shareNews(Dingding.NAME, false);
                    // 关闭分享窗口
                    popupWindow.dismiss();
                }
            });

            // 设置夜间模式
            night.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The switch flips the global mode, tells other screens through EventBus, and
                    // updates the page script so the open article changes without a reload.
                    if (!application.nightMode) {
                        SettingActivity.setNightMode((BaseActivity) context,
                                true);
                        nightMessage.setNight(true);
                        EventBus.getDefault()
                                .post(nightMessage);
                        webView.loadUrl("javascript:isNight(true)");
                        popwindow_night_im
                                .setBackgroundResource(R.drawable.share_day);
                    } else if (application.nightMode) {
                        SettingActivity.setNightMode((BaseActivity) context,
                                false);
                        nightMessage.setNight(false);
                        EventBus.getDefault()
                                .post(nightMessage);
                        webView.loadUrl("javascript:isNight(false)");
                        popwindow_night_im
                                .setBackgroundResource(R.drawable.share_night);
                    }

                    popupWindow.dismiss();
                }
            });

            // 设置文字大小
            fontsize.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    showTextSizeDialog();
                    popupWindow.dismiss();
                }
            });

            // 复制网址
            newsUrl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    final String url = getShareUrl();
                    copyToClipboard(url);

                    popupWindow.dismiss();
                }
            });

            // 收藏
            collect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a connection this opens the login screen instead of collecting.
                    if (ReaderApplication.isConnected) {
                        // isCollecting blocks a second request while one is in flight. It is set
                        // before the presenter call, and nothing in this listener clears it.
                        if (!isCollecting) {
                            // The account and userId are fetched once and then reused for later
                            // collects.
                            if (account == null) {
                                account = getAccount();
                                userId = account.getMember().getUid();
                            }

                            isCollecting = true;
                            presenter.collectNews(application.siteKey, imageUrl, userId, ReaderApplication.siteId, articleKind, newsId, collectStatus);
                            popupWindow.dismiss();
                        } else {
                            ToastUtil.showShortToast(context, "正在处理请稍后");
                        }

                    } else {
                        Intent intent = new Intent(context, NewLoginActivity.class);
                        startActivity(intent);
                    }
                }
            });

            // 举报进入点击事件
            report.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Creating the report window is enough to show it. The share panel is closed
                    // right after.
                    new ReportPopupWindow(context, webView, 0, newsId, 1);
                    popupWindow.dismiss();
                }
            });

            //添加图片分享事件
            picShare.setOnClickListener(new OnClickListener() {
                // Switches the panel into picture-card mode. It hides the custom channel row,
                // shows the picture channels, and leaves the panel open until a channel is chosen.
                @Override
                public void onClick(View v) {
                    shareView.setVisibility(View.VISIBLE);
                    LLChannels.setVisibility(View.GONE);
                    channelsView.setVisibility(View.VISIBLE);
                    channelsView.setShareData(shareView,getShareTitle(),newsId,casNames);

                }
            });
        }

        // 复制到剪切板
        public void copyToClipboard(String url) {
            // The clip label is the app_name_plus string. The toast always appears after the clip
            // is set.
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            int descId = R.string.app_name_plus;
            ClipData clipData = ClipData.newPlainText(context.getString(descId), url);
            clip.setPrimaryClip(clipData);
            Toast.makeText(context, "所选内容已成功复制到剪贴板",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
