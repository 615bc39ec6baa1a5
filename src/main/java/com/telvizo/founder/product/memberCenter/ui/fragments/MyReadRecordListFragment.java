/*
 * Shows the reader's read-history list and lets the reader open an entry or delete entries. The
 * fragment builds a ReadRecordListPresenter and a ReadRecordAdapter over the base list's items.
 * The host hands in its toolbar views through bindViews, and initViewsAndEvents wires them into an
 * edit mode in which rows show selection icons. The selection lives in selectedRecords and the
 * allSelected flag; the adapter reads both on each redraw, and showDeleteDialog reads them to
 * delete through ReadRecordStore or ReadRecord and remove the same entries from items. Tapping a
 * row parses its stored JSON and routes by article type to one of the open methods, each of which
 * first logs the item to read history.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.sugar.ReadRecord;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.home.ui.XHSpecialActivity;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.presenter.BaseAccountPresenter;
import com.telvizo.founder.product.memberCenter.presenter.ReadRecordListPresenter;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.DetailAudioNewActivity;
import com.telvizo.founder.product.newsdetail.DetailVideoActivity;
import com.telvizo.founder.product.newsdetail.ImageViewActivity;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.newsdetail.LivingListItemDetailActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.newsdetail.bean.SeeLiving;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.ReadRecordStore;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 阅读历史箱
 */
public class MyReadRecordListFragment extends BaseListFragment {

    /**
     * Not used in this class.
     */
    private String TAG = "MyReadRecordListFragment";
    /**
     * True while the list is in edit mode; getView then shows each row's selection icons, and
     * hides them otherwise. The edit button sets it and the cancel button clears it.
     */
    private boolean editMode;
    /**
     * Set by "select all" so that every row draws as checked. The dialog's decline action, entering
     * edit mode and the start of each new "select all" change it again.
     */
    private boolean allSelected = false;
    /**
     * Records the user has checked for deletion. Rows add and remove themselves on icon taps, and
     * getView uses contains to draw each row's state, so matching relies on ReadRecord's equals.
     * It is cleared on entering edit mode, when the dialog is declined and after a partial delete.
     */
    private ArrayList<ReadRecord> selectedRecords = new ArrayList<>();
    /**
     * Kept from createAdapter so the click handlers and the dialog callbacks can ask the list to
     * redraw.
     */
    private ReadRecordAdapter recordAdapter;

    /**
     * The host's toolbar views, set only through bindViews; initViewsAndEvents dereferences them,
     * so bindViews must run first.
     */
    private ImageView editButton;
    private TextView cancelButton;
    private View toolbarView;
    private LinearLayout deleteBar;
    private TextView selectAllView;
    private TextView deleteButton;
    /**
     * Passed to showDeleteDialog; when it is null, that method builds a new builder for the call.
     */
    private MaterialDialog.Builder dialogBuilder;
    @Override
    protected BaseAccountPresenter createPresenter() {
        // The presenter gets this fragment as its view, along with the context and the application
        // object.
        return new ReadRecordListPresenter(context, this, readApp);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter keeps the reference to the base class's items list, so the dialog's removals
        // from items are what the adapter draws after notifyDataSetChanged.
        recordAdapter = new ReadRecordAdapter(context, items);
        return recordAdapter;
    }


    /**
     * Label passed as casNames to the detail screens and as the name argument of every addHistory
     * call here.
     */
    private String casName="阅读历史";
    /**
     * Stores the host's toolbar views; call this before initViewsAndEvents, which attaches
     * listeners to four of them and changes the visibility of the rest.
     */
    public void bindViews(ImageView editButton, TextView cancelButton, View toolbarView, LinearLayout deleteBar, TextView selectAllView, TextView deleteButton) {
        this.editButton = editButton;
        this.cancelButton = cancelButton;
        this.toolbarView = toolbarView;
        this.deleteBar = deleteBar;
        this.selectAllView = selectAllView;
        this.deleteButton = deleteButton;
    }

    private void setCancelButtonColor() {
        // themeColor must be a string that Color.parseColor accepts, such as "#RRGGBB"; otherwise
        // parseColor throws IllegalArgumentException.
        cancelButton.setTextColor(Color.parseColor(themeColor));
    }

    @Override
    protected void initViewsAndEvents() {
        // The base setup runs first; the listeners below then attach to the views supplied by
        // bindViews.
        super.initViewsAndEvents();
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering edit mode starts from an empty selection with select-all off, and
                // resets the delete label to its bare text, dropping any count left from before.
                selectedRecords.clear();
                allSelected = false;
                deleteButton.setText(" 删除 ");
                setCancelButtonColor();

                // Swaps the edit icon for the cancel text and shows the toolbar and the delete
                // bar.
                editButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                toolbarView.setVisibility(View.VISIBLE);
                deleteBar.setVisibility(View.VISIBLE);

                editMode = true;

                // Redraws so every row shows its unchecked selection icon.
                recordAdapter.notifyDataSetChanged();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Leaving edit mode only hides the controls; selectedRecords and allSelected keep
                // their values until the next entry into edit mode resets them.
                editButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                toolbarView.setVisibility(View.GONE);
                deleteBar.setVisibility(View.GONE);

                editMode = false;

                recordAdapter.notifyDataSetChanged();
            }
        });

        // Select all marks every row as checked, redraws the list and at once asks to delete the
        // whole history.
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allSelected = true;

                recordAdapter.notifyDataSetChanged();
                // With all set to true, the dialog clears the whole store instead of deleting the
                // items in selectedRecords.
                showDeleteDialog(context, dialogBuilder, allSelected);

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A partial delete needs at least one checked row; with none, a toast asks the
                // user to pick some and no dialog opens.
                if (selectedRecords != null && selectedRecords.size() > 0) {
                    // Clearing allSelected makes the dialog count and delete only the checked
                    // records.
                    allSelected = false;
                    showDeleteDialog(context, dialogBuilder, allSelected);
                } else {
                    ToastUtil.showShortToast(context, "请选择要删除的内容");
                }

            }
        });
    }
    /**
     * Opens a plain article: it logs history, adds a read record with an empty name and submits a
     * browse task for the fileId, then starts the news detail screen from the host activity.
     */
    private void openNewsDetail(HashMap<String, String> listItem,String leftImageUrl) {
        // colID becomes the parent column id. It goes in as an int, and as text under columnId and
        // thisParentColumnName; for example, colID 12 gives columnId "12".
        int parentId = MapUtils.getInt(listItem, "colID");
        ReadHistoryManager.getInstance(readApp).addHistory(MapUtils.getString(listItem, "fileId"), casName, false);
        ReadRecordManager.getInstance(readApp).addRecord(MapUtils.getString(listItem, "fileId"), "");

        readApp.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(listItem, "fileId"));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", leftImageUrl);
        bundle.putString("columnId", parentId + "");
        String autoRefresh = MapUtils.getString(listItem, "extproperty");
        bundle.putBoolean("isScore", false);
        bundle.putInt("totalCounter", 0);
        bundle.putInt("theNewsID", MapUtils.getInt(listItem, "fileId"));
        bundle.putInt("thisParentColumnId", parentId);
        bundle.putInt("countPraise", MapUtils.getInt(listItem, "countPraise"));
        bundle.putString("thisParentColumnName", parentId + "");
        bundle.putString("fullNodeName", "");
        bundle.putInt("news_id", MapUtils.getInt(listItem, "fileId"));
        bundle.putInt("column_id", parentId);
        bundle.putString("leftImageUrl", leftImageUrl);
        bundle.putString("theTitle", MapUtils.getString(listItem, "title"));
        bundle.putString("casNames",casName);
        intent.putExtras(bundle);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens a live event: it logs history, adds a read record under casName and submits a browse
     * task, then passes a SeeLiving built from the map, serialized, to the living detail screen.
     */
    private void openLivingDetail(HashMap<String, String> listItem) {
        ReadHistoryManager.getInstance(readApp).addHistory(MapUtils.getString(listItem, "fileId"), casName, false);
        ReadRecordManager.getInstance(readApp).addRecord(MapUtils.getString(listItem, "fileId"), casName);
        readApp.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(listItem, "fileId"));

        SeeLiving seeLiving = new SeeLiving();
        seeLiving.countPraise = MapUtils.getInt(listItem, "countPraise");
        // The SeeLiving's fileId is taken from linkID, while the newsid extra below is taken from
        // fileId.
        seeLiving.fileId = MapUtils.getString(listItem, "linkID");
        seeLiving.title = MapUtils.getString(listItem, "title");
        seeLiving.publishtime = MapUtils.getString(listItem, "publishtime");
        seeLiving.content = MapUtils.getString(listItem, "attAbstract");
        seeLiving.url = MapUtils.getString(listItem, "url");
        seeLiving.multimediaLink = MapUtils.getString(listItem, "multimediaLink");
        Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putString("sourceType", "1");
        // fileId must be integer text here; otherwise Integer.valueOf throws NumberFormatException
        // before the screen starts.
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(listItem, "fileId")));

        bundle.putString("fullNodeName", "");
        bundle.putString("casNames",casName);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Opens a link item in the in-app web view. Only history is logged here, with no read record
     * and no browse task.
     */
    private void openLinkWebView(HashMap<String, String> listItem) {
        ReadHistoryManager.getInstance(readApp).addHistory(MapUtils.getString(listItem, "fileId"), casName, false);
        String contentUrl = MapUtils.getString(listItem, "contentUrl");
        String Url = null;
        if (contentUrl.startsWith("HTTP://"))
            Url = "http" + contentUrl.substring(4);
        else if (contentUrl.startsWith("HTTPS://"))
            Url = "https" + contentUrl.substring(5);
        else
            Url = contentUrl;
        // The rewritten URL goes to the web view, while shareUrl below keeps the original
        // contentUrl.
        Intent intent = new Intent(activity, LinkWebViewActivity.class);
        intent.putExtra("URL", Url);

        Bundle bundle = new Bundle();
        // For a vote page, vType is the text between the last "vType=" and the last "&uid", or the
        // end when there is no "&uid". For example, "vote.html?id=5&vType=0&uid=" gives "0".
        if (Url.contains("vote.html?")) {
            int uidIndex = Url.lastIndexOf("&uid");
            String vType = Url.substring(Url.lastIndexOf("vType=") + "vType=".length(), uidIndex >= 0 ? uidIndex : Url.length());
            // Only vType "0" needs a signed-in user. When ReaderApplication.isConnected is false,
            // a toast and the login screen replace the web view.
            if (vType != null && vType.equals("0")) {
                if (!ReaderApplication.isConnected) {
                    Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT)
                            .show();

                    activity.startActivity(new Intent(activity, NewLoginActivity.class));
                    return;
                }

                // When an account with a member exists, the member's user id is passed as uid;
                // otherwise uid is simply left out.
                Account account = ReaderApplication.getInstance().getAccount();
                if (account != null && account.getMember() != null)
                    bundle.putString("uid", account.getMember().getUserid());
            }
        }

        bundle.putString("shareUrl", MapUtils.getString(listItem, "contentUrl"));
        bundle.putInt("theNewsID", MapUtils.getInt(listItem, "fileId"));
        bundle.putString("title", MapUtils.getString(listItem, "title"));
        bundle.putString("imageUrl",
                MapUtils.getString(listItem, "picSmall"));
        bundle.putString("title", MapUtils.getString(listItem, "title"));
        bundle.putString("fullNodeName", "");
        bundle.putString("isHasShare", "true");
        bundle.putString("casNames",casName);
        intent.putExtras(bundle);
        // If no activity can be started for the intent, the ActivityNotFoundException is swallowed
        // and the tap does nothing further.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /*
    * 打开图集新闻
    * */
    private void openImageView(HashMap<String, String> listItem) {
        // Opens a photo gallery item: it logs history, adds a read record and submits a browse
        // task, then passes the share and content URLs, version and article type to the image
        // viewer.
        int parentId = MapUtils.getInt(listItem, "colID");
        ReadHistoryManager.getInstance(readApp).addHistory(MapUtils.getString(listItem, "fileId"), casName, false);
        ReadRecordManager.getInstance(readApp).addRecord(MapUtils.getString(listItem, "fileId"), "");

        readApp.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(listItem, "fileId"));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putString("shareUrl", MapUtils.getString(listItem, "shareUrl"));
        bundle.putString("theContentUrl", MapUtils.getString(listItem, "contentUrl"));
        bundle.putBoolean("isCollect", false);
        bundle.putString("fileId", MapUtils.getString(listItem, "fileId"));
        bundle.putString("columnId", parentId + "");
        bundle.putInt("theParentColumnId", parentId);
        bundle.putInt("countPraise", MapUtils.getInt(listItem, "countPraise"));
        bundle.putString("version", MapUtils.getString(listItem, "version"));
        bundle.putString("title", MapUtils.getString(listItem, "title"));
        bundle.putString("articleType", MapUtils.getString(listItem, "articleType"));
        bundle.putInt("news_id", MapUtils.getInt(listItem, "fileId"));
        bundle.putInt("column_id", parentId);
        bundle.putString("casNames",casName);
        intent.putExtras(bundle);
        intent.setClass(this.context, ImageViewActivity.class);
        activity.startActivity(intent);
    }

    /*
    * 打开专题详情
    * */
    private void openSpecial(HashMap<String, String> listItem) {
        // Opens a special topic. linkID is the topic node id given to the topic screen, and only
        // history is logged.
        String nodeId = MapUtils.getString(listItem, "linkID");

        ReadHistoryManager.getInstance(readApp).addHistory(MapUtils.getString(listItem, "fileId"), casName, false);
        Intent intent = new Intent(context, XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid", nodeId);
        bundle.putString("title", MapUtils.getString(listItem, "title"));
        bundle.putInt("newsid", MapUtils.getInt(listItem, "fileId"));
        bundle.putString("casNames",casName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /*
    * 打开直播新闻
    * */
    protected void openLiveInfo(HashMap<String, String> listItem) {
        // Opens a live news item in the news detail screen with column id 0; only history is
        // logged.
        ReadHistoryManager.getInstance(readApp).addHistory(MapUtils.getString(listItem, "fileId"), casName, false);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", MapUtils.getInt(listItem, "fileId"));
        bundle.putInt("column_id", 0);
        bundle.putString("theTitle", MapUtils.getString(listItem, "title"));
        bundle.putString("articleType", MapUtils.getString(listItem, "articleType"));
        bundle.putString("casNames", casName);
        bundle.putString("liveInfo", MapUtils.getString(listItem, "info"));
        // linkID must be integer text; otherwise Integer.valueOf throws NumberFormatException.
        bundle.putInt("linkID", Integer.valueOf(MapUtils.getString(listItem, "linkID")));
        intent.putExtras(bundle);
        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        context.startActivity(intent);
    }

    /*
     * 打开视频新闻
     * */
    protected void openVideo(HashMap<String, String> listItem) {
        // Opens a video item: it logs history, adds a read record and submits a browse task
        // through the application singleton, then starts the video detail screen with picSmall as
        // both image URLs.
        int parentId = MapUtils.getInt(listItem, "colID");
        ReadHistoryManager.getInstance(ReaderApplication.getInstance()).addHistory(MapUtils.getString(listItem, "fileId"), casName, false);
        // The read record is filed under the current column's full node name, or an empty name
        // when no column is set.
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(MapUtils.getString(listItem, "fileId"),
                column != null ? column.getFullNodeName() : "");
        ReaderApplication.getInstance().taskSubmitUtil.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT,
                MapUtils.getString(listItem, "fileId"));
        Intent intent = new Intent(this.context, DetailVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", MapUtils.getString(listItem, "picSmall"));
        bundle.putString("columnId", parentId + "");
        String autoRefresh = MapUtils.getString(listItem, "extproperty");
        bundle.putInt("theNewsID", MapUtils.getInt(listItem, "fileId"));
        bundle.putInt("thisParentColumnId", parentId);
        bundle.putInt("countPraise", MapUtils.getInt(listItem, "countPraise"));
        bundle.putString("fullNodeName", column != null ? column.getFullNodeName() : "");
        bundle.putInt("news_id", MapUtils.getInt(listItem, "fileId"));
        bundle.putInt("column_id", parentId);
        bundle.putString("leftImageUrl", MapUtils.getString(listItem, "picSmall"));
        bundle.putString("casNames",casName);
        intent.putExtras(bundle);
        this.context.startActivity(intent);
    }

    /**
     * Opens an audio item the same way openVideo opens a video, but the audio screen gets a
     * one-item play list and is started for a result.
     */
    protected void openAudio(HashMap<String, String> listItem, int position) {
        int parentId = MapUtils.getInt(listItem, "colID");
        ReadHistoryManager.getInstance(ReaderApplication.getInstance()).addHistory(MapUtils.getString(listItem, "fileId"), casName, false);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(MapUtils.getString(listItem, "fileId"),
                column != null ? column.getFullNodeName() : "");
        ReaderApplication.getInstance().taskSubmitUtil.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT,
                MapUtils.getString(listItem, "fileId"));
        Intent intent = new Intent(this.context, DetailAudioNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", MapUtils.getString(listItem, "picSmall"));
        bundle.putString("columnId", parentId + "");
        String autoRefresh = MapUtils.getString(listItem, "extproperty");
        bundle.putInt("theNewsID", MapUtils.getInt(listItem, "fileId"));
        bundle.putInt("thisParentColumnId", parentId);
        bundle.putInt("countPraise", MapUtils.getInt(listItem, "countPraise"));
        bundle.putString("fullNodeName", column != null ? column.getFullNodeName() : "");
        bundle.putInt("news_id", MapUtils.getInt(listItem, "fileId"));
        bundle.putInt("column_id", parentId);
        bundle.putString("leftImageUrl", MapUtils.getString(listItem, "picSmall"));
        // The list holds only this item, so the current position is 0 whichever row was tapped.
        intent.putExtra("current_pos", 0);
        intent.putExtra("currentColumn", column);
        intent.putExtra("headerFlag", true);
        ArrayList<Object> aList = new ArrayList<Object>();
        aList.add(listItem);
        intent.putExtra("dataList", aList);
        intent.putExtra("CollectOrHistory", true);
        bundle.putString("casNames",casName);
        intent.putExtras(bundle);
        // Request code 1001 identifies this launch when the audio screen returns a result to the
        // host activity.
        activity.startActivityForResult(intent,1001);
    }

    /**
     * Builds and shows the delete confirmation. all chooses between clearing the whole history and
     * deleting just selectedRecords; both callbacks then reset the delete label and redraw the
     * list.
     */
    public void showDeleteDialog(Context context, MaterialDialog.Builder dBuilder, final boolean all) {
        // A null builder is replaced by a new one for this call.
        if (dBuilder == null)
            dBuilder = new MaterialDialog.Builder(context);
        // Night mode darkens the background and the text; the button colors set here are
        // overridden by the theme color further down.
        if (isNight && dBuilder != null) {
            dBuilder
                    .backgroundColor(getResources().getColor(R.color.night_1E1E1E))
                    .contentColor(getResources().getColor(R.color.night_999999))
                    .positiveColor(getResources().getColor(R.color.night_999999))
                    .negativeColor(getResources().getColor(R.color.night_999999));
        }
        // The message counts selectedRecords at the moment the dialog is built; for example, three
        // checked rows give "确认删除3条历史记录".
        dBuilder.content(all ? "确认删除全部历史记录" : "确认删除" + selectedRecords.size() + "条历史记录")
                .negativeText("暂不")
                .positiveText("清空")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Declining clears the select-all flag, redraws the list and drops the
                        // checked rows, so the next delete starts from nothing.
                        allSelected = false;
                        recordAdapter.notifyDataSetChanged();
                        selectedRecords.clear();
                        deleteButton.setText(" 删除 ");
                        dialog.cancel();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The dialog closes before the deletion runs.
                        dialog.cancel();
                        if (all) {
                            // Clears the whole stored history, then empties items, which is also
                            // the list the adapter draws.
                            ReadRecordStore.clearRecords();
                            items.clear();
                        } else {
                            // Each checked record is deleted from storage and then removed from
                            // items by equals. The loop reads selectedRecords by index without
                            // changing it, so the list is cleared only afterwards.
                            int s = selectedRecords.size();
                            for (int i = 0; i < s; i++) {
                                ReadRecord.delete(selectedRecords.get(i));
                                items.remove(selectedRecords.get(i));
                            }
                            selectedRecords.clear();
                        }
                        deleteButton.setText(" 删除 ");
                        recordAdapter.notifyDataSetChanged();
                    }
                });
        // Set after the night colors, so both buttons always take the theme color.
        dBuilder
                .positiveColor(Color.parseColor(themeColor))
                .negativeColor(Color.parseColor(themeColor));
        dBuilder.show();
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_readhistory;
    }

    @Override
    public String getEmptyText() {
        return "暂时无阅读历史";
    }

    /**
     * Draws each ReadRecord as a row with its title, time, first tag, read count, source and
     * thumbnail, plus the edit-mode selection icons, and opens the record on a tap. It reads the
     * fragment's editMode, allSelected and selectedRecords on every bind.
     */
    public class ReadRecordAdapter extends BaseAdapter {

        protected Context context;
        protected List<ReadRecord> records;

        /**
         * records is stored as given; the fragment passes its own items list.
         */
        public ReadRecordAdapter(Context context, List<ReadRecord> records) {
            this.context = context;
            this.records = records;
        }

        /**
         * Replaces the list reference and redraws; unless the same list is passed, the fragment's
         * items are no longer what the rows show.
         */
        public void updateRecords(List<ReadRecord> records) {
            this.records = records;
            this.notifyDataSetChanged();
        }

        /**
         * A null list counts as empty.
         */
        public int getCount() {
            return records != null ? records.size() : 0;
        }

        /**
         * Always returns null; getView and openRecord read records by position directly.
         */
        public Object getItem(int position) {
            return null;
        }

        /**
         * The position serves as the row id.
         */
        public long getItemId(int position) {
            return position;
        }


        /**
         * Binds one row, reusing a recycled view when one is given. The listeners are set again on
         * every bind because a recycled row may now show a different record, and the handlers
         * capture the record for this position.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ReadRecord record = records.get(position);

            ViewHolder holder = null;

            // New rows inflate read_record_item and keep their ViewHolder in the view's tag;
            // recycled rows get the holder back from that tag.
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.read_record_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Article type 2 shows the video badge and 15 the audio badge. Each badge is hidden
            // otherwise, so a recycled row never keeps a stale one.
            if (record.articletype == 2) {
                holder.news_item_livestatus_image.setVisibility(View.VISIBLE);
                holder.news_item_livestatus_image.setImageResource(R.drawable.media_icon);
            } else {
                holder.news_item_livestatus_image.setVisibility(View.GONE);
            }
            if (record.articletype == 15) {
                holder.news_item_livestatus_audio.setVisibility(View.VISIBLE);
                holder.news_item_livestatus_audio.setImageResource(R.drawable.media_icon_mp3);

            } else {
                holder.news_item_livestatus_audio.setVisibility(View.GONE);

            }

            holder.titleView.setText(record.title);
            holder.timeView.setText(DateUtil.formatTime(record.publishtime));

            // Only the first ';'-separated tag is shown, so "a;b" shows "a". A tag without ';' is
            // shown whole, and a blank tag hides the tag view.
            String tag = record.tag;
            if (!StringUtils.isBlank(record.tag) && record.tag.contains(";")) {
                String[] tags = record.tag.split(";");
                if (tags != null && tags.length > 0) {
                    tag = tags[0];
                }
            }

            if (holder.tagView != null) {
                if (!StringUtils.isBlank(tag)) {
                    holder.tagView.setVisibility(View.VISIBLE);
                    holder.tagView.setText(tag);
                } else {
                    holder.tagView.setVisibility(View.GONE);
                }

                String tagColor = readApp.uiConfig.getThemeColor();
                if (StringUtils.isBlank(tagColor)) {
                    tagColor = themeColor;
                }
                // The tag always gets a #EFEFEF rounded background and text_color_999 text.
                Drawable drawableTag = null;
                if (isGray) {
                    drawableTag = DrawableUtil.createRoundDrawable(Color.parseColor("#EFEFEF"), Color.parseColor("#EFEFEF"), 3, 0f, 0f, 4f);
                } else {
                    drawableTag = DrawableUtil.createRoundDrawable(Color.parseColor("#EFEFEF"), Color.parseColor("#EFEFEF"), 3, 0f, 0f, 4f);
                }
                holder.tagView.setBackgroundDrawable(drawableTag);
                holder.tagView.setTextColor(MyReadRecordListFragment.this.context.getResources().getColor(R.color.text_color_999));
            }
            holder.readCountView.setText(record.readCount);
            // A blank image URL shows the nflogo placeholder, greyed when isGray is set.
            if (StringUtils.isBlank(record.imageurl)) {
                // Setting the glide_id tag to empty makes any load still pending for this recycled
                // view fail the check in its callback, so that load cannot overwrite the
                // placeholder.
                holder.image.setTag(R.id.glide_id, "");
                holder.image.setImageResource(R.drawable.nflogo);
                if (isGray) {
                    holder.image.setColorFilter(DrawableUtil.getGrayFilter());
                }
            } else {
                holder.image.setVisibility(View.VISIBLE);
                holder.news_item_image_title_space.setVisibility(View.VISIBLE);
                final ViewHolder viewHolder = holder;
                // The tag records which URL this view now wants, and each load's callback sets its
                // image only if the tag still equals its own URL. Without the tag, a load started
                // for an earlier record of a recycled row could land on the wrong row.
                holder.image.setTag(R.id.glide_id, record.imageurl);
                // When images are restricted (wifiOnlyImages) and not on Wi-Fi, no load is started and only
                // the placeholder is shown.
                if (ReaderApplication.getInstance().connectionState.wifiOnlyImages) {
                    if (ReaderApplication.getInstance().connectionState.isWifi) {
                        if (isGray) {
                            Glide.with(context).load(record.imageurl).centerCrop().crossFade()
                                    .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(MyReadRecordListFragment.this.context)}).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(new com.bumptech.glide.request.target.SimpleTarget<GlideDrawable>() {

                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                                    // Skips the result when the row has since been rebound to
                                    // another URL or to no image.
                                    if (viewHolder.image.getTag(R.id.glide_id) != null && !TextUtils.isEmpty(viewHolder.image.getTag(R.id.glide_id).toString())
                                            && viewHolder.image.getTag(R.id.glide_id).toString().equals(record.imageurl)) {
                                        viewHolder.image.setImageDrawable(resource);
                                    }
                                }
                            });
                        } else {
                            Glide.with(context).load(record.imageurl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(new com.bumptech.glide.request.target.SimpleTarget<GlideDrawable>() {

                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                                    if (viewHolder.image.getTag(R.id.glide_id) != null && !TextUtils.isEmpty(viewHolder.image.getTag(R.id.glide_id).toString())
                                            && viewHolder.image.getTag(R.id.glide_id).toString().equals(record.imageurl)) {
                                        viewHolder.image.setImageDrawable(resource);
                                    }
                                }
                            });
                        }

                    } else {
                        // Off Wi-Fi the placeholder is shown, while the glide_id tag still holds
                        // the URL.
                        holder.image.setImageResource(R.drawable.nflogo);
                    }
                } else {
                    // Without the Wi-Fi restriction the image always loads, and isGray adds a
                    // grayscale transform.
                    if (isGray) {
                        Glide.with(context).load(record.imageurl).centerCrop().crossFade()
                                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(MyReadRecordListFragment.this.context)}).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(new com.bumptech.glide.request.target.SimpleTarget<GlideDrawable>() {

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                                if (viewHolder.image.getTag(R.id.glide_id) != null && !TextUtils.isEmpty(viewHolder.image.getTag(R.id.glide_id).toString())
                                        && viewHolder.image.getTag(R.id.glide_id).toString().equals(record.imageurl)) {
                                    viewHolder.image.setImageDrawable(resource);
                                }
                            }
                        });
                    } else {
                        Glide.with(context).load(record.imageurl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(new com.bumptech.glide.request.target.SimpleTarget<GlideDrawable>() {

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                                if (viewHolder.image.getTag(R.id.glide_id) != null && !TextUtils.isEmpty(viewHolder.image.getTag(R.id.glide_id).toString())
                                        && viewHolder.image.getTag(R.id.glide_id).toString().equals(record.imageurl)) {
                                    viewHolder.image.setImageDrawable(resource);
                                }
                            }
                        });
                    }

                }
            }
            // A blank source clears the text, so a recycled row does not keep the previous
            // record's source.
            if (!StringUtils.isBlank(record.source)) {
                holder.source.setText(record.source);
            } else {
                holder.source.setText("");
            }

            // Hidden by default; edit mode below shows the layout again.
            holder.deleteIconLayout.setVisibility(View.GONE);

            if (editMode) {

                holder.deleteDefalutView.setVisibility(View.VISIBLE);
                holder.deleteIconLayout.setVisibility(View.VISIBLE);

                // Select-all draws every row as checked, whatever selectedRecords holds.
                if (allSelected) {
                    holder.deleteDefalutView.setVisibility(View.GONE);
                    holder.deleteView.setVisibility(View.VISIBLE);
                    holder.deleteIconLayout.setVisibility(View.VISIBLE);
                } else {
                    // Otherwise each row is drawn checked only if it is in selectedRecords.
                    boolean selected = selectedRecords.contains(record);
                    holder.deleteIconLayout.setVisibility(View.VISIBLE);
                    holder.deleteDefalutView.setVisibility(selected ? View.GONE : View.VISIBLE);
                    holder.deleteView.setVisibility(selected ? View.VISIBLE : View.GONE);
                }

            } else {
                // Outside edit mode the icon layout stays hidden from the reset above.
                holder.deleteDefalutView.setVisibility(View.GONE);
            }

            final ViewHolder viewHolder = holder;

            // Checking a row swaps the unchecked icon for the checked one, adds the record to
            // selectedRecords and shows the count in the delete label, for example " 删除 (2)" for
            // two rows.
            holder.deleteDefalutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    viewHolder.deleteDefalutView.setVisibility(View.GONE);
                    viewHolder.deleteView.setVisibility(View.VISIBLE);

                    selectedRecords.add(record);

                    deleteButton.setText(" 删除 (" + selectedRecords.size() + ")");

                }
            });
            // Unchecking reverses this; when the count reaches zero, the label drops its count.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.deleteDefalutView.setVisibility(View.VISIBLE);
                    viewHolder.deleteView.setVisibility(View.GONE);

                    // Removes by equals; a record that is not in the list leaves it unchanged.
                    selectedRecords.remove(record);

                    if (selectedRecords.size() == 0) {
                        deleteButton.setText(" 删除 ");
                    } else {
                        deleteButton.setText(" 删除 (" + selectedRecords.size() + ")");
                    }
                }
            });

            // A tap on the row opens the record at this row's position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openRecord(position);
                }
            });

            return convertView;
        }

        /**
         * Opens the record at position. Only records with datatype 100 open: their stored json
         * becomes a map, and articletype chooses the open method. Any other record ignores the
         * tap.
         */
        private void openRecord(int position) {

            ReadRecord record = records.get(position);
            // The column, if one is set, gets the history label as its casNames; openAudio passes
            // that column itself to the audio screen.
            if (column != null)
                column.setCasNames("阅读历史");
            if (record.datatype == 100) {
                HashMap<String, String> listItem = MapUtils.jsonToMap(record.json);
                // For example, articletype 3 opens a topic and 12, 4 or 8 open the web view; any
                // type not listed falls through to the plain news detail.
                switch (record.articletype) {
                    // 进入专题
                    case 3:
                        openSpecial(listItem);
                        break;
                    // 进入视频新闻
                    case 2:
                        openVideo(listItem);
                        break;
                    // 进入音频新闻
                    case 15:
                        openAudio(listItem, position);
                        break;
                    //图集
                    case 1:
                        openImageView(listItem);
                        break;
                    //直播新闻
                    case 7:
                        openLiveInfo(listItem);
                        break;
                    //直播活动
                    case 6:
                        openLivingDetail(listItem);
                        break;
                    //链接
                    case 12:
                    case 4:
                    case 8:
                        openLinkWebView(listItem);
                        break;
                    // The default also passes the record's own imageurl, which the detail screen
                    // receives under both imageUrl and leftImageUrl.
                    default:
                        openNewsDetail(listItem, record.imageurl);
                        break;

                }
            }

        }

        /**
         * Holds one row's views; ButterKnife fills the fields by id from the inflated layout
         * through the generated binder.
         */
        public class ViewHolder {
            @Bind(R.id.news_item_title)
            TextView titleView;
            @Bind(R.id.publish_time)
            TextView timeView;
            @Bind(R.id.tag)
            TextView tagView;

            @Bind(R.id.detail1)
            TextView readCountView;
            @Bind(R.id.source)
            TextView source;
            @Bind(R.id.news_item_image)
            ImageView image;

            @Bind(R.id.news_item_image_title_space)
            View news_item_image_title_space;

            @Bind(R.id.my_collect_item_iconlayout)
            FrameLayout deleteIconLayout;

            @Bind(R.id.my_collect_item_default)
            ImageView deleteDefalutView;
            @Bind(R.id.my_collect_item_delete)
            ImageView deleteView;

            @Bind(R.id.news_item_livestatus_image)
            ImageView news_item_livestatus_image;
            @Bind(R.id.news_item_livestatus_audio)
            ImageView news_item_livestatus_audio;

            /**
             * Binding in the constructor means every field is set before getView touches it; a
             * missing required id fails here.
             */
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
