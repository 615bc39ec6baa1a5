/*
 * Shows one author's page as a two-row list: row 0 is a header with photo, name, duty,
 * description, article and fan counts and a follow toggle, and row 1 hosts a nested list of the
 * author's articles. The FocusData read from the arguments drives everything; initView creates the
 * presenter and, when that data is present, asks it for the counts and the first article page.
 * Presenter callbacks then update shared state (count texts, article list, paging flags, follow
 * state) and whatever views already exist, because header views and the nested list exist only
 * after the header adapter inflates their rows. The follow state is handed back to the caller as
 * the activity result on back press.
 */
package com.telvizo.founder.product.newsdetail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.founder.mobile.common.InfoHelper;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.cache.ArticleCache;
import com.telvizo.founder.product.base.NewsListBaseActivity;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.home.ui.adapter.NewsAdapter;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.presenter.NewsDetailPresenter;
import com.telvizo.founder.product.newsdetail.bean.FocusData;
import com.telvizo.founder.product.newsdetail.view.FollowCallback;
import com.telvizo.founder.product.newsdetail.view.FocusDataCallback;
import com.telvizo.founder.product.util.ColumnHelper;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.NewUIRoundImageView;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.LoadMoreFooter;
import com.telvizo.founder.product.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFocusDetaileActivity extends NewsListBaseActivity implements NewsListBaseActivity.PullRefreshListener , FollowCallback, FocusDataCallback, ColumnHelper
{
    @Bind(R.id.my_focus_detaile_listview)
    ListViewOfNews authorListview;
    @Bind(R.id.myfocus_detaile_progress)
    MaterialProgressBar myfocus_detaile_progress;
    @Bind(R.id.text_focus_detaile_noresult)
    TextView text_focus_detaile_noresult;
    @Bind(R.id.tv_home_title)
    TextView  title_view_title;

    private Account account;
    private String userId;
    private NewsDetailPresenter presenter;
    private FocusData focusData;
    /**
     * Current follow state; the follow and unfollow results and updateFollowButton write it, and
     * it is copied into focusData and returned on back press.
     */
    private boolean isSubAuthor;
    /**
     * Header-row views stay null until FocusHeaderAdapter inflates row 0, and they are reassigned
     * on each inflation.
     */
    private NewUIRoundImageView photoView;
    private TextView nameView;
    private TextView dutyView;
    private TextView infoView;
    private TextView articlesView;
    private TextView fansView;
    private TextView followButton;

    private String userName;
    private String authorId;
    /**
     * Counts are kept as text so bindHeader can show them even when the count reply arrives before
     * the header exists.
     */
    private String articleCountText = "0";
    private String fanCountText = "0";

    /**
     * Number of articles received so far; zero means the next non-empty result replaces the list
     * instead of extending it.
     */
    private int offset = 0;
    private int pageSize = 20;
    /**
     * False means the next load is an initial one that also reloads counts; it becomes true after
     * any non-empty page and false again after an empty one.
     */
    private boolean hasMore = false;
    public ArrayList<HashMap<String, String>> authorList = new ArrayList<>();
    /**
     * Set only by pull-to-refresh so showLoadMore skips the full-screen progress bar.
     */
    private boolean refreshing = false;
    /**
     * fileId of the last loaded article, sent as the paging cursor.
     */
    private int lastFileId;
    private LoadMoreFooter footerView;
    private NewsAdapter authorAdapter;
    /**
     * Nested article list inside row 1; null until that row is inflated.
     */
    private MyListView detailListView;
    @Override
    protected boolean hasToolbar()
    {
        return true;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.my_focus_detaile_activity;
    }

    @Override
    protected String getTitleText()
    {
        return "记者空间";
    }

    @Override
    protected boolean hasMenu()
    {
        return false;
    }



    @Override
    protected void initView() {
        initListView(authorListview, this);
        // userId and userName stay null when no member is logged in; they are sent as follow form
        // data.
        account=getAccount();
        if (account != null && account.getMember() != null) {
            userId = account.getMember().getUid();
            userName = account.getMember().getUsername();
        }
        // The footer's text switches to the loading text in showLoadMore, and the footer is
        // removed once an empty page arrives.
        footerView = new LoadMoreFooter(context);
        footerView.setTextView(context.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        title_view_title.setText("记者空间");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            authorListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The presenter must exist before loadArticles below, which calls it.
        presenter = new NewsDetailPresenter();
        presenter.setDetailView(this);
        presenter.setListView(this);
        if (focusData != null){
            // Paging flags are reset so loadArticles takes its initial branch and requests both
            // the counts and the first page.
            authorId = focusData.getId()+"";
            if (authorId != null && !authorId.equals("")) {
                refreshing = false;
                hasMore = false;
                loadArticles(authorId);
            }
        }
        // Header binding is deferred: bindHeader runs only when the adapter inflates row 0.
        FocusHeaderAdapter headerAdapter = new FocusHeaderAdapter();
        authorListview.setAdapter(headerAdapter);
    }

    /**
     * For a non-empty URL the remote photo is loaded unless wifi-only images are on and the device
     * is not on wifi, in which case the default head icon is shown; an empty URL loads the bundled
     * user drawable instead.
     */
    private void bindHeader() {
        if (focusData != null) {
            if (!focusData.getUrl().equals(""))
            {
                if (application.connectionState.wifiOnlyImages)
                {
                    if (application.connectionState.isWifi)
                    {
                        Glide.with(context).load(focusData.getUrl())
                                .asBitmap().centerCrop().placeholder(R.drawable.me_icon_head)
                                .into(photoView);
                    }
                    else
                    {
                        photoView.setImageResource(R.drawable.me_icon_head);
                    }
                }
                else
                {
                    Glide.with(context).load(focusData.getUrl())
                            .asBitmap().centerCrop().placeholder(R.drawable.me_icon_head)
                            .into(photoView);
                }
            }
            else
            {
                Glide.with(context).load(Integer.valueOf(R.drawable.user))
                        .asBitmap().centerCrop()
                        .into(photoView);
            }
            nameView.setText(focusData.getName());
            dutyView.setText(focusData.getDuty());
            infoView.setText(focusData.getDescription());
            // Re-derived here so follow requests use the same id that is shown.
            authorId = focusData.getId()+"";
            articlesView.setText(articleCountText);
            fansView.setText(fanCountText);
        }
        if (focusData != null) {
            // Sets the label and isSubAuthor from the follow state stored in focusData.
            updateFollowButton(focusData.getIsSubAuthor());
        }
    }
    /**
     * The click handler chooses unfollow or follow by comparing this label, so the label and
     * isSubAuthor must always change together.
     */
    private void updateFollowButton(boolean flag) {
        followButton.setText(flag ? "取消关注" : "添加关注");
        isSubAuthor = flag;
    }


    @Override
    @SuppressWarnings("unchecked")
    protected void readArguments(Bundle bundles) {
        if (bundles != null){
            focusData = (FocusData) bundles.getSerializable("current_focus_data");
        }
    }

    @Override
    public void onFollowRequestStart() {
        // Disabled until onFollowResult re-enables it, preventing a second request while one is
        // pending.
        followButton.setEnabled(false);
    }

    @Override
    public void onFollowResult(HashMap<String, String> result) {
        followButton.setEnabled(true);
        if (result.containsKey("success")){
            if (result.get("success").equals("true")){
                ToastUtil.showShortToast(context, "添加关注成功");
                followButton.setText("取消关注");
                saveRefreshFlag(false);
                isSubAuthor = true;
                loadAuthorInfo();
            }else {
                ToastUtil.showShortToast(context, "添加关注失败,请稍后再试");
                followButton.setText("添加关注");
                saveRefreshFlag(true);
                isSubAuthor = false;
            }
        }
        focusData.setIsSubAuthor(isSubAuthor);
    }

    /**
     * Stores the flag under isRefresh in the private helpMsg preferences; commit writes
     * synchronously on the calling thread.
     */
    private void saveRefreshFlag(Boolean isRefresh) {
        SharedPreferences.Editor editor = getSharedPreferences("helpMsg",Context.MODE_PRIVATE).edit();
        editor.putBoolean("isRefresh",isRefresh);
        editor.commit();
    }

    @Override
    public void onUnfollowRequestStart() {
        followButton.setEnabled(false);
    }

    @Override
    public void onUnfollowResult(HashMap<String, String> result) {
        followButton.setEnabled(true);
        if (result.containsKey("success")){
            if (result.get("success").equals("true")){
                ToastUtil.showShortToast(context, "取消成功");
                followButton.setText("添加关注");
                saveRefreshFlag(true);
                isSubAuthor = false;
                loadAuthorInfo();
            }else {
                ToastUtil.showShortToast(context, "取消失败,请稍后再试");
                followButton.setText("取消关注");
                saveRefreshFlag(false);
                isSubAuthor = true;
            }
        }
        focusData.setIsSubAuthor(isSubAuthor);
    }

    private void loadAuthorInfo() {
        presenter.loadAuthorCount(application.apiAddress, authorId);
    }

    /**
     * Three cases: with hasMore false it loads the counts and then the page at offset; with
     * hasMore true and a non-empty list it loads after the last item's fileId; with hasMore true
     * and an empty list it loads a plain page at offset. Example: after one page of 20, offset is
     * 20 and lastFileId is the fileId of item 19.
     */
    private void loadArticles(String id) {
        if (!hasMore){
            presenter.loadAuthorCount(application.apiAddress, id);
        }
        if (!hasMore){// 初始化加载
            presenter.loadAuthorArticles(application.apiAddress, id, offset);
        } else if(authorList != null && authorList.size() > 0){
            lastFileId = MapUtils.getInt(authorList.get(authorList.size()-1), "fileId");
            presenter.loadAuthorArticlesAfter(application.apiAddress, id, offset, lastFileId);
        }else {
            presenter.loadAuthorArticles(application.apiAddress, id, offset);
        }
    }
    @Override
    public void onRefresh()
    {
        offset = 0;
        hasMore = false;
        refreshing = true;
        loadArticles(authorId);
    }

    @Override
    public void onLoadMore()
    {
        if (hasMore) {
            refreshing = false;
            loadArticles(authorId);
        }
    }

    @Override
    public void onFlagChanged(Boolean flag)
    {
    }


    @Override
    public void onAuthorInfoLoaded(String info) {
        try {
            JSONObject infoResult = new JSONObject(info);
            articleCountText = infoResult.optString("countArticle");
            fanCountText = infoResult.optString("countFan");
            // Before the list has built its header, bindHeader shows the counts when it does.
            if (articlesView != null) {
                articlesView.setText(articleCountText);
                fansView.setText(fanCountText);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoadMore() {
        if (!hasMore && !refreshing){
            myfocus_detaile_progress.setVisibility(View.VISIBLE);
        }
        footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
        footerView.setProgressVisibility(View.VISIBLE);
    }



    @Override
    public void onArticlesLoaded(ArrayList<HashMap<String, String>> articles) {
        myfocus_detaile_progress.setVisibility(View.GONE);
        if (articles != null && articles.size() > 0){
            authorListview.setVisibility(View.VISIBLE);
            text_focus_detaile_noresult.setVisibility(View.GONE);
            if (offset == 0){//第一次下载完毕
                authorListview.onRefreshComplete();
                authorList = articles;
            }else {//第n次下载(n大于1)
                authorList.addAll(articles);
            }
            offset += articles.size();
            hasMore = true;
            // The whole accumulated list, not only this page, is cached under the author id.
            ArticleCache.saveArticles(this,authorList,authorId);
        } else
        {
            hasMore = false;
            authorListview.removeFooterView(footerView);
            if (offset == 0)
            {
                authorListview.onRefreshComplete();
            }
            // An empty first page shows the no-result text; an empty later page hides it.
            text_focus_detaile_noresult.setText(R.string.no_content);
            text_focus_detaile_noresult.setVisibility(offset == 0 ? View.VISIBLE : View.GONE);
        }
        // The adapter is created on the first result. If row 1 has not been inflated yet, getView
        // attaches it when it inflates the row.
        if (authorAdapter == null){
            initAuthorAdapter();
        }else {
            authorAdapter.setNewsList(authorList);
            authorAdapter.setMyFocus(true);
            authorAdapter.setFocusData(focusData);
            authorAdapter.notifyDataSetChanged();
        }
    }
    protected void initAuthorAdapter(){
        // Created once; later results reuse it through setNewsList and notifyDataSetChanged.
        authorAdapter = new NewsAdapter(this, authorList,  0,"", 0,null,this );
        authorAdapter.setMyFocus(true);
        authorAdapter.setFocusData(focusData);
        // If row 1 is not inflated yet, getView attaches this adapter when it inflates that row.
        if (null!=detailListView){
            detailListView.setAdapter(authorAdapter);
        }
    }

    @Override
    public void onBackPressed()
    {
        if (focusData != null) {
            focusData.setIsSubAuthor(isSubAuthor);
        }
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSubAuthorInt", isSubAuthor);
        i.putExtras(bundle);
        setResult(1005, i);
        this.finish();
    }

    /**
     * Fixed two rows. convertView is never reused: each getView call inflates a fresh row and
     * reassigns the activity's view fields, so those fields always point at the latest inflated
     * row.
     */
    class FocusHeaderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
                if (i==0)
                {
                    // Header views must be found before bindHeader, which writes into them.
                    convertView = View.inflate(context, R.layout.my_focus_detaile_listview_header, null);
                    photoView = (NewUIRoundImageView) convertView.findViewById(R.id.img_focus_detaile_photo);
                    nameView = (TextView) convertView.findViewById(R.id.text_focus_detaile_name);
                    dutyView = (TextView) convertView.findViewById(R.id.text_focus_detaile_duty);
                    infoView = (TextView) convertView.findViewById(R.id.text_focus_detaile_info);
                    articlesView = (TextView) convertView.findViewById(R.id.text_focus_articles);
                    fansView = (TextView) convertView.findViewById(R.id.text_focus_fans);
                    followButton = (TextView) convertView.findViewById(R.id.img_focus_detaile_cancel);
                    bindHeader();
                    followButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Without a network the click is ignored; without a connected session
                            // the login screen opens instead.
                            if (InfoHelper.checkNetWork(context))
                            {
                                if (!application.isConnected){
                                    ToastUtil.showShortToast(context, "请先登录");
                                    Intent intent = new Intent();
                                    intent.setClass(context, NewLoginActivity.class);
                                    startActivity(intent);
                                    return;
                                }
                                // An unfollow request sends only site, user and author ids, while
                                // a follow request also sends both names and therefore needs
                                // focusData.
                                if (followButton.getText().equals("取消关注")){
                                    HashMap<String, String> formData = new HashMap<String, String>();
                                    formData.put("siteID", ReaderApplication.siteId+"");
                                    formData.put("userID", userId);
                                    formData.put("authorID", authorId);
                                    presenter.unfollowAuthor(application.apiAddress, formData);
                                } else if (focusData != null) {
                                    HashMap<String, String> formData = new HashMap<String, String>();
                                    formData.put("siteID", ReaderApplication.siteId+"");
                                    formData.put("userID", userId);
                                    formData.put("userName", userName);
                                    formData.put("authorID", authorId);
                                    formData.put("authorName", focusData.getName());
                                    presenter.followAuthor(application.apiAddress, formData);
                                }
                            }
                        }
                    });
                  return convertView;
                }
                else
                {
                    // Row 1 attaches the adapter only if the first article result has already
                    // created it.
                    convertView = View.inflate(context, R.layout.my_focus_detail_listview, null);
                    detailListView = (MyListView) convertView.findViewById(R.id.my_focus_detail_listview);
                    if (authorAdapter != null) {
                        detailListView.setAdapter(authorAdapter);
                    }
                    return convertView;
                }
        }
    }

    @Override
    public void onDataReady() {

    }



    @Override
    public void onItemClick(int i, int i1, View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201 && resultCode == 10086){
            Bundle extras = data.getExtras();
            focusData = (FocusData) extras.getSerializable("contentToFocusDetaile");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (authorList != null){
            authorList.clear();
        }
    }

    @Override
    protected boolean needsRefreshOnResume()
    {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled()
    {
        return true;
    }
}
