/*
 * Feeds a list whose first row is a parent comment together with its article's image and title,
 * followed by one row per reply in comments. getView inflates or reuses a TopHolder for position 0
 * and a ViewHolder for every other position, fills the text, avatar and praise icons, and attaches
 * click handlers. A praise tap posts to the event endpoint; a "true" result raises the count,
 * plays the animation and records the comment id in SharedPreferences, praiseStore and
 * PriseProvider. Report, delete and reply taps go to ReportPopupWindow, commentRemover and
 * replyCallback. itemCount is the shared row count that the constructor, setComments and the
 * report handlers adjust.
 */
package com.telvizo.founder.product.comment.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.activity.ImageGalleryActivity;
import com.telvizo.founder.product.comment.api.CommentPresenter;
import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.comment.ui.ReportPopupWindow;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.adapter.ImageGridAdapter;
import com.telvizo.founder.product.newsdetail.model.PraiseStore;
import com.telvizo.founder.product.provider.PriseProvider;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.multiplechoicealbun.ui.NoScrollGridView;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.view.NewUIRoundImageView;
import com.telvizo.founder.product.view.CommonDialog;
import com.telvizo.founder.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are not backed by getItem or getItemId. getView reads parentComment for row 0 and
 * comments.get(position - 1) for every other row, so the list's order is the display order.
 */
public class ReplyAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Activity activity;

    /**
     * 数据
     */
    private ArrayList<Comment> comments;
    /**
     * The comment whose replies are listed. It is drawn in the header row and compared with each
     * reply's info.parentId to decide whether the reply gets a prefix. When it is null, the
     * header's user fields, content, delete visibility and image grid are not filled.
     */
    private Comment parentComment;

    /**
     * 点赞动画
     */
    private Animation praiseAnimation;

    /**
     * 点赞缓存
     */
    private PriseProvider praiseStore;

    /**
     * Application singleton, read for connectionState, discussConfig, uiConfig and
     * SharedPreferences throughout the adapter.
     */
    private ReaderApplication app;

    /**
     * Read by both reply click handlers. Only 0 lets a tap reach replyCallback; any other value
     * shows the blocking toast.
     */
    private int replyMode;// 0为允许回复

    /**
     * Header-only data. newsImageUrl is loaded into newsImg by Glide and newsTitle is set as text;
     * neither is read for reply rows.
     */
    private String newsImageUrl;
    private String newsTitle;

    /**
     * Handed to showDeleteDialog, which creates a new AccessDialog whenever the value it receives
     * is null.
     */
    private CommonDialog.AccessDialog deleteDialog;
    /**
     * Receives a one-element id list when the user confirms a delete. The adapter itself removes
     * no row on delete.
     */
    private CommentPresenter commentRemover;


    /**
     * The constructor overwrites these from app.discussConfig when that config exists. Otherwise
     * anonymous replies stay off and auditType 0 blocks nothing.
     */
    private boolean showAnonymous = false;
    private int auditType = 0;// 评论权限控制，2为禁止评论

    /**
     * themeColor goes through Color.parseColor whenever grayMode is on, and for reply names that
     * contain the official-reply marker. The caller must therefore pass a string parseColor
     * accepts, such as "#RRGGBB".
     */
    private String themeColor = "";
    private boolean grayMode = false;

    private ReplyCallback replyCallback;
    /**
     * Starts as "0" and becomes the logged-in account's id in the constructor. It is compared as a
     * string with each comment's numeric user id to show the delete control, and sent as userID in
     * praise requests.
     */
    private String userId = "0";
    private Account account;

    /**
     * Reads the account and discussion config once, so a login or a config change after
     * construction is not seen by this adapter. itemCount is the header plus one row per reply: 4
     * replies give 5 rows, and a null list gives 1.
     */
    public ReplyAdapter(Activity activity, ArrayList<Comment> comments, Comment comment, int mode, String url, String title, String theme, boolean isGrayMode, CommentPresenter commentRemover, ReplyCallback callback) {
        this.activity = activity;
        this.comments = comments;
        if (comments != null)
            itemCount = comments.size() + 1;
        else
            itemCount = 1;

        // One Animation is shared by every row. A new praise cancels it and then restarts it on
        // the tapped row's newDianzan.
        praiseAnimation = AnimationUtils.loadAnimation(activity, R.anim.dianzan);

        praiseStore = new PriseProvider(activity);
        app = ReaderApplication.getInstance();
        this.replyMode = mode;
        this.newsImageUrl = url;
        this.newsTitle = title;
        this.parentComment = comment;
        this.themeColor = theme;
        this.grayMode = isGrayMode;
        this.commentRemover = commentRemover;
        this.replyCallback = callback;

        // With no account, or an account without data, userId keeps "0".
        account = app.getAccount();
        if (account != null && account.getData() != null) {
            userId = account.getData().getUserid();
        }

        if (app != null && app.discussConfig != null) {
            auditType = app.discussConfig.getAuditType();
            showAnonymous = app.discussConfig.isShowAnonymous();
        }
    }


    /**
     * Replaces the list and recomputes itemCount the same way the constructor does. It does not
     * call notifyDataSetChanged, so the caller must do that for the list to redraw.
     */
    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
        if (comments != null)
            itemCount = comments.size() + 1;
        else
            itemCount = 1;
    }

    /**
     * Returns itemCount rather than comments.size(). A caller that adds to or removes from the
     * list directly must call setComments for the row count to follow.
     */
    @Override
    public int getCount() {
        return itemCount;
    }

    /**
     * Both getItem and getItemId return fixed values, so AdapterView item callbacks get no comment
     * data from this adapter.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Header row plus replies. It is kept in step with comments as size + 1 by the constructor,
     * setComments and the reply report handler.
     */
    int itemCount = 0;

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // After the next block, only the holder that matches type is non-null; the other one stays
        // null.
        final int type = getItemViewType(position);
        ViewHolder holder = null;
        TopHolder topHolder = null;

        // A view with no tag is inflated fresh and tagged with a new holder. A tagged view's
        // holder is cast by type, which relies on the list recycling views only within one view
        // type.
        if (view == null || view.getTag() == null) {
            switch (type) {
                case 0:
                    // Inflated with a null parent, so layout params from the root of the layout
                    // are not applied.
                    view = View.inflate(activity, R.layout.xdkb_soncomment_list_top_item, null);
                    topHolder = new TopHolder(view);
                    view.setTag(topHolder);
                    break;
                case 1:
                    view = View.inflate(activity, R.layout.xdkb_soncomment_list_item, null);
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    topHolder = (TopHolder) view.getTag();
                    break;
                case 1:
                    holder = (ViewHolder) view.getTag();
                    break;
            }
        }


        // Declared final here so the grid click listener can capture it. It is assigned only when
        // the header has a comment.
        final ArrayList<String> imageUrls;
        switch (type) {
            case 0: {
                final Comment comment = parentComment;
                if (topHolder != null) {
                    // 加载新闻图片
                    if (app.connectionState.wifiOnlyImages)// 省流量模式被打开
                    {
                        // Network images load only when wifiOnlyImages is off or the device is on
                        // Wi-Fi. Otherwise the default image resource is set directly and nothing
                        // is fetched.
                        if (app.connectionState.isWifi)
                        {
                            Glide.with(activity).load(newsImageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default).into(topHolder.newsImg);
                        } else {
                            topHolder.newsImg.setImageResource(R.drawable.list_image_default);
                        }
                    } else {
                        Glide.with(activity).load(newsImageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default).into(topHolder.newsImg);
                    }
                    topHolder.newsTitle.setText(newsTitle);
                    // The icons are reset to the not-praised state before the praiseStore lookup
                    // below, because a recycled header may still show the previous state.
                    topHolder.greatView.setVisibility(View.VISIBLE);
                    topHolder.greatCancleView.setVisibility(View.GONE);
                    // Reply permission checks run in this order. auditType 2 blocks the reply. If
                    // anonymous replies are allowed, replyMode alone decides. If they are not,
                    // ReaderApplication.isConnected must also be true, otherwise the login screen
                    // opens. replyCallback receives parentComment, which may be null.
                    topHolder.text_reply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 我要评论
                            if (auditType == 2) {
                                ToastUtil.showShortToast(activity, "禁止评论");
                            } else {
                                // 允许匿名
                                if (showAnonymous) {
                                    if (replyMode == 0) {
                                        replyCallback.onResult(comment);
                                    } else {
                                        ToastUtil.showShortToast(activity, "禁止评论");
                                    }
                                }
                                // 不允许匿名
                                else {
                                    if (ReaderApplication.isConnected) {
                                        if (replyMode == 0) {
                                            replyCallback.onResult(comment);
                                        } else {
                                            ToastUtil.showShortToast(activity, "禁止评论");
                                        }

                                    } else {
                                        ToastUtil.showShortToast(activity, "请先登录");
                                        Intent intent = new Intent(activity, NewLoginActivity.class);
                                        activity.startActivity(intent);
                                    }
                                }
                            }
                        }
                    });

                    if (comment != null) {
                        topHolder.userName.setText(comment.getUserName());
                        // formatTime receives the raw created value; the displayed format is
                        // decided in StringUtils2.
                        topHolder.time.setText(StringUtils2.formatTime(comment.getCreated()));
                        loadUserIcon(comment, topHolder.userPhoto);

                        // A zero or negative count uses INVISIBLE rather than GONE. The number's
                        // layout space is kept, so the praise icon does not shift.
                        if (comment.getCountPraise() <= 0) {
                            topHolder.commentTime.setVisibility(View.INVISIBLE);
                        } else {
                            topHolder.commentTime.setText(comment.getCountPraise() + "");
                            topHolder.commentTime.setVisibility(View.VISIBLE);
                        }
                        topHolder.commentContent.setText(comment.getContent());

                        // The local praiseStore record only decides which icon shows. The count
                        // block repeats the one above.
                        if (praiseStore.queryPraise(comment.getId()) != null) {
                            topHolder.greatView.setVisibility(View.GONE);
                            topHolder.greatCancleView.setVisibility(View.VISIBLE);
                            if (comment.getCountPraise() <= 0) {
                                topHolder.commentTime.setVisibility(View.INVISIBLE);
                            } else {
                                topHolder.commentTime.setText(comment.getCountPraise() + "");
                                topHolder.commentTime.setVisibility(View.VISIBLE);
                            }
                        }

                        int commentUserId = comment.getUserID();
                        // userId is a string and the comment's user id is an int, so the int is
                        // turned into text before comparing. With no login, userId is "0" and only
                        // a comment whose user id is 0 shows the delete control.
                        if (userId.equals(commentUserId + "")) {
                            topHolder.deleteView.setVisibility(View.VISIBLE);
                        } else {
                            topHolder.deleteView.setVisibility(View.GONE);
                        }

                    }

                    // grayMode is fixed when the adapter is built, so every header it draws gets
                    // the gray filters and theme-colored text.
                    if (grayMode) {
                        topHolder.greatCancleView.setColorFilter(DrawableUtil.getGrayFilter());
                        topHolder.newDianzan.setTextColor(Color.parseColor(themeColor));
                        topHolder.userPhoto.setImageGray(true);
                        topHolder.newsImg.setColorFilter(DrawableUtil.getGrayFilter());
                        topHolder.jubaoBtn.setTextColor(Color.parseColor(themeColor));
                        topHolder.text_reply.setTextColor(Color.parseColor(themeColor));
                    }

                    // 赞
                    final TopHolder finalTopHolder = topHolder;
                    topHolder.priseBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Disabled so repeated taps don't send duplicate requests. It is
                            // re-enabled once the response has been handled.
                            finalTopHolder.priseBtn.setEnabled(false);
                            // PraiseStore is checked with the id as a string. A hit re-enables the
                            // button at once and sends no request.
                            if (PraiseStore.getInstance().hasPraised(comment.getId() + "")) {
                                Toast.makeText(activity, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
                                finalTopHolder.priseBtn.setEnabled(true);
                            } else {
                                // Parameters are built fresh on each tap from the userId captured
                                // at construction and this comment's id.
                                HashMap params = buildPraiseParams(userId, comment.getId() + "");
                                HttpRequestManager.getInstance().fetchWithParams(getEventUrl(), params, new ApiListener<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // The response's data is turned back into text and parsed
                                        // as JSON. A parse failure goes to the catch, which shows
                                        // the failure toast and re-enables the button. Only a
                                        // result string equal to "true" counts as success.
                                        ResultBean resultBean = ResultBean.objectFromData(result);
                                        try {
                                            JSONObject data = new JSONObject(resultBean.getData().toString());
                                            String praiseResult = data.optString("result");
                                            if (praiseResult.equals("true")) {
                                                // The count is raised locally from the comment's
                                                // current value, not read from the response: 4
                                                // becomes 5. Storing it on the Comment keeps the new
                                                // count when the row is drawn again.
                                                int count = comment.getCountPraise() + 1;
                                                comment.setCountPraise(count);
                                                // The icon, animation and count views are updated
                                                // only when commentTime is bound. The storage steps
                                                // after this block run either way.
                                                if (finalTopHolder.commentTime != null) {
                                                    finalTopHolder.greatView.setVisibility(View.GONE);
                                                    finalTopHolder.greatCancleView.setVisibility(View.VISIBLE);

                                                    // 点赞动画
                                                    if (praiseAnimation != null) {
                                                        praiseAnimation.cancel();
                                                    }
                                                    finalTopHolder.newDianzan.setVisibility(View.VISIBLE);
                                                    // cancel() above resets the shared animation first,
                                                    // so a new praise restarts it from the beginning
                                                    // even if another row's run was still playing.
                                                    finalTopHolder.newDianzan.startAnimation(praiseAnimation);
                                                    finalTopHolder.commentTime.setText(count + "");
                                                    // newDianzan is hidden again after 1000 ms on the
                                                    // thread that created this Handler.
                                                    new Handler().postDelayed(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            finalTopHolder.newDianzan.setVisibility(View.GONE);
                                                        }
                                                    }, 1000);
                                                }
                                                //存储记录保存用户点赞评论的ID
                                                SharedPreferences praisePrefs = app.getSharedPreferences("SignMsg", Context.MODE_PRIVATE);
                                                String praisedIds = praisePrefs.getString("SignMsg", "");
                                                praisedIds += "&" + comment.getId();
                                                SharedPreferences.Editor editor = praisePrefs.edit();
                                                editor.putString("SignMsg", praisedIds);
                                                editor.commit();

                                                //信息存入数据库
                                                praiseStore.savePraise(comment);

                                                //通知数据库更新赞数据
                                                Uri uri = PriseProvider.CONTENT_URI;
                                                // Records the comment id under PRISED_NEWSID through
                                                // PriseProvider's priselib, a different table from
                                                // the praiseStore field's liked comments.
                                                ContentValues values = new ContentValues();
                                                values.put("PRISED_NEWSID", comment.getId());
                                                activity.getContentResolver().insert(uri, values);
                                            } else {
                                                Toast.makeText(activity, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                                            }
                                            // Reached after both the success path and the
                                            // non-"true" path, so the button is usable again in
                                            // either case.
                                            finalTopHolder.priseBtn.setEnabled(true);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(activity, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                                            finalTopHolder.priseBtn.setEnabled(true);
                                        }


                                    }

                                    @Override
                                    public void onStart() {

                                    }

                                    // On a network failure, shows the failure toast and re-enables
                                    // the button without changing the count.
                                    @Override
                                    public void onError(String errorMsg) {
                                        Toast.makeText(activity, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                                        finalTopHolder.priseBtn.setEnabled(true);
                                    }
                                });
                            }
                        }
                    });

                    // 举报
                    topHolder.jubaoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup receives the list's parent view, this comment's id and
                            // article id, and 0 as its last argument.
                            int commentId = comment.id;
                            int articleId = comment.getArticleID();
                            ReportPopupWindow reportWindow = new ReportPopupWindow(activity, parent, commentId, articleId, 0);
                            reportWindow.setOnHideListener(new ReportPopupWindow.OnHideListener() {
                                @Override
                                public void onHide(int commentId) {
                                    // 举报成功后，删除数据，刷新
                                    // In the header row, a successful report empties the whole
                                    // reply list and sets itemCount to 0, so the header row is
                                    // removed as well.
                                    if (comments != null)
                                        comments.clear();
                                    itemCount = 0;

                                    notifyDataSetChanged();
                                }
                            });
                        }
                    });

                    topHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The header's delete passes the parent comment, so confirming deletes
                            // the comment the whole page is about.
                            showDeleteDialog(activity, deleteDialog, comment);
                        }
                    });

                    topHolder.backToArticle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Posts this adapter instance itself as the event. Whatever EventBus
                            // subscriber takes ReplyAdapter events handles it; nothing else
                            // happens here.
                            org.greenrobot.eventbus.EventBus.getDefault().post(ReplyAdapter.this);
                        }
                    });

                    // getAttachments must return a list here, because its size is read without a
                    // null check.
                    if (comment != null) {
                        ArrayList<Comment.Attachment> attachments = comment.getAttachments();

                        imageUrls = new ArrayList<>();

                        // Columns equal the attachment count, capped at 3, and fewer than 3 images
                        // are drawn 1.5 times larger. For example, 2 attachments give 2 columns at
                        // scale 1.5, 5 give 3 columns at scale 1, and 0 give an empty grid.
                        int numColumns = attachments.size() < 3 ? attachments.size() : 3;
                        float scale = attachments.size() < 3 ? 1.5f : 1f;
                        for (int i = 0; i < attachments.size(); i++) {
                            imageUrls.add(attachments.get(i).url);
                        }

                        // 添加图片
                        topHolder.imgGrid.setNumColumns(numColumns);
                        topHolder.imgGrid.setAdapter(new ImageGridAdapter(activity, imageUrls, scale));
                        // The grid adapter and this intent share the same imageUrls list, so the
                        // tapped position indexes the same url in the gallery.
                        topHolder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // 打开图片浏览界面
                                Intent intent = new Intent(activity, ImageGalleryActivity.class);
                                intent.putStringArrayListExtra("urls", imageUrls);
                                intent.putExtra("position", position);
                                activity.startActivity(intent);
                            }
                        });
                    }
                }
                break;
            }
            case 1:
                if (holder != null) {
                    // Reply rows are offset by one because row 0 is the header; position 3 shows
                    // comments.get(2).
                    final Comment comment = comments.get(position - 1);
                    // 加载点赞结果
                    holder.greatView.setVisibility(View.VISIBLE);
                    holder.greatCancleView.setVisibility(View.GONE);
                    loadUserIcon(comment, holder.userPhoto);
                    if (grayMode) {
                        holder.greatCancleView.setColorFilter(DrawableUtil.getGrayFilter());
                        holder.jubaoBtn.setTextColor(Color.parseColor(themeColor));
                        holder.reply.setTextColor(Color.parseColor(themeColor));
                        holder.newDianzan.setTextColor(Color.parseColor(themeColor));
                        if (topHolder != null) {
                            topHolder.newDianzan.setTextColor(Color.parseColor(themeColor));
                            topHolder.userPhoto.setImageGray(true);
                        }
                    }

                    if (comment != null) {
                        holder.userName.setText(comment.getUserName());
                        // Names containing "官方回复" use the theme color; all others, and no name,
                        // use #999999.
                        if (comment.getUserName() != null && comment.getUserName().contains("官方回复")) {
                            holder.userName.setTextColor(Color.parseColor(themeColor));
                        } else {
                            holder.userName.setTextColor(Color.parseColor("#999999"));
                        }
                        holder.time.setText(StringUtils2.formatTime(comment.getCreated()));
                        loadUserIcon(comment, holder.userPhoto);

                        // Same rule as the header: INVISIBLE keeps the space when the count is
                        // zero or negative.
                        if (comment.getCountPraise() <= 0) {
                            holder.commentTime.setVisibility(View.INVISIBLE);
                        } else {
                            holder.commentTime.setText(comment.getCountPraise() + "");
                            holder.commentTime.setVisibility(View.VISIBLE);
                        }

                        // 回复的不是楼主评论时，在内容前显示被回复的用户
                        String commentContent = comment.getContent();
                        // Without a parent comment, every reply shows its plain content.
                        if (parentComment != null) {
                            int pid = parentComment.getId();// 评论的Id
                            int parentId = -1;//当前评论的父评论id
                            String parentUser = "";
                            if (comment.info != null) {
                                parentId = comment.info.parentId;
                                parentUser = comment.info.parentUser;
                            }
                            // A prefix is added only when the reply's info names a parent other
                            // than the header comment. A reply with no info keeps parentId -1 and
                            // shows plain text. For example, header id 10 with info.parentId 25
                            // and parentUser "abc" gives "回复@abc  text".
                            if (pid != parentId && parentId != -1) {
                                String replyContentUser = "回复@" + parentUser;
                                String replyContentUserAndContent = replyContentUser + "  " + commentContent;
                                SpannableString spannableString = new SpannableString(replyContentUserAndContent);
                                // The color comes from app.uiConfig's theme color, not the
                                // themeColor field. The span covers only the prefix, so the two
                                // spaces and the content keep the default color.
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(app.uiConfig.getThemeColor())), 0, replyContentUser.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                holder.commentContent.setText(spannableString);
                            } else {
                                holder.commentContent.setText(commentContent);
                            }
                        } else {
                            holder.commentContent.setText(commentContent);
                        }

                        // Unlike the header, the count is not set again here; only the icons
                        // switch to the praised state.
                        if (praiseStore.queryPraise(comment.getId()) != null) {
                            holder.greatView.setVisibility(View.GONE);
                            holder.greatCancleView.setVisibility(View.VISIBLE);
                        }

                        int commentUserId = comment.getUserID();
                        if (userId.equals(commentUserId + "")) {
                            holder.deleteView.setVisibility(View.VISIBLE);
                        } else {
                            holder.deleteView.setVisibility(View.GONE);
                        }
                    }

                    // 赞
                    final ViewHolder finalHolder = holder;
                    // Same praise flow as the header, with this reply's comment and views:
                    // disable, check PraiseStore, post, update on "true", store the id, re-enable.
                    holder.priseBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finalHolder.priseBtn.setEnabled(false);
                            if (PraiseStore.getInstance().hasPraised(comment.getId() + "")) {
                                Toast.makeText(activity, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
                                finalHolder.priseBtn.setEnabled(true);
                            } else {
                                HashMap params = buildPraiseParams(userId, comment.getId() + "");
                                HttpRequestManager.getInstance().fetchWithParams(getEventUrl(), params, new ApiListener<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        ResultBean resultBean = ResultBean.objectFromData(result);
                                        try {
                                            // As in the header, a JSON failure is caught and
                                            // re-enables the button; any other outcome re-enables
                                            // it at the end of the try block.
                                            JSONObject data = new JSONObject(resultBean.getData().toString());
                                            String praiseResult = data.optString("result");
                                            if (praiseResult.equals("true")) {
                                                int count = comment.getCountPraise() + 1;
                                                comment.setCountPraise(count);
                                                if (finalHolder.commentTime != null) {
                                                    finalHolder.greatView.setVisibility(View.GONE);
                                                    finalHolder.greatCancleView.setVisibility(View.VISIBLE);
                                                    // 点赞动画
                                                    if (praiseAnimation != null) {
                                                        praiseAnimation.cancel();
                                                    }
                                                    finalHolder.newDianzan.setVisibility(View.VISIBLE);
                                                    finalHolder.newDianzan.startAnimation(praiseAnimation);
                                                    finalHolder.commentTime.setText(count + "");
                                                    new Handler().postDelayed(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            finalHolder.newDianzan.setVisibility(View.GONE);
                                                        }
                                                    }, 1000);
                                                }
                                                //存储记录保存用户点赞评论的ID
                                                SharedPreferences praisePrefs = app.getSharedPreferences("SignMsg", Context.MODE_PRIVATE);
                                                String praisedIds = praisePrefs.getString("SignMsg", "");
                                                praisedIds += "&" + comment.getId();
                                                SharedPreferences.Editor editor = praisePrefs.edit();
                                                editor.putString("SignMsg", praisedIds);
                                                editor.commit();

                                                //信息存入数据库
                                                praiseStore.savePraise(comment);

                                                //通知数据库更新赞数据
                                                Uri uri = PriseProvider.CONTENT_URI;
                                                ContentValues values = new ContentValues();
                                                values.put("PRISED_NEWSID", comment.getId());
                                                activity.getContentResolver().insert(uri, values);
                                            } else {
                                                Toast.makeText(activity, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                                            }
                                            finalHolder.priseBtn.setEnabled(true);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(activity, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                                            finalHolder.priseBtn.setEnabled(true);
                                        }


                                    }

                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onError(String errorMsg) {
                                        Toast.makeText(activity, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                                        finalHolder.priseBtn.setEnabled(true);
                                    }
                                });
                            }
                        }
                    });

                    // 举报
                    holder.jubaoBtn.setOnClickListener(new View.OnClickListener() {
                        // Opens the report popup for this reply with its comment id, article id
                        // and the list parent.
                        @Override
                        public void onClick(View v) {
                            int commentId = comment.id;
                            int articleId = comment.getArticleID();
                            ReportPopupWindow reportWindow = new ReportPopupWindow(activity, parent, commentId, articleId, 0);
                            reportWindow.setOnHideListener(new ReportPopupWindow.OnHideListener() {

                                // Removes the first reply whose id equals the id the popup
                                // reports, then recomputes itemCount. With 3 replies and a match,
                                // comments drops to 2 entries and itemCount to 3. With an empty or
                                // null list, it only sets itemCount to 1 and does not notify.
                                @Override
                                public void onHide(int commentId) {
                                    // 举报成功后，删除数据，刷新
                                    if (comments == null || comments.size() == 0) {
                                        itemCount = 1;
                                        return;
                                    }

                                    // c refers to the same list as comments, not a copy. The loop
                                    // breaks right after removing, so the shifted indexes are
                                    // never visited.
                                    ArrayList<Comment> c = comments;
                                    for (int j = 0; j < c.size(); j++) {
                                        Comment x = c.get(j);
                                        if (x.getId() == commentId) {
                                            comments.remove(c.get(j));
                                            break;
                                        }
                                    }

                                    // Recomputed even when no reply matched, which leaves the
                                    // count unchanged before the list redraws.
                                    itemCount = comments.size() + 1;
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    });

                    holder.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming this reply's delete sends only this reply's id.
                            showDeleteDialog(activity, deleteDialog, comment);
                        }
                    });

                    // Same permission order as the header's reply control, but replyCallback
                    // receives the tapped reply instead of the parent comment.
                    holder.reply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 回复楼中楼评论
                            if (auditType == 2) {
                                ToastUtil.showShortToast(activity, "禁止评论");
                            } else {
                                // 允许匿名
                                if (showAnonymous) {
                                    if (replyMode == 0) {
                                        replyCallback.onResult(comment);
                                    } else {
                                        ToastUtil.showShortToast(activity, "禁止评论");
                                    }
                                }
                                // 不允许匿名
                                else {
                                    if (ReaderApplication.isConnected) {
                                        if (replyMode == 0) {
                                            replyCallback.onResult(comment);
                                        } else {
                                            ToastUtil.showShortToast(activity, "禁止评论");
                                        }

                                    } else {
                                        ToastUtil.showShortToast(activity, "请先登录");
                                        Intent intent = new Intent(activity, NewLoginActivity.class);
                                        activity.startActivity(intent);
                                    }
                                }
                            }
                        }
                    });
                }
                break;
        }

        return view;
    }

    /**
     * Chooses the avatar url, then loads it into userPhoto with Glide, skipping the disk cache and
     * showing comment_icon_head as placeholder and on error. A user id of -100 switches to
     * discussConfig's default icon url. If reading that url throws, for example when discussConfig
     * is null, the comment's own icon is kept.
     */
    private void loadUserIcon(Comment comment, NewUIRoundImageView userPhoto) {
        String userIcon = comment.getUserIcon();

        // 特定用户使用默认头像
        if (comment.getUserID() == -100) {
            try {
                userIcon = app.discussConfig.getDefaultIconUrl();
            } catch (Exception e) {
                userIcon = comment.getUserIcon();
            }
        }
        // The same Wi-Fi rule as the news image: with wifiOnlyImages on and no Wi-Fi, only the
        // default head drawable is set.
        if (ReaderApplication.getInstance().connectionState.wifiOnlyImages)// 省流量模式被打开
        {
            if (ReaderApplication.getInstance().connectionState.isWifi)
            {
                Glide.with(activity).load(userIcon).asBitmap().listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // A failed load is logged with its url. Returning false from both
                        // callbacks lets Glide go on to show the error drawable or the loaded
                        // bitmap as usual.
                        LogUtil.e("IMGURL  " + model);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                }).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.comment_icon_head).error(R.drawable.comment_icon_head).centerCrop().into(userPhoto);
            } else {
                userPhoto.setImageResource(R.drawable.comment_icon_head);
            }
        } else {
            Glide.with(activity).load(userIcon).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.comment_icon_head).error(R.drawable.comment_icon_head).centerCrop().into(userPhoto);
        }
        // Gray mode is applied to every avatar through setImageGray, whichever load path was
        // taken.
        if (grayMode) {
            userPhoto.setImageGray(true);
        }
    }


    /**
     * Builds a two-button confirmation. Cancel only dismisses the dialog; confirm dismisses it and
     * hands a one-element id list to commentRemover.deleteComments. The deleteDialog parameter is
     * a local copy, so a dialog created here is not stored back in the field.
     */
    public void showDeleteDialog(Context context, CommonDialog.AccessDialog deleteDialog, final Comment comment) {
        if (deleteDialog == null) {
            deleteDialog = new CommonDialog.AccessDialog(context);
        }
        deleteDialog.setMessage("确认删除此评论吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ArrayList<Integer> commentIds = new ArrayList<Integer>();
                commentIds.add(comment.getId());
                commentRemover.deleteComments(commentIds);
            }
        });
        deleteDialog.create().show();
    }

    /**
     * The praise endpoint is the app_global_address string resource with "event" appended; no
     * separator is added between them.
     */
    private String getEventUrl() {
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "event";
    }

    /**
     * Praise request parameters: type and eventType are both "1", userOtherID carries the
     * Android id, and siteID is sent as a string.
     */
    private HashMap buildPraiseParams(String userId, String commentId) {
        HashMap params = new HashMap();
        // id carries the comment id as text; the other keys are described above.
        params.put("id", commentId);
        params.put("type", "1");
        params.put("eventType", "1");
        params.put("userID", userId);
        params.put("userOtherID", ReaderApplication.getInstance().androidId);
        params.put("siteID", "" + ReaderApplication.siteId);
        return params;
    }

    /**
     * Views of one reply row, bound from the reply layout by ButterKnife in the constructor.
     * commentTime shows the praise count, and reply starts the reply flow for this comment.
     */
    class ViewHolder {
        @Bind(R.id.newcomment_user_photo)
        NewUIRoundImageView userPhoto;
        @Bind(R.id.text_newcomment_author)
        TextView userName;
        @Bind(R.id.text_newcomment_time)
        TextView time;
        @Bind(R.id.newcomment_great_count)
        TextView commentTime;
        @Bind(R.id.comment_prise_fl)
        FrameLayout priseBtn;
        @Bind(R.id.newcomment_great_image)
        ImageView greatView;
        @Bind(R.id.newcomment_great_cancle_image)
        ImageView greatCancleView;
        @Bind(R.id.text_newcomment_content)
        TextView commentContent;
        @Bind(R.id.dianzan_tv)
        TextView newDianzan;
        @Bind(R.id.new_divider)
        View new_divider;
        @Bind(R.id.more_jubao)
        TextView jubaoBtn;
        @Bind(R.id.text_reply)
        TextView reply;
        @Bind(R.id.text_delete)
        TextView deleteView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of the header row. It has the same comment widgets as ViewHolder plus the news image,
     * title, back-to-article view and image grid. It has no divider, and its reply control is a
     * TypefaceTextView named text_reply.
     */
    class TopHolder {

        @Bind(R.id.news_content_img)
        ImageView newsImg;
        @Bind(R.id.news_content_title)
        TextView newsTitle;

        @Bind(R.id.newcomment_user_photo)
        NewUIRoundImageView userPhoto;
        @Bind(R.id.text_newcomment_author)
        TextView userName;
        @Bind(R.id.text_newcomment_time)
        TextView time;
        @Bind(R.id.newcomment_great_count)
        TextView commentTime;
        @Bind(R.id.comment_prise_fl)
        FrameLayout priseBtn;
        @Bind(R.id.newcomment_great_image)
        ImageView greatView;
        @Bind(R.id.newcomment_great_cancle_image)
        ImageView greatCancleView;
        @Bind(R.id.text_newcomment_content)
        TextView commentContent;
        @Bind(R.id.dianzan_tv)
        TextView newDianzan;
        @Bind(R.id.more_jubao)
        TextView jubaoBtn;
        @Bind(R.id.text_reply)
        TypefaceTextView text_reply;
        @Bind(R.id.back_to_article)
        View backToArticle;
        @Bind(R.id.text_delete)
        TextView deleteView;


        @Bind(R.id.comment_img_grid)
        NoScrollGridView imgGrid;

        TopHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Receives the comment to reply to, as Object: the parent comment from the header or the
     * tapped reply. It is called only after the permission checks in getView pass.
     */
    public interface ReplyCallback {
        void onResult(Object data);
    }
}
