/*
 * Shows the signed-in member's own comments in a list, where every row repeats the member's
 * nickname and avatar and adds the comment text, its relative time, the related article's topic
 * and, when there is one, the comment it replied to. Loading, paging, the `items` list and the
 * account come from BaseListFragment and a MemberUserListPresenter. This class supplies the row
 * adapter and the empty-state icon and text. A row tap opens a screen chosen by the entry's
 * article type. The delete link asks for confirmation and then sends the comment id to
 * CommentPresenter. onSubmit reloads the list when it receives a non-empty reason.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.askgov.bean.AskGovBean;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.campaign.bean.ActivityBean;
import com.telvizo.founder.product.campaign.ui.NewsActivityDetailActivity;
import com.telvizo.founder.product.comment.api.CommentPresenter;
import com.telvizo.founder.product.comment.bean.Comment;
import com.telvizo.founder.product.comment.view.OnReasonSubmitListener;
import com.telvizo.founder.product.memberCenter.presenter.BaseAccountPresenter;
import com.telvizo.founder.product.memberCenter.presenter.MemberUserListPresenter;
import com.telvizo.founder.product.memberCenter.beans.MyComment;
import com.telvizo.founder.product.newsdetail.DetailVideoActivity;
import com.telvizo.founder.product.newsdetail.ImageViewActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.question.bean.QuestionListBean;
import com.telvizo.founder.product.question.ui.QuestionDetailActivity;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.NewUIRoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list's data, account, column, night flag and app state are fields inherited from
 * BaseListFragment; this class reads them but does not own them.
 */
public class MyCommentListFragment extends BaseListFragment implements OnReasonSubmitListener {

    /**
     * Passed to showDeleteDialog on each delete click, which builds a fresh MaterialDialog.Builder
     * whenever the value it receives is null.
     */
    private MaterialDialog.Builder dialogBuilder;
    /**
     * Created in onCreate, which runs before any row is drawn, so the delete dialog's positive
     * button always has a presenter to call.
     */
    private CommentPresenter commentPresenter;

    @Override
    protected BaseAccountPresenter createPresenter() {
        // Each call builds a new MemberUserListPresenter bound to this fragment as its view, so
        // callers such as onResume and onSubmit act on a fresh presenter rather than a stored one.
        return new MemberUserListPresenter(mContext, this, readApp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets paging on a newly created presenter every time the fragment comes back to the
        // foreground.
        createPresenter().resetPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentPresenter = new CommentPresenter();
        // Registers this fragment with the comment presenter so that delete results can come back
        // to it, for example through onSubmit.
        commentPresenter.setDeleteView(this);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter keeps the inherited `items` list itself rather than a copy, so rows reflect
        // whatever the base class puts into that list.
        return new CommentListAdapter(mContext, items);
    }

    @Override
    public void onSubmit(String reason) {
        // A non-empty reason counts as a successful delete: the page is reset so the removed
        // comment drops out, and a success toast is shown. An empty reason only shows the failure
        // toast and leaves the list as it is.
        if (!StringUtils2.isEmpty(reason)) {
            createPresenter().resetPage();
            ToastUtil.showShortToast(mContext, "删除成功");
        } else {
            ToastUtil.showShortToast(mContext, "删除失败");
        }
    }

    class CommentListAdapter extends BaseAdapter {

        private List<MyComment.ListEntity> entries;

        public CommentListAdapter(Context context, List<MyComment.ListEntity> datas) {
            this.entries = datas;
        }

        @Override
        public int getCount() {
            // A null list is shown as zero rows instead of failing.
            return entries == null ? 0 : entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            CommentViewHolder holder;
            // Recycled rows already carry their holder in the tag. Only a new row is inflated and
            // has its child views looked up, once, before it is stored.
            if (convertView != null) {
                holder = (CommentViewHolder) convertView.getTag();
            } else {
                holder = new CommentViewHolder();
                convertView = View.inflate(mContext, R.layout.mycomment_listview_item, null);
                holder.authorView = (TextView) convertView.findViewById(R.id.mycomment_author);
                holder.timeView = (TextView) convertView.findViewById(R.id.mycomment_time);
                holder.contentView = (TextView) convertView.findViewById(R.id.mycomment_content);
                holder.divider = convertView.findViewById(R.id.mycomment_divider);
                holder.greatText = (TextView) convertView.findViewById(R.id.mycomment_great_text);
                holder.userPhoto = (NewUIRoundImageView) convertView.findViewById(R.id.mycomment_user_photo);
                holder.relateArticleView = (TextView) convertView.findViewById(R.id.mycomment_relate_article);
                holder.origCommentView = (TextView) convertView.findViewById(R.id.mycomment_orig_comment);
                holder.deleteView = (TextView) convertView.findViewById(R.id.mycomment_delete);
                convertView.setTag(holder);
            }

            //加载头像
            if (account != null && account.getData() != null) {
                // Every row shows the same nickname and avatar because all entries are the
                // member's own comments. When the account or its data is null, a recycled row
                // keeps whatever author and photo it showed before.
                holder.authorView.setText(account.getData().getNickname());
                // With the wifi-only images setting on, the avatar is fetched only while on Wi-Fi,
                // and other connections get the placeholder. With the setting off, it is always
                // fetched.
                if (readApp.connectionState.wifiOnlyImages) {
                    if (readApp.connectionState.isWifi) {
                        Glide.with(activity).load(account.getData().getHead()).asBitmap().placeholder(R.drawable.userphoto).into(holder.userPhoto);
                    } else {
                        holder.userPhoto.setImageResource(R.drawable.userphoto);
                    }
                } else {
                    Glide.with(activity).load(account.getData().getHead()).asBitmap().placeholder(R.drawable.userphoto).into(holder.userPhoto);
                }
            }

            final MyComment.ListEntity entity = entries.get(position);
            if (entity != null) {
                // The delete flow needs only the comment id, so this Comment carries nothing else.
                final Comment comment = new Comment();
                comment.setId(entity.getId());
                String timeDiff = DateUtil.formatTimeDiff(entity.getCreated());
                holder.timeView.setText(timeDiff);
                holder.contentView.setText(entity.getContent());
                String topic = entity.getTopic();
                // A null or empty topic becomes "", so the label reads "[原文]  " followed by
                // nothing instead of the word null.
                topic = TextUtils.isEmpty(topic) ? "" : topic;
                holder.relateArticleView.setText("[原文]  " + topic);

                MyComment.ListEntity.InfoBean info = entity.getInfo();
                // The quoted parent comment appears only when both the parent user and the parent
                // content are non-empty. Otherwise it is set to GONE, so a recycled row does not
                // keep a quote from an earlier entry.
                if (info != null && !StringUtils2.isEmpty(info.getParentUser()) && !StringUtils2.isEmpty(info.getParentContent())) {
                    holder.origCommentView.setVisibility(View.VISIBLE);
                    //@用户:评论内容
                    String at = "@" + info.getParentUser() + ":";
                    String atContent = at + info.getParentContent();
                    SpannableString spannableString = new SpannableString(atContent);
                    // Only the "@user:" prefix takes the theme color. For example, parent user
                    // "abc" and content "hi" give "@abc:hi", and the span covers characters 0 to
                    // 5, which is "@abc:".
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(readApp.uiConfig.getThemeColor())), 0, at.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.origCommentView.setText(spannableString);
                } else {
                    holder.origCommentView.setVisibility(View.GONE);
                }

                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captures this row's comment, so the dialog deletes the entry that was on
                        // screen when the listener was set.
                        showDeleteDialog(mContext, dialogBuilder, comment);
                    }
                });
            }

            // The listener is replaced on every getView call, so a recycled row always opens the
            // entry at its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Cases 2 and default put the column into the bundle, and case 2 also reads
                    // getFullNodeName, so an empty Column is created when none has been set.
                    if (column == null) {
                        column = new Column();
                    }
                    // Article type picks the target: 1 opens the image viewer, 2 the video detail,
                    // 101 the ask-gov detail, 102 the activity detail, 103 the question detail,
                    // and any other value the news detail. Type 6 deliberately does nothing on
                    // click.
                    switch (entity.getArticleType()) {
                        case 1:
                            bundle.putInt("column_id", -1);
                            bundle.putInt("theParentColumnId", -1);
                            bundle.putInt("news_id", entity.getArticleID());
                            intent.putExtras(bundle);
                            intent.setClass(mContext, ImageViewActivity.class);
                            mContext.startActivity(intent);
                            break;
                        case 2:
                            bundle.putInt("theNewsID", entity.getArticleID());
                            bundle.putSerializable("column", column);
                            bundle.putString("fullNodeName", column.getFullNodeName());
                            bundle.putInt("news_id", entity.getArticleID());
                            bundle.putInt("countPraise", entity.getCountPraise());
                            intent.putExtras(bundle);
                            intent.setClass(mContext, DetailVideoActivity.class);
                            mContext.startActivity(intent);
                            break;
                        case 6:
                            break;
                        case 101:
                            // Style 222 goes on a separate column, so the shared column field keeps
                            // its style for rows of other types.
                            Column askGovColumn = new Column();
                            askGovColumn.setColumnStyle(222);
                            AskGovBean askGovBean = new AskGovBean();
                            askGovBean.setFileId(entity.getArticleID());
                            askGovBean.setGroupId(-1);
                            askGovBean.setTitle(entity.getTopic());

                            bundle.putSerializable("askGovBean", askGovBean);
                            bundle.putSerializable("column", askGovColumn);
                            // The article type also travels as the string "101" next to the
                            // ask-gov bean and its style-222 column.
                            bundle.putString("articleType", "101");
                            intent.putExtras(bundle);
                            intent.setClass(mContext, NewsDetailService.NewsDetailActivity.class);
                            mContext.startActivity(intent);
                            break;
                        case 102:
                            ActivityBean activityBean = new ActivityBean();
                            activityBean.setTitle(entity.getTopic());
                            activityBean.setFileId(entity.getArticleID());//设置活动入参file id
                            bundle.putSerializable("data", activityBean);
                            bundle.putInt("theNewsID", entity.getArticleID());
                            intent.putExtras(bundle);
                            intent.setClass(mContext, NewsActivityDetailActivity.class);
                            mContext.startActivity(intent);
                            break;

                        case 103:
                            QuestionListBean questionListBean = new QuestionListBean();
                            questionListBean.setTitle(entity.getTopic());
                            questionListBean.setFileId(entity.getArticleID());//设置问答入参file id
                            // QuestionDetailActivity.start builds its own intent from the bean, so
                            // the bundle prepared above is not used on this path.
                            QuestionDetailActivity.start(mContext, questionListBean);
                            break;
                        default:
                            bundle.putInt("column_id", -1);
                            // The default path sends the topic as the title and marks the article
                            // as not a PDF.
                            bundle.putInt("news_id", entity.getArticleID());
                            bundle.putString("theTitle", entity.getTopic());
                            bundle.putBoolean("isPdf", false);
                            bundle.putSerializable("column", column);
                            intent.putExtras(bundle);
                            intent.setClass(mContext, NewsDetailService.NewsDetailActivity.class);
                            mContext.startActivity(intent);
                            break;
                    }
                }
            });
            return convertView;
        }

    }


    /**
     * Reassigning dialogBuilder only changes the local parameter, so each call that starts from
     * null gets a newly built dialog. Night mode colors are applied first, then the content and
     * buttons are added. Cancel only closes the dialog, while confirm closes it and requests
     * deletion.
     */
    public void showDeleteDialog(final Context context, MaterialDialog.Builder dialogBuilder, final Comment comment) {
        if (dialogBuilder == null) dialogBuilder = new MaterialDialog.Builder(context);
        //设置夜间模式界面
        if (isNight && dialogBuilder != null) {
            // Night mode uses a dark background and grey content and button colors taken from
            // resources.
            dialogBuilder.backgroundColor(getResources().getColor(R.color.night_1E1E1E)).contentColor(getResources().getColor(R.color.night_999999))
                    .positiveColor(getResources().getColor(R.color.night_999999)).negativeColor(getResources().getColor(R.color.night_999999));
        }
        dialogBuilder.content("确认删除此评论吗？")
                .negativeText("取消").positiveText("确定")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.cancel();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                       @Override
                       public void onClick(MaterialDialog dialog, DialogAction which) {
                           dialog.cancel();
                           // deleteComments takes a list of ids; here it always holds exactly one,
                           // for example [42] for the comment with id 42.
                           ArrayList<Integer> ids = new ArrayList<>();
                           ids.add(comment.getId());
                           commentPresenter.deleteComments(ids);
                       }
                   }
                );
        dialogBuilder.show();
    }

    @Override
    protected int getEmptyIconRes() {
        // Icon the base class shows when the list has no rows.
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return "暂时无评论内容";
    }

    /**
     * Held in each row's tag so that recycled rows skip the findViewById lookups. It includes the
     * quoted-comment and delete views that the older holder lacks.
     */
    class CommentViewHolder {
        TextView authorView;
        TextView timeView;
        TextView contentView;
        View divider;
        TextView greatText;
        NewUIRoundImageView userPhoto;
        TextView relateArticleView;
        TextView origCommentView;
        TextView deleteView;
    }

}
