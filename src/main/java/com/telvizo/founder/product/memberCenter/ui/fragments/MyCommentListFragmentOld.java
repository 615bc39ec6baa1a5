/*
 * Marked deprecated, this fragment lists the member's comments through a ReadRecordPresenter that
 * calls back through CommentListView. showComments replaces the whole list, appendComments adds a
 * page while skipping ids already shown, and setLoadState records whether more pages exist along
 * with the counter the next loadMore call must send. The inherited list base triggers onRefresh
 * and onLoadMore. Item taps open a special-styled detail, the image viewer or the news detail,
 * depending on source type and type. initPresenter takes the uid from the account read in
 * initViewsAndEvents and falls back to "0" when there is no account.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.founder.mobile.common.InfoHelper;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.memberCenter.presenter.ReadRecordPresenter;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.beans.MyComment;
import com.telvizo.founder.product.memberCenter.view.CommentListView;
import com.telvizo.founder.product.newsdetail.ImageViewActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.view.NewUIRoundImageView;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

@Deprecated
public class MyCommentListFragmentOld extends NewsListBaseFragment implements AdapterView.OnItemClickListener,
        NewsListBaseFragment.NewsListCallback, CommentListView {

    /**
     * Prefix for the debug log lines in appendComments.
     */
    private static String TAG = "MyCommentListFragment";
    @Bind(R.id.tv_mycomment_no)
    TextView tvMycommentNo;
    @Bind(R.id.lv_member_center_mycomment)
    ListViewOfNews lvMemberCenterMycomment;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    private OldCommentListAdapter adapter;
    /**
     * Read in initViewsAndEvents; it supplies the presenter's uid and each row's author name and
     * avatar.
     */
    private Account account;
    private ReadRecordPresenter presenter = null;

    /**
     * Shared with the adapter. showComments replaces it wholesale and appendComments extends it.
     * Its size is the offset sent with each loadMore request.
     */
    private ArrayList<MyComment.ListEntity> commentList = new ArrayList<>();
    /**
     * Opaque counter supplied by the presenter through setLoadState and handed back unchanged on
     * the next loadMore call.
     */
    private int loadMoreCounter = 0;

    @Override
    public void showLoading() {
        // The full-screen progress bar appears only before the first result arrives. Later loads
        // rely on the list's own refresh indicator.
        if (isFirstLoad) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtil.showShortToast(mContext, errorMsg);
    }

    @Override
    public void showException(String msg) {
    }

    @Override
    public void showNetError() {
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        initListView(lvMemberCenterMycomment, this);
        lvMemberCenterMycomment.setOnItemClickListener(this);
        adapter = new OldCommentListAdapter(commentList);
        lvMemberCenterMycomment.setAdapter(adapter);

        account = getAccount();

    }

    @Override
    protected void initPresenter() {
        // With no account the presenter is created with uid "0".
        String uid = account != null ? account.getMember().getUid() : "0";
        presenter = new ReadRecordPresenter(mContext, readApp, this, uid);
    }

    @Override
    public void setRefreshState(boolean isRefreshing, boolean isLoadingMore) {
        this.isRefreshing = isRefreshing;
        // After the first load, a refresh also starts the list's pull animation. During the first
        // load, the progress bar covers that role instead.
        if (!isFirstLoad && isRefreshing) {//刷新状态，但是dialog未显示，执行刷新操作
            lvMemberCenterMycomment.startRefresh();
        }

        if (isLoadingMore) {
            footer.setTextView(mContext.getString(R.string.newslist_more_loading_text));
            footer.setProgressVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showComments(ArrayList<MyComment.ListEntity> enities) {
        if (enities.size() > 0) {
            // clear empties the previous list object, which the adapter still references until
            // setData swaps it. After that, the fragment and the adapter share the new list. An
            // empty result shows the empty text and leaves the old rows in place.
            commentList.clear();
            commentList = enities;
            adapter.setData(enities);
            tvMycommentNo.setVisibility(View.GONE);
            lvMemberCenterMycomment.setVisibility(View.VISIBLE);
        } else {
            tvMycommentNo.setVisibility(View.VISIBLE);
            lvMemberCenterMycomment.setVisibility(View.GONE);
        }

        // Both branches end the refresh and clear the first-load flag, so later showLoading calls
        // keep the progress bar hidden.
        isRefreshing = false;
        lvMemberCenterMycomment.onRefreshComplete();
        isFirstLoad = false;

    }

    @Override
    public void appendComments(ArrayList<MyComment.ListEntity> enities) {
        LogUtil.debug(TAG + "-loadNextData-0：" + enities.size());
        // An empty page changes nothing. ListEntity has no equals, so a row already listed is
        // recognised by its comment id and skipped.
        if (enities.size() > 0) {
            // For example, if the list holds ids 1 and 2 and the page brings 2 and 3, only the
            // entry with id 3 is appended.
            for (MyComment.ListEntity entity : enities) {
                boolean listed = false;
                for (MyComment.ListEntity old : commentList) {
                    if (old.getId() == entity.getId()) {
                        listed = true;
                        break;
                    }
                }
                if (!listed) {
                    commentList.add(entity);
                }
            }
            // Passes the same list back, which mainly triggers notifyDataSetChanged.
            adapter.setData(commentList);
        }
    }

    @Override
    public void setLoadState(boolean hasMore, int counter) {
        this.hasMore = hasMore;
        this.loadMoreCounter = counter;
        // hasMore is kept for onLoadMore, and updateLoadMore lets the base class update the footer
        // to match.
        updateLoadMore(hasMore, counter);
    }

    @Override
    public void onRefresh() {
        // Ignored while a refresh is already running, so pulls repeated during a refresh do not
        // stack requests.
        if (!isRefreshing) {
            presenter.refresh(0, 0);
        }
    }

    @Override
    public void onLoadMore() {
        LogUtil.debug("isHashMore===" + hasMore);
        // Loads more only with a network connection and more pages available. For example, with 20
        // rows listed it calls loadMore(20, loadMoreCounter). Otherwise it just stops the list's
        // loading indicator.
        if (InfoHelper.checkNetWork(mContext) && hasMore) {
            presenter.loadMore(commentList.size(), loadMoreCounter);
        } else {
            lvMemberCenterMycomment.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List view positions run one ahead of commentList indexes here, so position 1 maps to
        // entry 0. Position 0 and any position past the last entry are ignored.
        position--;
        if (position < commentList.size() && position >= 0) {
            int source = commentList.get(position).getSourceType();
            // Source type 8 opens the detail with column style 5001 and source 9 with 5002. For
            // other sources, type 1 opens the image viewer and anything else the plain news
            // detail.
            if (source == 8) {
                openNewsDetailWithType(commentList.get(position), 5001);
            } else if (source == 9) {
                openNewsDetailWithType(commentList.get(position), 5002);
            } else {
                if (commentList.get(position).getType() == 1) {
                    openImageView(position + 1, commentList.get(position));
                } else {
                    openNewsDetail(commentList.get(position));
                }
            }

        }

    }

    private void openNewsDetailWithType(MyComment.ListEntity news, int sourceType) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Column column = new Column();
        // The style is set as a string, so 5001 becomes "5001".
        column.setColumnStyle(sourceType + "");
        bundle.putSerializable("column", column);
        bundle.putInt("totalCounter", 0);
        bundle.putInt("theNewsID", news.getArticleID());
        bundle.putInt("countPraise", 0);
        bundle.putString("thisParentColumnName", "");
        bundle.putString("fullNodeName", "");
        bundle.putInt("news_id", news.getArticleID());
        intent.putExtras(bundle);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    private void openNewsDetail(MyComment.ListEntity news) {
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", news.getArticleID());
        bundle.putInt("column_id", 0);
        bundle.putString("theTitle", "");
        // Passes the entry's source type on to the detail screen.
        bundle.putInt("source", news.getSourceType());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        startActivity(intent);
    }

    private void openImageView(int position, MyComment.ListEntity news) {
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", news.getArticleID());
        bundle.putInt("column_id", 0);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, ImageViewActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released on detach and set to null; a new one is created only by initPresenter.
        presenter.detach();
        presenter = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_center_mycomment;
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Tells the inherited list setup to enable pull-to-refresh, and the next method does the
        // same for load-more.
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    class OldCommentListAdapter extends BaseAdapter {

        private ArrayList<MyComment.ListEntity> commentList;

        public OldCommentListAdapter(ArrayList<MyComment.ListEntity> comments) {
            this.commentList = comments;
        }

        /**
         * Swaps to the given list reference and redraws; it does not copy the entries.
         */
        public void setData(ArrayList<MyComment.ListEntity> datas) {
            this.commentList = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.commentList == null ? 0 : this.commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return this.commentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OldCommentViewHolder holder;
            if (convertView != null) {
                holder = (OldCommentViewHolder) convertView.getTag();
            } else {
                holder = new OldCommentViewHolder();
                convertView = View.inflate(mContext, R.layout.mycomment_listview_item, null);
                holder.authorView = (TextView) convertView.findViewById(R.id.mycomment_author);
                holder.timeView = (TextView) convertView.findViewById(R.id.mycomment_time);
                holder.contentView = (TextView) convertView.findViewById(R.id.mycomment_content);
                holder.divider = convertView.findViewById(R.id.mycomment_divider);
                holder.greatText = (TextView) convertView.findViewById(R.id.mycomment_great_text);
                holder.userPhoto = (NewUIRoundImageView) convertView.findViewById(R.id.mycomment_user_photo);
                holder.relateArticleView = (TextView) convertView.findViewById(R.id.mycomment_relate_article);
                convertView.setTag(holder);
            }

            // Author data here comes from the account's member record. Without one, a recycled row
            // keeps the author and photo it had before.
            if (account != null && account.getMember() != null) {
                holder.authorView.setText(account.getMember().getNickname());
                if (readApp.connectionState.wifiOnlyImages) {
                    if (readApp.connectionState.isWifi) {
                        Glide.with(activity).load(account.getMember().getHead()).asBitmap().placeholder(R.drawable.userphoto).into(holder.userPhoto);
                    } else {
                        holder.userPhoto.setImageResource(R.drawable.userphoto);
                    }
                } else {
                    Glide.with(activity).load(account.getMember().getHead()).asBitmap().placeholder(R.drawable.userphoto).into(holder.userPhoto);
                }
            }

            final MyComment.ListEntity entity = this.commentList.get(position);
            if (entity != null) {
                String timeDiff = DateUtil.formatTimeDiff(entity.getCreated());
                holder.timeView.setText(timeDiff);
                holder.contentView.setText(entity.getContent());
                // The topic is appended as it is after the "原文：" label.
                holder.relateArticleView.setText("原文：" + entity.getTopic());
            }
            return convertView;
        }
    }


    /**
     * Cached in each row's tag, which lets recycled rows skip view lookups.
     */
    class OldCommentViewHolder {
        TextView authorView;
        TextView timeView;
        TextView contentView;
        View divider;
        TextView greatText;
        NewUIRoundImageView userPhoto;
        TextView relateArticleView;
    }
}
