package com.telvizo.founder.product.newsdetail;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.founder.mobile.common.StringUtils;
import com.google.zxing.Result;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.CommentBaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.comment.adapter.CommentAdapter;
import com.telvizo.founder.product.comment.api.CommentPresenter;
import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.comment.view.OnReasonSubmitListener;
import com.telvizo.founder.product.home.callback.ColumnClickListener;
import com.telvizo.founder.product.home.ui.ColumnFragmentActivity;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.newsdetail.bean.ActivityDetailBean;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.newsdetail.bean.TopicDetailBean;
import com.telvizo.founder.product.newsdetail.bean.TopicInBean;
import com.telvizo.founder.product.newsdetail.model.EpaperDetailData;
import com.telvizo.founder.product.newsdetail.view.ActivityDetailView;
import com.telvizo.founder.product.newsdetail.view.CollectView;
import com.telvizo.founder.product.newsdetail.view.FollowCallback;
import com.telvizo.founder.product.newsdetail.view.NewsDetailView;
import com.telvizo.founder.product.newsdetail.view.SubscribeCallback;
import com.telvizo.founder.product.newsdetail.view2.NewsDetailModel;
import com.telvizo.founder.product.subscribe.view.ColumnListView;
import com.telvizo.founder.product.subscribe.view.EntityCallback;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.FileDownloader;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.WindowAlphaUtil;
import com.telvizo.founder.product.view.CommonDialog;
import com.telvizo.founder.product.widget.TypefaceTextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsDetailService extends Service {

    public static class NewsDetailActivity extends CommentBaseActivity implements CommentAdapter.OnReplyListener, OnReasonSubmitListener, ColumnClickListener, ActivityDetailView, SubscribeCallback, CollectView, FollowCallback, NewsDetailView, NewsDetailModel, ColumnListView, EntityCallback {

        public static int initialSource = 5;
        @Bind(R.id.img_btn_detail_share)
        public View shareBtn;
        //底部评论列表
        @Bind(R.id.comment_list_layout)
        LinearLayout commentListLayout;

        @Bind(R.id.praise_list_layout)
        LinearLayout praise_list_layout;
        @Bind(R.id.collect_layout)
        View collectLayout;
        @Bind(R.id.linearLayout)
        LinearLayout linearLayout;
        @Bind(R.id.tv_activity_detail_bottom_sign_up)
        TypefaceTextView tv_activity_signUp;
        private WebView webView;
        private int newsId;
        private String imageUrl;
        private NewsDetailResponse newsDetail;
        private String abstractText = "";
        private boolean replyEnabled = true;
        private boolean discussEnabled = true;
        private int commentPage = 0;
        private String casNames;
        private CommentPresenter commentPresenter = null;
        private PopupWindow popupWindow;
        public boolean isLoading = false;
        @Bind(R.id.tv_title)
        public TextView tv_title;

        @Bind(R.id.layout_topic_content_share)
        public View shareBtn_topic_content;

        private String liveInfo = "";
        private String cachedContent = "";
        //活动的开始、结束时间
        private long startTime;
        private long endTime;

        //是否是专题
        private boolean isTopic = false;

        private int lastLinkId = 0;

        /**
         * 专题相关
         */
        private boolean isTopicContentDetail = false;
        private TopicInBean topicInBean = null;
        private boolean hasTopicData = false;

        private String topicId2 = "0";

        private String pageTitle = "";
        private TopicDetailBean topicDetail = null;


        /**
         * Resolves the target file id in a fixed order: topicInBean first, then topicId2 when
         * isTopic is set, otherwise newsDetail.fileId. Integer.parseInt throws
         * NumberFormatException on non-numeric text. The last branch needs newsDetail to be
         * non-null. An empty id leaves fileId at 0.
         */
        @Override
        public void onReply(Object obj) {
            Comment comment = (Comment) obj;
            String place2 = "回复 " + DeviceUtil.formatName(comment.getUserName());
            int fileId = 0;
            if (topicInBean != null) {
                fileId = topicInBean.getFileId();
            } else if (isTopic) {

                if (!TextUtils.isEmpty(topicId2)) {
                    fileId = Integer.parseInt(topicId2);
                }
            } else {
                if (!TextUtils.isEmpty(newsDetail.fileId)) {
                    fileId = Integer.parseInt(newsDetail.fileId);
                }
            }

            // The reply target must be set before the comment page opens, so that the page starts
            // in reply mode for this comment.
            setReplyInfo(comment.getId(), fileId + "", "0", place2);
            openCommentPage();

            setReplyMode(true);
            ReplyTracker.track();
        }

        /**
         * 显示 专题下方的工具栏
         */
        public void showTopicBottomBar() {
            /**
             * 底部提交评论列表
             */
            if (commentListLayout != null) {
                commentListLayout.setVisibility(View.GONE);
            }

            if (praise_list_layout != null) {
                praise_list_layout.setVisibility(View.GONE);
            }
            if (praise_list_layout != null) {
                praise_list_layout.setVisibility(View.GONE);
            }
            if (shareBtn != null) {
                shareBtn.setVisibility(View.GONE);
            }
            if (collectLayout != null) {
                collectLayout.setVisibility(View.GONE);
            }

            if (shareBtn_topic_content != null) {
                shareBtn_topic_content.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected boolean isFullScreen() {
            return false;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.activity_newdetail;
        }

        @Override
        protected String getTitleText() {
            return null;
        }

        @Override
        protected void readExtras(Bundle bundle) {

        }

        @Override
        protected boolean isTranslucent() {
            return false;
        }

        /**
         * Picks "newsid" in the same order as onReply, but the plain-article case uses newsId
         * rather than newsDetail.fileId. When isTopic is set and topicId2 is empty, no "newsid"
         * key is written at all.
         */
        private void openCommentPage() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isInput", false);
            if (topicInBean != null) {
                bundle.putInt("newsid", topicInBean.getFileId());
            } else if (isTopic) {
                if (!TextUtils.isEmpty(topicId2)) {
                    bundle.putInt("newsid", Integer.parseInt(topicId2));
                }
            } else {
                bundle.putInt("newsid", newsId);
            }

            bundle.putInt("source", 0);

            // Bundle.putInt replaces the earlier value, so topic data turns source 0 into 4.
            if (hasTopicData) {
                bundle.putInt("source", 4);
                bundle.putString("sourceType", "4");
            }

            bundle.putString("imageUrl", imageUrl);
            // newsDetail is read on every path, including the topic paths, so it must already be
            // loaded.
            bundle.putString("title", newsDetail.title);
            bundle.putInt("type", 0);
            bundle.putBoolean("isPdf", false);
            bundle.putBoolean("canReply", discussEnabled);
            bundle.putBoolean("discussClosed", discussEnabled);
            bundle.putString("fullNodeName", casNames);
            openCommentActivity(bundle);
        }

        /**
         * Non-empty content counts as success and reloads the discussion list. Empty content only
         * shows the failure toast.
         */
        @Override
        public void onSubmit(String content) {
            if (!StringUtils2.isEmpty(content)) {
                refreshDiscuss2();
                ToastUtil.showShortToast(context, "删除成功");
            } else {
                ToastUtil.showShortToast(context, "删除失败");
            }
        }

        /**
         * Back is taken over only inside topic content when the WebView has history. In that case
         * the page steps back and the topic layout is shown again. Every other case uses the
         * default handling. webView must be non-null here.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                // 专题内的稿件先在网页内后退
                if (isTopicContentDetail) {
                    webView.goBack();
                    showTopicLayout();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
            return super.onKeyDown(keyCode, event);
        }

        /**
         * A null dialog is replaced with a new one, but only for this call; the caller's reference
         * does not change. The positive button deletes just this one comment, as a one-item list.
         */
        public void showDeleteDialog(Context context, CommonDialog dialog, final Comment comment) {
            if (dialog == null) {
                dialog = new CommonDialog(context);
            }
            dialog.setMessage("确认删除此评论吗？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            di.cancel();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            di.cancel();
                            ArrayList<Integer> list = new ArrayList<>();
                            list.add(Integer.valueOf(comment.getId()));
                            commentPresenter.deleteComments(list);
                        }
                    });
            dialog.create().show();
        }

        public void onItemClick(View view) {
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        /**
         * isLoading is cleared first, whatever the result, so a new request can start. Toasts
         * appear only for the "Add" action, but the subscribe state is always updated.
         */
        @Override
        public void setColumnChecked(String currentState, boolean state) {

            isLoading = false;
            if (state) {
                if ("Add".equals(currentState)) {
                    ToastUtil.showShortToast(context, "订阅成功");
                }

            } else {
                if ("Add".equals(currentState)) {
                    ToastUtil.showShortToast(context, "订阅失败，请重试");
                }
            }
            setSubState(state);
        }

        @Override
        public void showColumnTree(int state, ArrayList<Column> column, HashMap<Column, ArrayList<Column>> map) {

        }

        @Override
        public void showColumns(int state, ArrayList<Column> column) {

        }

        @Override
        public void showSubscribedColumns(ArrayList<Column> column) {

        }

        @Override
        public void showColumnGroups(ArrayList<Column> column, HashMap<Integer, ArrayList<HashMap<String, String>>> map) {

        }

        @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
        public void getData(EpaperDetailData data) {

        }

        /**
         * Download callbacks are passed on as handler messages, so the results are handled on the
         * handler's thread. what 0 means complete, 11 means progress with an Integer in obj, and 1
         * means error with the Exception in obj.
         */
        private void downloadFile(String url, String filepath, String fileName) {
            FileDownloader.getInstance().download(url, filepath, fileName, new FileDownloader.DownloadListener() {
                @Override
                public void onComplete(File file) {
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 0;
                    messageHandler.sendMessage(msg);
                }

                @Override
                public void onProgress(int progress) {
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 11;
                    msg.obj = progress;
                    messageHandler.sendMessage(msg);
                }

                @Override
                public void onError(Exception e) {
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = e;
                    messageHandler.sendMessage(msg);
                }
            });

        }

        @Override
        public void showActivityDetail(ActivityDetailBean bean) {
            cachedContent = bean.getContent();
            startTime = bean.getStartTime();
            endTime = bean.getEndTime();
            // The sign-up button is only driven by the activity times when there is no live info.
            if (StringUtils.isBlank(liveInfo)) {
                updateSignUpButton(startTime, endTime);
            }
        }

        @Override
        public void showMessage(String info) {
            ToastUtil.showShortToast(this.context, "" + info);
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void showError(String info) {

        }

        @Override
        public void showNetError() {

        }

        @Override
        public void showException(String exception) {

        }

        @Override
        public void hideLoading() {

        }

        /**
         * @param startTime 活动开始时间
         * @param endTime   活动结束时间
         */
        public void updateSignUpButton(long startTime, long endTime) {
            long liveStartTime = startTime;
            long liveEndTime = endTime;
            long nowTime = Calendar.getInstance().getTimeInMillis();

            if (nowTime > liveEndTime) {
                tv_activity_signUp.setClickable(false);
                tv_activity_signUp.setText("活动结束");
                tv_activity_signUp.setBackgroundColor(Color.parseColor("#C9C9C9"));
            } else if (nowTime < liveStartTime) {
                tv_activity_signUp.setClickable(false);
                tv_activity_signUp.setText("即将开始");
                tv_activity_signUp.setBackgroundColor(Color.parseColor("#C9C9C9"));
            } else {
                tv_activity_signUp.setClickable(true);
                tv_activity_signUp.setText("我要报名");
                // Color.parseColor throws IllegalArgumentException on a malformed theme color.
                // Without a theme color, the background is left as it was.
                if (readerApp != null && readerApp.configBean != null && !StringUtils.isBlank(readerApp.configBean.getThemeColor())) {
                    tv_activity_signUp.setBackgroundColor(Color.parseColor(readerApp.configBean.getThemeColor()));
                }
            }
        }

        /**
         * A null topic detail is ignored, so the title and cached detail keep their previous
         * values.
         */
        @Override
        public void showTopicDetail(TopicDetailBean topicDetail) {
            if (topicDetail != null) {
                this.topicDetail = topicDetail;
                pageTitle = topicDetail.getTopic();
                tv_title.setText(pageTitle);
            }
        }

        /**
         * An empty userID is sent when no one is logged in, and fileID is 0 until lastLinkId is
         * set. For example, with newsId 123 the address ends in
         * "subjectDetail?fileID=0&articleID=123&userID=".
         */
        public String getSubjectDetailUrl() {
            String uuid = "";
            Account account = ReaderApplication.getInstace().getAccount();
            if (account != null && account.getData() != null) {
                uuid = account.getData().getId();
            }
            String url = ReaderApplication.getInstace().appAddress2 + "subjectDetail?fileID=" + lastLinkId + "&articleID=" + newsId + "&userID=" + uuid;
            return url;
        }

        /**
         * Blocking network call. Android throws NetworkOnMainThreadException if this runs on the
         * main thread, so call it from a worker. It returns null on a non-200 response, on any
         * exception, or when BitmapFactory cannot decode the stream. Only the connect step has the
         * 5000 ms limit.
         */
        public Bitmap downloadBitmap(String url) {
            InputStream is = null;//声明输入流
            HttpURLConnection connection = null;
            try {
                URL htpurl = new URL(url);//发起请求
                connection = (HttpURLConnection) htpurl
                        .openConnection();
                connection.setConnectTimeout(5000);//设置超时
                connection.setRequestMethod("GET");//设置请求方式
                //得到服务器返回的响应码
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {//表示连接成功
                    //获得服务器返回的数据（一般为流）
                    is = connection.getInputStream();
                    //使用BitmapFactory解析流数据，解析成Bitmap本地图片
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    return bitmap;

                } else {

                    return null;//表示没获取到数据

                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // Also closes the stream when decoding or reading throws.
                if (is != null) {//关闭输入流
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * 显示二维码扫描的结果窗口
         */
        public void showQrDialog(final Result result) {
            View contentView = View
                    .inflate(context, R.layout.qr_dialog, null);
            // Focusable, so the popup takes key and outside-touch events. The window is dimmed to
            // 0.5 while it shows.
            qrPopupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            qrPopupWindow.setOutsideTouchable(true);
            qrPopupWindow.setBackgroundDrawable(new ColorDrawable(
                    Color.WHITE));
            WindowAlphaUtil.setAlpha(context, 0.5f);
            // 设置动画效果
            qrPopupWindow.setAnimationStyle(R.style.PopupAnimation);
            // Anchored to linearLayout, which must be attached to a window for showAtLocation to
            // work.
            qrPopupWindow.showAtLocation(findViewById(R.id.linearLayout),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            qrPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {


                @Override
                public void onDismiss() {
                    //添加pop窗口关闭事件
                    WindowAlphaUtil.setAlpha(NewsDetailActivity.this.context, 1f);
                }
            });
            TextView tv_Start = (TextView) contentView.findViewById(R.id.tv_qRDialog_Start);
            TextView tv_Cancle = (TextView) contentView.findViewById(R.id.tv_qRDialog_Cancle);
            tv_Start.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only http, https and file URLs are opened. A null, blank or other scan
                    // result only shows the failure toast.
                    if (result == null || StringUtils.isBlank(result.getText()) || !(URLUtil.isHttpsUrl(result.getText()) || URLUtil.isHttpUrl(result.getText()) || URLUtil.isFileUrl(result.getText()))) {
                        ToastUtil.showShortToast(context, "二维码识别失败！");
                    } else {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent();
                        bundle.putString("URL", result.getText());
                        // A local column carrying the scanned link, so that ColumnFragmentActivity
                        // can open it without a server column.
                        Column column = new Column();
                        column.setColumnStyle("206");
                        column.setColumnType("4001");
                        column.setCasNames("");
                        column.setColumnName("");
                        column.setColumnId(0);
                        column.setLinkUrl(result.getText());
                        bundle.putSerializable("column", column);

                        intent.putExtras(bundle);
                        intent.setClass(context,
                                ColumnFragmentActivity.class);
                        startActivity(intent);
                    }
                    // The popup is dismissed on both branches, which also restores the window
                    // alpha through the dismiss listener.
                    qrPopupWindow.dismiss();
                }
            });
            tv_Cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    qrPopupWindow.dismiss();
                }
            });
        }

        PopupWindow qrPopupWindow;

    }
}
