/*
 * Builds the form from the layout and prefills name and phone from the logged-in member. The
 * picked picture paths are kept in pictures, which showPictures redraws as a grid ending in an add
 * tile. A tap on that tile opens AlbumActivity, and its result replaces the list. submit checks
 * the content, turns the fields into request parameters and each picture into a BaoliaoBean, and
 * hands them to the presenter. The presenter's showLoading, hideLoading and showError callbacks
 * drive the submitting flag and the button, and a finished send clears the form.
 */
package com.telvizo.founder.product.home.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgov.adapter.MediaGridAdapter;
import com.telvizo.founder.product.askgov.bean.AskGovGrideBean;
import com.telvizo.founder.product.base.BaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.bean.BaoliaoBean;
import com.telvizo.founder.product.home.callback.ItemMoveListener;
import com.telvizo.founder.product.home.callback.TagView;
import com.telvizo.founder.product.home.presenter.BaoliaoPresenter;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.multiplechoicealbun.AlbumActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The tip-off form (style 226, and the submit screen of the interaction lists): title, content,
 * pictures (picked in the app's album through the grid's add tile), name and phone, sent to the
 * "tipoff" address by BaoliaoPresenter, which uploads the pictures first. "showTitle" shows the
 * column's name over the form; the config's tip-off text is shown under it.
 */
public class HomeBaoliaoFragment extends BaseFragment implements TagView, ItemMoveListener {

    /**
     * May be null; then no columnID is sent and no title is shown.
     */
    private Column column;
    private boolean showTitle;
    private BaoliaoPresenter presenter;
    private EditText titleView;
    private EditText contentView;
    private EditText nameView;
    private EditText phoneView;
    private Button submitButton;
    private GridView pictureGrid;
    /** The paths of the pictures picked in the album, in the order they were ticked. */
    private ArrayList<String> pictures = new ArrayList<String>();
    /**
     * Set by showLoading and cleared by hideLoading or showError; while it is set, taps on submit
     * do nothing.
     */
    private boolean submitting;
    /**
     * Request code matched in onActivityResult.
     */
    private static final int PICK_PICTURES = 200;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_baoliao;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        column = (Column) arguments.getSerializable("column");
        showTitle = arguments.getBoolean("showTitle", false);
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        // The fragment's view must already exist, since every field is looked up in it.
        View root = getView();
        titleView = (EditText) root.findViewById(R.id.BL_ET_title);
        contentView = (EditText) root.findViewById(R.id.BL_ET_content);
        nameView = (EditText) root.findViewById(R.id.BL_ET_name);
        phoneView = (EditText) root.findViewById(R.id.BL_ET_tel);
        submitButton = (Button) root.findViewById(R.id.btn_submit);
        pictureGrid = (GridView) root.findViewById(R.id.see_live_submit_gridview);
        showPictures();
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add tile is the cell after the last picture. With two pictures, cells 0 and
                // 1 are pictures and cell 2 opens the album; picture cells do nothing.
                if (position == pictures.size()) {
                    pickPictures();
                }
            }
        });
        TextView columnTitle = (TextView) root.findViewById(R.id.baoliao_title);
        if (showTitle && column != null) {
            columnTitle.setText(column.getColumnName());
            columnTitle.setVisibility(View.VISIBLE);
        }
        TextView tips = (TextView) root.findViewById(R.id.baoliao_tips);
        if (readApp.tipoffConfig != null && !TextUtils.isEmpty(readApp.tipoffConfig.getScrollInfo())) {
            tips.setText(readApp.tipoffConfig.getScrollInfo());
            tips.setVisibility(View.VISIBLE);
        }
        Account account = readApp.getAccount();
        if (account != null && account.getMember() != null) {
            nameView.setText(account.getMember().getNickname());
            phoneView.setText(account.getMember().getPhone());
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new BaoliaoPresenter(this, this);
    }

    /** The grid: a cell for each picture picked, then the add tile. */
    private void showPictures() {
        ArrayList<AskGovGrideBean> cells = new ArrayList<AskGovGrideBean>();
        for (String path : pictures) {
            cells.add(new AskGovGrideBean(path, new File(path).getName(), "picture", 0));
        }
        // The trailing cell that the click listener treats as the add tile.
        cells.add(new AskGovGrideBean("camera_default", "", "picture", 2));
        // A new adapter is built from the current pictures on every redraw.
        pictureGrid.setAdapter(new MediaGridAdapter(context, cells));
    }

    /** Opens the album with the pictures picked so far ticked; asks for the storage permission first. */
    private void pickPictures() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // This tap only asks for the permission and returns without opening the album.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            return;
        }
        Intent intent = new Intent(context, AlbumActivity.class);
        // The current picks are sent so the album shows them ticked.
        intent.putStringArrayListExtra("dataList", pictures);
        intent.putExtra("whoCalled", "picture");
        startActivityForResult(intent, PICK_PICTURES);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PICTURES && resultCode == Activity.RESULT_OK && data != null) {
            // The album returns the whole selection, which replaces the list rather than adding to
            // it.
            pictures = (ArrayList<String>) data.getSerializableExtra("dataList");
            showPictures();
        }
    }

    private void submit() {
        String content = contentView.getText().toString().trim();
        // A send already under way ignores further taps.
        if (submitting) {
            return;
        }
        // Content is required after trimming, so content of only spaces counts as empty; the
        // title, name and phone may be blank.
        if (content.length() == 0) {
            ToastUtil.showShortToast(context, getString(R.string.baoliao_empty));
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        Account account = readApp.getAccount();
        params.put("siteID", ReaderApplication.siteId + "");
        // A guest sends "0" as the user id.
        params.put("userID", account != null && account.getMember() != null ? account.getMember().getUserid() : "0");
        params.put("title", titleView.getText().toString().trim());
        params.put("content", content);
        params.put("name", nameView.getText().toString().trim());
        params.put("phone", phoneView.getText().toString().trim());
        if (column != null) {
            params.put("columnID", column.getColumnId() + "");
        }
        ArrayList<BaoliaoBean> media = new ArrayList<BaoliaoBean>();
        for (String path : pictures) {
            BaoliaoBean picture = new BaoliaoBean();
            picture.setUrl(path);
            // mediaType is left at 0, a picture; fileName lets the upload answer be matched back
            // to this file.
            picture.setFileName(new File(path).getName());
            media.add(picture);
        }
        presenter.submit(params, media, null, null, null, null);
    }

    @Override
    public void showLoading() {
        submitting = true;
        submitButton.setEnabled(false);
    }

    /** The tip-off was sent. */
    @Override
    public void hideLoading() {
        // Ignored unless a send started through showLoading, so a stray call shows no success
        // toast and clears nothing.
        if (!submitting) {
            return;
        }
        submitting = false;
        submitButton.setEnabled(true);
        ToastUtil.showShortToast(context, getString(R.string.askgov_submint_success));
        // Title, content and pictures are cleared; name and phone stay for the next tip-off.
        titleView.setText("");
        contentView.setText("");
        pictures = new ArrayList<String>();
        showPictures();
        // Inside HomeActivity the form stays as a tab; on any other screen the screen closes.
        if (!(getActivity() instanceof HomeActivity)) {
            getActivity().finish();
        }
    }

    @Override
    public void showError(String msg) {
        // The entered text stays so the member can send again; an empty msg shows the generic
        // error.
        submitting = false;
        submitButton.setEnabled(true);
        ToastUtil.showShortToast(context, TextUtils.isEmpty(msg) ? getString(R.string.data_error) : msg);
    }

    /**
     * These TagView and ItemMoveListener callbacks have no effect on this form.
     */
    @Override
    public void showTag(String tag) {
    }

    @Override
    public void removeTag(String tag) {
    }

    @Override
    public void removeTags(ArrayList<String> tags) {
    }

    @Override
    public void onItemSwapped(int fromPosition, int toPosition) {
    }

    @Override
    public void onDestroy() {
        // presenter is null if initPresenter never ran.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
