/*
 * Shows a two-pane picker for subscribing to self-media columns. The left list holds categories
 * restored from saved state, and the right list holds the columns of the selected category.
 * Clicking a category resets paging and asks AddSubscribePresenter for page 0, and scrolling past
 * the end asks for currentPage. The fragment registers itself with the presenter, whose results
 * land in the SubscribeView and EntityCallback methods here, which replace or extend mediaList and
 * refresh the adapters. Subscribe and cancel buttons also go through the presenter, and the shared
 * subscription list in the application decides which button each row shows.
 */
package com.telvizo.founder.product.subscribe.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.subscribe.bean.CatBean;
import com.telvizo.founder.product.subscribe.bean.XYSelfMediaBean;
import com.telvizo.founder.product.subscribe.presenter.AddSubscribePresenter;
import com.telvizo.founder.product.subscribe.view.EntityCallback;
import com.telvizo.founder.product.subscribe.view.SubscribeView;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.NfProgressBar;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;

public class AddSubsCatFragment extends NewsListBaseFragment implements NewsListBaseFragment.NewsListCallback,
        SubscribeView, EntityCallback {

    private String tag = AddSubsCatFragment.class.getSimpleName();

    /**
     * Created only when catList is non-empty in initViewsAndEvents, so it stays null when the
     * fragment starts with no categories; the click handler's size check keeps it from being used
     * then.
     */
    private AddSubsCatFragment.CategoryAdapter leftAdapter;

    /**
     * Position in catList of the highlighted category; the left rows' styling and onLoadMore both
     * read it, and a category click moves it.
     */
    private int selectedCatIndex = 0;
    /**
     * Page index sent with the next load-more request; showPageIndex overwrites it with what the
     * presenter reports, and a category click sets it back to 0.
     */
    private int currentPage = 0;

    private ArrayList<CatBean.ChildrenEntity> catList = new ArrayList<>();
    /**
     * Rows loaded so far for the selected category: showSelfMediaDetail replaces its contents,
     * showFollowedMedia appends to it, and showHasMore passes its size on.
     */
    private ArrayList<XYSelfMediaBean.XYEntity> mediaList = new ArrayList<>();

    /**
     * Defaults used when there is no logged-in member; initViewsAndEvents overwrites uid and
     * nickname from the account, and token with the device id.
     */
    private String uid = "0";
    private String nickname = "";
    private String token = "";

    @Bind(R.id.addsubscribe_newslist1)
    ListView listViewLeft;

    @Bind(R.id.addsubscribe_right_progressbar)
    NfProgressBar progressBar;

    @Bind(R.id.addsubscribe_newslist2)
    ListViewOfNews listViewRight;

    private MediaAdapter rightAdapter;

    private AddSubscribePresenter presenter;

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // Categories come only from the bundle key childEntitys; with no saved state catList stays
        // the empty list from its initialiser, and initViewsAndEvents then shows a toast instead
        // of loading.
        if(savedInstanceState != null) {
            catList = (ArrayList<CatBean.ChildrenEntity>) savedInstanceState.getSerializable("childEntitys");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding rows re-runs isSubscribed against the application-wide subscription list, so
        // changes made to it while the fragment was not resumed show in the add and cancel
        // buttons.
        if(rightAdapter != null) {
            rightAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onLoadMore() {
        // Offline, the footer is completed at once so the list leaves its loading state; online, a
        // request is sent only when selectedCatIndex points inside a non-empty catList.
        if(InfoHelper.checkNetWork(context)) {
            if (catList != null && catList.size() > 0) {
                if(selectedCatIndex < catList.size()) {
                    presenter.loadMoreCatXys(catList.get(selectedCatIndex).getCatID(), currentPage);
                }
            }
        } else {
            listViewRight.onLoadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.addsubscat_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        // Hooks the right list's load-more to onLoadMore; pull-to-refresh stays off because
        // isRefreshEnabled returns false.
        initListView(listViewRight, this);

        // With no account or no member, uid keeps "0" and nickname stays empty for the subscribe
        // calls.
        Account account = getAccount();
        if (account != null) {
            Account.MemberEntity memberEntity = account.getMember();
            if (memberEntity != null) {
                uid = memberEntity.getUid();
                nickname = memberEntity.getNickname();
            }
        }
        token = DeviceUtil.getDeviceId(context);

        // Registering the fragment as both view and result view routes paged data and subscribe
        // outcomes back to the callbacks below.
        presenter = new AddSubscribePresenter(context, readApp);
        presenter.setView(this);
        presenter.setResultView(this);

        // selectedCatIndex already starts at 0, so loading page 0 of the first category keeps the
        // highlight and the shown data in step.
        if (catList != null && catList.size() > 0) {
            leftAdapter = new CategoryAdapter(catList);
            listViewLeft.setAdapter(leftAdapter);
            presenter.loadCatXys(catList.get(0).getCatID(), 0);
        } else {
            ToastUtil.showShortToast(context, "没有数据");
        }

        listViewLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on a position at or past catList's size is ignored. Otherwise the
                // selection moves, paging restarts at 0, and leftAdapter is notified first so the
                // highlight changes before the new page arrives.
                if (catList != null && catList.size() > 0) {
                    if (position < catList.size()) {
                        selectedCatIndex = position;
                        currentPage = 0;
                        leftAdapter.notifyDataSetChanged();

                        CatBean.ChildrenEntity bean = catList.get(position);
                        if (bean != null) {
                            presenter.loadCatXys(bean.getCatID(), currentPage);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onLoadStart() {

    }

    @Override
    protected void onDataEmpty() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String error) {

    }

    @Override
    public void showPageIndex(int pageIndex) {
        // The stored value is what the next onLoadMore sends, so paging follows the presenter's
        // count rather than one kept here.
        this.currentPage = pageIndex;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showHasMore(boolean hasMore) {
        // The count passed is the accumulated mediaList, for example 20 after a first page of 10
        // and one more page of 10.
        updateLoadMore(hasMore, mediaList.size());
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showCats(ArrayList<CatBean> catList) {

    }

    @Override
    public void showSelfMediaDetail(XYSelfMediaBean mediaBean) {
        // Handles a fresh page by replacing all rows. The adapter receives dataList itself while
        // mediaList gets its items, so a later append in showFollowedMedia switches the adapter
        // over to mediaList. A null bean or null list leaves the view and mediaList unchanged.
        if (mediaBean != null && mediaBean.getXys() != null) {
            ArrayList<XYSelfMediaBean.XYEntity> dataList = mediaBean.getXys();
            if(rightAdapter != null) {
                rightAdapter.setMediaList(dataList);
                rightAdapter.notifyDataSetChanged();
            } else {
                rightAdapter = new MediaAdapter(dataList);
                rightAdapter.notifyDataSetChanged();
                listViewRight.setAdapter(rightAdapter);
            }
            mediaList.clear();
            if(dataList != null && dataList.size() > 0) {
                mediaList.addAll(dataList);
            }
        }
    }

    @Override
    public void showFollowedMedia(XYSelfMediaBean mediaBean) {
        // Appends a further page: mediaList holding 10 rows plus a page of 10 gives 20, and the
        // adapter is pointed at mediaList so all 20 show. A null or empty page changes nothing.
        if (mediaBean != null) {
            if (mediaBean.getXys() != null && mediaBean.getXys().size() > 0) {
                ArrayList<XYSelfMediaBean.XYEntity> dataList = mediaBean.getXys();
                if(dataList != null && dataList.size() > 0) {
                    mediaList.addAll(dataList);
                }
                if(rightAdapter != null) {
                    rightAdapter.setMediaList(mediaList);
                    rightAdapter.notifyDataSetChanged();
                } else {
                    rightAdapter = new MediaAdapter(mediaList);
                    rightAdapter.notifyDataSetChanged();
                    listViewRight.setAdapter(rightAdapter);
                }
            }
        }
    }

    @Override
    public void onEntitySelected(String type, XYSelfMediaBean.XYEntity xyEntity, HashMap<String, String> hashMap) {
        // Handles the outcome of a subscribe ("Add") or cancel ("Cancle") request. Only the exact
        // value "true" under key success counts as success; a non-empty map without that key is
        // ignored with no toast, while a null or empty map shows the request-failed toast.
        if (hashMap != null && hashMap.size() > 0) {
            if (hashMap.containsKey("success")) {
                String result = hashMap.get("success");
                if (!StringUtils.isBlank(result) && "true".equals(result)) {
                    // The shared subscription list is updated before notifying, so the redrawn
                    // row's isSubscribed check shows the opposite button.
                    if ("Add".equals(type)) {
                        ToastUtil.showShortToast(context, "订阅成功");
                        readApp.subscribeCats.add(xyEntity);
                        rightAdapter.notifyDataSetChanged();
                    } else if ("Cancle".equals(type)) {
                        ToastUtil.showShortToast(context, "取消订阅成功");
                        SubscribeHelper.removeSubscription(xyEntity);
                        rightAdapter.notifyDataSetChanged();
                    }
                } else {
                    if ("Add".equals(type)) {
                        ToastUtil.showShortToast(context, "订阅失败，请重试");
                    } else if ("Cancle".equals(type)) {
                        ToastUtil.showShortToast(context, "取消订阅失败，请重试");
                    }
                }
            }
        } else {
            ToastUtil.showShortToast(context, "请求失败");
        }
    }


    private class CategoryAdapter extends BaseAdapter {

        private ArrayList<CatBean.ChildrenEntity> catList = new ArrayList<>();

        /**
         * Keeps the passed list instance, so its entries are the same objects the fragment's
         * catList holds.
         */
        public CategoryAdapter(ArrayList<CatBean.ChildrenEntity> list) {
            catList = list;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of failing.
            return catList == null ? 0 : catList.size();
        }

        @Override
        public Object getItem(int position) {
            return catList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = View.inflate(context, R.layout.addsubscribe_left, null);

            TextView text = (TextView) view.findViewById(R.id.addsubscribe_left_text);
            View line = view.findViewById(R.id.addsubscribe_left_bottom);

            CatBean.ChildrenEntity bean = catList.get(position);
            if (bean != null) {
                text.setText(bean.getCatName());
            }
            // Only the row at selectedCatIndex gets the darker text and a visible underline in
            // themeColor; the others use INVISIBLE, which keeps the underline's space so rows stay
            // the same height.
            if (selectedCatIndex == position) {
                text.setTextColor(getResources().getColor(R.color.text_color_333));
                line.setVisibility(View.VISIBLE);
                line.setBackgroundColor(Color.parseColor(themeColor));
            } else {
                text.setTextColor(getResources().getColor(R.color.text_color_999));
                line.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }

    private class MediaAdapter extends BaseAdapter {

        private ArrayList<XYSelfMediaBean.XYEntity> mediaList = new ArrayList<>();

        public MediaAdapter(ArrayList<XYSelfMediaBean.XYEntity> list) {
            mediaList = list;
        }

        /**
         * Only swaps the list reference; each caller here follows it with notifyDataSetChanged so
         * the rows are redrawn.
         */
        public void setMediaList(ArrayList<XYSelfMediaBean.XYEntity> list) {
            mediaList = list;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of failing.
            return mediaList == null ? 0 : mediaList.size();
        }

        @Override
        public Object getItem(int position) {
            return mediaList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = View.inflate(context, R.layout.addsubscribe_right, null);

            LinearLayout column = (LinearLayout) view.findViewById(R.id.addsubscribe_right_column);
            ImageView image = (ImageView) view.findViewById(R.id.addsubscribe_right_column_image);
            TextView columnName = (TextView) view.findViewById(R.id.addsubscribe_right_column_name);
            TextView columnDesc = (TextView) view.findViewById(R.id.addsubscribe_right_column_count);
            ImageView add = (ImageView) view.findViewById(R.id.addsubscribe_right_add);
            ImageView remove = (ImageView)view.findViewById(R.id.addsubscribe_right_cancel);

            // A null entry leaves the inflated row bare, with no text, image or click listeners.
            final XYSelfMediaBean.XYEntity entity = mediaList.get(position);
            if (entity != null) {
                String topic = entity.getTopic();
                String description = entity.getDescription();

                // The add and cancel buttons are mutually exclusive, chosen by matching xyID
                // against the shared subscription list.
                if (isSubscribed(entity)) {
                    add.setVisibility(View.GONE);
                    remove.setVisibility(View.VISIBLE);
                } else {
                    add.setVisibility(View.VISIBLE);
                    remove.setVisibility(View.GONE);
                }

                columnName.setText(topic);
                columnDesc.setText(description);

                // The default image is the Glide placeholder while loading, and is also set
                // directly when the icon must not be fetched.
                String icon = entity.getIcon();
                // when image loading is restricted, only load the icon if it is currently allowed
                if (readApp.connectionState.wifiOnlyImages) {
                    if (readApp.connectionState.isWifi) {
                        Glide.with(context).load(icon).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_image).into(image);
                    } else {
                        image.setImageResource(R.drawable.default_image);
                    }
                } else {
                    Glide.with(context).load(icon).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_image).into(image);
                }

                // Tapping the column opens SelfMediaSubscribeDetailActivity, passing both the id
                // and the whole serialized entity.
                column.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SelfMediaSubscribeDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("xyID", entity.getXyID());
                        bundle.putSerializable("entity", entity);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is raised before the request is sent, so it is set whether or
                        // not the outcome later reported to onEntitySelected is a success.
                        readApp.subscribeChanged = true;
                        Integer.parseInt(entity.getXyID());
                        presenter.subscribeTopic(entity, uid, nickname, token);
                    }
                });

                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        readApp.subscribeChanged = true;
                        Integer.parseInt(entity.getXyID());
                        // Cancelling sends only uid and token, without the nickname.
                        presenter.cancelSubscribeTopic(entity, uid, token);
                    }
                });
            }
            return view;
        }
    }

    /**
     * Scans ReaderApplication.getInstance().subscribeCats in order, comparing xyIDs with equals;
     * null entries and a null argument never match, and an empty list gives false. It runs for
     * every bound row, so its cost grows with the number of subscriptions.
     */
    private boolean isSubscribed(XYSelfMediaBean.XYEntity xyEntity) {
        for (XYSelfMediaBean.XYEntity entity : ReaderApplication.getInstance().subscribeCats) {
            if (entity != null && xyEntity != null) {
                if (entity.getXyID().equals(xyEntity.getXyID())) {
                    return true;
                }
            }
        }
        return false;
    }
}
