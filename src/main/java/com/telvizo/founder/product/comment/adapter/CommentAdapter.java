/*
 * Feeds a list of article comments. Each row shows avatar, author, time, text, images, a reply
 * preview and a praise count, with reply, report and delete actions, and an optional footer row
 * can follow the comments. Hot comments come first; allCommentsPosition marks where the full group
 * begins and decides which rows get a group header. getView inflates or reuses a row, takes its
 * ViewHolder from the tag, fills it and wires clicks that open CommentReplyListActivity or
 * ImageGalleryActivity, post a praise through HttpRequestManager, call OnReplyListener, open
 * ReportPopupWindow or confirm a delete via CommentPresenter. Successful praises are recorded in
 * PriseProvider and SharedPreferences.
 */
package com.telvizo.founder.product.comment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.activity.ImageGalleryActivity;
import com.telvizo.founder.product.comment.api.CommentPresenter;
import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.comment.ui.CommentReplyListActivity;
import com.telvizo.founder.product.comment.ui.ReportPopupWindow;
import com.telvizo.founder.product.comment.view.OnReasonSubmitListener;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.adapter.ImageGridAdapter;
import com.telvizo.founder.product.provider.PriseProvider;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.multiplechoicealbun.ui.NoScrollGridView;
import com.telvizo.founder.product.view.CommonDialog;
import com.telvizo.founder.product.view.NewUIRoundImageView;
import com.telvizo.founder.product.view.NonScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论适配器
 */
public class CommentAdapter extends BaseAdapter {
    /**
     * The constructor stores the caller's list itself, not a copy, and setComments clears and
     * refills that same object, so the caller's list changes along with it; the report handler
     * also removes entries from it.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    /**
     * Row type ids returned by getItemViewType; 0 is returned only for a negative position.
     */
    final int viewTypeItem = 1;
    final int viewTypeFooter = 2;
    /**
     * Overwritten by every getItemViewType call, so it holds the type of the last position asked
     * for, not of any particular row.
     */
    public int itemViewType;
    private Context context;
    private ReaderApplication application;
    /**
     * Size of the hot group at the head of comments; the report handler lowers it when a hot
     * comment is removed.
     */
    private int hotCount;
    private int closeState;
    /**
     * Index of the first comment in the full group: hotCount when the list has at least hotCount
     * entries, else 0. Example: 10 comments with hotCount 3 give 3; 2 comments with hotCount 3
     * give 0, as does hotCount 0.
     */
    private int allCommentsPosition;
    /**
     * Local praise record: a non-null findPraise for a comment id marks it as praised by this
     * user.
     */
    private PriseProvider praiseStore;
    private String currentUserId;
    private String commentLabel="评论";
    /**
     * One animation instance shared by every row; each bind and each successful praise cancels it
     * before it is used again.
     */
    private Animation praiseAnimation;
    private  String imageUrl;
    private  String title;
    /**
     * 0 lets the reply button reach OnReplyListener, and any other value shows the blocked toast;
     * it is also forwarded to CommentReplyListActivity.
     */
    private int discussClosed;
    private CommonDialog.AccessDialog commentDialog;
    private CommentPresenter presenter;
    private boolean showHeader=false;

    /**
     * Reply clicks that pass every other check call onReply only while this is true.
     */
    private boolean allowReply=true;
    /**
     * Both keep these defaults unless the application has a discussConfig; auditType 2 blocks
     * replies, and showAnonymous skips the connection check before replying.
     */
    private boolean showAnonymous = false;
    private int auditType = 0;
    private OnReplyListener replyListener;

    /**
     * Default accent, replaced by the constructor argument and then by gray in gray mode; it goes
     * through Color.parseColor on every bind, so it must be a valid color string.
     */
    private String accentColor = "#D24844";
    private boolean grayMode = false;
    /**
     * When true, getCount reports one extra row at the end, drawn from the bottom layout.
     */
    private boolean footerVisible = false;

    private Activity activity;
    public CommentAdapter(ReaderApplication application, Context context, ArrayList<Comment> comments, int hotCount
            , int closeState, String currentUserId, OnReplyListener listener, String imageUrl, String title, int discussClosed, String accentColor, OnReasonSubmitListener deleteViewListener){
        // The context is cast to Activity, so any other Context throws here; activity is used for
        // the login prompt.
        activity = (Activity) context;
        this.application = application;
        this.comments = comments;
        // This first assignment is overridden by the check below, which sets the split to 0 when
        // the list is null or shorter than hotCount.
        this.allCommentsPosition=hotCount;
        this.hotCount=hotCount;
        this.closeState=closeState;
        this.context = context;
        praiseStore = new PriseProvider(context);
        this.currentUserId = currentUserId;
        praiseAnimation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
        if(comments!=null && comments.size()>=hotCount) {
            allCommentsPosition = hotCount;
        }else
            allCommentsPosition=0;

        replyListener = listener;

        this.imageUrl=imageUrl;
        this.title=title;
        this.discussClosed = discussClosed;

        //灰色模式下强制变灰
        this.accentColor = accentColor;
        // Gray mode overrides the passed accent, and grayMode also turns on gray filters for the
        // praised icon, the reply and report texts, and the avatars in getView.
        if (ReaderApplication.getInstance().specialConfig.getTurnGray()==1) {
            this.accentColor = "#999999";
            grayMode = true;
        }

        if (this.application != null && this.application.discussConfig != null) {
            this.auditType = this.application.discussConfig.getAuditType();
            this.showAnonymous = this.application.discussConfig.isShowAnonymous();
        }

        //删除评论界面处理器
        presenter = new CommentPresenter();
        // The same presenter is handed to every ReplyCommentAdapter built in getView and receives
        // the deletes confirmed in showDeleteDialog.
        presenter.setDeleteView(deleteViewListener);
    }

    /**
     * Copies into the existing list rather than replacing it, so comments must be non-null here,
     * and recomputes the split as the constructor does; notifyDataSetChanged then redraws every
     * row.
     */
    public void setComments(ArrayList<Comment> comments, int hotCount) {
        this.comments.clear();
        this.comments.addAll(comments);
        this.hotCount = hotCount;
        this.allCommentsPosition = this.comments.size() >= hotCount ? hotCount : 0;
        this.notifyDataSetChanged();
    }

    /**
     * Toggling the footer changes getCount, so the list is refreshed at once.
     */
    public void setFooterVisible(boolean isVisible) {
        footerVisible = isVisible;
        CommentAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (footerVisible){
            return comments.size() + 1; //  +1 表示添加一个footer
        }
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        // With the footer shown, the position past the last comment yields null; without it, an
        // out-of-range position throws from the list.
        if (footerVisible) {
            return position < comments.size() ? comments.get(position) : null;
        }
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever a comment is removed or the list is replaced.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0) return 0;

        // The last position is the footer only while footerVisible is set; otherwise every
        // non-negative position is an item.
        if (footerVisible){
            //根据条件判断返回item的类型
            if (position < comments.size()) {
                itemViewType = viewTypeItem;
            } else {
                itemViewType = viewTypeFooter;
            }
        }else {
            itemViewType = viewTypeItem;
        }

        return itemViewType;
    }

    /**
     * 每个ViewHolder的类
     */
    static class ViewHolder {
        @Bind(R.id.fl_comment_head)
        FrameLayout flCommentHead;//热门评论布局
        @Bind(R.id.comment_list_header)
        TextView commentListHeader;//热门评论/全部评论
        @Bind(R.id.newcomment_user_photo)
        NewUIRoundImageView newcommentUserPhoto;//头像
        @Bind(R.id.text_newcomment_author)
        TextView textNewcommentAuthor;//用户名
        @Bind(R.id.text_newcomment_time)
        TextView textNewcommentTime;//时间
        @Bind(R.id.newcomment_great_image)
        ImageView newcommentGreatImage;//未点赞图标
        @Bind(R.id.newcomment_great_cancle_image)
        ImageView newcommentGreatCancleImage;
        @Bind(R.id.comment_prise_fl)
        FrameLayout commentPriseFl; //点赞布局
        @Bind(R.id.newcomment_great_count)
        TextView newcommentGreatCount; //点赞个数
        @Bind(R.id.dianzan_tv)
        TextView dianzanTv;
        @Bind(R.id.text_newcomment_content)
        TextView textNewcommentContent;//评论内容
        @Bind(R.id.reply_lv)
        NonScrollListView replyLv;//回复列表
        @Bind(R.id.more_reply_text)
        TextView moreReplyText;//查看更多回复
        @Bind(R.id.comment_img_grid)
        NoScrollGridView imgGrid;//图片网格控件

        @Bind(R.id.text_reply)
        TextView reply;//回复
        @Bind(R.id.text_tipoffs)
        TextView tipoffs;//举报
        @Bind(R.id.text_delete)
        TextView deleteView;//删除
        @Bind(R.id.splite_line)
        View splite_line;//分割线

        /**
         * The holder is created once per inflated item row and stored as its tag, then reused for
         * other comments, so getView must reset every view it shows on each bind.
         */
        ViewHolder(View view) {
            // Fills the annotated fields from view; a missing id or a view of another class throws
            // here.
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View v = null;
        // The type decides whether a row is inflated from the item layout with a new holder, or
        // from the bottom layout without one.
        itemViewType = getItemViewType(position);
        ViewHolder cachedHolder = null;

        // A reused row counts only if it carries a tag; footer rows never get one, so a recycled
        // footer always lands here and is re-inflated when an item is needed.
        if (convertView == null || convertView.getTag() == null) {
            switch (itemViewType) {
                case viewTypeItem:
                    v = LayoutInflater.from(context).inflate(R.layout.xdkb_newcomment_list_item, parent, false);
                    cachedHolder = new ViewHolder(v);
                    v.setTag(cachedHolder);

                    break;
                case viewTypeFooter:
                    v = LayoutInflater.from(context).inflate(R.layout.newcomment_list_bottom, parent, false);
                    break;
                default:
                    v = convertView;
                    break;
            }
        } else {
            //有convertView的情况下直接获取可以提高加载速度！
            v = convertView;
            // An item row takes its holder from the tag; a footer is inflated fresh instead of
            // reusing convertView.
            switch (itemViewType) {
                case viewTypeItem:
                    cachedHolder = (ViewHolder) v.getTag();
                    break;
                case viewTypeFooter:
                    v = LayoutInflater.from(context).inflate(R.layout.newcomment_list_bottom, parent, false);
                    break;
            }
        }

        // Footers, and item rows without a holder, are returned unbound; everything below runs
        // only for comment rows.
        if (itemViewType != viewTypeItem || cachedHolder == null) return v;
        final ViewHolder holder = cachedHolder;

        // Colors are set on every bind because rows are recycled between comments.
        holder.moreReplyText.setTextColor(Color.parseColor(accentColor)); // 查看更多回复
        holder.dianzanTv.setTextColor(Color.parseColor(accentColor)); //点过赞tv

        if (grayMode) {
            holder.newcommentGreatCancleImage.setColorFilter(DrawableUtil.getGrayFilter()); //已点赞图标
            holder.reply.setTextColor(Color.parseColor(accentColor)); // 回复按钮
            holder.tipoffs.setTextColor(Color.parseColor(accentColor)); // 举报按钮
        }

        // The position is below comments.size() here, because footer positions were returned
        // above.
        final Comment comment = comments.get(position);

        if (ReaderApplication.getInstance().globalConfig != null) {
            ReaderApplication.getInstance().globalConfig.getDiscuss();
        }
        // The divider gets a plain accent-colored drawable, rebuilt on each bind.
        Drawable drawable= DrawableUtil.createRoundedDrawable(Color.parseColor(accentColor),0,0,0,0,0);
        holder.splite_line.setBackgroundDrawable(drawable);

        // 热门评论的第一条和全部评论的第一条显示分组标题
        if (position == 0 && allCommentsPosition>0) {
            // Example with allCommentsPosition 3: row 0 shows the hot header, row 3 the full
            // header, and every other row hides the header frame; with 0, only row 0 shows a
            // header, labelled as the full group.
            holder.flCommentHead.setVisibility(View.VISIBLE);
            holder.commentListHeader.setText("热门评论");
        } else if(position==allCommentsPosition){
            holder.flCommentHead.setVisibility(View.VISIBLE);
            holder.commentListHeader.setText("全部评论");
        }else {
            holder.flCommentHead.setVisibility(View.GONE);
        }

        // currentUserId must be non-null. The int user ID is turned into a string for the
        // comparison, so the delete button shows only on a member's own comments (a guest's id
        // matches every anonymous one).
        if(application.getAccount() != null && currentUserId.equals(comment.getUserID()+""))
            holder.deleteView.setVisibility(View.VISIBLE);
        else
            holder.deleteView.setVisibility(View.GONE);

        // The masked or default name built in userName is the text shown. StringUtils2.unescapeUnicode
        // is applied to it only when it contains a backslash.
        String userName = comment.getUserName();
        int userId = comment.getUserID();
        userName = DeviceUtil.formatUserName(userName);
        String iconUrlHead = comment.getUserIcon();

        // 用户ID为-100时使用默认名称和头像
        if (userId == -100 && application.discussConfig != null) {
            userName = application.discussConfig.getDefaultName();
        }

        if (!TextUtils.isEmpty(comment.getUserName()) && userName.contains("\\")) {
            holder.textNewcommentAuthor.setText(StringUtils2.unescapeUnicode(userName));
        } else {
            holder.textNewcommentAuthor.setText(userName);
        }

        // Names containing "官方回复" use the accent color; all others, and no name, are gray.
        if (comment.getUserName() != null && comment.getUserName().contains("官方回复")) {
            holder.textNewcommentAuthor.setTextColor(Color.parseColor(accentColor));
        } else {
            holder.textNewcommentAuthor.setTextColor(Color.parseColor("#999999"));
        }

        holder.textNewcommentContent.setText(comment.getContent());
        // Hidden by default so a recycled row never keeps a previous comment's link; it is shown
        // again below only when more replies exist.
        holder.moreReplyText.setVisibility(View.GONE);

        // 回复列表
        if (comment.getTopDiscuss()!=null && comment.getTopDiscuss().getList() != null
                && comment.getTopDiscuss().getList().size() != 0) {
            holder.replyLv.setVisibility(View.VISIBLE);
            // A new ReplyCommentAdapter is built on each bind from this comment's preview list,
            // the current user id and the shared presenter.
            final ReplyCommentAdapter adapter = new ReplyCommentAdapter(context, application,comment, comment.getTopDiscuss().getList(),currentUserId, presenter);
            // Receives the preview's new size from ReplyCommentAdapter and adjusts this holder's
            // views; it only hides them and never shows them again.
            adapter.setOnCountChangeListener(new ReplyCommentAdapter.OnCountChangeListener() {
                @Override
                public void onCountChanged(int count) {
                    //列表只有0或1条时一直隐藏
                    if (count <= 1) {
                        holder.moreReplyText.setVisibility(View.GONE);
                    }

                    if (count == 0) {
                        holder.replyLv.setVisibility(View.GONE);
                    }
                }
            });

            holder.replyLv.setAdapter(adapter);
            LogUtil.debug("getTopDiscuss  getTopDiscuss-size:" + comment.getTopDiscuss().toString());

            // Example: 2 replies loaded out of a total of 5 show the more link; 5 of 5 leave it
            // hidden.
            if (comment.getTopDiscuss().getList().size() < comment.getTopDiscuss().getTotalCount()) {
                holder.moreReplyText.setVisibility(View.VISIBLE);
                holder.moreReplyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, CommentReplyListActivity.class);
                        Bundle b = new Bundle();

                        // Unlike the row click below, this bundle also carries source and
                        // sourceType, which hold the same value as an int and as a string.
                        b.putSerializable("parentComment", comment);
                        b.putInt("parentId", comment.getId());
                        b.putString("theNewsID", comment.getArticleId());
                        b.putInt("discussClosed", discussClosed);
                        b.putInt("source", comment.getSourceType());
                        b.putString("sourceType", comment.getSourceType()+"");
                        b.putInt("type", 0);
                        b.putString("imageUrl",imageUrl);
                        b.putString("title",title);
                        i.putExtras(b);
                        context.startActivity(i);
                    }
                });
            }
        } else {
            holder.replyLv.setVisibility(View.GONE);
        }

        // 点击整个条目跳转到回复列表界面
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, CommentReplyListActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("parentComment", comment);
                b.putInt("parentId", comment.getId());
                b.putString("theNewsID", comment.getArticleId());
                b.putInt("discussClosed", discussClosed);
                b.putString("imageUrl",imageUrl);
                b.putString("title",title);
                b.putInt("type", 0);


                i.putExtras(b);
                context.startActivity(i);
            }
        });
        // The icon state below comes only from praiseStore; countPraise affects just the number
        // shown.
        int countPraise = comment.getCountPraise();
        // 显示点赞个数
        if (praiseStore.findPraise(comment.getId()) != null) { // 判断当前用户是否点赞
            holder.newcommentGreatImage.setVisibility(View.GONE);
            holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
        } else {
            holder.newcommentGreatImage.setVisibility(View.VISIBLE);
            holder.newcommentGreatCancleImage.setVisibility(View.GONE);
        }

        // A zero or negative count shows an empty label instead of a number.
        if (countPraise > 0) {
            holder.newcommentGreatCount.setText(String.valueOf(countPraise));
        } else {
            holder.newcommentGreatCount.setText("");
        }

        //评论时间
        holder.textNewcommentTime.setText(StringUtils2.formatTime(comment.getCreated()));

        //头像显示逻辑
        if (!ReaderApplication.getInstance().connectionState.wifiOnlyImages) {
            // When images aren't restricted, the avatar always loads, with the -100 default icon
            // URL swapped in as in the restricted branch below.
            if (userId == -100 && application.discussConfig != null) {
                iconUrlHead = application.discussConfig.getDefaultIconUrl();
            }
            // Glide keeps no disk cache for avatars and shows the bundled head drawable while
            // loading and on error.
            Glide.with(context)
                    .load(iconUrlHead)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//磁盘不缓存
                    .placeholder(R.drawable.comment_icon_head)
                    .error(R.drawable.comment_icon_head)
                    .centerCrop()
                    .into(holder.newcommentUserPhoto);
            if (grayMode) {
                // In every branch, gray is applied after the image is set or requested, and only
                // while grayMode is on.
                holder.newcommentUserPhoto.setImageGray(true);
            }
        } else {
            // Under restriction, avatars load only on Wi-Fi (isWifi). Otherwise the bundled
            // head drawable is shown.
            if (ReaderApplication.getInstance().connectionState.isWifi) {
                if (userId == -100 && application.discussConfig != null) {
                    iconUrlHead = application.discussConfig.getDefaultIconUrl();
                }

                Glide.with(context)
                        .load(iconUrlHead)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//磁盘不缓存
                        .placeholder(R.drawable.comment_icon_head)
                        .error(R.drawable.comment_icon_head)
                        .centerCrop()
                        .into(holder.newcommentUserPhoto);

                if (grayMode) {
                    holder.newcommentUserPhoto.setImageGray(true);
                }

            } else {
                holder.newcommentUserPhoto.setImageResource(R.drawable.comment_icon_head);

                if (grayMode) {
                    holder.newcommentUserPhoto.setImageGray(true);
                }
            }
        }

        // Cancelling the shared animation and hiding dianzanTv keep a recycled row from showing an
        // earlier comment's praise effect.
        if (praiseAnimation != null) {
            praiseAnimation.cancel();
        }
        holder.dianzanTv.setVisibility(View.GONE);
        // The tag records which comment this row shows, so the praise callback can tell whether
        // the row was recycled before the response arrived.
        holder.commentPriseFl.setTag(comment);

        // 点赞
        holder.commentPriseFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled for the whole request to block repeat taps; every outcome below enables
                // it again.
                holder.commentPriseFl.setEnabled(false);
                // A visible praised icon means the comment is already praised, so no request is
                // sent.
                if (holder.newcommentGreatCancleImage.getVisibility() == View.VISIBLE) {
                    Toast.makeText(context, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
                    holder.commentPriseFl.setEnabled(true);
                } else {
                    // The request goes to the event endpoint with the parameters from
                    // buildPraiseParams, passing the comment id as a string.
                    String url=getEventUrl();
                    HashMap params=buildPraiseParams(currentUserId,comment.getId()+"");
                    LogUtil.info("prise--0:");
                    HttpRequestManager.getInstance().fetchWithParams(url, params, new ApiListener<String>() {
                        @Override
                        public void onSuccess(String bean) {
                            LogUtil.info("prise-onSuccess:"+bean);
                            // The response's data must hold a JSON object whose result string is
                            // true; any other value shows the failure toast, and data that cannot
                            // be parsed goes to the JSONException branch.
                            ResultBean resultBean = ResultBean.objectFromData(bean);
                            try {
                                JSONObject obj = new JSONObject(resultBean.getData().toString());
                                String result = obj.optString("result");
                                if (result.equals("true")) {//点赞成功
                                    // The count is raised on the comment object itself, so the row
                                    // picks it up on its next bind even when the views below are
                                    // skipped.
                                    int count = comment.getCountPraise() + 1;
                                    comment.setCountPraise(count);

                                    //当前Holder有缓存的到的新闻,则点赞个数加一,动画效果
                                    if (holder.newcommentGreatCount != null && holder.commentPriseFl.getTag() == comment) {
                                        // Reached only while this row's tag is still the praised
                                        // comment; a recycled row showing another comment is left
                                        // untouched.
                                        holder.newcommentGreatImage.setVisibility(View.GONE);
                                        holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
                                        if (praiseAnimation != null) {
                                            praiseAnimation.cancel();
                                        }

                                        holder.dianzanTv.setVisibility(View.VISIBLE);
                                        holder.dianzanTv.startAnimation(praiseAnimation);
                                        holder.newcommentGreatCount.setText(count + "");
                                        //点赞动画1秒后隐藏
                                        Handler hand = new Handler();
                                        // Hides the praise label 1000 ms after the animation
                                        // starts.
                                        hand.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                holder.dianzanTv.setVisibility(View.GONE);
                                            }
                                        }, 1000);
                                    }

                                    // 点击点赞,写入点赞文件,标识已经点赞
                                    SharedPreferences spPraise = application.getSharedPreferences("SignMsg", Context.MODE_PRIVATE);
                                    // Appends &id to one stored string: an empty string becomes
                                    // &12, then &12&34 after praising comment 34, and commit
                                    // writes it synchronously. savePraise then makes findPraise
                                    // non-null for this id, so later binds show the praised icon.
                                    String praiseMsg = spPraise.getString("SignMsg", "");
                                    praiseMsg = praiseMsg + "&" + comment.getId();
                                    SharedPreferences.Editor spPraiseEditor = spPraise.edit();
                                    spPraiseEditor.putString("SignMsg", praiseMsg);
                                    spPraiseEditor.commit();
                                    // 保存点赞状态，
                                    praiseStore.savePraise(comment);
                                } else {
                                    Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                                holder.commentPriseFl.setEnabled(true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                                holder.commentPriseFl.setEnabled(true);
                            }

                        }

                        @Override
                        public void onError(String message) {
                            // On failure only a toast appears; the count and icons stay unchanged.
                            LogUtil.info("prise-onFail-0:"+message);
                            Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                            holder.commentPriseFl.setEnabled(true);
                        }

                        @Override
                        public void onStart() {
                        }


                    });


                }
            }
        });

        // 回复
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: auditType 2 blocks everything; then, when anonymous
                // comments are shown, only discussClosed and allowReply matter; otherwise
                // ReaderApplication.isConnected must also be set.
                if (auditType==2) {
                    ToastUtil.showShortToast(context, "禁止评论");
                } else {
                    // 判断是否需要使用匿名评论
                    if (showAnonymous) {

                        if(discussClosed == 0){
                            if(allowReply) {
                                replyListener.onReply(comment);
                            }
                        }else{
                            ToastUtil.showShortToast(context, "禁止评论");
                        }
                    } else {

                        // When isConnected is false, the user gets a login toast and is sent to
                        // NewLoginActivity instead of replying.
                        if (ReaderApplication.isConnected) {
                            if(discussClosed == 0){
                                if(allowReply) {
                                    replyListener.onReply(comment);
                                }
                            }else{
                                ToastUtil.showShortToast(context, "禁止评论");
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

        // 举报
        holder.tipoffs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the list view as parent, plus the comment id and article id; the
                // listener below drops the comment whose id onHide receives.
                final ReportPopupWindow reportDialog = new ReportPopupWindow(context, parent, comment.id,
                        comment.getArticleID(),0);
                reportDialog.setOnHideListener(new ReportPopupWindow.OnHideListener() {
                    @Override
                    public void onHide(int commentID) {
                        ArrayList<Comment> temp = comments;
                        for (int i = 0; i < temp.size(); i++) {
                            if (temp.get(i).getId() == commentID) {
                                // Removing a hot comment shrinks both counters, so the full header
                                // stays on the first non-hot row. Example: with hotCount 3, a
                                // removal at index 1 leaves 2 and 2, while a removal at index 5
                                // leaves both at 3. An id that matches nothing changes no data but
                                // still refreshes the list.
                                if (i < allCommentsPosition) {
                                    hotCount--;
                                    allCommentsPosition--;
                                }
                                comments.remove(temp.get(i));
                                break;
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commentDialog is passed as the builder; showDeleteDialog makes a new dialog when
                // it is null.
                showDeleteDialog(context, commentDialog, comment);
            }
        });

        //评论图片
        ArrayList<Comment.Attachment> attachments = comment.getAttachments();
        final ArrayList<String> imageUrls = new ArrayList<>();

        // attachments is dereferenced, so it must be non-null. Example: 2 images give 2 columns at
        // scale 1.5, 5 give 3 columns at 1.0, and none give 0 columns and an empty grid.
        int columns = attachments.size() < 3 ? attachments.size() : 3;
        float imageScale = attachments.size() < 3 ? 1.5f : 1.0f;

        for (int i = 0; i < attachments.size(); i++) {
            imageUrls.add(attachments.get(i).url);
        }
        //处理图片网格
        holder.imgGrid.setNumColumns(columns);
        holder.imgGrid.setAdapter(new ImageGridAdapter(context, imageUrls, imageScale));
        // A tap passes the full URL list and the tapped index to ImageGalleryActivity.
        holder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ImageGalleryActivity.class);
                intent.putStringArrayListExtra("urls", imageUrls);
                LogUtil.debug(imageUrls.size()+"");
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        return v;
    }
    /**
     * The endpoint is the app_global_address string resource with event appended, read again on
     * each praise.
     */
    private String getEventUrl(){
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "event";
    }
    /**
     * Builds the praise form: the comment id, the fixed values type 1 and eventType 1, the user id
     * as given, the device androidId as userOtherID and the site id as text.
     */
    private HashMap buildPraiseParams(String userID,String id){
        HashMap mParams=new HashMap();
        mParams.put("id", id);// 评论id
        mParams.put("type", "1");// type=1
        mParams.put("eventType", "1");// eventType=1      点赞
        mParams.put("userID",  userID);
        mParams.put("userOtherID",ReaderApplication.getInstance().androidId);
        mParams.put("siteID", ReaderApplication.siteId + "");
        return mParams;
    }

    /**
     * 删除评论
     */
    public void showDeleteDialog(Context context,
                                 CommonDialog.AccessDialog builder,final Comment comment) {
        // A null builder gets a fresh dialog; because builder is a local parameter, the adapter's
        // commentDialog field is not changed.
        if (builder == null) {
            builder = new CommonDialog.AccessDialog(context);
        }
        builder.setMessage("确认删除此评论吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Confirming closes the dialog, then asks the presenter to delete a
                        // one-element list holding this comment's id; comments itself is not
                        // changed here.
                        dialog.cancel();
                        ArrayList<Integer> cids = new ArrayList<>();
                        cids.add(comment.getId());
                        presenter.deleteComments(cids);
                    }
                });
        builder.create().show();
    }
    /**
     * onReply receives the tapped row's Comment as a plain Object.
     */
    public interface OnReplyListener {
        void onReply(Object object);
    }
}
