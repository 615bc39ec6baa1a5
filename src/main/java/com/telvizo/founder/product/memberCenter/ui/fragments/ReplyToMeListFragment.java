/*
 * Shows a list of replies, each with the replier's avatar, name and time, the reply text, the
 * parent comment it answers and the article title. Loading and list handling come from
 * BaseListFragment, with a CommentListPresenter as the presenter. The inherited items list feeds
 * ReplyToMeAdapter, and each row's click opens the screen that matches the entry's article type.
 * An empty list shows a comment icon and the no-new-replies text.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.askgov.bean.AskGovBean;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.campaign.bean.ActivityBean;
import com.telvizo.founder.product.campaign.ui.NewsActivityDetailActivity;
import com.telvizo.founder.product.memberCenter.presenter.BaseAccountPresenter;
import com.telvizo.founder.product.memberCenter.presenter.CommentListPresenter;
import com.telvizo.founder.product.memberCenter.beans.MyComment;
import com.telvizo.founder.product.newsdetail.DetailVideoActivity;
import com.telvizo.founder.product.newsdetail.ImageViewActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.question.ui.QuestionDetailActivity;
import com.telvizo.founder.product.util.DateUtil;

import java.util.List;

public class ReplyToMeListFragment extends BaseListFragment {

    @Override
    protected BaseAccountPresenter createPresenter() {
        return new CommentListPresenter(context, this, readApp);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter keeps the same items list reference rather than a copy, so changes to that
        // list appear once the adapter is notified.
        return new ReplyToMeAdapter(context, items);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return "没有新的回复";
    }

    public class ReplyToMeAdapter extends BaseAdapter {
        protected Context context;
        protected List<MyComment.ListEntity> items;

        public ReplyToMeAdapter(Context context, List<MyComment.ListEntity> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null items list counts as empty instead of failing.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids stay stable only while the list order does.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MyComment.ListEntity item = items.get(position);
            ViewHolder viewHolder;
            // A row whose tag holds a holder is reused. Otherwise a fresh row is inflated and its
            // holder is stored as the tag, so view binding happens once per row.
            if (convertView != null && convertView.getTag() != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.reply_to_me_list, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            // With the Wi-Fi-only images setting on, the avatar is fetched only over Wi-Fi. On
            // other networks the placeholder is set directly, which also replaces any avatar left
            // in a recycled row.
            if (readApp.connectionState.wifiOnlyImages) {
                if (readApp.connectionState.isWifi) {
                    Glide.with(activity).load(item.getUserIcon()).asBitmap().placeholder(R.drawable.userphoto).into(viewHolder.replyUserPhoto);
                } else {
                    viewHolder.replyUserPhoto.setImageResource(R.drawable.userphoto);
                }
            } else {
                Glide.with(activity).load(item.getUserIcon()).asBitmap().placeholder(R.drawable.userphoto).into(viewHolder.replyUserPhoto);
            }
            // Every text is set on each call, so a recycled row never shows the previous entry's
            // values.
            viewHolder.article_title.setText("[原文]" + item.getTopic());
            viewHolder.replyContent.setText(item.getContent());
            viewHolder.replyUserName.setText(item.getUserName());
            viewHolder.timeView.setText(DateUtil.format(item.getCreated()));
            // If reading the parent info throws, for example because getInfo() returns null, both
            // parent views are blanked so a recycled row does not keep old text.
            try {
                viewHolder.originalContentUser.setText(item.getInfo().getParentUser() + "：");
                viewHolder.originalContent.setText(item.getInfo().getParentContent());
            } catch (Exception e) {
                viewHolder.originalContentUser.setText("");
                viewHolder.originalContent.setText("");
            }
            // A new listener capturing the current item is set on every bind, so a recycled row
            // opens its current entry.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();

                    // column is an inherited field. It is created empty on the first tap if
                    // absent, then reused by later taps.
                    if (column == null) {
                        column = new Column();
                    }
                    // default runs only when no case matches, so 6 and 101 to 103 still reach
                    // their own cases even though they follow it. Types 3, 4, 5 and any unlisted
                    // type open the plain article screen. For example, type 6 does nothing, while
                    // type 7 opens NewsDetailActivity.
                    switch (item.getArticleType()) {
                        case 1://图集
                            // The gallery screen gets only the article id, with both column ids
                            // set to -1.
                            bundle.putInt("column_id", -1);
                            bundle.putInt("theParentColumnId", -1);
                            bundle.putInt("news_id", item.getArticleID());
                            intent.putExtras(bundle);
                            intent.setClass(ReplyToMeListFragment.this.context, ImageViewActivity.class);
                            ReplyToMeListFragment.this.context.startActivity(intent);
                            break;
                        case 2://视频
                            // The video screen gets the article id under two keys, plus the shared
                            // column, its full node name and the praise count.
                            bundle.putInt("theNewsID", item.getArticleID());// 放入新闻ID
                            bundle.putSerializable("column", column);
                            bundle.putString("fullNodeName", column.getFullNodeName());
                            bundle.putInt("news_id", item.getArticleID());
                            bundle.putInt("countPraise", item.getCountPraise());
                            intent.putExtras(bundle);
                            intent.setClass(ReplyToMeListFragment.this.context, DetailVideoActivity.class);
                            ReplyToMeListFragment.this.context.startActivity(intent);
                            break;
                        case 3:
                        case 4:
                        case 5:
                        default://普通文章
                            bundle.putInt("column_id", -1);
                            bundle.putInt("news_id", item.getArticleID());
                            bundle.putString("theTitle", item.getTopic());
                            bundle.putBoolean("isPdf", false);
                            bundle.putSerializable("column", column);
                            intent.putExtras(bundle);
                            intent.setClass(ReplyToMeListFragment.this.context, NewsDetailService.NewsDetailActivity.class);
                            ReplyToMeListFragment.this.context.startActivity(intent);
                            break;
                        case 6: //不跳转
                            break;
                        case 101: //问政
                            // The style goes on a separate column object, so later taps that
                            // pass the shared column keep their own style.
                            Column askGovColumn = new Column();
                            askGovColumn.setColumnStyle(222);
                            AskGovBean askGovBean = new AskGovBean();
                            askGovBean.setFileId(item.getArticleID());
                            askGovBean.setGroupId(-1);
                            askGovBean.setTitle(item.getTopic());
                            bundle.putSerializable("askGovBean", askGovBean);
                            bundle.putSerializable("column", askGovColumn);
                            bundle.putString("articleType", item.getArticleType() + "");
                            intent.putExtras(bundle);
                            intent.setClass(ReplyToMeListFragment.this.context, NewsDetailService.NewsDetailActivity.class);
                            ReplyToMeListFragment.this.context.startActivity(intent);
                            break;
                        case 102: //活动
                            ActivityBean activityBean = new ActivityBean();
                            activityBean.setTitle(item.getTopic());
                            activityBean.setFileId(item.getArticleID());
                            bundle.putSerializable("data", activityBean);
                            bundle.putInt("theNewsID", item.getArticleID());
                            intent.putExtras(bundle);
                            intent.setClass(ReplyToMeListFragment.this.context, NewsActivityDetailActivity.class);
                            ReplyToMeListFragment.this.context.startActivity(intent);
                            break;
                        case 103:
                            // Questions open through the activity's own start helper with the
                            // entry's sub-info instead of a bundle.
                            QuestionDetailActivity.start(ReplyToMeListFragment.this.context, item.getSubInfo());
                            break;
                    }
                }
            });
            return convertView;
        }

        public class ViewHolder {
            @Bind(R.id.reply_content)
            TextView replyContent;
            @Bind(R.id.reply_user_name)
            TextView replyUserName;
            @Bind(R.id.reply_user_photo)
            ImageView replyUserPhoto;
            @Bind(R.id.original_content)
            TextView originalContent;
            @Bind(R.id.reply_time)
            TextView timeView;
            @Bind(R.id.article_title)
            TextView article_title;
            @Bind(R.id.original_content_username)
            TextView originalContentUser;

            ViewHolder(View view) {
                // Fills the annotated fields through the matching ViewBinder; if an id is missing
                // from the row layout, binding fails here.
                ButterKnife.bind(this, view);
            }
        }
    }
}
