package com.telvizo.founder.product.search.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.ui.XHSpecialActivity;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.newsdetail.DetailAudioNewActivity;
import com.telvizo.founder.product.newsdetail.DetailVideoActivity;
import com.telvizo.founder.product.newsdetail.ImageViewActivity;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.newsdetail.LivingListItemDetailActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.newsdetail.presenter.PollPresenter;
import com.telvizo.founder.product.newsdetail.bean.SeeLiving;
import com.telvizo.founder.product.newsdetail.bean.WenJuanScoreBean;
import com.telvizo.founder.product.newsdetail.view2.FocusActionListener;
import com.telvizo.founder.product.search.SearchNewsAdapter;
import com.telvizo.founder.product.search.presenter.SearchPresenter;
import com.telvizo.founder.product.search.view.SearchResultView;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.util.KeywordHighlighter;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.ArticleDataUtils;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultFragment extends NewsListBaseFragment implements
        NewsListBaseFragment.NewsListCallback, FocusActionListener, SearchResultView {

    @Bind(R.id.listView_search_result)
    ListViewOfNews listViewOfNews;
    @Bind(R.id.ll_search_result_loading)
    LinearLayout layout_loading;
    @Bind(R.id.tv_search_result_no_data)
    TextView tv_no_data;

    private SearchNewsAdapter newsAdapter;
    /**
     * Single backing list for the adapter, which receives this same instance in
     * initViewsAndEvents. showSearchResults clears it for a first page and appends to it
     * otherwise, and openAudioDetail passes it whole to the audio screen.
     */
    private ArrayList<HashMap<String, String>> resultList = new ArrayList<>();

    /**
     * Created in initViewsAndEvents and set back to null in onDestroyView. onRefresh and
     * onLoadMore check it for null, so no search starts once the view is gone.
     */
    private SearchPresenter presenter = null;
    // 是否正在刷新
    public boolean isRefreshing = false;
    // 检测是否是第一页数据
    public boolean isFirstPage = false;
    public boolean isPaused = false;
    /**
     * Last hasMore flag passed in by the presenter; onLoadMore returns without searching while it
     * is false.
     */
    public boolean hasMore = false;

    private int searchId = 0;
    private int searchType = 0;
    /**
     * Offset of the next page to request. It is 0 at start and after a refresh, and each load-more
     * adds 20, so two load-mores give 0, 20, then 40.
     */
    protected int pageOffset = 0;
    private String keyword;
    /**
     * currentItem, currentUrl and wenjuanId are set by openLinkOrWenjuan just before loadPollInfo
     * and read later in onScoreLoaded, so they always describe the last wenjuan item tapped.
     */
    private HashMap<String, String> currentItem = null;
    private String currentUrl = "";
    private String wenjuanId = "";

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }


    @Override
    protected void readArguments(Bundle args) {
        if (args != null) {
            searchId = args.getInt("searchId", 0);
            searchType = args.getInt("searchType", -1);
            keyword = args.getString("KeyWordsStr", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Fills the three @Bind fields through the generated binder. The methods below dereference
        // listViewOfNews and tv_no_data without null checks, so they rely on this binding having
        // run.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Sets up the list through the base class with this fragment as its NewsListCallback. It
        // then attaches an adapter over resultList, so the adapter shows whatever that list later
        // holds.
        initListView(listViewOfNews, this);
        newsAdapter = new SearchNewsAdapter(context, resultList);
        listViewOfNews.setAdapter(newsAdapter);
        listViewOfNews.setOnItemClickListener(new ItemClickListener());

        presenter = new SearchPresenter(context, readApp, this, searchId, searchType);
        // Marks the first request, so showLoading shows the full panel and showSearchResults
        // replaces the list rather than appending.
        isFirstPage = true;
        presenter.search(keyword, pageOffset);
    }

    @Override
    public void showLoading() {
        // Only the initial first-page load shows the panel. A refresh sets isRefreshing and a
        // load-more clears isFirstPage, so both skip it.
        if (layout_loading != null && isFirstPage && !isRefreshing) {
            layout_loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (layout_loading != null) {
            layout_loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showError(String errMsg) {
        ToastUtil.showLongToast(context, errMsg + "");
        // After the toast, the empty-result text stays hidden when earlier results are still
        // listed and is shown when the list is empty.
        if (resultList != null && resultList.size() > 0) {
            tv_no_data.setVisibility(View.GONE);
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showSearchResults(ArrayList<HashMap<String, String>> results, boolean hasMore) {
        // The list is told the request finished before any data is applied, whether or not results
        // came back.
        if (listViewOfNews != null)
            listViewOfNews.onRefreshComplete();

        this.hasMore = hasMore;
        // A first page, from the initial search or a refresh, replaces the list. The flag is then
        // cleared, so a following load-more appends.
        if (isFirstPage) {
            SearchResultFragment.this.resultList.clear();
            isFirstPage = false;
        }
        if (results.size() > 0) {
            // Raw results are formatted before being appended. An empty page adds nothing but
            // still updates the empty text and the load-more state below.
            ArrayList<HashMap<String, String>> dataList = ArticleDataUtils.formatList(context, results);
            SearchResultFragment.this.resultList.addAll(dataList);
            try {
                if (newsAdapter != null) {
                    // The search text is split into words so the adapter can highlight them. Any
                    // exception from the adapter is printed, and the appended rows stay in
                    // resultList.
                    newsAdapter.setKeywords(KeywordHighlighter.splitWords(keyword));
                    newsAdapter.setItems(SearchResultFragment.this.resultList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (SearchResultFragment.this.resultList != null && SearchResultFragment.this.resultList.size() > 0) {
            tv_no_data.setVisibility(View.GONE);
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
        }
        // updateLoadMore receives the total row count: for example 20 after the first page, 40
        // after one load-more, or 0 when the list is empty.
        if (SearchResultFragment.this.resultList != null && SearchResultFragment.this.resultList.size() > 0) {
            updateLoadMore(this.hasMore, SearchResultFragment.this.resultList.size());
        } else {
            updateLoadMore(this.hasMore, 0);
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void onRefresh() {
        // Restarts paging from a fresh first page. isRefreshing stays true until the next
        // load-more, which keeps showLoading from showing the panel.
        isRefreshing = true;
        isFirstPage = true;
        pageOffset = 0;
        if (presenter != null) {
            presenter.search(keyword, pageOffset);
        }
    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        // Without more pages nothing is requested. Otherwise the offset moves on by one page of
        // 20, and the results are appended because isFirstPage is false.
        if (!SearchResultFragment.this.hasMore) {
            return;
        }
        isFirstPage = false;
        if (SearchResultFragment.this.hasMore) {
            pageOffset += 20;
        }
        if (presenter != null) {
            presenter.search(keyword, pageOffset);
        }
    }

    @Override
    public void onScoreLoaded(WenJuanScoreBean bean) {
        if (bean == null) {//未获取活动的信息，直接打开
            Intent intent = new Intent(activity, LinkWebViewActivity.class);
            if (currentUrl.startsWith("HTTP://")) {
                currentUrl = "http" + currentUrl.substring(4);
            } else if (currentUrl.startsWith("HTTPS://")) {
                currentUrl = "https" + currentUrl.substring(5);
            }
            intent.putExtra("URL", currentUrl);
            Bundle bundle = new Bundle();
            // columnId is fixed at 0, and the share extras (contentUrl, fileId, title, picSmall)
            // come from currentItem.
            bundle.putInt("columnId", 0);
            bundle.putString("shareUrl", MapUtils.getString(currentItem, "contentUrl"));
            bundle.putInt("theNewsID", MapUtils.getInt(currentItem, "fileId"));
            bundle.putString("title", MapUtils.getString(currentItem, "title"));
            bundle.putString("imageUrl", MapUtils.getString(currentItem, "picSmall"));
            bundle.putString("title", MapUtils.getString(currentItem, "title"));
            bundle.putString("fullNodeName", "");
            bundle.putString("casNames", "");
            bundle.putString("isHasShare", "true");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {//获取到活动信息
            // userId stays empty when there is no account or no id. It also forms part of the
            // cache key for the recorded task list below.
            Account account = ReaderApplication.getInstance().getAccount();
            String userId = "";
            if (account != null && account.getData() != null && !TextUtils.isEmpty(account.getData().getId())) {
                userId = account.getData().getId();
            }
            //奖励类型为1或2的活动，未登录则提示先登录
            if (bean.getStatus() == 1 &&
                    (bean.getRewardType() == 1 || bean.getRewardType() == 2) &&
                    TextUtils.isEmpty(userId)) {
                ToastUtil.showShortToast(context, "请先登录客户端");
                return;
            }
            // A null url in the wenjuan data stops here with a failure toast instead of opening
            // the web view.
            String url = bean.getUrl();
            if (url == null) {
                ToastUtil.showShortToast(context, "问卷稿件访问失败");
                return;
            }
            List<String> tasks = null;
            // The cache key joins the site id and the user id: site 5 and user 42 give
            // wenjuan_siteID_5_userId_42. Its value is parsed as a JSON array of wenjuan ids
            // already recorded for that user.
            String tasksStr = CacheManager.getInstance(context).getString("wenjuan_siteID_" + ReaderApplication.siteId + "_userId_" + userId);
            if (!TextUtils.isEmpty(tasksStr)) {
                // With a recorded list, the points check applies only to ids not yet in it; with
                // no cached string it applies directly. In both cases it needs status 1, reward
                // type 2 and mScore below rewardScore, so a score of 30 against 50 stops here with
                // a toast.
                tasks = JSONObject.parseArray(tasksStr, String.class);
                if (tasks != null) {//已有参与记录
                    if (!tasks.contains(wenjuanId) &&
                            bean.getStatus() == 1 &&
                            bean.getRewardType() == 2 &&
                            bean.getmScore() < bean.getRewardScore()) {
                        ToastUtil.showShortToast(context, "积分抵扣不足");
                        return;
                    }
                }
            } else {
                if (bean.getStatus() == 1 &&
                        bean.getRewardType() == 2 &&
                        bean.getmScore() < bean.getRewardScore()) {
                    ToastUtil.showShortToast(context, "积分抵扣不足");
                    return;
                }
            }
            // For status 1 the task is submitted unless the id is already in the recorded list. A
            // null list submits it.
            if (tasks != null) {
                if (!tasks.contains(wenjuanId) && bean.getStatus() == 1) {
                    readApp.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.WENJUAN, wenjuanId);
                }
            } else {
                if (bean.getStatus() == 1) {
                    readApp.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.WENJUAN, wenjuanId);
                }
            }


            // Opens the url from the wenjuan data rather than currentUrl, with the same share
            // extras as the branch above.
            Intent intent = new Intent(activity, LinkWebViewActivity.class);
            intent.putExtra("URL", url);
            Bundle bundle = new Bundle();
            bundle.putInt("columnId", 0);
            bundle.putString("shareUrl", MapUtils.getString(currentItem, "contentUrl"));
            bundle.putInt("theNewsID", MapUtils.getInt(currentItem, "fileId"));
            bundle.putString("title", MapUtils.getString(currentItem, "title"));
            bundle.putString("imageUrl", MapUtils.getString(currentItem, "picSmall"));
            bundle.putString("title", MapUtils.getString(currentItem, "title"));
            bundle.putString("fullNodeName", "");
            bundle.putString("casNames", "");
            bundle.putString("isHasShare", "true");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Tries picSmall, then picMiddle, then picBig, taking the first value that is not blank. If
     * all three are blank, the picBig value is returned as it is.
     */
    public static String getThumbnailUrl(HashMap<String, String> item) {
        String thumbnailUrl = MapUtils.getString(item, "picSmall");
        if (StringUtils.isBlank(thumbnailUrl)) {
            thumbnailUrl = MapUtils.getString(item, "picMiddle");
        }

        if (StringUtils.isBlank(thumbnailUrl)) {
            thumbnailUrl = MapUtils.getString(item, "picBig");
        }
        return thumbnailUrl;
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // List positions run one ahead of resultList indices: pos 3 reads resultList.get(2).
            // An index at or past the end returns without doing anything.
            int index = pos - 1;
            if (resultList == null || resultList.size() <= index)
                return;
            HashMap<String, String> item = resultList.get(index);
            if (item == null)
                return;
            String type = MapUtils.getString(item, "articleType");

            // History, the read record and the browse task are written for every tapped item
            // before dispatch, whatever its article type.
            ReadHistoryManager.getInstance(readApp)
                    .addHistory(MapUtils.getString(item, "fileId"), MapUtils.getString(item, "colName"), false);
            ReadRecordManager.getInstance(ReaderApplication.getInstance())
                    .addRecord(MapUtils.getString(item, "fileId"), 0, 0, null);

            //加入任务体系
            readApp.taskSubmitUtil.submitTask(context,
                    TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT,
                    MapUtils.getString(item, "fileId"));


            // A missing or non-numeric articleType leaves 0, which falls to the default branch.
            int article_type = 0;
            try {
                article_type = Integer.valueOf(type);
            } catch (Exception e) {
            }

            switch (article_type) {
                case 1:
                    openImageView(item);
                    break;
                case 4:
                case 8:
                    openLinkOrWenjuan(item);
                    break;
                case 2:
                    openVideoDetail(item);
                    break;
                case 3:
                    openSpecial(item);
                    break;
                case 6:
                    openLiving(item);
                    break;
                case 7:
                    openNewsDetail(item);
                    break;
                case 14:
                    openNewsDetailBasic(item);
                    break;
                case 10:
                    openTopicDetail(item);
                    break;
                case 15:
                    openAudioDetail(item, pos);
                    break;
                case 101:
                    openArticleDetail(item);
                    break;
                case 12:
                    openLinkOrWenjuan(item);
                    break;
                default:
                    // For types without a case, a contentUrl containing getArticleContent opens
                    // the basic detail screen; any other item goes to openLinkOrWenjuan.
                    if (MapUtils.getString(item, "contentUrl").contains("getArticleContent")) {
                        openNewsDetailBasic(item);
                    } else {
                        openLinkOrWenjuan(item);
                    }
                    break;
            }
        }
    }

    /**
     * position is the raw list position, not the resultList index, and it is sent together with
     * the whole resultList. context must be an Activity, because the screen is started for a
     * result with request code 1001.
     */
    protected void openAudioDetail(HashMap<String, String> item, int position) {
        int columnId = MapUtils.getInt(item, "colID");
        Intent intent = new Intent(context, DetailAudioNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", MapUtils.getString(item, "picSmall"));
        // columnId goes out as a string, while thisParentColumnId and column_id carry the same
        // colID as ints.
        bundle.putString("columnId", columnId + "");
        MapUtils.getString(item, "extproperty");
        bundle.putInt("theNewsID", MapUtils.getInt(item, "fileId"));
        bundle.putInt("thisParentColumnId", columnId);
        bundle.putInt("countPraise", MapUtils.getInt(item, "countPraise"));
        bundle.putInt("news_id", MapUtils.getInt(item, "fileId"));
        bundle.putInt("column_id", columnId);
        bundle.putString("leftImageUrl", getThumbnailUrl(item));
        intent.putExtra("current_pos", position);
        intent.putExtra("currentColumn", new Column());
        intent.putExtra("headerFlag", true);
        intent.putExtra("CollectOrHistory", false);
        intent.putExtra("isReconmmend", false);
        intent.putExtra("dataList", resultList);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 1001);
    }

    /**
     * 打开新闻详情页面
     */
    private void openNewsDetail(HashMap<String, String> item) {
        // Unlike the other detail openers, this one passes the item's own articleType and info
        // through, with column_id fixed at 0.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", MapUtils.getInt(item, "fileId"));
        bundle.putInt("column_id", 0);
        bundle.putString("theTitle", MapUtils.getString(item, "title"));
        bundle.putString("articleType", MapUtils.getString(item, "articleType"));
        bundle.putString("leftImageUrl", getThumbnailUrl(item));
        bundle.putString("casNames", "");
        bundle.putString("liveInfo", MapUtils.getString(item, "info"));
        // linkID is parsed from its string, so the item must carry a numeric linkID; otherwise
        // Integer.valueOf throws NumberFormatException.
        bundle.putInt("linkID", Integer.valueOf(MapUtils.getString(item, "linkID")));

        intent.putExtras(bundle);
        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        context.startActivity(intent);
    }

    private void openNewsDetailBasic(HashMap<String, String> item) {
        // Sends only the praise count, id, title and thumbnail, without articleType or linkID.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("countPraise", MapUtils.getInt(item, "countPraise"));
        bundle.putInt("news_id", MapUtils.getInt(item, "fileId"));
        bundle.putInt("column_id", 0);
        bundle.putString("theTitle", MapUtils.getString(item, "title"));
        bundle.putString("leftImageUrl", getThumbnailUrl(item));
        intent.putExtras(bundle);
        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        context.startActivity(intent);
    }

    protected void openTopicDetail(HashMap<String, String> item) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("countPraise", MapUtils.getInt(item, "countPraise"));
        bundle.putInt("news_id", MapUtils.getInt(item, "fileId"));
        bundle.putInt("column_id", 0);
        bundle.putString("theTitle", MapUtils.getString(item, "title"));
        bundle.putString("leftImageUrl", getThumbnailUrl(item));
        // Same extras as openNewsDetailBasic plus isTopic and linkID. Here linkID is read with
        // MapUtils.getInt rather than parsed.
        bundle.putBoolean("isTopic", true);
        bundle.putInt("linkID", MapUtils.getInt(item, "linkID"));
        intent.putExtras(bundle);
        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开文章类型为101的新闻详情页面
     */
    private void openArticleDetail(HashMap<String, String> item) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("countPraise", MapUtils.getInt(item, "countPraise"));
        bundle.putInt("news_id", MapUtils.getInt(item, "fileId"));
        bundle.putInt("column_id", 0);
        bundle.putString("theTitle", MapUtils.getString(item, "title"));
        // articleType is fixed to 101 here instead of being copied from the item.
        bundle.putString("articleType", "101");
        bundle.putString("leftImageUrl", getThumbnailUrl(item));
        intent.putExtras(bundle);
        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        context.startActivity(intent);
    }

    protected void openVideoDetail(HashMap<String, String> item) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("countPraise", MapUtils.getInt(item, "countPraise"));
        bundle.putInt("news_id", MapUtils.getInt(item, "fileId"));
        bundle.putInt("column_id", 0);
        bundle.putString("theTitle", MapUtils.getString(item, "title"));
        bundle.putString("leftImageUrl", getThumbnailUrl(item));
        intent.putExtras(bundle);
        // Same extras as openNewsDetailBasic, but sent to DetailVideoActivity.
        intent.setClass(context, DetailVideoActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开图集的ImageView
     */
    private void openImageView(HashMap<String, String> item) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", MapUtils.getInt(item, "fileId"));
        bundle.putInt("column_id", 0);
        bundle.putInt("countPraise", MapUtils.getInt(item, "countPraise"));
        bundle.putString("leftImageUrl", getThumbnailUrl(item));
        intent.putExtras(bundle);
        // The image screen gets the id, praise count and thumbnail, but no title.
        intent.setClass(context, ImageViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * 点击整个item外链到URL，直接进行浏览；问卷链接先获取问卷信息
     */
    private void openLinkOrWenjuan(HashMap<String, String> item) {
        String webUrl = MapUtils.getString(item, "contentUrl");
        if (TextUtils.isEmpty(webUrl)) {
            webUrl = MapUtils.getString(item, "url");
        }
        if (!TextUtils.isEmpty(webUrl) && webUrl.contains("www.wenjuan.com")) {
            if ("/".equals(String.valueOf(webUrl.charAt(webUrl.length() - 1)))) {
                webUrl = webUrl.substring(0, webUrl.length() - 1);
            }
            // The wenjuan id is the last path segment once the trailing slash is removed, e.g.
            // ".../s/abc/" gives "abc". It, currentItem and currentUrl are kept for the
            // onScoreLoaded callback that loadPollInfo triggers.
            wenjuanId = webUrl.substring(webUrl.lastIndexOf("/") + 1);//问卷稿件的ID
            currentItem = item;
            currentUrl = MapUtils.getString(item, "url");
            new PollPresenter(context, this).loadPollInfo(wenjuanId);
        } else {
            // Any other link opens at once, with an upper-case scheme lowered the same way as in
            // onScoreLoaded.
            if (webUrl.startsWith("HTTP://")) {
                webUrl = "http" + webUrl.substring(4);
            } else if (webUrl.startsWith("HTTPS://")) {
                webUrl = "https" + webUrl.substring(5);
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("URL", webUrl);
            bundle.putString("shareUrl", MapUtils.getString(item, "contentUrl"));

            bundle.putInt("fileId", MapUtils.getInt(item, "fileId"));
            bundle.putInt("theNewsID", MapUtils.getInt(item, "fileId"));
            bundle.putInt("columnId", MapUtils.getInt(item, "colID"));
            bundle.putString("title", MapUtils.getString(item, "title"));
            bundle.putString("imageUrl", MapUtils.getString(item, "picSmall"));
            bundle.putString("title", MapUtils.getString(item, "title"));
            bundle.putString("isHasShare", "true");
            // This second imageUrl put replaces the picSmall value set above with the fallback
            // from getThumbnailUrl.
            bundle.putString("imageUrl", getThumbnailUrl(item));
            intent.putExtras(bundle);
            intent.setClass(context, LinkWebViewActivity.class);
            context.startActivity(intent);
        }
    }

    private void openSpecial(HashMap<String, String> item) {
        // linkID is passed as the specialnodeid string, while fileId becomes the int newsid.
        String specialID = MapUtils.getString(item, "linkID");
        Intent intent = new Intent(context, XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid", specialID);
        bundle.putInt("newsid", MapUtils.getInt(item, "fileId"));
        bundle.putString("imageUrl", getThumbnailUrl(item));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    private void openLiving(HashMap<String, String> item) {
        SeeLiving seeLiving = new SeeLiving();
        seeLiving.countPraise = MapUtils.getInt(item, "countPraise");
        // The live entry's fileId is taken from linkID. The item's own fileId goes into newsid and
        // must be numeric for Integer.valueOf.
        seeLiving.fileId = MapUtils.getString(item, "linkID");
        seeLiving.title = MapUtils.getString(item, "title");
        seeLiving.publishtime = MapUtils.getString(item, "publishtime");
        seeLiving.url = MapUtils.getString(item, "url");
        seeLiving.multimediaLink = MapUtils.getString(item, "multimediaLink");
        Intent intent = new Intent(context, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(item, "fileId")));
        bundle.putString("titleImageUrl", getThumbnailUrl(item));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter from this view and drops it, so the null checks in onRefresh and
        // onLoadMore skip searching once the view is gone.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void showModules(List<InsertModuleBean> lstModules, List<InsertModuleBean.TopWords> topWords) {

    }
}
