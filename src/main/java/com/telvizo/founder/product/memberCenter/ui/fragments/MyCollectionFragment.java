/*
 * Lists the member's favourites from the server and lets the member delete them in an edit mode
 * driven by controls the host passes in. bindDeleteViews wires those controls. setEditMode shows
 * or hides them and clears the selection, and updateDeleteText refreshes the delete count and
 * redraws the rows. Row taps, select all and deleteSelected all share the selected list;
 * deleteSelected sends one request per checked item and removes an item locally only when its
 * request succeeds. Outside edit mode a tap opens the favourite in a screen chosen by its type.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.beans.MyCollection;
import com.telvizo.founder.product.memberCenter.presenter.BaseAccountPresenter;
import com.telvizo.founder.product.memberCenter.presenter.MyCollectionsPresenter;
import com.telvizo.founder.product.newsdetail.DetailVideoActivity;
import com.telvizo.founder.product.newsdetail.ImageViewActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.newsdetail.model.CollectManager;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: the member's favourites from the server. The host's edit button switches the rows to
 * check marks; the checked ones (or all) are then removed from the favourites.
 */
public class MyCollectionFragment extends BaseListFragment {

    /**
     * True while rows show check marks; row taps then toggle selection instead of opening the
     * item.
     */
    private boolean editMode;
    /**
     * The favourites now checked. contains and remove match them with equals, and the list is
     * emptied on every edit-mode change.
     */
    private final ArrayList<MyCollection> selected = new ArrayList<>();
    /**
     * Kept so that selection changes can redraw the rows; it stays null until createAdapter runs.
     */
    private CollectionAdapter adapter;

    /**
     * These stay null until bindDeleteViews runs, so it must come before any call to setEditMode
     * or updateDeleteText.
     */
    private ImageView editButton;
    private TextView cancelButton;
    private View splitView;
    private LinearLayout deleteBar;
    private TextView deleteButton;

    @Override
    protected BaseAccountPresenter createPresenter() {
        return new MyCollectionsPresenter(context, this, readApp);
    }

    @Override
    protected BaseAdapter createAdapter() {
        adapter = new CollectionAdapter(context);
        return adapter;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_readhistory;
    }

    @Override
    public String getEmptyText() {
        return "暂时无收藏内容";
    }

    /** The host's edit controls: edit, cancel, the line above the bar, the bar, select all, delete. */
    public void bindDeleteViews(ImageView edit, TextView cancel, View split, LinearLayout bar, TextView selectAll, TextView delete) {
        editButton = edit;
        cancelButton = cancel;
        splitView = split;
        deleteBar = bar;
        deleteButton = delete;
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(true);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(false);
            }
        });
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the selection with every entry of the inherited items list, which must
                // therefore hold only MyCollection objects. Tapping it again does not clear the
                // selection.
                selected.clear();
                for (Object item : items) {
                    selected.add((MyCollection) item);
                }
                updateDeleteText();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a hint and sends no request.
                if (selected.isEmpty()) {
                    ToastUtil.showShortToast(context, "请选择要删除的内容");
                } else {
                    deleteSelected();
                }
            }
        });
    }

    private void setEditMode(boolean on) {
        editMode = on;
        // Entering or leaving edit mode always drops the old selection, so cancelling and editing
        // again starts with nothing checked.
        selected.clear();
        editButton.setVisibility(on ? View.GONE : View.VISIBLE);
        cancelButton.setVisibility(on ? View.VISIBLE : View.GONE);
        splitView.setVisibility(on ? View.VISIBLE : View.GONE);
        deleteBar.setVisibility(on ? View.VISIBLE : View.GONE);
        updateDeleteText();
    }

    private void updateDeleteText() {
        // With three items checked the label reads " 删除 (3)"; with none it falls back to " 删除 ".
        // The redraw below lets each row pick up the new mode and check marks.
        deleteButton.setText(selected.isEmpty() ? " 删除 " : " 删除 (" + selected.size() + ")");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Removes each checked favourite on the server and from the local copy. */
    private void deleteSelected() {
        Account account = readApp.getAccount();
        // Without a signed-in member nothing is sent and the user sees no message.
        if (account == null || account.getMember() == null) {
            return;
        }
        String uid = account.getMember().getUid();
        // Loops over a copy because each success callback removes its item from selected. If
        // callbacks ran during the loop, iterating selected itself would throw
        // ConcurrentModificationException.
        for (final MyCollection item : new ArrayList<>(selected)) {
            NewsDetailModel.getInstance().toggleFavorite(readApp.apiAddress, item.imgUrl, uid, ReaderApplication.siteId,
                    String.valueOf(item.type), item.articleID, 1, new ApiListener<String>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String result) {
                            // The item is also dropped from CollectManager's local record, keyed
                            // by the article id as a string.
                            CollectManager.getInstance().removeCollect(String.valueOf(item.articleID));
                            items.remove(item);
                            selected.remove(item);
                            updateDeleteText();
                            // Deleting the last favourite closes edit mode and shows the empty
                            // state.
                            if (items.isEmpty()) {
                                setEditMode(false);
                                showEmpty();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            // A failed item stays in items and in selected, so pressing delete
                            // again retries it. Several failures give several toasts.
                            ToastUtil.showShortToast(context, "删除失败");
                        }
                    });
        }
    }

    private void open(MyCollection item) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // A blank Column is made once and stored back into the inherited field, so the video and
        // article screens never get a null column extra.
        if (column == null) {
            column = new Column();
        }
        bundle.putInt("news_id", item.articleID);
        bundle.putInt("column_id", -1);
        // Type 1 opens the picture viewer, type 2 the video screen, and any other type the article
        // screen. For example, type 2 with articleID 42 sends news_id 42, column_id -1, theNewsID
        // 42 and the column.
        if (item.type == 1) {
            bundle.putInt("theParentColumnId", -1);
            intent.setClass(context, ImageViewActivity.class);
        } else if (item.type == 2) {
            bundle.putInt("theNewsID", item.articleID);
            bundle.putSerializable("column", column);
            intent.setClass(context, DetailVideoActivity.class);
        } else {
            bundle.putString("theTitle", item.title);
            bundle.putBoolean("isPdf", false);
            bundle.putSerializable("column", column);
            intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Row adapter over the favourites. It reads the fragment's editMode, selected, readApp and
     * themeColor, so after each redraw the rows reflect those values.
     */
    public class CollectionAdapter extends BaseAdapter {
        private final Context context;
        private List<MyCollection> data = new ArrayList<>();

        public CollectionAdapter(Context context) {
            this.context = context;
        }

        public void setData(List data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.read_record_item, null);
            }
            final MyCollection item = data.get(position);
            ((TextView) convertView.findViewById(R.id.news_item_title)).setText(item.title);
            ((TextView) convertView.findViewById(R.id.publish_time)).setText(
                    TextUtils.isEmpty(item.created) ? "" : DateUtil.formatTime(item.created));
            ImageView image = (ImageView) convertView.findViewById(R.id.news_item_image);
            // Rows without an image URL hide the image. Visibility is set in both branches because
            // rows are recycled.
            if (TextUtils.isEmpty(item.imgUrl)) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                // When images are limited to Wi-Fi and the device is not on Wi-Fi, the logo is
                // shown and nothing is downloaded.
                if (readApp.connectionState.wifiOnlyImages && !readApp.connectionState.isWifi) {
                    image.setImageResource(R.drawable.nflogo);
                } else {
                    Glide.with(context).load(item.imgUrl).centerCrop().placeholder(R.drawable.nflogo).into(image);
                }
            }
            // In edit mode a checked row shows the delete mark and hides the default mark, and an
            // unchecked row shows the reverse. Outside edit mode the whole icon area is hidden.
            boolean checked = selected.contains(item);
            convertView.findViewById(R.id.my_collect_item_iconlayout).setVisibility(editMode ? View.VISIBLE : View.GONE);
            convertView.findViewById(R.id.my_collect_item_default).setVisibility(checked ? View.GONE : View.VISIBLE);
            ImageView check = (ImageView) convertView.findViewById(R.id.my_collect_item_delete);
            check.setVisibility(checked ? View.VISIBLE : View.GONE);
            check.setColorFilter(Color.parseColor(themeColor));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        // remove returns false when the item was not checked, so one tap checks an
                        // unchecked row and unchecks a checked one.
                        if (!selected.remove(item)) {
                            selected.add(item);
                        }
                        updateDeleteText();
                    } else {
                        open(item);
                    }
                }
            });
            return convertView;
        }
    }
}
