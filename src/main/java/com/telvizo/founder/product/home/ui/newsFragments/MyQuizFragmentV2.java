/*
 * Shows the signed-in user's own posts of one of two kinds in a pull-to-refresh list that pages as
 * the user scrolls, plus a button that opens the submit screen. onCreate reads the "type" argument
 * and uses it to pick the source key and to build the Column handed to the submit screen.
 * onCreateView builds the views and starts the first QuizLoadTask. Each task does three things: it
 * resets paging before running when isRefresh is set; off the main thread, it fetches and reads
 * one page, advances offset and probes the next page to set hasMore; and back on the main thread
 * it appends the page to allItems through showData. The fields offset, isRefresh and hasMore are
 * shared between these tasks and the list listeners.
 */
package com.telvizo.founder.product.home.ui.newsFragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.founder.mobile.common.InfoHelper;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.ui.InteractionSubmitActivity;
import com.telvizo.founder.product.home.ui.adapter.CollectAdapter;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人中心-我的拍客和报料
 */
public class MyQuizFragmentV2 extends Fragment {

    private ReaderApplication application = null;
    private String TAG = "MyQuizFragmentV2";
    // 我的拍客或我的报料
    private Column column;
    /**
     * Value of the "type" argument. Only 5001 and 5002 are branched on; any other value leaves
     * sourceKey null and the column name unset.
     */
    private int type;
    // 当前用户的用户ID
    private String uid;
    /**
     * Passed to fetchItems and readItems. It comes from the application's qaTag when type is 5001
     * and from forumTag when type is 5002.
     */
    private String sourceKey;
    // 查询条数，说明是一页有多少条
    private String pageSize;
    // 从第多少条开始查找
    private int offset;
    private ArrayList<HashMap<String, String>> pageItems;
    /**
     * Every row shown so far. The adapter is handed this same list, and a refresh clears it before
     * the new first page is appended.
     */
    private ArrayList<HashMap<String, String>> allItems;

    // 设定更新布局
    private boolean isRefresh;
    /**
     * Written by the background task after it probes the next offset. The bottom listener loads
     * another page only while this is true.
     */
    private boolean hasMore;
    private CollectAdapter adapter = null;
    private TextView emptyView = null;

    private Context context;
    private Activity activity;

    private Account account;
    private ListViewOfNews listView;
    private View addButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getArguments();

        pageItems = new ArrayList<HashMap<String, String>>();
        allItems = new ArrayList<HashMap<String, String>>();

        // Default user id when no account is signed in; it is replaced below when an account
        // exists.
        this.uid = "0";
        // Kept as a string because it is passed as-is to ArticleParser and CollectAdapter.
        this.pageSize = "9";
        this.offset = 0;

        // 是否刷新列表
        isRefresh = false;
        hasMore = false;

        application = (ReaderApplication) getContext().getApplicationContext();
        // The fragment must be created with an arguments Bundle. If the "type" key is missing,
        // getInt yields 0, which matches neither branch below.
        type = extras.getInt("type");

        column = new Column();
        // For example, type 5001 gives columnStyle "5001". This Column is later serialized into
        // the submit screen's extras.
        column.columnStyle = "" + type;

        if (5001 == type) {
            // 拍客
            sourceKey = application.qaTag;
            column.setColumnName("桓台拍客");
        } else if (5002 == type) {
            // 报料
            sourceKey = application.forumTag;
            column.setColumnName("新闻报料");
        }

        context = getActivity();
        activity = getActivity();
        application = (ReaderApplication) activity.getApplication();

        account = application.getAccount();
        // 登录了则使用当前用户的ID
        if (account != null) {
            // Assumes a signed-in account always has a member; getUid is called on it without a
            // null check.
            uid = account.getMember().getUid();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_column_list_fragment, container,
                false);
        initViews(view);
        // The first load runs with isRefresh false and offset 0, so it appends page one to the
        // empty allItems without clearing.
        new QuizLoadTask().execute();
        return view;
    }

    private void initViews(View view) {
        emptyView = (TextView) view.findViewById(R.id.myquiz_prepare_ll);
        listView = (ListViewOfNews) view.findViewById(R.id.newslist_fragment);
        listView.setonRefreshListener(new ListViewOfNews.LoadMoreListener() {
            @Override
            public void onRefresh() {
                // Setting the flag makes onPreExecute reset offset and clear allItems before the
                // new first page is fetched.
                isRefresh = true;
                new QuizLoadTask().execute();
            }
        });

        listView.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
            @Override
            public void onGetBottom() {
                // Reaching the bottom does nothing unless the previous load found a further page.
                if (hasMore) {
                    // With the flag cleared, the new page is read at the current offset and
                    // appended after the existing rows.
                    isRefresh = false;
                    new QuizLoadTask().execute();
                }
            }
        });
        listView.setDividerHeight(0);
        // 添加拍客或报料的按钮
        addButton = view.findViewById(R.id.add_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, InteractionSubmitActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("column", column);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 异步获取网络数据类
     */
    private class QuizLoadTask extends AsyncTask<Void, Void, Void> {

        // 本次任务获取的数据
        private ArrayList<HashMap<String, String>> taskItems = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground, so offset is already 0
            // when the fetch reads it.
            if (isRefresh) {
                offset = 0;
                allItems.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // -1 means nothing was fetched. Without network, readItems is skipped and taskItems
            // stays the empty list this task starts with.
            int news = -1;

            // 判断网络
            boolean checkNetwork = InfoHelper.checkNetWork(context);
            // 联网访问
            if (checkNetwork) {
                // 取得远程服务器数据
                news = ArticleParser.fetchItems(context, uid, pageSize, offset,
                        sourceKey);
            }
            // 获取数据成功或本地
            if (news != -1) {
                // Reads the page for the same uid, pageSize, offset and sourceKey as the fetch,
                // and replaces the empty list the task started with.
                taskItems = ArticleParser.readItems(context, uid, pageSize, offset,
                        sourceKey);
            }

            if (taskItems != null && taskItems.size() > 0) {

                // For example, offset 0 with 9 rows returned becomes 9, and the probe below asks
                // for rows starting at 9. If the page is empty, neither offset nor hasMore
                // changes.
                offset += taskItems.size();
                ArrayList<HashMap<String, String>> pageItemsMore = ArticleParser.readMoreItems(
                        context, uid, pageSize, offset);

                // At least one row at the next offset is enough to allow another bottom load.
                if (pageItemsMore != null && pageItemsMore.size() > 0) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the main thread, so showData may change views.
            onDataLoaded(result);
        }

        protected void onDataLoaded(Void result) {
            if (isRefresh) {
                listView.onRefreshComplete();
                // The flag is reset here so that a later bottom load appends instead of clearing.
                isRefresh = false;
            }
            // 将获取数据的列表显示出来
            showData(taskItems);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 将获取的数组显示在listview上
     *
     * @param items 本次获取的数据
     */
    private void showData(ArrayList<HashMap<String, String>> items) {
        // An empty page leaves allItems unchanged, so rows already shown stay visible. Only a list
        // with no rows at all shows the empty view.
        allItems.addAll(items);
        if (allItems != null && allItems.size() > 0) {
            if (adapter == null) {
                // The first non-empty result creates the adapter over allItems. Later calls pass
                // the same list to the adapter again and notify it.
                adapter = new CollectAdapter(activity, allItems, pageSize, type);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(allItems);
                adapter.notifyDataSetChanged();
            }
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            // The empty text is chosen by type. For any other type, the empty view is shown with
            // whatever text it already had.
            listView.setVisibility(View.GONE);
            if (5001 == type) {
                emptyView.setText("您还未发表拍客哦");
                emptyView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.interaction_empt), null, null);
            } else if (5002 == type) {
                emptyView.setText("您还未发表报料哦");
                emptyView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.interaction_empt), null, null);
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}
