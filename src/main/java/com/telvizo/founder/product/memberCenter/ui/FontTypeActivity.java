/*
 * Lists the fonts a reader can pick, downloads a font on demand and switches the app font.
 * initView loads the stored FontType rows and finds the one in use. initData starts the presenter
 * and fills the list, and onConfigLoaded merges the remote font list into storage; lookups assume
 * that a stored row's id is its list index + 1. A row click either starts a download through the
 * downloader, whose callbacks report progress and the result, or calls useFont. Status changes are
 * saved, then posted as a RefreshEvent, which refreshEvent handles on the main thread by giving
 * fontTypes to the adapter.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.sugar.FontType;
import com.telvizo.founder.product.memberCenter.adapter.FontTypeAdapter;
import com.telvizo.founder.product.memberCenter.api.IdCaptionPair;
import com.telvizo.founder.product.memberCenter.api.RefreshEvent;
import com.telvizo.founder.product.memberCenter.presenter.MemberFileDownloader;
import com.telvizo.founder.product.memberCenter.view.ProfileView;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.ThemeUtil;
import com.telvizo.founder.product.welcome.beans.ConfigResponse;
import com.telvizo.founder.product.welcome.presenter.SplashPresenterImpl;
import com.telvizo.founder.product.welcome.presenter.SplashPresenter;
import com.telvizo.founder.product.welcome.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FontTypeActivity extends BaseActivity implements ProfileView, LoadingView {
    @Bind(R.id.btn_back)
    FrameLayout backBtn;
    @Bind(R.id.font_type_recycler)
    RecyclerView typeListView;
    @Bind(R.id.title_view_title)
    TextView title;
    @Bind(R.id.AppAwareHeader)
    RelativeLayout AppAwareHeader;
    /**
     * Position of the row in use: the stored row in use when the screen opens (0, the system
     * default row, when none is), then the row last switched to by useFont.
     */
    int selectedPosition;
    private FontTypeAdapter typeAdapter;
    private ConfigResponse config;
    private MemberFileDownloader downloader;
    private List<FontType> fontTypes = new ArrayList<>();
    private SplashPresenter presenter = null;
    /**
     * Codes kept in FontType.status: none 0, downloaded 1, in use 2, downloading 3.
     */
    private int statusDownloading = 3;
    private int statusInUse = 2;
    private int statusDownloaded = 1;
    private int statusNone = 0;
    /**
     * List index of the font being downloaded; showCount and onDownloadFinished use it to find
     * that row.
     */
    int downloadingIndex = 0;
    /**
     * While true, a row click only shows a toast. showDownloadPending sets it; onDownloadFinished
     * and onDestroy clear it.
     */
    private boolean downloading=false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_font_type;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        this.downloader = new MemberFileDownloader(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        if (presenter == null) {
            presenter = new SplashPresenterImpl(context, this);
        }
        // Loads every stored font. On first run this is empty, which onConfigLoaded treats as the
        // signal to seed storage.
        fontTypes = FontType.listAll(FontType.class);
        // If several rows are marked in use, the last one wins; if none is, selectedPosition stays
        // 0.
        for (int i = 0; i < fontTypes.size(); i++) {
            if (fontTypes.get(i).status == statusInUse) {
                selectedPosition = i;
            }
        }
    }

    @Override
    protected void initData() {
        presenter.startDownload();
        title.setText("设置字体");
        typeListView.setLayoutManager(new LinearLayoutManager(this));
        typeAdapter = new FontTypeAdapter(this, fontTypes);
        typeListView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new FontTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FontType type = fontTypes.get(position);
                // While a download runs, every click only shows a toast. Otherwise a row that is
                // not downloaded starts its download, a downloaded row is put to use, and clicking
                // the row already in use does nothing.
                if(!downloading) {
                    if (type.status == statusNone) {
                        downloadingIndex = position;
                        downloader.downloadFile(type.url);
                    } else if (type.status == statusDownloaded) {
                        useFont(position);
                    }
                }else{
                    ToastUtil.showShortToast(FontTypeActivity.this,"有字体正在下载中，请稍后重试");
                }
            }
        });
    }

    /**
     * Switches the app font to the row at position. The font file name is the url after its last
     * slash, so "dir/a.ttf" gives "a.ttf". The previous row is saved as downloaded before the new
     * one is saved as in use, so picking the same row again leaves it in use. fontTypes is then
     * reloaded from storage, and the RefreshEvent makes refreshEvent hand that fresh list to the
     * adapter.
     */
    private void useFont(int position) {
        String fontname = fontTypes.get(position).getUrl();
        if (!TextUtils.isEmpty(fontname) && fontname != null) {
            fontname = (String) fontname.subSequence(fontname.lastIndexOf("/") + 1, fontname.length());
        }
        readerApp.setFont(fontname, fontTypes.get(position).getName());
        // Posts the chosen font name with id 2 to any IdCaptionPair subscriber.
        EventBus.getDefault().post(new IdCaptionPair(2, fontTypes.get(position).getName()));
            FontType fontTypeOld = FontType.findById(FontType.class, fontTypes.get(selectedPosition).getId());
            fontTypeOld.status = statusDownloaded;
            fontTypeOld.save();
            FontType fontTypeNew = FontType.findById(FontType.class, fontTypes.get(position).getId());
            fontTypeNew.status = statusInUse;
            fontTypeNew.save();
        // Applies the new typeface to this screen's header at once.
        ThemeUtil.applyTypeface(context, AppAwareHeader, readerApp.getTypeface());
        selectedPosition = position;
        fontTypes = FontType.listAll(FontType.class);
        EventBus.getDefault().post(new RefreshEvent(1, "刷新"));
    }

    @Override
    protected boolean hasMenu() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(String s) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is destroyed, balancing the register in initView.
        EventBus.getDefault().unregister(this);
        downloading = false;
    }

    /**
     * Merges the remote font list into storage. On first run, with nothing stored, it saves a
     * default row at index 0 marked in use, followed by the remote fonts marked none. Otherwise
     * remote font i is compared with the stored row whose id is i + 2. Example: stored default(1),
     * A(2), B(3) and remote A, C. A matches id 2 and is kept; C differs from B at id 3, so C takes
     * id 3 with status none and replaces fontTypes[2]. A remote font with no stored row is only
     * saved.
     */
    @Override
    public void onConfigLoaded(ConfigResponse response) {
        if (response != null) {
            config = response;
            if (response.getSiteConfig() != null && response.getSiteConfig().getFont() != null && response.getSiteConfig().getFont().getList() != null) {
                List<FontType> data = response.getSiteConfig().getFont().getList();
                if (fontTypes.size() == 0) {
                    fontTypes.addAll(data);
                    FontType type = new FontType("系统默认", "", statusInUse, "FZLTXHK-GBK_YS.ttf");
                    fontTypes.add(0, type);
                    for (int i = 0; i < fontTypes.size(); i++) {
                        FontType fontType = fontTypes.get(i);
                        if (i > 0)
                            fontType.status = statusNone;
                        fontType.save();
                    }
                } else {
                    // the system default font is stored first, so the remote font at index i has id i + 2
                    for (int i = 0; i < data.size(); i++) {
                        FontType typeold = FontType.findById(FontType.class, i + 2);
                        if (typeold == null) {
                            data.get(i).save();
                        } else {
                            // A remote entry whose name differs from the stored row at the same
                            // index replaces that row, keeping its id, in storage and in fontTypes.
                            if (!typeold.name.equals(data.get(i).name)) {
                                data.get(i).setId(typeold.getId());
                                data.get(i).status = statusNone;
                                data.get(i).save();
                                fontTypes.set(i + 1, data.get(i));
                            }
                        }
                    }
                }

            }
        }
        // Runs even when the response is null or has no font list, so the adapter still gets the
        // current list.
        typeAdapter.setFontTypes(fontTypes);
    }

    @Override
    public void showDownloadPending() {
        downloading = true;
    }

    /**
     * Writes e.g. "42%" into the status text of the row at downloadingIndex, if it is on screen.
     */
    @Override
    public void showCount(int progress) {
        // The holder is null when the row is off screen, and then no percentage is shown.
        RecyclerView.ViewHolder holder = typeListView.findViewHolderForAdapterPosition(downloadingIndex);
        if (holder != null) {
            ((TextView) holder.itemView.findViewById(R.id.type_status)).setText(progress + "%");
        }
    }

    /**
     * Ends the download of the row at downloadingIndex. On success, the stored row with id
     * downloadingIndex + 1 and the in-memory row are both marked downloaded, so the next click
     * uses the font. On failure the row goes back to none, so a click retries, and a toast is
     * shown. Either way a RefreshEvent redraws the list.
     */
    @Override
    public void onDownloadFinished(boolean success) {
        downloading = false;
        if (success) {
            FontType type = FontType.findById(FontType.class, downloadingIndex + 1);
            type.status = statusDownloaded;
            type.save();
            fontTypes.get(downloadingIndex).setStatus(statusDownloaded);
        } else {
            fontTypes.get(downloadingIndex).setStatus(statusNone);
            ToastUtil.showShortToast(this,"下载失败");
        }
        EventBus.getDefault().post(new RefreshEvent(1, "刷新"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshEvent refreshEvent) {
        // Only type 1 refreshes the list; other types are ignored.
        if (refreshEvent.type == 1) {
            typeAdapter.setFontTypes(fontTypes);
        }

    }
}
