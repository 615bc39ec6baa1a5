package com.telvizo.founder.product.newsdetail;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.founder.mobile.common.StringUtils;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.CommentBaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.comment.adapter.CommentAdapter;
import com.telvizo.founder.product.comment.view.OnReasonSubmitListener;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.callback.ColumnClickListener;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.helper.NewsDetailHelper;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.bean.FocusData;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.model.ArticleDetailModel;
import com.telvizo.founder.product.newsdetail.view.ArticleCallback;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.newsdetail.view.CommentCallback;
import com.telvizo.founder.product.newsdetail.view.FollowCallback;
import com.telvizo.founder.product.newsdetail.view.NewsDetailView;
import com.telvizo.founder.product.newsdetail.view2.NewsDetailModel;
import com.telvizo.founder.product.preference.PrefHelper;
import com.telvizo.founder.product.subscribe.bean.XYSelfMediaBean;
import com.telvizo.founder.product.subscribe.view.ColumnListView;
import com.telvizo.founder.product.subscribe.view.EntityCallback;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.BottomDialog;
import com.telvizo.founder.product.view.MyVideoPlayerView;
import com.telvizo.founder.product.view.TextSizeItem;
import com.telvizo.founder.product.view.TextSizeView;
import com.telvizo.founder.product.widget.MyAudioPlayerView;
import com.telvizo.founder.product.widget.TypefaceTextView;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsDetailService extends Service {
    public static class NewsDetailActivity extends CommentBaseActivity implements CommentAdapter.OnReplyListener
    , OnReasonSubmitListener, ColumnClickListener, CommentCallback, ArticleCallback, CollectView, FollowCallback
    , NewsDetailView, NewsDetailModel, ColumnListView, EntityCallback {


        /**
         * articleType2 equal to this value switches on the activity-style bottom bar widgets
         * (comment count and collect icon).
         */
        private static String activityArticleType = "7";//活动类型的，单独的样式
        @Bind(R.id.tv_activity_detail_comment_num)
        TypefaceTextView tv_activity_commnetNum;
        @Bind(R.id.imageView_activity_detail_bottom_collect)
        ImageView img_activity_collect;
        @Bind(R.id.newsdetail_bar)
        View bar;
        @Bind(R.id.video_audioview)
        MyAudioPlayerView vAudioView;
        @Bind(R.id.video_videoview)
        MyVideoPlayerView vVideoView;
        NewsDetailHelper detailHelper;
        private TextSizeView textSizeView;
        private Button cancelButton;
        private boolean initialLoad = true;
        private NewsDetailPresenter focusPresenter;
        private WebView webView;  // 应用的WebView，用于显示文章内容
        private int newsId;

        private NewsDetailResponse newsDetail;  // 文章数据
        private String fullNodeName;
        private boolean isSubscribed;  // 文章所属栏目是否订阅(快速订阅/取消快速订阅的切换)

        private String casNames;
        private int praiseCount = 0;
        private int commentPage = 0;
        private PopupWindow popupWindow;

        private String userId = "0";
        private String userName = "";

        private boolean isCollecting = false;
        private int collectStatus = 0;
        private boolean isCollected = false;
        private String authorId;
        private String authorName;
        private FocusData authorFocusData = null;
        private boolean isSubscribedAuthor = false;
        private boolean followEnabled = true;
        private SpeechSynthesizer speechSynthesizer;
        private SharedPreferences ttsPreferences = null;
        private SharedPreferences helpPreferences;
        private SharedPreferences settingsPreferences;
        private String engineType = "cloud";
        private boolean isFollowPending = false;  // 关注/取消关注请求是否进行中

        private int textSizeBase = -5;
        private int pageState = 0;
        private int isSubscribed2 = -5;
        @Bind(R.id.tv_detailed_comment_num)
        TextView commentNumText;
        @Bind(R.id.img_btn_detail_collect)
        public View collectBtn;
        @Bind(R.id.img_btn_detail_collect_cancle)
        public ImageButton collectCancleBtn;

        public String articleType2;

        private void showTextSizeDialog() {
            final View view = View.inflate(context, R.layout.text_size_edit_view,
                    null);
            BottomDialog b = new BottomDialog(context)
                    .builder()
                    .setContentView(view)
                    .setCancelable(true);
            b.show();
            textSizeView = (TextSizeView) view.findViewById(R.id.custom_view);
            cancelButton = (Button) view.findViewById(R.id.btn_cancel);
            final BottomDialog dialog = b;
            List<TextSizeItem> list = new ArrayList<>();
            list.add(new TextSizeItem("小", 12));
            list.add(new TextSizeItem("中", 14));
            list.add(new TextSizeItem("大", 15));
            list.add(new TextSizeItem("超大", 16));
            textSizeView.addItems(list);
            textSizeView.setScale(getTextSizeIndex());
            textSizeBase = currentTextSize;
            pageState = getTextSizeIndex();
            // Maps the opening index back to its offset (0 → -5, 1 → 0, 2 → 5, 3 → 10) so the
            // cancel button can restore it. textSizeBase and pageState are also snapshotted here.
            switch (pageState) {
                case 0:
                    isSubscribed2 = -5;
                    break;
                case 1:
                    isSubscribed2 = 0;
                    break;
                case 2:
                    isSubscribed2 = 5;
                    break;
                case 3:
                    isSubscribed2 = 10;
                    break;
                default:
                    break;
            }
            textSizeView
                    .setPositionClick(new TextSizeView.PositionClickListener() {
                        @Override
                        public void onPositionClick(int position) {
                            // Dialog positions here run 1 to 4, while getTextSizeIndex returns 0
                            // to 3. Each position maps to a font offset: 1 → -5, 2 → 0, 3 → 5, 4 →
                            // 10.
                            switch (position) {
                                case 1:
                                    selectedTextSize = -5;
                                    break;
                                case 2:
                                    selectedTextSize = 0;
                                    break;
                                case 3:
                                    selectedTextSize = 5;
                                    break;
                                case 4:
                                    selectedTextSize = 10;
                                    break;
                                default:
                                    break;
                            }

                            // Pages are resized by a delta, not an absolute size. For example,
                            // with currentTextSize 0, tapping position 4 sets 10 and applies +10.
                            // currentTextSize must be updated after the apply, or the next tap's
                            // delta is wrong.
                            int changeSize = selectedTextSize
                                    - currentTextSize;
                            LogUtil.debug("AAA-selecterSize:" + selectedTextSize);
                            LogUtil.debug("AAA-changeSize:" + changeSize);
                            saveTextSize(selectedTextSize);
                            applyTextSizeDelta(changeSize);
                            currentTextSize = selectedTextSize;
                        }
                    });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 恢复打开对话框前的字号
                    saveTextSize(isSubscribed2);
                    applyTextSizeDelta(isSubscribed2 - selectedTextSize);
                    currentTextSize = isSubscribed2;
                    dialog.dismiss();
                }
            });

        }

        /**
         * Converts the stored font offset (-5, 0, 5, 10) to an index from 0 to 3. Any other stored
         * value falls back to index 1, the 0 offset.
         */
        private int getTextSizeIndex() {
            if (currentTextSize == -5) {
                return 0;
            } else if (currentTextSize == 0) {
                return 1;
            } else if (currentTextSize == 5) {
                return 2;
            } else if (currentTextSize == 10) {
                return 3;
            } else {
                return 1;
            }
        }

        @Override
        protected void saveTextSize(int selectedTextSize) {
            HashMap<String, Object> textSizeMap = new HashMap<>();
            textSizeMap.put("contentViewFontSize", selectedTextSize);
            PrefHelper.saveParams(helpPreferences, textSizeMap);
            CacheManager.getInstance(this).put("detailFontSize_siteID_" + ReaderApplication.siteId, selectedTextSize + "");
        }

        public void loadCommentCount() {
            // Empty or null data leaves the shown count unchanged. Failure shows "0" in both
            // counters. For activity articles (type "7"), the second counter mirrors the first.
            ArticleDetailModel.getInstance().fetchCommentCount(application.addressL, newsId, commentPage, new ApiListener<String>() {
                @Override
                public void onSuccess(String data) {
                    if (data != null && data.length() > 0) {
                        commentNumText.setText(data);
                        if(!TextUtils.isEmpty(articleType2)&&articleType2.equals(activityArticleType)) {
                            tv_activity_commnetNum.setText(data+"");
                        }
                    }
                }

                @Override
                public void onFail(String error) {
                    //这里没有给出错误的提示
                    if (commentNumText != null) {
                        commentNumText.setText("0");
                        if(!TextUtils.isEmpty(articleType2)&&articleType2.equals(activityArticleType)) {
                            tv_activity_commnetNum.setText("0");

                        }
                    }
                }

                @Override
                public void onStart() {
                }
            });

        }

        /*
         * 开始收藏文章和取消收藏
         */
        @Override
        public void onCollectStart() {
            // Disables both collect buttons, plus the activity-style icon when shown, until
            // onCollectStatus runs. This stops repeated taps from sending overlapping requests.
            collectBtn.setClickable(false);
            collectCancleBtn.setClickable(false);

            if(!TextUtils.isEmpty(articleType2)&&articleType2.equals(activityArticleType)){
                img_activity_collect.setClickable(false);
            }
        }

        @Override
        public void onCollectStatus(boolean isFavored) {

            collectBtn.setClickable(true);
            collectCancleBtn.setClickable(true);
            if(!TextUtils.isEmpty(articleType2)&&articleType2.equals(activityArticleType)) {
                img_activity_collect.setClickable(true);
            }
            if (isFavored) {
                isCollected = true;
                collectStatus = 1;

                collectBtn.setVisibility(View.GONE);
                collectCancleBtn.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(articleType2)&&articleType2.equals(activityArticleType)) {
                    img_activity_collect.setImageResource(R.drawable.toolbar_new_cancle_collect);
                }

                if (grayMode) {
                    img_activity_collect.setColorFilter(DrawableUtil.getColorFilter());
                }
            } else {
                isCollected = false;
                collectStatus = 0;

                collectBtn.setVisibility(View.VISIBLE);
                collectCancleBtn.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(articleType2)&&articleType2.equals(activityArticleType)) {
                    img_activity_collect.setImageResource(R.drawable.toolbar_new_collect);
                }
            }
        }

        //收藏接口的数据返回
        @Override
        public void onCollectResult(String collectResult) {
            // Only the exact string "true" counts as success. Anything else, including null or
            // blank, shows the error toast and leaves the collect state unchanged.
            if (!StringUtils.isBlank(collectResult) && "true".equals(collectResult)) {
                MobclickAgent.onEvent(context, "android_collect_news", fullNodeName);
                // isCollected still holds the state from before the request. If it was already
                // collected, the successful call was a removal; otherwise it was an add.
                if (isCollected) {
                    ToastUtil.showShortToast(context, "已从我的收藏中移除");
                    collectBtn.setVisibility(View.VISIBLE);
                    collectCancleBtn.setVisibility(View.GONE);

                    if(!TextUtils.isEmpty(articleType2)&&articleType2.equals(activityArticleType)) {
                        img_activity_collect.setImageResource(R.drawable.toolbar_new_collect);
                    }

                    isCollected = false;
                    collectStatus = 0;
                } else {
                    // Only a successful add records the article in the local read-history
                    // favorites. A removal touches only the buttons and flags.
                    ReadHistoryManager.getInstance(application).addFavorite("" + newsId, casNames);
                    ToastUtil.showShortToast(context, "收藏成功");
                    collectBtn.setVisibility(View.GONE);
                    collectCancleBtn.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(articleType2)&&articleType2.equals(activityArticleType)) {
                        img_activity_collect.setImageResource(R.drawable.toolbar_new_cancle_collect);
                    }

                    if (grayMode) {
                        img_activity_collect.setColorFilter(DrawableUtil.getColorFilter());
                    }

                    isCollected = true;
                    collectStatus = 1;
                    MobclickAgent.onEvent(context, "add2Fav");
                }
            } else {
                ToastUtil.showShortToast(context, "收藏接口异常");
            }

            // Reset on every outcome, success or failure, so a new collect request can start.
            isCollecting = false;
        }

        private void notifyPraised(boolean msg) {
            // These calls run functions defined by the page's script through javascript: URLs.
            // With no WebView they do nothing.
            String jsStr = "javascript:isPraised(" + String.valueOf(msg) + ")";
            if (webView != null) {
                webView.loadUrl(jsStr);
            }
        }


        public void pauseMedia() {
            if (webView != null) {
                webView.loadUrl("javascript:pauseVideoAndAudio()");
            }
        }

        /*
         * 作者的关注和取消关注
         */
        private void toggleAuthorFollow(boolean cancle) {
            if (ReaderApplication.isConnected) {
                isFollowPending = true;

                // Following sends userName and authorName through uploadForm. Unfollowing sends
                // only site, user and author IDs through queryForm.
                if (!cancle) {
                    // A missing author or user ID returns without sending any request.
                    if (authorId == null || authorId.equals("") || userId == null || userId.equals(""))
                        return;

                    // followEnabled is false between the request-start callback and the result
                    // callback. A tap during that window sends nothing.
                    if (followEnabled) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("siteID", ReaderApplication.siteId + "");
                        params.put("userID", userId);
                        params.put("userName", userName);
                        params.put("authorID", authorId);
                        params.put("authorName", authorName);
                        focusPresenter.uploadForm(application.addressL, params);
                    }
                } else {
                    if (authorId == null || authorId.equals("") || userId == null || userId.equals(""))
                        return;
                    if (followEnabled) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("siteID", ReaderApplication.siteId + "");
                        params.put("userID", userId);
                        params.put("authorID", authorId);
                        focusPresenter.queryForm(application.addressL, params);
                    }
                }
            } else {
                // When not connected, the pending flag is cleared and the login screen is opened
                // instead of sending anything.
                isFollowPending = false;
                // 请先登录
                ToastUtil.showShortToast(context, "请先登录");
                Intent intent = new Intent();
                intent.setClass(context, NewLoginActivity.class);
                startActivity(intent);
            }
        }

        private void openFocusDetail() {
            // With no author ID, nothing opens. authorFocusData is passed under
            // "current_focus_data" even when it is null.
            if (authorId == null || authorId.equals("")) {
                return;
            }

            Intent intent = new Intent();
            intent.setClass(context, MyFocusDetaileActivity.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable("current_focus_data", authorFocusData);
            intent.putExtras(bundle);

            startActivityForResult(intent, 10084);
        }

        private void updateCommentPraise(ArrayList<Integer> commentIds) {
            // ArrayList.toString yields a JavaScript array literal. For example, ids 3 and 7
            // produce "javascript:commentPraiseStatus([3, 7])". An empty list passes [].
            String jsStr = "javascript:commentPraiseStatus(" + commentIds + ")";
            if (webView != null) {
                webView.loadUrl(jsStr);
            }
        }

        private void refreshDiscuss2() {
            if (webView != null) {
                webView.loadUrl("javascript:refreshDiscuss()");
            }
        }

        private void updateFollowImage(boolean isSubscribedAuthor) {
            if (webView != null) {
                // The page receives 1 for followed and 0 for not followed.
                String jsStr = "javascript:changeFollowImg(" + (isSubscribedAuthor ? "1" : "0") + ")";
                webView.loadUrl(jsStr);
            }
        }

        private void saveRefreshFlag(Boolean isRefresh) {
            // Writes "isRefresh" into the "helpMsg" preferences. commit() writes synchronously,
            // unlike apply().
            SharedPreferences.Editor editor = getSharedPreferences("helpMsg", 0).edit();
            editor.putBoolean("isRefresh", isRefresh);
            editor.commit();
        }

        @Override
        public void onFollowRequestStart() {
            followEnabled = false;
        }

        @Override
        public void onFollowResult(HashMap<String, String> result) {
            followEnabled = true;
            isFollowPending = false;

            // A result without a "success" key leaves isSubscribedAuthor unchanged. Its current
            // value is still copied into authorFocusData below.
            if (result.containsKey("success")) {
                String followStatus = result.get("success");
                if (followStatus.equals("true")) {
                    isSubscribedAuthor = true;
                    updateFollowImage(true);
                    // The refresh flag is false after a successful follow and true after a failed
                    // one. onUnfollowResult writes the opposite pair.
                    saveRefreshFlag(false);
                    ToastUtil.showShortToast(context, "添加关注成功");
                } else {
                    isSubscribedAuthor = false;
                    updateFollowImage(false);
                    saveRefreshFlag(true);
                    ToastUtil.showShortToast(context, "添加关注失败,请稍后再试");
                }
            }

            authorFocusData.setIsSubAuthor(isSubscribedAuthor);
        }

        @Override
        public void onUnfollowRequestStart() {
            followEnabled = false;
        }

        @Override
        public void onUnfollowResult(HashMap<String, String> result) {
            followEnabled = true;
            isFollowPending = false;

            if (result.containsKey("success")) {
                String followStatus = result.get("success");
                if (followStatus.equals("true")) {
                    isSubscribedAuthor = false;
                    updateFollowImage(false);
                    saveRefreshFlag(true);
                    ToastUtil.showShortToast(context, "取消成功");
                } else {
                    isSubscribedAuthor = true;
                    updateFollowImage(true);
                    saveRefreshFlag(false);
                    ToastUtil.showShortToast(context, "取消失败,请稍后再试");
                }
            }

            authorFocusData.setIsSubAuthor(isSubscribedAuthor);
        }

        @Override
        public void onDataReady() {
            isSubscribedAuthor = false;
        }

        @Override
        public void onFlagChanged(Boolean on) {
            // Keeps the local flag, the page's follow image and authorFocusData in step.
            // authorFocusData may still be null at this point.
            isSubscribedAuthor = on;
            updateFollowImage(on);

            if (authorFocusData != null)
                authorFocusData.setIsSubAuthor(isSubscribedAuthor);
        }

        private void configureTts() {
            // 清空参数
            speechSynthesizer.setParameter(SpeechConstant.PARAMS, null);
            if (engineType.equals("cloud")) {
                speechSynthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
                // 设置发音人
                String voiceName = settingsPreferences.getInt("voice_announcer", 0) == 0 ? "xiaoyan" : "xiaoyu";
                speechSynthesizer.setParameter(SpeechConstant.VOICE_NAME, voiceName);
                // 设置合成语速
                speechSynthesizer.setParameter(SpeechConstant.SPEED, "" + settingsPreferences.getInt("voice_speechrate", 50));
                // 设置合成音调
                speechSynthesizer.setParameter(SpeechConstant.PITCH, "" + settingsPreferences.getInt("voice_tone", 50));
                // 设置合成音量
                speechSynthesizer.setParameter(SpeechConstant.VOLUME, "" + settingsPreferences.getInt("voice_volume", 50));
            } else {
                // 设置引擎类型
                speechSynthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
                // 设置发音人
                speechSynthesizer.setParameter(SpeechConstant.VOICE_NAME, "");
            }

            // 设置播放器音频流类型
            speechSynthesizer.setParameter(SpeechConstant.STREAM_TYPE, ttsPreferences.getString("stream_preference", "3"));
            // 设置播放合成音频打断音乐播放
            speechSynthesizer.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");
        }

        private void playAudio(String url) {
            // Any exception from showing or playing is only printed. The title is set after
            // play(), so it stays unset if play() throws.
            try {
                LogUtil.debug("audio " + " vVideoView=VISIBLE");
                vAudioView.setVisibility(View.VISIBLE);
                vAudioView.audioPlayer.play(url);
                vAudioView.setTitle(newsDetail.title);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // 视频横竖屏切换
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            LogUtil.info("onConfigurationChanged");
            super.onConfigurationChanged(newConfig);
            // The orientation is read from the current resources rather than from newConfig. Any
            // orientation other than landscape or portrait changes nothing.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LogUtil.info("切换为横屏");
                vVideoView.onLandscape();
                bar.setVisibility(View.GONE);
                // Each fullscreen flag is cleared before its opposite is added, so the two are
                // never set together.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                LogUtil.info("切换为竖屏");
                vVideoView.onPortrait();
                bar.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }

        @Override
        public void onBackPressed() {
            // Back from fullscreen video returns to portrait first. Only a second back press
            // leaves the page.
            if (vVideoView.isFullScreen) {
                LogUtil.info("切换为竖屏");
                vVideoView.switchToPortrait();
            } else {
                super.onBackPressed();
            }
        }

        @Override
        public void onColumnAction(String action, Column column, HashMap<String, String> result) {
            // A null or empty result counts as a failed request. A result with entries but no
            // "success" key shows nothing.
            if (result == null || result.size() <= 0) {
                ToastUtil.showShortToast(context, "请求失败");
                return;
            }
            if (result.containsKey("success")) {
                String subscribeResut = result.get("success");
                if (!StringUtils.isBlank(subscribeResut) && "true".equals(subscribeResut)) {
                    // Only the action strings "Add" and "Cancle" change state. Another action with
                    // a successful result still calls setSubState with the unchanged flag.
                    if ("Add".equals(action)) {

                        ToastUtil.showShortToast(context, "订阅成功");
                        LogUtil.debug("onPostExecute: tempColumn:" + column);
                        // The in-memory subscription list is changed first and then saved through
                        // the application.
                        application.subscribedColumns.add(column);
                        application.saveSubscribeColumns();
                        isSubscribed = true;
                    } else if ("Cancle".equals(action)) {
                        ToastUtil.showShortToast(context, "取消订阅成功");
                        LogUtil.debug("onPostExecute: tempColumn:" + column);
                        application.subscribedColumns.remove(column);
                        application.saveSubscribeColumns();
                        isSubscribed = false;
                    }
                    setSubState(isSubscribed);
                } else {
                    if ("Add".equals(action)) {
                        ToastUtil.showShortToast(context, "订阅失败，请重试");
                    } else if ("Cancle".equals(action)) {
                        ToastUtil.showShortToast(context, "取消订阅失败，请重试");
                    }
                }
            }
        }

        @Override
        public void onEntitySelected(String action, XYSelfMediaBean.XYEntity entity, HashMap<String, String> result) {

            Column column=new Column();
            // xyID must be numeric; Integer.parseInt throws otherwise. This runs before the result
            // is checked.
            column.setColumnId(Integer.parseInt(entity.getXyID()));
            if (result == null || result.size() <= 0) {
                ToastUtil.showShortToast(context, "请求失败");
                return;
            }
            if (result.containsKey("success")) {
                String subscribeResut = result.get("success");
                if (!StringUtils.isBlank(subscribeResut) && "true".equals(subscribeResut)) {
                    if ("Add".equals(action)) {

                        ToastUtil.showShortToast(context, "订阅成功");
                        LogUtil.debug("onPostExecute: tempColumn:" + column);
                        application.subscribedColumns.add(column);
                        isSubscribed = true;
                    } else if ("Cancle".equals(action)) {
                        ToastUtil.showShortToast(context, "取消订阅成功");
                        LogUtil.debug("onPostExecute: tempColumn:" + column);
                        application.subscribedColumns.remove(column);
                        isSubscribed = false;
                    }
                    setSubState(isSubscribed);
                } else {
                    if ("Add".equals(action)) {
                        ToastUtil.showShortToast(context, "订阅失败，请重试");
                    } else if ("Cancle".equals(action)) {
                        ToastUtil.showShortToast(context, "取消订阅失败，请重试");
                    }
                }
            }
        }

    }
}
