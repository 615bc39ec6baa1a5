/*
 * Shows a video's comments as list rows, optionally followed by one footer row, in an Android
 * BaseAdapter. getView inflates a row or reuses one from its tag, fills it from the Comment at
 * that position, and attaches listeners. Tapping the row or "more replies" opens
 * CommentReplyListActivity. Praise posts an event request and, on success, updates the count, a
 * SharedPreferences string and praiseProvider. Delete passes through a confirmation dialog to the
 * shared commentPresenter. The adapter keeps the list given to the constructor, and
 * replaceComments clears and refills that same object. hotCount decides where the two section
 * headers appear.
 */
package com.telvizo.founder.product.video;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.telvizo.founder.product.comment.adapter.CommentAdapter;
import com.telvizo.founder.product.comment.adapter.ReplyCommentAdapter;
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
 * Newcomment评论列表Adapter类
 */
public class VideoCommentAdapter extends BaseAdapter {

    /**
     * getItemViewType returns typeItem for comment rows and typeFooter for the footer row; a
     * negative position gets 0, which matches neither constant.
     */
    final int typeItem = 1;
    final int typeFooter = 2;
    /**
     * Overwritten by every getItemViewType and getView call, so it only holds the type computed
     * last.
     */
    public int viewType;
    private ArrayList<Comment> comments = new ArrayList<Comment>();
    private Context context;
    private Activity activity;
    private ReaderApplication app;
    private PriseProvider praiseProvider;
    private String commentLabel = "评论";
    private boolean enableFlag = false;
    /**
     * The reply click calls replyListener only while this is true and discussClosed is 0.
     */
    private boolean replyAllowed = true;// 是否允许时跟帖
    /**
     * When true, the reply click skips the ReaderApplication.isConnected check and the login
     * prompt.
     */
    private boolean showAnonymous = false;// 是否显示匿名信息
    /**
     * Colours dianzanTv and the author name of official replies; the constructor replaces it with
     * #999999 in gray mode.
     */
    private String highlightColor = "#D24844";
    private boolean grayMode = false;
    private String currentUserId;
    private CommentAdapter.OnReplyListener replyListener;
    private Animation praiseAnim;
    private String imageUrl;
    private String title;
    private int discussClosed;
    private int sourceType;
    /**
     * hotCount is set to 0 when the list is shorter than the requested hot count, while splitIndex
     * keeps the requested value either way.
     */
    private int hotCount;//热门评论的数量
    private int splitIndex;//热门评论与最新评论的分割点

    /**
     * context must be an Activity, because it is cast to one for the login prompt; any other
     * Context makes the cast throw ClassCastException.
     */
    public VideoCommentAdapter(ReaderApplication app, Context context, ArrayList<Comment> datas, int hot,
                               int type, String userId, final CommentAdapter.OnReplyListener listener, String imageUrl, String title,
                               int discussClosed, String highlightColor, OnReasonSubmitListener deleteListener) {

        activity = (Activity) context;
        this.app = app;
        this.comments = datas;
        this.hotCount = hot;
        this.splitIndex = hot;
        this.sourceType = type;
        this.context = context;
        praiseProvider = new PriseProvider(context);
        this.currentUserId = userId;
        this.replyListener = listener;
        praiseAnim = AnimationUtils.loadAnimation(context, R.anim.dianzan);

        //列表中的评论数不少于hot时，才首先显示热点评论
        if (datas != null && datas.size() >= hot) {
            this.hotCount = hot;
        } else {
            this.hotCount = 0;
        }


        this.imageUrl = imageUrl;
        this.title = title;
        this.discussClosed = discussClosed;
        this.highlightColor = highlightColor;

        // A turnGray value of 1 in specialConfig overrides the highlightColor argument and also
        // turns on the gray filters applied to icons and avatars.
        if (ReaderApplication.getInstance().specialConfig.getTurnGray() == 1) {
            this.highlightColor = "#999999";
            grayMode = true;
        }

        if (this.app != null && this.app.discussConfig != null) {
            showAnonymous = this.app.discussConfig.isShowAnonymous();
        }


        // One presenter is shared by every row and by each reply sub-adapter. Delete results go to
        // deleteListener.
        commentPresenter = new CommentPresenter();
        commentPresenter.setDeleteView(deleteListener);
    }

    /**
     * 更新评论列表
     */
    public void replaceComments(ArrayList<Comment> newComments, int hot) {
        // newComments must not be the same list object this adapter holds, because clear runs
        // first and would leave nothing to copy.
        this.comments.clear();
        this.comments.addAll(newComments);
        this.splitIndex = hot;
        // Example: 10 comments with hot 3 gives hotCount 3; 2 comments with hot 3 gives 0, so no
        // hot header is shown.
        this.hotCount = this.comments.size() >= hot ? hot : 0;
        notifyDataSetChanged();
    }

    private boolean hasFooter = false;

    /**
     * 设置footer是否可见
     *
     * @param isVisible footer可见性
     */
    public void setFooterVisible(boolean isVisible) {
        // The footer, when on, is one extra row placed after all the comments.
        hasFooter = isVisible;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hasFooter ? comments.size() + 1 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        // With the footer on, the footer position returns null rather than a Comment.
        if (hasFooter) {
            if (position < comments.size()) {
                return comments.get(position);
            } else {
                return null;
            }
        } else {
            // Without the footer, a position outside the list throws from ArrayList.get.
            return comments.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0) {
            return 0;
        }
        // Example: 5 comments with the footer on gives typeItem for positions 0 to 4 and
        // typeFooter for position 5.
        if (hasFooter) {
            viewType = position < comments.size() ? typeItem : typeFooter;
        } else {
            viewType = typeItem;
        }
        return viewType;
    }


    private CommonDialog.AccessDialog deleteDialog;
    private CommentPresenter commentPresenter;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Recycled rows keep the previous comment's state, so every property below is set in both
        // of its branches, for example visibility, text and colour.
        View view = convertView;
        ViewHolder holder = null;
        viewType = getItemViewType(position);
        // Footer views never get a tag, so a recycled footer always goes through this branch and
        // is inflated again.
        if (view == null || view.getTag() == null) {
            switch (viewType) {
                case typeItem:
                    view = LayoutInflater.from(context).inflate(R.layout.layout_video_xdkb_newcomment_list_item,
                            parent, false);
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                    break;
                case typeFooter:
                    view = LayoutInflater.from(context).inflate(R.layout.layout_video_newcomment_list_bottom,
                            parent, false);
                    break;
            }
        } else {
            switch (viewType) {
                case typeItem:
                    // Only item rows carry a ViewHolder tag, so the cast is valid here.
                    holder = (ViewHolder) view.getTag();
                    break;
                case typeFooter:
                    // A tagged view recycled into the footer position is an item row, so a new
                    // footer layout is inflated instead of reusing it.
                    view = LayoutInflater.from(context).inflate(R.layout.layout_video_newcomment_list_bottom,
                            parent, false);
                    break;
            }
        }
        // Footer rows return here without any data; holder is null only for them.
        if (viewType != typeItem || holder == null) {
            return view;
        }

        holder.dianzanTv.setTextColor(Color.parseColor(highlightColor));
        if (grayMode) {
            holder.newcommentGreatCancleImage.setColorFilter(DrawableUtil.grayColorFilter());
        }

        //评论实体
        final Comment comment = comments.get(position);

        if (ReaderApplication.getInstance().globalConfig != null) {
            ReaderApplication.getInstance().globalConfig.getDiscuss();
        }

        // Example: with hotCount 3, row 0 gets the hot header and row 3 the all header. With
        // hotCount 0 the first check fails, but row 0 equals hotCount, so row 0 gets the all
        // header.
        if (position == 0 && hotCount > 0) {
            holder.flCommentHead.setVisibility(View.VISIBLE);
            holder.commentListHeader.setText("热门评论");
        } else if (position == hotCount) {
            holder.flCommentHead.setVisibility(View.VISIBLE);
            holder.commentListHeader.setText("全部评论");

        } else {
            holder.flCommentHead.setVisibility(View.GONE);
        }

        // The numeric user id is turned into a string so it can be compared with currentUserId,
        // which must be non-null here; only the author's own comments show the delete action.
        String userid = "" + comment.getUserID();
        if (currentUserId.equals(userid)) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }

        // authname, the masked or default name, is the text shown, either as is or unescaped.
        String authname = DeviceUtil.formatUserName(comment.getUserName());

        // Comments whose user id is -100 use the name from discussConfig, and later its icon as
        // well, when discussConfig is present.
        if (comment.getUserID() == -100) {
            if (app.discussConfig != null) {
                authname = app.discussConfig.getDefaultName();
            }
        }
        // Unicode unescaping runs only when the raw user name is non-empty and the name to be
        // shown contains a backslash; otherwise the text is set as it is.
        if (TextUtils.isEmpty(comment.getUserName()) || !authname.contains("\\")) {
            holder.textNewcommentAuthor.setText(authname);
        } else {
            holder.textNewcommentAuthor.setText(
                    StringUtils2.unescapeUnicode(authname));
        }


        // The check reads the raw user name, not authname, so a configured default name does not
        // affect the colour.
        if (comment.getUserName() != null && comment.getUserName().contains("官方回复")) {
            holder.textNewcommentAuthor.setTextColor(Color.parseColor(highlightColor));
        } else {
            holder.textNewcommentAuthor.setTextColor(Color.parseColor("#999999"));
        }

        holder.textNewcommentContent.setText(comment.getContent());
        // Hidden first on every bind and shown again only when fewer replies are loaded than
        // exist. Example: 3 loaded out of 5 shows it, and 5 out of 5 does not.
        holder.moreReplyText.setVisibility(View.GONE);
        if (comment.getTopDiscuss() != null && (comment.getTopDiscuss().getList() != null && comment.getTopDiscuss().getList().size() != 0)) {
            holder.replyLv.setVisibility(View.VISIBLE);
            // A new ReplyCommentAdapter is built on each bind and gets the same commentPresenter,
            // so deletes made from reply rows report to the same deleteListener.
            ReplyCommentAdapter adapter = new ReplyCommentAdapter(context, app, comment,
                    comment.getTopDiscuss().getList(), currentUserId, commentPresenter);
            holder.replyLv.setAdapter(adapter);

            if (comment.getTopDiscuss().getList().size() < comment.getTopDiscuss().getTotalCount()) {
                holder.moreReplyText.setVisibility(View.VISIBLE);
                // Puts the same extras as the row click below, so both paths open the same reply
                // list.
                holder.moreReplyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CommentReplyListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("parentComment", comment);
                        bundle.putInt("parentId", comment.getId());
                        bundle.putString("theNewsID", comment.getArticleId());
                        bundle.putInt("discussClosed", discussClosed);
                        bundle.putInt("type", 0);
                        bundle.putString("imageUrl", imageUrl);
                        bundle.putString("title", title);
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                    }
                });
            }
        } else {
            holder.replyLv.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommentReplyListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("parentComment", comment);
                bundle.putInt("parentId", comment.getId());
                bundle.putString("theNewsID", comment.getArticleId());
                bundle.putInt("discussClosed", discussClosed);
                bundle.putString("imageUrl", imageUrl);
                bundle.putString("title", title);
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // The local count shown here is the one the praise callback increments on success.
        int countPraise = comment.getCountPraise();

        // The praised state comes from the local praiseProvider record, while the count comes from
        // the comment itself.
        if (praiseProvider.queryPraise(comment.getId()) != null) {
            holder.newcommentGreatImage.setVisibility(View.GONE);
            holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
        } else {
            holder.newcommentGreatImage.setVisibility(View.VISIBLE);
            holder.newcommentGreatCancleImage.setVisibility(View.GONE);
        }

        // A count of zero or less shows an empty label instead of "0".
        if (countPraise > 0) {
            holder.newcommentGreatCount.setText(String.valueOf(countPraise));
        } else {
            holder.newcommentGreatCount.setText("");
        }
        // 显示评论时间
        holder.textNewcommentTime.setText(StringUtils2.formatTime(comment
                .getCreated()));

        // When wifiOnlyImages is false, avatars always load. When it is true, they load only on
        // Wi-Fi, and otherwise the default head drawable is set. DiskCacheStrategy.NONE keeps
        // avatars out of Glide's disk cache.
        if (!ReaderApplication.getInstance().connectionState.wifiOnlyImages) {
            String usericon = comment.getUserID() == -100 && app.discussConfig != null
                    ? app.discussConfig.getDefaultIconUrl() : comment.getUserIcon();
            Glide.with(context).load(usericon).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.comment_icon_head)
                    .error(R.drawable.comment_icon_head)
                    .centerCrop().into(holder.newcommentUserPhoto);
            if (grayMode) {
                holder.newcommentUserPhoto.setImageGray(true);
            }

        } else {
            if (ReaderApplication.getInstance().connectionState.isWifi) {

                String usericon = comment.getUserIcon();
                if (comment.getUserID() == -100) {
                    if (app.discussConfig != null) {
                        usericon = app.discussConfig.getDefaultIconUrl();
                    }
                }

                Glide.with(context).load(usericon)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.comment_icon_head)
                        .error(R.drawable.comment_icon_head)
                        .centerCrop()
                        .into(holder.newcommentUserPhoto);

                if (grayMode) {
                    holder.newcommentUserPhoto.setImageGray(true);
                }
            } else {
                holder.newcommentUserPhoto
                        .setImageResource(R.drawable.comment_icon_head);

                if (grayMode) {
                    holder.newcommentUserPhoto.setImageGray(true);
                }
            }
        }


        // Stops the shared animation on each bind, since the one Animation instance is used by
        // every row.
        if (praiseAnim != null) {
            praiseAnim.cancel();
        }


        holder.dianzanTv.setVisibility(View.GONE);
        // The tag lets the async praise callback check whether this row still shows the same
        // comment before changing it.
        holder.commentPriseFl.setTag(comment);

        final ViewHolder finalHolder = holder;
        holder.commentPriseFl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Disabled to block repeated taps while a request is in flight; each outcome below
                // enables it again: already praised, result true or false, a JSON error, or
                // onError.
                finalHolder.commentPriseFl.setEnabled(false);
                // The already-praised state is read from which icon is visible, and that icon was
                // set from praiseProvider on bind.
                if (finalHolder.newcommentGreatCancleImage.getVisibility() == View.VISIBLE) {

                    Toast.makeText(context, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
                    finalHolder.commentPriseFl.setEnabled(true);
                } else {
                    HttpRequestManager.getInstance().fetchWithParams(getEventUrl(),
                            buildPraiseParams(currentUserId, comment.getId() + ""),
                            new ApiListener<String>() {

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(String msg) {
                                    LogUtil.info("prise-onSuccess:" + msg);
                                    ResultBean bean = ResultBean.objectFromData(msg);
                                    try {
                                        // The data field of the response is parsed as JSON, and
                                        // only a result of exactly the string "true" counts as
                                        // success.
                                        JSONObject obj = new JSONObject(bean.getData().toString());
                                        if (obj.optString("result").equals("true")) {
                                            // The count is raised on the Comment model itself, so
                                            // it stays correct if the row is bound again later.
                                            int countPraise = comment.getCountPraise();
                                            countPraise += 1;
                                            comment.setCountPraise(countPraise);

                                            // If the row was recycled for another comment while
                                            // the request ran, the tag no longer matches and the
                                            // UI is left alone, but the model, preferences and
                                            // provider are still updated.
                                            if (finalHolder.newcommentGreatCount != null && finalHolder.commentPriseFl.getTag() == comment) {
                                                finalHolder.newcommentGreatImage.setVisibility(View.GONE);
                                                finalHolder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);

                                                if (praiseAnim != null) {
                                                    praiseAnim.cancel();
                                                }

                                                finalHolder.dianzanTv.setVisibility(View.VISIBLE);
                                                finalHolder.dianzanTv.startAnimation(praiseAnim);
                                                finalHolder.newcommentGreatCount.setText(countPraise + "");
                                                // new Handler() binds to the calling thread's
                                                // Looper, so this callback must run on a thread that
                                                // has one; the praise label is hidden 1000 ms later.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        finalHolder.dianzanTv.setVisibility(View.GONE);
                                                    }
                                                }, 1000);

                                            }

                                            SharedPreferences preferences = app.getSharedPreferences("SignMsg", Context.MODE_PRIVATE);
                                            String str = preferences.getString("SignMsg", "");
                                            // Each success appends "&" and the comment id without
                                            // checking for duplicates. Example: an empty value,
                                            // then id 42, then id 7 gives "&42&7".
                                            str = str + "&" + comment.getId();
                                            SharedPreferences.Editor editor = preferences.edit();
                                            editor.putString("SignMsg", str);
                                            editor.commit();

                                            // Recording the praise locally makes the next bind
                                            // show the praised icon.
                                            praiseProvider.insertPraise(comment);

                                        } else {
                                            Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                                        }
                                        finalHolder.commentPriseFl.setEnabled(true);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                                        finalHolder.commentPriseFl.setEnabled(true);
                                    }
                                }

                                @Override
                                public void onError(String msg) {
                                    LogUtil.info("prise-onFail-0:" + msg);
                                    Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                                    finalHolder.commentPriseFl.setEnabled(true);
                                }
                            });

                }
            }
        });

        /**
         * 回复评论
         */
        holder.reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The discussClosed and replyAllowed checks are the same in both branches; only
                // the non-anonymous branch first requires ReaderApplication.isConnected, and
                // otherwise it sends the user to NewLoginActivity.
                if (showAnonymous) {

                    if (discussClosed == 0) {
                        if (replyAllowed) {
                            replyListener.onReply(comment);
                        }
                    } else {
                        ToastUtil.showShortToast(context, "禁止评论");
                    }

                } else {
                    if (ReaderApplication.isConnected) {


                        if (discussClosed == 0) {
                            if (replyAllowed) {
                                replyListener.onReply(comment);
                            }
                        } else {
                            ToastUtil.showShortToast(context, "禁止评论");
                        }

                    } else {
                        ToastUtil.showShortToast(activity, "请先登录");
                        Intent intent = new Intent(activity, NewLoginActivity.class);
                        activity.startActivity(intent);
                    }
                }
            }
        });
        /**
         * 举报
         */
        holder.tipoffs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is anchored to the list's parent view and receives the comment id, its
                // article id and type 0.
                new ReportPopupWindow(context, parent, comment.id, comment.getArticleID(), 0);

            }
        });
        /**
         * 删除评论
         */
        holder.deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // showDeleteDialog assigns only its own parameter, so this field is not changed,
                // and a new dialog is built on each tap while it is null.
                showDeleteDialog(context, deleteDialog, comment);
            }
        });


        // getAttachments must be non-null here. Example: 2 images give 2 columns at scale 1.5, 5
        // images give 3 columns at scale 1.0, and no images gives 0 columns.
        final ArrayList<Comment.Attachment> attachments = comment.getAttachments();
        final ArrayList<String> list = new ArrayList<>();
        int columns = attachments.size() < 3 ? attachments.size() : 3;
        float imageScale = attachments.size() < 3 ? 1.5f : 1.0f;
        for (int i = 0; i < attachments.size(); i++) {
            list.add(attachments.get(i).url);
        }

        holder.imgGrid.setNumColumns(columns);

        holder.imgGrid.setAdapter(new ImageGridAdapter(context, list, imageScale));
        // The gallery receives every attachment URL of this comment and the index that was tapped,
        // so it can open on that image.
        holder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ImageGalleryActivity.class);
                intent.putStringArrayListExtra("urls", list);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

        // The bottom divider is hidden only under the last comment, not under the footer.
        if (position == comments.size() - 1) {
            holder.view_bottom_video.setVisibility(View.GONE);
        } else {
            holder.view_bottom_video.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private String getEventUrl() {
        // The URL is the app_global_address string resource followed by "event".
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "event";
    }

    /**
     * The praise event parameters. userOtherID carries the Android id, and siteID is sent as a
     * string.
     */
    private HashMap buildPraiseParams(String uid, String commentId) {
        HashMap params = new HashMap();
        // The comment id is sent as a string, while type and eventType are fixed at "1".
        params.put("id", commentId);
        params.put("type", "1");
        params.put("eventType", "1"); //1赞
        params.put("userID", uid); //用户id
        params.put("userOtherID", ReaderApplication.getInstance().androidId);
        params.put("siteID", ReaderApplication.siteId + "");
        return params;
    }


    /**
     * The positive button sends a one-element id list to commentPresenter; the result goes to the
     * deleteListener given to the constructor, and this adapter's list is not changed here.
     */
    public void showDeleteDialog(final Context context, CommonDialog.AccessDialog deleteDialog, final Comment comment) {
        if (deleteDialog == null) {
            deleteDialog = new CommonDialog.AccessDialog(context);
        }

        deleteDialog.setMessage("确认删除此评论吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ArrayList<Integer> ids = new ArrayList<Integer>();
                        ids.add(comment.getId());
                        commentPresenter.deleteComments(ids);
                    }
                });
        // create().show() runs on every call, so each tap builds and shows the dialog again.
        deleteDialog.create().show();
    }

    static class ViewHolder {


        @Bind(R.id.newcomment_user_photo)
        NewUIRoundImageView newcommentUserPhoto;//评论用户头像
        @Bind(R.id.text_newcomment_author)
        TextView textNewcommentAuthor;//评论用户名字
        @Bind(R.id.text_newcomment_time)
        TextView textNewcommentTime;//评论时间
        @Bind(R.id.newcomment_great_image)
        ImageView newcommentGreatImage;//点赞图片
        @Bind(R.id.newcomment_great_cancle_image)
        ImageView newcommentGreatCancleImage;//已点赞图片
        @Bind(R.id.comment_prise_fl)
        FrameLayout commentPriseFl;
        @Bind(R.id.newcomment_great_count)
        TextView newcommentGreatCount;//点赞累计
        @Bind(R.id.text_newcomment_content)
        TextView textNewcommentContent;//评论内容
        @Bind(R.id.text_reply)
        TextView reply;//跟帖
        @Bind(R.id.text_tipoffs)
        TextView tipoffs;//举报
        @Bind(R.id.text_delete)
        TextView deleteView;//删除
        @Bind(R.id.splite_line)
        View splite_line;
        @Bind(R.id.fl_comment_head)
        FrameLayout flCommentHead;
        @Bind(R.id.comment_list_header)
        TextView commentListHeader;
        @Bind(R.id.dianzan_tv)
        TextView dianzanTv;

        @Bind(R.id.comment_img_grid)
        NoScrollGridView imgGrid;

        @Bind(R.id.view_bottom_video)
        View view_bottom_video;

        @Bind(R.id.reply_lv)
        NonScrollListView replyLv;
        @Bind(R.id.more_reply_text)
        TextView moreReplyText;


        ViewHolder(View convertView) {
            // ButterKnife.bind uses the matching ViewBinder for this class and fails if any
            // required id is missing from convertView.
            ButterKnife.bind(this, convertView);
        }
    }
}
