/*
 * Collects a question with its title, content, contact details, group, department and region, plus
 * pictures or one video, and hands it all to AskGovSubmitPresenter. initView builds the media grid
 * with a trailing camera placeholder and wires the toggles and pickers. initData then fills the
 * form from intent extras, from cached region and department JSON, from a background department
 * refresh and from a config download whose onConfigLoaded callback installs the text limits.
 * Album, camera and preview screens report back through onActivityResult, which edits mediaList
 * and keeps the placeholder last. A submit validates the input, locks the form, compresses a video
 * over 50 MB on a worker thread if needed, then snapshots mediaList into uploadList and calls the
 * presenter.
 */
package com.telvizo.founder.product.askgov.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.founder.mobile.common.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.askgov.adapter.MediaGridAdapter;
import com.telvizo.founder.product.askgov.bean.AskGovBean;
import com.telvizo.founder.product.askgov.bean.AskGovGrideBean;
import com.telvizo.founder.product.askgov.bean.RegionBean;
import com.telvizo.founder.product.askgov.presenter.AskGovSubmitPresenter;
import com.telvizo.founder.product.askgov.view.AskGovHeaderView;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.home.callback.ItemMoveListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.EditTextStyleUtil;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.UploadUrlCache;
import com.telvizo.founder.product.util.NetworkUtil;
import com.telvizo.founder.product.util.ScreenUtils;
import com.telvizo.founder.product.util.StorageUtils;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.multiplechoicealbun.AlbumActivity;
import com.telvizo.founder.product.util.multiplechoicealbun.ImageDelActivity;
import com.telvizo.founder.product.util.multiplechoicealbun.util.BitmapLoader;
import com.telvizo.founder.product.util.multiplechoicealbun.util.ImageFileUtil;
import com.telvizo.founder.product.view.LoadingDialog;
import com.telvizo.founder.product.view.CheckBoxSample;
import com.telvizo.founder.product.view.nicespinner.NiceSpinner;
import com.telvizo.founder.product.welcome.beans.ConfigResponse;
import com.telvizo.founder.product.welcome.beans.QaConfBean;
import com.telvizo.founder.product.welcome.beans.QaDepartmentsConfBean;
import com.telvizo.founder.product.welcome.beans.QaGroupsConfBean;
import com.telvizo.founder.product.welcome.view.LoadingView;
import com.telvizo.founder.product.welcome.presenter.SplashPresenter;
import com.telvizo.founder.product.welcome.presenter.SplashPresenterImpl;
import com.telvizo.founder.product.widget.TypefaceEditText;
import com.telvizo.founder.product.widget.TypefaceTextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONObject;

/**
 * Form for asking a question: title, content, contact details, category, department, region, and
 * up to nine grid cells of pictures or one video. A submit locks the form until onSubmitFailed,
 * onTokenError or onSubmitResult reports back, and each of those unlocks it again.
 */
public class AskGovSubmitActivity extends BaseActivity implements AskGovHeaderView, ItemMoveListener, LoadingView {
    Column column;

    /**
     * Shows mediaList through mediaAdapter. It is disabled in submit() and re-enabled by each
     * presenter callback, so the media cannot change while an upload is pending.
     */
    @Bind(R.id.see_live_submit_gridview)
    GridView vGridView;
    @Bind(R.id.btn_submit)
    Button btn_submit;

    @Bind(R.id.secrecy_checkbox)
    CheckBoxSample secrecy;

    /**
     * Clickability, colour and label of this view follow the agreement box and the submission
     * state. The submit click itself is bound to btn_submit and is held back by the
     * submitInProgress flag.
     */
    @Bind(R.id.title_submit)
    TextView submitBtn;
    @Bind(R.id.agreement_tv)
    TextView agreementText;
    @Bind(R.id.agreement_checkbox)
    CheckBoxSample agreement;

    /**
     * Fed with cityNames by setupCityData. Its selection listener reads cityNames and regionList
     * at the same index.
     */
    @Bind(R.id.city_spinner)
    NiceSpinner citySpinner;
    /**
     * Fed with departmentNames. Its selection listener reads the "catID" key of departmentMaps at
     * the same index.
     */
    @Bind(R.id.part_spinner)
    NiceSpinner partSpinner;
    /**
     * Fed with groupNames. Its selection listener reads qaConfig.getGroups() at the same index,
     * which works because setupGroupSpinner builds the names from that list in order.
     */
    @Bind(R.id.type_spinner)
    NiceSpinner typeSpinner;

    @Bind(R.id.name_checkbox)
    CheckBoxSample nameAgree;

    @Bind(R.id.BL_ET_content)
    TypefaceEditText contentView;
    @Bind(R.id.BL_ET_name)
    TypefaceEditText nameView;
    @Bind(R.id.BL_ET_tel)
    TypefaceEditText phoneView;
    @Bind(R.id.BL_ET_title)
    TypefaceEditText topicView;
    @Bind(R.id.realname_layout)
    View realname_layout;
    @Bind(R.id.askgov_layout)
    View parentView;
    @Bind(R.id.secrecy_checkbox_ll)
    View secrecy_checkbox_ll;
    @Bind(R.id.edit_content_length_tv)
    TypefaceTextView edit_content_length_tv;
    /**
     * Snapshots of the form taken in submit() just before validation. buildParams reads them, so
     * submit() must run first. phone is also seeded from the account in initView.
     */
    private String title, content, contactName, phone, device;
    @Bind(R.id.layout_askgov_part)
    LinearLayout layout_askgov_department;

    /**
     * Kept in step with cityNames by setupCityData: index i in both lists names the same region.
     * Picker callbacks depend on that when they turn a position into a catID.
     */
    ArrayList<RegionBean> regionList;
    /**
     * Created in initLists; no shown code fills or reads it.
     */
    ArrayList<Map<String, String>> groupMaps;
    /**
     * Kept in step with departmentNames: index i in both lists names the same department.
     */
    ArrayList<Map<String, String>> departmentMaps;

    /**
     * Adapters and spinners hold these lists by reference, so setupCityData and the other setup
     * methods clear and refill them in place instead of replacing them. childCityNames starts
     * empty and is swapped for a fresh list when a top-level region with children is picked.
     */
    private LinkedList<String> cityNames = new LinkedList<>();
    private LinkedList<String> childCityNames = new LinkedList<>();
    private LinkedList<String> groupNames = new LinkedList<>();
    private LinkedList<String> departmentNames = new LinkedList<>();

    /**
     * Opens the two-level region dropdown built lazily in setListeners and shows the chosen
     * region's name.
     */
    @Bind(R.id.city_choice)
    TextView cityChoice;
    @Bind(R.id.star1)
    TypefaceTextView star1;
    @Bind(R.id.star2)
    TypefaceTextView star2;
    @Bind(R.id.star3)
    TypefaceTextView star3;
    @Bind(R.id.star4)
    TypefaceTextView star4;
    @Bind(R.id.star5)
    TypefaceTextView star5;
    @Bind(R.id.tv_1)
    TypefaceTextView tv_1;
    @Bind(R.id.tv_type)
    TypefaceTextView tv_type;
    @Bind(R.id.tv_department)
    TypefaceTextView tv_department;
    @Bind(R.id.tv_city)
    TypefaceTextView tv_city;
    @Bind(R.id.tv_protocol_text)
    TextView tv_protocol_text;


    /**
     * Created in initView on the UI thread. confirmExit removes its pending message 1 before
     * closing.
     */
    private UploadHandler uploadHandler;

    /**
     * Defaults used until onConfigLoaded. After a config arrives, an unparsable count falls back
     * to 20 for the title and 200 for the content.
     */
    private int titleLimit = 30;
    private int contentLimit = 1000;
    /**
     * submitting makes back presses show a toast instead of leaving; submitInProgress makes the
     * submit button show a wait toast. Both become true only after validateInput passes, and all
     * three presenter callbacks clear them.
     */
    private boolean submitting = false, submitInProgress = false;

    /**
     * Caps an EditText at limit characters and writes the running count into the shared
     * edit_content_length_tv. The title and content watchers both write to that one counter, so it
     * shows the field edited last.
     */
    public class TextLimitWatcher implements TextWatcher {
        private int limit = 0;
        private EditText editText = null;
        private Context context;

        public TextLimitWatcher(int limit, EditText editText, Context context) {
            this.limit = limit;
            this.editText = editText;
            this.context = context;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Reads the field's own Editable instead of s, so the truncation below works on the
            // live buffer.
            Editable editable = editText.getText();
            int len = editable.length();

            // Over the limit, the text is cut to its first limit characters and the cursor is put
            // back. For example, with limit 30, pasting to 35 characters with the cursor at 35
            // leaves 30 characters and clamps the cursor to 30. Text inserted mid-field survives
            // and the tail is dropped instead.
            if (len > limit) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, limit);
                // setText fires onTextChanged again. That second call sees exactly limit
                // characters and takes the else branch, which refreshes the counter.
                editText.setText(newStr);
                editable = editText.getText();
                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    // The toast appears only when the cursor had to be clamped, so an overflow
                    // that leaves the cursor inside the kept text stays silent.
                    selEndIndex = editable.length();
                    showLimitToast(limit);
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
            } else {
                // Shows usage as "len / limit", for example "12 / 30".
                edit_content_length_tv.setText(len + " / " + limit);
            }
        }

        private void showLimitToast(int limit) {
            ToastUtil.showShortToast(context, "字数不能超过" + limit + "字");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    MediaGridAdapter mediaAdapter;
    /**
     * Filled from the album's video result and paired by index with the returned video paths.
     */
    public ArrayList<String> videoThumbnails = new ArrayList<String>();// 视频缩略图列表
    /**
     * Reassigned from intent extras and from each album result. It holds whatever path list was
     * returned last, not the grid's full contents.
     */
    public ArrayList<String> dataList = new ArrayList<String>(); // 要上传的路径
    /**
     * Grid contents. Items of type 0 are pictures, type 1 are videos and type 2 is the
     * "camera_default" add cell, which the placeholder helpers keep at the tail.
     */
    public ArrayList<AskGovGrideBean> mediaList = new ArrayList<AskGovGrideBean>(); // 展示数据
    /**
     * Rebuilt from mediaList on every submitToServer. It holds the same bean objects, so URL
     * rewrites in processUploadFiles also change what the grid holds.
     */
    public ArrayList<AskGovGrideBean> uploadList = new ArrayList<AskGovGrideBean>(); // 要上传的数据
    /**
     * Requested with request code 1 from openAlbum.
     */
    private static String[] READ_STORAGE_PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE"};
    private String token = "";

    private String mediaType;


    private boolean agreed;


    private int screenWidth;
    /**
     * Target of the camera capture. Set just before the capture intent starts, and read back in
     * onActivityResult case 100.
     */
    private String tempPicPath;
    private Uri tempPicUri;
    private String groupName;
    private String groupId;
    private String departmentId;
    private String departmentName;
    /**
     * Toggled by the secrecy box. buildParams sends isOpen "2" when true and "1" when false.
     */
    private boolean secret;
    /**
     * When true, submit() replaces the contact name with "匿名网友" and blanks the phone.
     * validateInput then skips the name and phone checks, and buildParams omits userName, phone
     * and realName.
     */
    private boolean anonymous;
    /**
     * uid must be numeric by the time buildVideoJson runs, because it goes through
     * Integer.parseInt there.
     */
    private String uid = "0";
    private String userId = "0";
    private Account account;
    /**
     * Read from the "configSerializable" extra. It supplies the groups, departments, agreement
     * title and the audit rule that buildParams and onSubmitResult read.
     */
    private QaConfBean qaConfig;
    private String cityId;
    private String cityName;
    private PopupWindow cityPopup;
    private Drawable arrowDrawable;
    /**
     * Requested as a whole with request code 2 whenever any one of the three is missing.
     * onRequestPermissionsResult then starts the camera.
     */
    private static String[] STORAGE_CAMERA_PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA"};
    /**
     * Set when the activity opens to edit an existing question. It prefills the text fields,
     * secrecy, pictures, region and department.
     */
    private AskGovBean editBean;
    private ConfigResponse siteConfig;
    private int fileId;
    private String nickname;
    /**
     * Rebuilt by buildVideoJson on each submit that carries a video.
     */
    private JSONObject videoJson;
    /**
     * Built anew for each validated submit in submit(), and detached in onDestroy.
     */
    private AskGovSubmitPresenter askGovSubmitPresenter;
    private SplashPresenter splashPresenter = null;

    private TextView tv_commit_tips;
    /**
     * Built lazily by showLoadingDialog. dismissLoadingDialog nulls it, so the next show inflates
     * a fresh one.
     */
    private Dialog loadingDialog;
    private MaterialProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.askgov_submit;
    }

    @Override
    protected void readArguments(Bundle bundle) {
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return " ";
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    private void initLists() {
        regionList = new ArrayList<RegionBean>();
        groupMaps = new ArrayList<Map<String, String>>();
        departmentMaps = new ArrayList<Map<String, String>>();
    }

    /**
     * Called back by the splash presenter started at the end of initData. The two limits are read
     * only when the site config has a QA section with an askTo entry. Integer.parseInt throws for
     * null or non-numeric text, so "50" gives 50, while null or "abc" falls back to 20 or 200.
     */
    @Override
    public void onConfigLoaded(ConfigResponse siteConfigResponse) {
        if (siteConfigResponse != null) {
            siteConfig = siteConfigResponse;
            if (siteConfigResponse.getSiteConfig() != null
                    && siteConfigResponse.getSiteConfig().getQa() != null
                    && siteConfigResponse.getSiteConfig().getQa().getAskTo() != null) {
                try {
                    titleLimit = Integer.parseInt(siteConfigResponse.getSiteConfig().getQa().wordcount_title);
                } catch (Exception e) {
                    titleLimit = 20;
                }
                try {
                    contentLimit = Integer.parseInt(siteConfigResponse.getSiteConfig().getQa().wordcount_content);
                } catch (Exception e) {
                    contentLimit = 200;
                }
            }
        }
        // Watchers are attached only here, so until this callback runs there is neither a length
        // cap nor a counter. A null response installs the 30 and 1000 defaults.
        topicView.addTextChangedListener(new TextLimitWatcher(titleLimit, topicView, this));
        contentView.addTextChangedListener(new TextLimitWatcher(contentLimit, contentView, this));
    }

    /**
     * Reports a failed submit and returns the form to its editable state. One exact server message
     * about the phone format is replaced by a clearer prompt to re-enter the number.
     */
    @Override
    public void onSubmitFailed(String message) {
        dismissLoadingDialog();
        if (StringUtils.isBlank(message)) {
            Toast.makeText(mContext, "提交失败", Toast.LENGTH_LONG).show();
        } else if (message.equals("联系电话格式不正确")) {
            Toast.makeText(mContext, "手机号码格式不正确，请重新输入", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mContext, message + "", Toast.LENGTH_LONG).show();
        }
        submitting = false;
        submitInProgress = false;
        submitBtn.setClickable(true);
        submitBtn.setClickable(true);
        contentView.setEnabled(true);
        vGridView.setEnabled(true);
        nameView.setEnabled(true);
        phoneView.setEnabled(true);
        agreement.setEnabled(true);
        secrecy.setEnabled(true);
        submitBtn.setText("提交");
    }

    /**
     * Unlocks the form like onSubmitFailed, then starts NewLoginActivity on top. This activity
     * keeps its typed content underneath.
     */
    @Override
    public void onTokenError(String desc) {
        dismissLoadingDialog();
        if (!StringUtils.isBlank(desc)) {
            Toast.makeText(mContext, desc + "", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mContext, "token失效，请重新登录!", Toast.LENGTH_LONG).show();
        }
        submitting = false;
        submitInProgress = false;
        submitBtn.setClickable(true);
        submitBtn.setClickable(true);
        contentView.setEnabled(true);
        vGridView.setEnabled(true);
        nameView.setEnabled(true);
        phoneView.setEnabled(true);
        agreement.setEnabled(true);
        secrecy.setEnabled(true);
        submitBtn.setText("提交");
        // The login screen is opened without finishing this activity, so the user returns to the
        // filled form afterwards.
        Intent loginIntent = new Intent(this, NewLoginActivity.class);
        startActivity(loginIntent);
    }

    /**
     * Only the exact string "true" counts as success, and it finishes the activity. An auditRule
     * of 1 picks the alternate success text. Without qaConfig it still finishes, but with no toast
     * and no UploadUrlCache clear.
     */
    @Override
    public void onSubmitResult(String message) {
        dismissLoadingDialog();
        if (message.equals("true")) {
            submitting = false;
            if (qaConfig != null) {
                UploadUrlCache.clear();
                if (qaConfig.getAuditRule() == 1) {
                    Toast.makeText(mContext, R.string.askgov_submint_success_2, Toast.LENGTH_LONG)
                            .show();
                } else {
                    Toast.makeText(mContext, R.string.askgov_submint_success, Toast.LENGTH_LONG)
                            .show();
                }
            }
            finish();
        } else {
            Toast.makeText(mContext, "提交失败", Toast.LENGTH_LONG).show();
        }
        submitting = false;
        submitInProgress = false;
        submitBtn.setClickable(true);
        submitBtn.setClickable(true);
        contentView.setEnabled(true);
        vGridView.setEnabled(true);
        nameView.setEnabled(true);
        phoneView.setEnabled(true);
        agreement.setEnabled(true);
        secrecy.setEnabled(true);
        submitBtn.setText("提交");
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String error) {

    }

    @Override
    public void showError(String msg) {

    }


    @Override
    public void hideLoading() {

    }

    /**
     * Carries upload progress through the item-move callback. With fromPosition 1000001,
     * toPosition becomes the progress of every type-1 (video) item; with 1000002, of every type-0
     * (picture) item. Any other fromPosition only refreshes the grid. A toPosition of -1 is
     * ignored.
     */
    @Override
    public void onItemSwapped(int fromPosition, int toPosition) {
        if (mediaAdapter != null && mediaList != null && toPosition != -1) {
            if (fromPosition == 1000001) {
                for (int i = 0; i < mediaList.size(); i++) {
                    if (mediaList.get(i) != null && mediaList.get(i).getType() == 1) {
                        mediaList.get(i).setProgress(toPosition);
                    }
                }
                mediaAdapter.notifyDataSetChanged();
            } else if (fromPosition == 1000002) {
                for (int i = 0; i < mediaList.size(); i++) {
                    if (mediaList.get(i) != null && mediaList.get(i).getType() == 0) {
                        mediaList.get(i).setProgress(toPosition);
                    }
                }
            }
            mediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs before initData. The lists are created first, then the theme is styled, the account
     * fields are copied and the grid is built, the listeners are attached, and the protocol line
     * is built from the configured service terms and privacy policy.
     */
    @Override
    protected void initView() {
        initLists();

        initWindowStyle();

        account = getAccount();
        // Prefills the user id, nickname, phone, uid and token. Without a logged-in account the
        // "0" and empty defaults stay.
        if (account != null && account.getData() != null) {
            userId = account.getData().getUserid();
            nickname = account.getData().getNickname();
            phone = account.getData().getPhone();
            uid = account.getData().getUid();
            token = account.getData().getToken();
        }
        uploadHandler = new UploadHandler(this);
        vGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The placeholder goes in before the adapter is built, so the first render already shows
        // the add cell.
        addCameraPlaceholder();
        mediaAdapter = new MediaGridAdapter(mContext, mediaList);
        vGridView.setAdapter(mediaAdapter);
        // The name field starts with the account nickname. buildParams sends the field as realName
        // and the nickname separately as userName.
        nameView.setText(nickname);
        phoneView.setText(phone);
        setListeners();
        // The protocol line is assembled by appending: the fixed lead-in, then 《terms title》 if
        // configured, then "和" and 《privacy title》 if configured.
        SpannableString str = new SpannableString("已阅读并同意");
        tv_protocol_text.append(str);
        if (readApp != null && readApp.specialConfig != null
                && readApp.specialConfig.getServiceTerms() != null
                && !StringUtils.isBlank(readApp.specialConfig.getServiceTerms().getTitle())) {
            String serviceTitle = "《" + readApp.specialConfig.getServiceTerms().getTitle() + "》";
            SpannableString ss = new SpannableString(serviceTitle);
            // Opens the terms page in LinkWebViewActivity only when a web path is configured.
            // updateDrawState paints the span in the theme colour with no underline.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!StringUtils.isBlank(readApp.specialConfig.getServiceTerms().getWebPath())) {
                        Intent intent = new Intent(mContext, LinkWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isScore", false);
                        bundle.putString("URL", readApp.specialConfig.getServiceTerms().getWebPath());
                        bundle.putString("title", readApp.specialConfig.getServiceTerms().getTitle());
                        bundle.putString("bottomBar", "false");
                        bundle.putString("isHasShare", "false");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(themeColor));
                    ds.setUnderlineText(false); //设置下划线
                }
            }, 0, serviceTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_protocol_text.append(ss);
            // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
            // transparent highlight hides the selection tint a tap would otherwise leave.
            tv_protocol_text.setMovementMethod(LinkMovementMethod.getInstance());
            tv_protocol_text.setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
        if (readApp != null && readApp.specialConfig != null
                && readApp.specialConfig.getPrivacyPolicy() != null
                && !StringUtils.isBlank(readApp.specialConfig.getPrivacyPolicy().getTitle())) {
            tv_protocol_text.append("和");
            String privacyTitle = "《" + readApp.specialConfig.getPrivacyPolicy().getTitle() + "》";
            SpannableString ss = new SpannableString(privacyTitle);
            // Same behaviour as the terms span, but it opens the privacy-policy page.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (!StringUtils.isBlank(readApp.specialConfig.getPrivacyPolicy().getWebPath())) {
                        Intent intent = new Intent(mContext, LinkWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isScore", false);
                        bundle.putString("URL", readApp.specialConfig.getPrivacyPolicy().getWebPath());
                        bundle.putString("title", readApp.specialConfig.getPrivacyPolicy().getTitle());
                        bundle.putString("bottomBar", "false");
                        bundle.putString("isHasShare", "false");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(themeColor));
                    ds.setUnderlineText(false); //设置下划线
                }
            }, 0, privacyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_protocol_text.append(ss);
            tv_protocol_text.setMovementMethod(LinkMovementMethod.getInstance());
            tv_protocol_text.setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Records the screen width that the popups are sized to, and applies themeColor to the submit
     * background, agreement text, check boxes and edit fields.
     */
    private void initWindowStyle() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Width in pixels of the default display, passed to every picker popup constructor.
        screenWidth = dm.widthPixels;
        Drawable drawable = DrawableUtil.createDrawable(Color.parseColor(themeColor), Color.parseColor(themeColor), 1, 0, 0, 6);
        btn_submit.setBackgroundDrawable(drawable);
        agreementText.setTextColor(Color.parseColor(themeColor));
        // When turnGray is 1, the required-field stars and tv_1 take themeColor; otherwise they
        // keep their layout colours.
        if (readApp.specialConfig.getTurnGray() == 1) {
            star1.setTextColor(Color.parseColor(themeColor));
            star2.setTextColor(Color.parseColor(themeColor));
            star3.setTextColor(Color.parseColor(themeColor));
            star4.setTextColor(Color.parseColor(themeColor));
            star5.setTextColor(Color.parseColor(themeColor));
            tv_1.setTextColor(Color.parseColor(themeColor));
        }
        agreement.setBorderColor(Color.parseColor(themeColor));
        agreement.setCheckedColor(Color.parseColor(themeColor));
        nameAgree.setBorderColor(Color.parseColor(themeColor));
        nameAgree.setCheckedColor(Color.parseColor(themeColor));
        secrecy.setBorderColor(Color.parseColor(themeColor));
        secrecy.setCheckedColor(Color.parseColor(themeColor));
        // The three check boxes share a 15 dp size, converted to pixels for the current density.
        agreement.setSize(DensityUtils.dp2px(mContext, 15));
        nameAgree.setSize(DensityUtils.dp2px(mContext, 15));
        secrecy.setSize(DensityUtils.dp2px(mContext, 15));
        EditTextStyleUtil.applyStyle(topicView, themeColor, themeColor);
        EditTextStyleUtil.applyStyle(contentView, themeColor, themeColor);
        EditTextStyleUtil.applyStyle(phoneView, themeColor, themeColor);
        EditTextStyleUtil.applyStyle(nameView, themeColor, themeColor);
    }

    /**
     * ClickFilter drops rapid repeat taps for every bound view before the switch runs.
     */
    @OnClick({R.id.btn_submit, R.id.tv_type, R.id.tv_city, R.id.tv_department, R.id.agreement_tv})
    public void onClick(View view) {
        if (ClickFilter.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_submit:
                // A new submit needs no submission in flight and an available network; otherwise
                // only a toast is shown.
                if (!submitInProgress) {
                    if (NetworkUtil.isNetworkAvailable(mContext)) {
                        submit();
                    } else {
                        ToastUtil.showShortToast(mContext, "网络不可用，请连接网络!");
                    }
                } else {
                    ToastUtil.showShortToast(mContext, "正在提交请稍候");
                }
                break;
            case R.id.tv_type:
                showGroupPicker();
                break;
            case R.id.tv_city:
                showCityPicker();
                break;
            case R.id.tv_department:
                showDepartmentPicker();
                break;
            // Opens the same service-terms page as the span in the protocol line, and only when a
            // web path is configured.
            case R.id.agreement_tv:
                if (readApp != null && readApp.specialConfig != null
                        && readApp.specialConfig.getServiceTerms() != null
                        && !StringUtils.isBlank(readApp.specialConfig.getServiceTerms().getWebPath())) {
                    Intent intent = new Intent(mContext, LinkWebViewActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isScore", false);
                    bundle.putString("URL", readApp.specialConfig.getServiceTerms().getWebPath());
                    bundle.putString("title", readApp.specialConfig.getServiceTerms().getTitle());
                    bundle.putString("bottomBar", "false");
                    bundle.putString("isHasShare", "false");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Two popups are stacked: a MediaPickerPopup is shown at the bottom as a backing layer, and
     * the group list is raised above it by the backing popup's measured height plus 50 dp. The
     * window is dimmed to half while the list is open, and dismissing the list restores full alpha
     * and closes the backing popup.
     */
    private void showGroupPicker() {
        final MediaPickerPopup popupMedia = new MediaPickerPopup(this, screenWidth);
        popupMedia.showAtLocation((View) findViewById(R.id.tv_type),
                Gravity.BOTTOM, 0, 0);
        final GroupPickerPopup popupGroup = new GroupPickerPopup(this, screenWidth,
                qaConfig != null ? qaConfig.getGroups() : new ArrayList<QaGroupsConfBean>());
        setWindowAlpha(0.5f);
        // A MeasureSpec of 0 is UNSPECIFIED with size 0, so the content is measured at its natural
        // height and that height becomes the offset for the list.
        popupMedia.getContentView().measure(0, 0);
        final int popupHeight = popupMedia.getContentView().getMeasuredHeight();
        popupGroup.showAtLocation((View) findViewById(R.id.tv_type),
                Gravity.BOTTOM, 0, popupHeight + DeviceUtil.dip2px(mContext, 50));
        popupGroup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                if (popupMedia != null)
                    popupMedia.dismiss();
            }
        });
        popupGroup.setOnGroupSelectListener(new GroupPickerPopup.OnGroupSelectListener() {
            @Override
            public void onGroupSelected(String selectedGroupId, String name) {
                LogUtil.debug("test55", "====" + selectedGroupId);
                // The chosen id and name feed buildParams. validateInput refuses a blank name or
                // the "选择问题类型" prompt text.
                groupId = selectedGroupId;
                groupName = name;
                tv_type.setText(groupName);
                popupGroup.dismiss();
                if (popupMedia != null)
                    popupMedia.dismiss();
            }
        });
    }

    /**
     * Same stacked layout as showGroupPicker, listing qaConfig departments. The anchor view only
     * supplies the window token, so reusing tv_type as anchor has no effect on placement.
     */
    private void showDepartmentPicker() {
        final MediaPickerPopup popupMedia = new MediaPickerPopup(this, screenWidth);
        popupMedia.showAtLocation((View) findViewById(R.id.tv_type),
                Gravity.BOTTOM, 0, 0);
        final DepartmentPickerPopup popupDepartment = new DepartmentPickerPopup(this, screenWidth,
                qaConfig != null ? qaConfig.getDepartments() : new ArrayList<QaDepartmentsConfBean>());
        setWindowAlpha(0.5f);
        popupMedia.getContentView().measure(0, 0);
        final int popupHeight = popupMedia.getContentView().getMeasuredHeight();
        popupDepartment.showAtLocation((View) findViewById(R.id.tv_type),
                Gravity.BOTTOM, 0, popupHeight + DeviceUtil.dip2px(mContext, 50));
        popupDepartment.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                if (popupMedia != null)
                    popupMedia.dismiss();
            }
        });
        popupDepartment.setOnDepartmentSelectListener(new DepartmentPickerPopup.OnDepartmentSelectListener() {
            @Override
            public void onDepartmentSelected(String selectedDepartmentId, String name) {
                departmentId = selectedDepartmentId;
                departmentName = name;
                tv_department.setText(departmentName);
                popupDepartment.dismiss();
                if (popupMedia != null)
                    popupMedia.dismiss();
            }
        });
    }

    /**
     * Same stacked layout, listing cityNames. The picked position indexes both cityNames and
     * regionList, which setupCityData fills together. The result is shown in tv_city, not in
     * cityChoice.
     */
    private void showCityPicker() {
        final MediaPickerPopup popupMedia = new MediaPickerPopup(this, screenWidth);
        popupMedia.showAtLocation((View) findViewById(R.id.tv_type),
                Gravity.BOTTOM, 0, 0);
        final CityPickerPopup popupCity = new CityPickerPopup(this, screenWidth,
                cityNames != null ? cityNames : new ArrayList<String>());
        setWindowAlpha(0.5f);
        popupMedia.getContentView().measure(0, 0);
        final int popupHeight = popupMedia.getContentView().getMeasuredHeight();
        popupCity.showAtLocation((View) findViewById(R.id.tv_type),
                Gravity.BOTTOM, 0, popupHeight + DeviceUtil.dip2px(mContext, 50));
        popupCity.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                if (popupMedia != null)
                    popupMedia.dismiss();
            }
        });
        popupCity.setOnCitySelectListener(new CityPickerPopup.OnCitySelectListener() {
            @Override
            public void onCitySelected(int position) {
                // Position p gives the name from cityNames[p] and the id from regionList[p].catID.
                // Only top-level regions are offered here.
                cityName = cityNames.get(position);
                cityId = "" + regionList.get(position).catID;
                tv_city.setText(cityName);
                popupCity.dismiss();
                if (popupMedia != null)
                    popupMedia.dismiss();
            }
        });
    }


    /**
     * Offers album pictures, camera and album video. The video entry is disabled once the grid
     * holds a video, which limits the form to one video.
     */
    private void showMediaPicker() {
        final MediaPickerPopup popup = new MediaPickerPopup(this, screenWidth);
        popup.showAtLocation((View) findViewById(R.id.tv_type),
                Gravity.BOTTOM, 0, DensityUtils.dp2px(mContext, 10) + ScreenUtils.getNavigationBarHeight(mContext));
        final ActionMenuPopup popupMenu = new ActionMenuPopup(this, screenWidth);
        if (hasVideo(mediaList)) {
            popupMenu.setVideoEnabled(false);
        } else {
            popupMenu.setVideoEnabled(true);
        }
        popupMenu.setPictureEnabled(true);
        setWindowAlpha(0.5f);
        popupMenu.showAtLocation((View) findViewById(R.id.tv_type),
                Gravity.BOTTOM, 0, DensityUtils.dp2px(mContext, 60) + ScreenUtils.getNavigationBarHeight(mContext));
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                if (popup != null)
                    popup.dismiss();
            }
        });
        popupMenu.setOnActionSelectListener(new ActionMenuPopup.OnActionSelectListener() {
            @Override
            public void onActionSelected(int position) {
                // Menu positions map to actions: 0 opens the album for pictures, 1 opens the
                // camera, 2 opens the album for video.
                switch (position) {
                    case 0:
                        openAlbum("picture");
                        popupMenu.dismiss();
                        break;
                    case 1:
                        openCamera();
                        popupMenu.dismiss();
                        break;
                    case 2:
                        openAlbum("video");
                        popupMenu.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Checks write storage, read storage and camera in turn. If any is missing it requests all
     * three under code 2, and onRequestPermissionsResult then launches the capture.
     */
    private void openCamera() {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    STORAGE_CAMERA_PERMISSIONS,
                    2
            );
        } else if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    STORAGE_CAMERA_PERMISSIONS,
                    2
            );
        } else if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    STORAGE_CAMERA_PERMISSIONS,
                    2
            );
        } else {
            try {
                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The capture target is a fixed tmp.jpg. An existing file is deleted so the camera
                // writes a new one; otherwise the parent directories are created.
                tempPicPath = Environment.getExternalStorageDirectory()
                        + "/readerapp/images/tmp.jpg";
                File file = new File(tempPicPath);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                } else if (file.exists()) {
                    file.delete();
                }
                // The authority must match a FileProvider declared as packageName + ".provider".
                // The two grant flags let the camera app write through this content URI.
                tempPicUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, tempPicUri);
                startActivityForResult(intentFromCapture,
                        100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Without read storage, this requests it under code 1 and stops, so the user has to tap again
     * once it is granted.
     */
    private void openAlbum(String which) {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    READ_STORAGE_PERMISSIONS,
                    1
            );
        } else {
            LogUtil.debug("requestCameraPermissions: " + "申请权限成功了");
            try {
                if (which.equals("picture")) {
                    Intent intent = new Intent(this, AlbumActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("dataList",
                            getPicturePaths());
                    bundle.putString("activityType", "AskGovSubmitActivity");
                    bundle.putString("whoCalled", "picture");
                    if (mediaList != null) {
                        // With a video present the album is capped at 8 pictures, so pictures plus
                        // the video fit in 9 cells. Otherwise no "max" is passed and
                        // AlbumActivity's own default applies.
                        if (hasVideo(mediaList)) {
                            bundle.putInt("max", 8);
                        }
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                } else if (which.equals("video")) {
                    Intent intent = new Intent(this, AlbumActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("activityType", "AskGovSubmitActivity");
                    bundle.putString("whoCalled", "video");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Dims the whole activity window while a popup is up. Callers pass 0.5 when opening and 1 from
     * each popup's dismiss listener.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    private void setListeners() {
        // A URL containing "default" marks the add cell. Tapping it in the last position opens the
        // media picker. Other cells open ImageDelActivity with request code 300, which reports the
        // item the user deleted.
        vGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                hideKeyboard(vGridView);
                String url = mediaList.get(position).getUrl();
                mediaType = mediaList.get(position).getMediaType();
                if (url.contains("default")) {
                    // Example: with three pictures and the placeholder, size is 4, and tapping
                    // position 3 opens the picker.
                    if (mediaList.size() > 0
                            && position == mediaList.size() - 1
                            && (mediaList.size() - 1) != 9) {
                        showMediaPicker();
                    } else {
                        Intent intent = new Intent(mContext,
                                ImageDelActivity.class);
                        intent.putExtra("mediaType", mediaType);
                        if ("video".equals(mediaType)) {
                            intent.putExtra("position", position);
                            intent.putExtra("path",
                                    mediaList.get(position).getVideoThumbnail());
                            intent.putExtra("videoPath",
                                    mediaList.get(position).getUrl());
                        } else {
                            // Pictures are previewed as a picture-only list. The index comes from
                            // indexOfUrl within that list rather than the grid position, which
                            // differs when a video sits before the tapped picture.
                            ArrayList<String> pics = getPicturePaths();
                            intent.putExtra("imagelist", pics);
                            intent.putExtra("position",
                                    indexOfUrl(pics,
                                            mediaList.get(position).getUrl()));
                            intent.putExtra("path",
                                    mediaList.get(position).getUrl());
                        }
                        startActivityForResult(intent, 300);
                    }
                } else {
                    Intent intent = new Intent(mContext,
                            ImageDelActivity.class);
                    intent.putExtra("mediaType", mediaType);
                    // A video preview gets the grid position, the thumbnail as path, and the video
                    // file as videoPath.
                    if ("video".equals(mediaType)) {
                        intent.putExtra("position", position);
                        intent.putExtra("path",
                                mediaList.get(position).getVideoThumbnail());
                        intent.putExtra("videoPath",
                                mediaList.get(position).getUrl());
                    } else {
                        ArrayList<String> pics = getPicturePaths();
                        intent.putExtra("imagelist", pics);
                        intent.putExtra("position",
                                indexOfUrl(pics,
                                        mediaList.get(position).getUrl()));
                        intent.putExtra("path",
                                mediaList.get(position).getUrl());
                    }
                    startActivityForResult(intent, 300);
                }
            }
        });
        submitBtn.setClickable(true);

        // Anonymous mode hides the real-name section. submit() then replaces the contact details,
        // so the hidden fields keep their text but are not sent.
        nameAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anonymous == false) {
                    anonymous = true;
                    nameAgree.setChecked(true);
                    realname_layout.setVisibility(View.GONE);
                } else {
                    anonymous = false;
                    nameAgree.setChecked(false);
                    realname_layout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The agreement starts checked. Unchecking it greys out submitBtn and makes it
        // unclickable, and validateInput separately refuses to submit while agreed is false.
        agreed = true;
        agreement.setChecked(true);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed == false) {
                    agreed = true;
                    agreement.setChecked(true);
                } else {
                    agreed = false;
                    agreement.setChecked(false);
                }
                if (agreed) {
                    submitBtn.setClickable(true);
                    submitBtn.setTextColor(getResources().getColor(
                            R.color.theme_color));
                    // When turnGray is 1, themeColor overrides the theme_color resource just set.
                    if (readApp.specialConfig.getTurnGray() == 1) {
                        submitBtn.setTextColor(Color.parseColor(themeColor));
                    }
                } else {
                    submitBtn.setClickable(false);
                    submitBtn.setTextColor(getResources().getColor(
                            R.color.text_color_666));
                }
            }
        });
        // Flips secret, which buildParams turns into isOpen "2" when checked and "1" when not.
        secrecy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (secret == false) {
                    secret = true;
                    secrecy.setChecked(true);
                } else {
                    secret = false;
                    secrecy.setChecked(false);
                }
            }
        });
        // Builds the region dropdown once and reuses it. If it is already showing, a tap only
        // animates the arrow back. The top grid lists regions and the bottom grid lists the
        // children of the highlighted region.
        cityChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isVisible = cityPopup != null && cityPopup.isShowing();
                if (isVisible) {
                    animateArrow(false);
                    return;
                }
                animateArrow(true);
                if (cityPopup == null) {
                    cityPopup = new PopupWindow(mContext);
                    cityPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    // Outside touches and focus let the popup close itself. Its dismiss listener
                    // resets the arrow.
                    cityPopup.setOutsideTouchable(true);
                    cityPopup.setFocusable(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        cityPopup.setElevation(16);
                        cityPopup.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.spinner_drawable));
                    } else {
                        cityPopup.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.drop_down_shadow));
                    }
                    cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            animateArrow(false);
                        }
                    });
                    View content = View.inflate(mContext, R.layout.city_choice_popupwindow, null);
                    cityPopup.setContentView(content);
                    GridView upGrid = (GridView) content.findViewById(R.id.up_grid);
                    final GridView downGrid = (GridView) content.findViewById(R.id.down_grid);
                    final OptionGridAdapter upAdapter = new OptionGridAdapter(cityNames);
                    upGrid.setAdapter(upAdapter);
                    final OptionGridAdapter downAdapter = new OptionGridAdapter(childCityNames);
                    downGrid.setAdapter(downAdapter);
                    // A region with children is highlighted and its children fill the bottom grid,
                    // with any earlier child selection cleared. A region without children is
                    // chosen directly and the popup closes.
                    upGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            LinkedList<String> names = getChildCityNames(position);
                            if (names != null && names.size() != 0) {
                                childCityNames = names;
                                upAdapter.selectedPosition = position;
                                upAdapter.notifyDataSetChanged();
                                downAdapter.selectedPosition = -1;
                                downAdapter.setItems(childCityNames);
                            } else {
                                cityName = cityNames.get(position);
                                cityId = "" + regionList.get(position).catID;
                                cityChoice.setText(cityName);
                                cityPopup.dismiss();
                            }
                        }
                    });
                    // The id comes from regionList[upAdapter.selectedPosition].children[position].
                    // This holds because the bottom grid has items only after a region with
                    // children was picked, which sets selectedPosition.
                    downGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            downAdapter.selectedPosition = position;
                            cityName = childCityNames.get(position);
                            cityId = "" + regionList.get(upAdapter.selectedPosition).children.get(position).catID;
                            cityChoice.setText(cityName);
                            cityPopup.dismiss();
                        }
                    });
                }
                cityPopup.showAsDropDown(cityChoice);
            }
        });
        // Selecting in the spinner sets the same cityName and cityId as the pickers, using the
        // parallel index into regionList.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                cityName = cityNames.get(position);
                cityId = "" + regionList.get(position).catID;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                groupName = groupNames.get(position);
                // groupId is the string form of the matching group's id, because groupNames and
                // getGroups() share order.
                groupId = "" + qaConfig.getGroups().get(position).getGroupId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        partSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                departmentName = departmentNames.get(position);
                // The department id is read from the "catID" key of the map at the same position.
                departmentId = departmentMaps.get(position).get("catID");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Animates the drawable level between 0 and 10000, the full Drawable level range: rising when
     * the dropdown opens and falling when it closes.
     */
    private void animateArrow(boolean shouldRotateUp) {
        int start = shouldRotateUp ? 0 : 10000;
        int end = shouldRotateUp ? 10000 : 0;

        ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", start, end);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.start();
    }

    /**
     * Halves a large video before upload. Without a cache directory it submits the original at
     * once. Otherwise it shows the loading dialog and encodes on a worker thread, then returns to
     * the UI thread to submit either way.
     */
    public void compressVideo(final AskGovGrideBean bean) {
        File cacheFile = StorageUtils.getVideoCacheDir();
        if (cacheFile == null) {
            submitToServer();
            return;
        } else {
            showLoadingDialog("正在处理视频，请稍候...");
        }

        // One fixed output name is used, and any earlier file there is deleted so the encoder
        // starts clean.
        final File dest = new File(cacheFile, "scale_" + "video" + ".mp4");
        if (dest.exists()) {
            dest.delete();
        }
        final String scalePath = dest.getAbsolutePath();
        final String inputPath = bean.getUrl();
        new Thread(new Runnable() {
            // Set false in the catch block so the success branch below does not queue a second
            // submitToServer after the fallback one.
            boolean succeedProcess = true;

            @Override
            public void run() {
                try {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    int width, height, bitrate;
                    try {
                        mmr.setDataSource(inputPath);
                        // Width, height and bitrate come from the file's metadata. A missing value
                        // reaches Integer.parseInt as null and throws, which sends the flow to the
                        // uncompressed fallback.
                        width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        bitrate = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                    } finally {
                        mmr.release();
                    }
                    // Each dimension and the bitrate are halved. For example, 1920x1080 at
                    // 8,000,000 bps becomes 960x540 at 4,000,000 bps.
                    com.hw.videoprocessor.VideoProcessor.processor(mContext)
                            .input(inputPath)
                            .output(scalePath)
                            .outWidth(width / 2)
                            .outHeight(height / 2)
                            .bitrate(bitrate / 2)
                            .process();
                } catch (Exception e) {
                    e.printStackTrace();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            submitToServer();
                        }
                    });
                    succeedProcess = false;
                }
                if (succeedProcess) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first type-1 item is pointed at the compressed file before
                            // submitting, so uploadList and buildVideoJson read the smaller file.
                            // The bean's fileName is left unchanged.
                            for (AskGovGrideBean grideBean : mediaList) {
                                if (grideBean != null && grideBean.getType() == 1) {
                                    grideBean.setUrl(scalePath);
                                    break;
                                }
                            }
                            submitToServer();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Rewrites convertible URLs and thumbnails through UploadUrlCache. A blank conversion keeps the
     * old value. fileName is the last path segment, so "/x/y/a.jpg" gives "a.jpg".
     */
    public void processUploadFiles() {
        if (uploadList != null && uploadList.size() != 0) {
            for (AskGovGrideBean grideBean : uploadList) {
                if (grideBean != null) {
                    // Only URLs the cache already knows are rewritten; a new local path is left
                    // for the presenter.
                    if (!StringUtils.isBlank(grideBean.getUrl()) && UploadUrlCache.contains(grideBean.getUrl())) {
                        String url = UploadUrlCache.get(grideBean.getUrl());
                        if (!StringUtils.isBlank(url)) {
                            grideBean.setUrl(url);
                            grideBean.setFileName(url.substring(url.lastIndexOf("/") + 1));
                        }
                    }
                    if (!StringUtils.isBlank(grideBean.getVideoThumbnail())
                            && UploadUrlCache.contains(grideBean.getVideoThumbnail())) {
                        String videoThumbnail = UploadUrlCache.get(grideBean.getVideoThumbnail());
                        if (!StringUtils.isBlank(videoThumbnail)) {
                            grideBean.setVideoThumbnail(videoThumbnail);
                        }
                    }
                }
            }
        }
    }
    /**
     * Copies mediaList into uploadList, including the placeholder cell when the grid has fewer
     * than nine items. It reuses or shows the loading dialog, rewrites cached URLs, then passes
     * the params, files, video JSON, device id, token and the last mediaType to the presenter.
     */
    public void submitToServer() {
        uploadList.clear();
        uploadList.addAll(mediaList);
        showLoadingDialog("正在提交，请稍候...");
        processUploadFiles();
        // mediaType here is whatever was set last by a grid tap or an activity result.
        askGovSubmitPresenter.submit(buildParams(), uploadList, buildVideoJson(), readApp.androidId, token, mediaType);
    }

    /**
     * Reads the trimmed form values and refreshes the credentials from the account. Anonymous mode
     * overrides the contact fields. After validation it locks the form, builds a fresh presenter,
     * and routes the upload either straight to submitToServer or through compressVideo for a large
     * video.
     */
    private void submit() {
        hideKeyboard(vGridView);
        title = topicView.getText().toString().trim();
        content = contentView.getText().toString().trim();
        contactName = nameView.getText().toString().trim();
        phone = phoneView.getText().toString().trim();
        if (account != null) {
            userId = account.getData().getUserid();
            uid = account.getData().getUid();
            token = account.getData().getToken();
        }
        // The anonymous values are set before validateInput, so the name and phone checks are
        // skipped rather than failed.
        if (anonymous) {
            contactName = "匿名网友";
            phone = "";
        }
        // Device info is captured on each submit and sent as the "device" param.
        device = DeviceUtil.getDeviceInfo(mContext);
        if (validateInput()) {
            submitting = true;
            submitBtn.setClickable(false);
            contentView.setEnabled(false);
            vGridView.setEnabled(false);
            nameView.setEnabled(false);
            phoneView.setEnabled(false);
            agreement.setEnabled(false);
            secrecy.setEnabled(false);
            submitBtn.setText("准备提交...");

            submitInProgress = true;
            // A fresh presenter per validated submit. Only the latest one is detached in
            // onDestroy.
            askGovSubmitPresenter = new AskGovSubmitPresenter(this, this);
            if (!hasVideo(mediaList)) {
                submitToServer();
            }
            else {
                try {
                    AskGovGrideBean grideBean = findVideo(mediaList);
                    File file = new File(grideBean.getUrl());
                    // videos larger than 50 MB are compressed before upload
                    if (file.exists() && file.length() > 50 * 1024 * 1024) {
                        // The limit is 52,428,800 bytes. A 60 MB video goes to compressVideo,
                        // while a 30 MB one, or any failure while locating the file, goes straight
                        // to submitToServer.
                        compressVideo(grideBean);
                    } else {
                        submitToServer();
                    }
                } catch (Exception e) {
                    submitToServer();
                }
            }
        }
    }

    /**
     * Builds the form fields for the presenter. HashMap accepts nulls, so an unpicked department
     * is sent as null values. auditRule is read from qaConfig as a string.
     */
    public HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("siteId", String.valueOf(ReaderApplication.siteId));
        params.put("title", title);
        params.put("content", content);
        if (account != null && account.getData() != null) {
            // The user id comes from getId(), not from the userId field filled by getUserid().
            params.put("userID", account.getData().getId());
        }
        // Anonymous submissions leave out all three identity keys rather than sending blanks.
        if (!anonymous) {
            params.put("userName", nickname);
            params.put("phone", phone);
            params.put("realName", contactName);
        }
        params.put("device", device);
        params.put("groupId", groupId);
        params.put("groupName", groupName);
        params.put("departmentId", departmentId);
        params.put("departmentName", departmentName);
        params.put("isOpen", secret ? "2" : "1");
        params.put("auditRule", "" + qaConfig.getAuditRule());
        return params;
    }

    /**
     * The dialog is inflated and shown only when none exists. Later calls, such as the switch from
     * the video message to the submit message, just retint the progress bar and replace the tip
     * text.
     */
    private void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.layout_commit_dialog, null);
            tv_commit_tips = (TextView) view.findViewById(R.id.tv_commit_tips);
            progressBar = (MaterialProgressBar) view.findViewById(R.id.progress_bar_comomit);
            loadingDialog = new LoadingDialog(mContext, view, R.style.DialogTheme);
            // Not cancelable, so the only way out of the dialog is a presenter callback or the
            // compress fallback reaching dismissLoadingDialog.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
        if (progressBar != null && readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getThemeColor())) {
            progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(readApp.uiConfig.getThemeColor())));
        }
        if (tv_commit_tips != null)
            tv_commit_tips.setText(msg);
    }

    /**
     * Nulling the reference makes the next showLoadingDialog build and show a new dialog.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Returns null when there is no video. Otherwise it describes the video with ssoId, site,
     * name, source 8, fileType, materialName and materialLength.
     */
    private JSONObject buildVideoJson() {
        AskGovGrideBean bean = findVideo(mediaList);
        if (bean == null) {
            return null;
        }
        try {

            videoJson = new JSONObject();
            // A non-numeric uid throws here, so the catch returns the JSONObject built so far with
            // no fields in it.
            videoJson.putOpt("ssoId", Integer.parseInt(uid));
            videoJson.putOpt("site", readApp.siteId);
            videoJson.putOpt("name", nickname);
            videoJson.putOpt("source", 8);
            videoJson.putOpt("fileType", "video");
            videoJson.putOpt("materialName", bean.getFileName());
            File file = new File(bean.getUrl());
            // File.length() gives 0 for a missing file. After compression it is the size of the
            // scaled copy.
            videoJson.putOpt("materialLength", file.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoJson;

    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Checks run in order: group, title, content, agreement, then name, phone and phone format for
     * non-anonymous posts. The first failure shows a toast and returns false. The group failure
     * reaches false through the final return, and an anonymous post with group, title and content
     * passes without contact checks.
     */
    private boolean validateInput() {
        if (StringUtils.isBlank(groupName) || groupName.equals("选择问题类型")) {
            Toast.makeText(mContext, "请选择事件分类", Toast.LENGTH_LONG).show();
        } else if (StringUtils.isBlank(title)) {
            Toast.makeText(mContext, "请输入提问标题", Toast.LENGTH_LONG).show();
            return false;
        } else if (StringUtils.isBlank(content)) {
            Toast.makeText(mContext, "请输入提问内容", Toast.LENGTH_LONG).show();
            return false;
        } else if (!agreed) {
            Toast.makeText(mContext, "请勾选问政规定", Toast.LENGTH_LONG).show();
            return false;
        } else if (!anonymous) {
            if (StringUtils.isBlank(contactName)) {
                Toast.makeText(mContext, "请输入联系人姓名", Toast.LENGTH_LONG).show();
            } else if (StringUtils.isBlank(phone)) {
                Toast.makeText(mContext, "请输入联系电话", Toast.LENGTH_LONG).show();
            } else if (!DeviceUtil.isPhoneNumber(phone)) {
                Toast.makeText(mContext, "手机号码格式不正确，请重新输入", Toast.LENGTH_LONG).show();
            } else {
                return true;
            }
            return false;
        } else {
            return true;
        }
        return false;
    }

    /**
     * Reads the extras: QA config, edit bean, preset picture paths. It then loads the regions and
     * departments from the cache, refreshes the departments in the background, and starts the
     * config download that ends in onConfigLoaded.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle.getSerializable("configSerializable") != null) {
            qaConfig = (QaConfBean) bundle.getSerializable("configSerializable");
            setupGroupSpinner(qaConfig);
            fillQaDefaults();
            if (!StringUtils.isBlank(qaConfig.getTitle())) {
                agreementText.setText(qaConfig.getTitle());
            }
        } else {
            // Without a QA config the department section is hidden and no group is preset, so
            // validateInput will ask for one.
            layout_askgov_department.setVisibility(View.GONE);
        }

        column = (Column) bundle.getSerializable("column");
        editBean = (AskGovBean) bundle.getSerializable("bean");
        if (editBean != null) {
            fileId = editBean.getFileId();
            topicView.setText(editBean.getTitle());
            contentView.setText(editBean.getContent());
            nameView.setText(editBean.getRealName());
            phoneView.setText(editBean.getPhone());
            // isOpen 2 shows secrecy as checked.
            if (editBean.getIsOpen() == 2) {
                secrecy.setChecked(true);
                secret = true;
            } else {
                secrecy.setChecked(false);
                secret = false;
            }
            // Each non-blank stored picture URL becomes a type-0 cell, with the URL also used as
            // its file name.
            for (String pic : editBean.getPics()) {
                if (!StringUtils.isBlank(pic)) {
                    mediaList.add(new AskGovGrideBean(pic, pic, "picture", 0));
                }
            }
        } else {
            fileId = 0;
        }
        String path = bundle.getString("path");
        dataList = (ArrayList<String>) bundle.getSerializable("dataList");
        if (path != null) {
            mediaList.add(new AskGovGrideBean(path, path, "picture", 0));
        }
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                String s = dataList.get(i);
                if (!StringUtils.isBlank(s)) {
                    mediaList.add(new AskGovGrideBean(s, s, "picture", 0));
                }
            }
        }
        // initView already put a placeholder in, and the pictures were appended after it. Removing
        // and re-adding moves it to the tail. For example, nine edit pictures make size 10;
        // removal leaves 9 and no placeholder is re-added.
        removeCameraPlaceholder();
        addCameraPlaceholder();
        mediaAdapter.notifyDataSetChanged();
        final String regionUrl = ArticleParser.buildUrl(readApp.apiAddress, ReaderApplication.siteId, "REGION");
        // Regions come only from the cache here. With no cached JSON, parseRegionList's result is
        // handed to setupCityData, which ignores null.
        String regionJson = cache.getAsString(regionUrl);
        ArrayList<RegionBean> cityList = parseRegionList(regionJson);
        setupCityData(cityList);
        final String qaUrl = ArticleParser.buildUrl(readApp.apiAddress, ReaderApplication.siteId, "QA");
        cache.getAsString(qaUrl);
        final String departmentUrl = ArticleParser.buildUrl(readApp.apiAddress, ReaderApplication.siteId, "QADEP");
        String departmentJson = cache.getAsString(departmentUrl);
        ArrayList<Map<String, String>> departments = parseMapList(departmentJson);
        // The cached departments are shown at once, and the background fetch below replaces them
        // only when it returns a non-empty list.
        setupDepartmentSpinner(departments);
        new AsyncTask<Void, Integer, ArrayList<Map<String, String>>>() {
            @Override
            protected ArrayList<Map<String, String>> doInBackground(Void... params) {

                // Runs off the UI thread. A non-blank response refreshes the cache for the next
                // visit.
                String departmentJson = ArticleParser.getContent(departmentUrl);
                if (!StringUtils.isBlank(departmentJson)) {
                    cache.put(departmentUrl, departmentJson);
                }

                return parseMapList(departmentJson);
            }

            @Override
            protected void onPostExecute(final ArrayList<Map<String, String>> departments) {
                if (departments != null && departments.size() > 0) {
                    setupDepartmentSpinner(departments);
                }
            }
        }.execute();
        if (splashPresenter == null) {
            splashPresenter = new SplashPresenterImpl(mContext, this);
        }
        // Its onConfigLoaded callback installs the length limits and the text watchers.
        splashPresenter.startDownload();
    }

    /**
     * Preselects the first group and the first department so a user who never opens the pickers
     * still submits values. The department section is visible only when departments exist.
     */
    private void fillQaDefaults() {
        if (qaConfig != null) {
            if (qaConfig.getGroups() != null && qaConfig.getGroups().size() > 0) {
                tv_type.setText(qaConfig.getGroups().get(0).getGroupName());
                groupId = "" + qaConfig.getGroups().get(0).getGroupId();
                groupName = qaConfig.getGroups().get(0).getGroupName();
            }
            if (qaConfig.getDepartments() != null && qaConfig.getDepartments().size() > 0) {
                tv_department.setText(qaConfig.getDepartments().get(0).getDepartmentName());
                departmentName = "" + qaConfig.getDepartments().get(0).getDepartmentName();
                departmentId = "" + qaConfig.getDepartments().get(0).getDepartmentId();
                layout_askgov_department.setVisibility(View.VISIBLE);
            } else {
                layout_askgov_department.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The TypeToken keeps the generic element type, so Gson builds RegionBean objects rather than
     * plain maps.
     */
    private ArrayList<RegionBean> parseRegionList(String json) {
        Type type = new TypeToken<ArrayList<RegionBean>>() {
        }.getType();
        return JsonParser.fromJson(json, type);
    }

    /**
     * Returns null for null JSON or a parse error, which is logged. setupDepartmentSpinner treats
     * null as nothing to show.
     */
    private ArrayList<Map<String, String>> parseMapList(String json) {
        ArrayList<Map<String, String>> list = null;
        try {
            if (json != null) {
                Type type = new TypeToken<ArrayList<Map<String, String>>>() {
                }.getType();
                list = JsonParser.fromJson(json, type);
            }
        } catch (Exception e) {
            LogUtil.debug(" " + e.toString());
        }
        return list;
    }

    /**
     * Replaces the regions and names in place, so the spinner and dropdown adapters holding
     * cityNames see the new data. When editing, it looks for editBean's region id among the
     * top-level regions and then among their children.
     */
    private void setupCityData(ArrayList<RegionBean> regions) {
        if (regions != null) {
            regionList.clear();
            cityNames.clear();
            regionList.addAll(regions);
            for (RegionBean regionBean : regions) {
                cityNames.add(regionBean.catName);
            }
            citySpinner.attachDataSource(cityNames);
            if (editBean == null) {
                return;
            }
            // A top-level match ends the whole scan. A child match ends only the inner loop, so
            // later regions are still checked.
            for (int i = 0; i < regionList.size(); i++) {
                if (editBean.getRegionId() == regionList.get(i).catID) {
                    cityChoice.setText(regionList.get(i).catName);
                    cityName = regionList.get(i).catName;
                    cityId = "" + regionList.get(i).catID;
                    break;
                }
                List<RegionBean.Children> children = regionList.get(i).getChildren();
                if (children != null) {
                    for (int j = 0; j < children.size(); j++) {
                        if (editBean.getRegionId() == children.get(j).catID) {
                            cityChoice.setText(children.get(j).catName);
                            cityName = children.get(j).catName;
                            cityId = "" + children.get(j).catID;
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Lists the child region names for regionList[position]. The result is empty for a leaf, which
     * the top grid treats as a direct choice.
     */
    private LinkedList<String> getChildCityNames(int position) {
        ArrayList<RegionBean.Children> children = (ArrayList<RegionBean.Children>) regionList.get(position).children;
        LinkedList<String> childNames = new LinkedList<>();
        if (children != null && children.size() != 0) {
            for (RegionBean.Children region : children) {
                childNames.add(region.catName);
            }
            return childNames;
        }
        return childNames;
    }

    /**
     * Builds groupNames in getGroups() order so a spinner index maps straight back to a group.
     */
    private void setupGroupSpinner(QaConfBean confBean) {
        if (confBean != null) {
            groupNames.clear();
            for (int i = 0; i < confBean.getGroups().size(); i++) {
                groupNames.add(confBean.getGroups().get(i).getGroupName());
            }
            typeSpinner.attachDataSource(groupNames);
        }
    }

    /**
     * Refills departmentMaps and departmentNames together. When editing, the stored department
     * name is looked up, and if found, the spinner, name and id are set. A name that is not found
     * (index -1) leaves the defaults.
     */
    private void setupDepartmentSpinner(ArrayList<Map<String, String>> departments) {

        if (departments != null) {
            departmentMaps.clear();
            departmentNames.clear();

            departmentMaps.addAll(departments);
            for (Map<String, String> department : departments) {
                departmentNames.add(department.get("catName"));
            }
            partSpinner.attachDataSource(departmentNames);

            if (editBean == null) {
                return;
            }

            int findIndex = departmentNames.indexOf(editBean.getDepartment());
            if (findIndex > -1) {
                partSpinner.setSelectedIndex(findIndex);
                departmentName = departmentNames.get(findIndex);
                departmentId = departmentMaps.get(findIndex).get("catID");
            }
        }
    }

    /**
     * A real video is an item of type 1 whose URL is not the camera placeholder. It gates the
     * picker's video entry, the album's picture cap and the compression path.
     */
    public boolean hasVideo(ArrayList<AskGovGrideBean> list) {
        if (list != null && list.size() > 0) {
            for (AskGovGrideBean grideBean : list) {
                if (grideBean != null && grideBean.getType() == 1
                        && !grideBean.getUrl().contains("camera_default")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first real video with the same test as hasVideo, or null when there is none.
     */
    public AskGovGrideBean findVideo(ArrayList<AskGovGrideBean> list) {
        if (list != null && list.size() > 0) {
            for (AskGovGrideBean grideBean : list) {
                if (grideBean != null && grideBean.getType() == 1
                        && !grideBean.getUrl().contains("camera_default")) {
                    return grideBean;
                }
            }
        }
        return null;
    }


    /**
     * Removes every type-2 placeholder. The iterator's own remove is used because removing through
     * the list during iteration throws ConcurrentModificationException.
     */
    public void removeCameraPlaceholder() {
        if (mediaList != null && mediaList.size() > 0) {
            Iterator<AskGovGrideBean> iterator = mediaList.iterator();
            while (iterator.hasNext()) {
                AskGovGrideBean grideBean = iterator.next();
                if (grideBean != null && grideBean.getType() == 2
                        && grideBean.getUrl().contains("camera_default")) {
                    iterator.remove();
                }
            }
        }
    }


    /**
     * Adds the add cell at the tail only when fewer than nine cells exist. For example, 8 items
     * become 9 with the placeholder, and 9 items get none. Callers remove the old placeholder
     * first so at most one exists.
     */
    public void addCameraPlaceholder() {
        if (mediaList != null && mediaList.size() < 9) {
            mediaList.add(new AskGovGrideBean("camera_default", "camera_default", "picture", 2));
        }
    }


    /**
     * Merges an album result. Videos and pictures whose URL is in paths are kept, paths not yet
     * present are appended as new pictures, and the first video is moved to the end. Example:
     * [a.jpg, v.mp4, b.jpg] with paths [b.jpg, c.jpg] gives [b.jpg, c.jpg, v.mp4]. A null paths
     * list empties mediaList.
     */
    public List<AskGovGrideBean> syncMediaList(ArrayList<String> paths) {
        ArrayList<AskGovGrideBean> tempList = new ArrayList<AskGovGrideBean>();
        if (paths != null) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (mediaList.get(i) != null) {
                    if (mediaList.get(i).getMediaType().equals("video")) {
                        tempList.add(mediaList.get(i));
                    } else if (!TextUtils.isEmpty(mediaList.get(i).getUrl()) && paths.contains(mediaList.get(i).getUrl())) {
                        tempList.add(mediaList.get(i));
                    }
                }
            }
        }
        mediaList.clear();
        mediaList.addAll(tempList);
        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                // containsMediaUrl matches by substring, so a path already contained in an
                // existing URL is not added again.
                if (!containsMediaUrl(path)) {
                    AskGovGrideBean grideBean = new AskGovGrideBean(path, new File(path).getName(), "picture", 0);
                    mediaList.add(grideBean);
                }
            }
        }
        for (AskGovGrideBean grideBean : mediaList) {
            if (grideBean != null && grideBean.getType() == 1) {
                // Removing and re-adding inside the for-each is followed at once by break. Leaving
                // the loop before the iterator advances avoids the ConcurrentModificationException
                // the next step would throw.
                mediaList.remove(grideBean);
                mediaList.add(grideBean);
                break;
            }
        }
        return mediaList;
    }

    /**
     * True when any item's URL contains url as a substring. For example, "a/b.jpg" matches
     * "/x/a/b.jpg". An empty or null url returns false.
     */
    public boolean containsMediaUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (int i = 0; i < mediaList.size(); i++) {
                AskGovGrideBean bean = mediaList.get(i);
                if (bean != null && !TextUtils.isEmpty(bean.getUrl()) && bean.getUrl().contains(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return the paths of the selected pictures
     */
    public ArrayList<String> getPicturePaths() {
        ArrayList<String> picPaths = new ArrayList<String>();
        if (mediaList != null && mediaList.size() > 0) {
            for (AskGovGrideBean grideBean : mediaList) {
                // Only type-0 picture items count, so the placeholder and any video are excluded.
                if (grideBean != null && grideBean.getType() == 0 && grideBean.getMediaType().equals("picture")) {
                    picPaths.add(grideBean.getUrl());
                }
            }
        }
        return picPaths;
    }

    /**
     * Returns the first exact match, or -1. That -1 is passed to the preview as its position when
     * the tapped URL is not in the list.
     */
    public int indexOfUrl(ArrayList<String> paths, String filePath) {
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                if (!StringUtils.isBlank(paths.get(i)) && paths.get(i).equals(filePath)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * True only for a real picture or video; a grid holding just the placeholder counts as empty.
     * confirmExit uses it to decide whether to ask before leaving.
     */
    public boolean hasMedia() {
        if (mediaList != null) {
            if (mediaList.size() == 0) {
                return false;
            }
        } else {
            return false;
        }
        for (AskGovGrideBean grideBean : mediaList) {
            if (grideBean != null && (grideBean.getType() == 0 || grideBean.getType() == 1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted, so nothing is launched.
        if (grantResults.length == 0) {
            return;
        }
        // request code 2 asks for storage and camera.
        if (requestCode == 2) {
            // Repeats openCamera's capture launch for request code 2 without inspecting
            // grantResults. The capture attempt runs whatever the user chose, and failures are
            // only logged.
            try {
                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                tempPicPath = Environment.getExternalStorageDirectory()
                        + "/readerapp/images/tmp.jpg";
                File file = new File(tempPicPath);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                } else if (file.exists()) {
                    file.delete();
                }
                tempPicUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, tempPicUri);
                startActivityForResult(intentFromCapture,
                        100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any other code, including openAlbum's 1, only shows this toast, whatever was
            // granted.
            ToastUtil.showShortToast(this, "请开启相机权限!");
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave the grid untouched. Codes: 300 is a deletion from
        // preview, 200 is an album pick, 100 is a camera capture.
        if (resultCode == Activity.RESULT_OK) {
            LogUtil.info("onActivityResult BBB-requestCode:" + requestCode);
            switch (requestCode) {
                case 300:
                    data.getIntExtra("position", -1);
                    // The deleted item is identified by its video path or picture URL. The first
                    // grid item with that URL is removed, and the placeholder is then restored at
                    // the tail.
                    String path = "video".equals(data.getStringExtra("mediaType")) ? data.getStringExtra("videoPath") : data.getStringExtra("pictureUrl");
                    removeCameraPlaceholder();
                    for (AskGovGrideBean grideBean : mediaList) {
                        if (grideBean != null && grideBean.getUrl().equals(path)) {
                            mediaList.remove(grideBean);
                            break;
                        }
                    }
                    addCameraPlaceholder();
                    if (mediaAdapter != null) {
                        mediaAdapter.setData(mediaList);
                        mediaAdapter.notifyDataSetChanged();
                    } else {
                        mediaAdapter = new MediaGridAdapter(this, mediaList);
                    }
                    break;
                case 200:
                    Bundle bundle = data.getExtras();
                    mediaType = bundle.getString("mediaType");
                    // Any album type containing "pic" is normalised to "picture" before the branch
                    // below.
                    if (mediaType.contains("pic")) {
                        mediaType = "picture";
                    }
                    // Picture results replace the picture set through syncMediaList, with the
                    // placeholder taken out first so it cannot be kept or duplicated.
                    if ("picture".equals(mediaType)) {
                        dataList = (ArrayList<String>) bundle.getSerializable("dataList");
                        if (dataList != null) {
                            removeCameraPlaceholder();
                            syncMediaList(dataList);
                            addCameraPlaceholder();
                        }
                        if (mediaAdapter != null) {
                            mediaAdapter.setData(mediaList);
                        } else {
                            mediaAdapter = new MediaGridAdapter(this, mediaList);
                        }
                    } else if ("video".equals(mediaType)) {
                        videoThumbnails = (ArrayList<String>) bundle
                                .getSerializable("videoThumbnails");  // 视频缩略图列表
                        dataList = (ArrayList<String>) bundle.getSerializable("dataList"); // 视频路径列表
                        // A video result without both thumbnails and paths is dropped.
                        if (videoThumbnails == null || videoThumbnails.size() == 0 || dataList == null || dataList.size() == 0) {
                            break;
                        }
                        if (dataList != null) {
                            removeCameraPlaceholder();
                            for (int i = 0; i < dataList.size(); i++) {
                                String videoThumbnail = "";
                                // Thumbnails pair with paths by index, and a path without one gets
                                // an empty thumbnail.
                                if (videoThumbnails != null && i < videoThumbnails.size()) {
                                    videoThumbnail = videoThumbnails.get(i);
                                }
                                // Each video cell stores the path, thumbnail, file name, "video"
                                // and type 1.
                                mediaList.add(new AskGovGrideBean(dataList.get(i), videoThumbnail, new File(dataList.get(i)).getName(), "video", 1));
                            }
                            addCameraPlaceholder();
                        }
                        if (mediaAdapter != null) {
                            mediaAdapter.setData(mediaList);
                        } else {
                            mediaAdapter = new MediaGridAdapter(this, mediaList);
                        }
                    }
                    mediaAdapter.notifyDataSetChanged();
                    break;
                case 100:
                    mediaType = "picture";
                    // 判断存储卡是否可用
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // With storage not mounted the capture is ignored and the grid is not
                        // refreshed.
                        return;
                    }
                    // The capture is decoded within 400x400 and saved as a new JPEG named by the
                    // current millisecond, so repeated shots never overwrite each other in the
                    // grid.
                    Bitmap bmp = BitmapLoader.decodeUri(this, tempPicUri, 400, 400);
                    String picPath = ImageFileUtil.saveBitmap(bmp, System.currentTimeMillis() + ".jpg");// 添加时间戳确保url不重复
                    if (!StringUtils.isBlank(picPath)) {
                        removeCameraPlaceholder();
                        mediaList.add(new AskGovGrideBean(picPath, new File(picPath).getName(),
                                "picture", 0));
                        addCameraPlaceholder();
                    }
                    if (mediaAdapter != null) {
                        mediaAdapter.setData(mediaList);
                        mediaAdapter.notifyDataSetChanged();
                    } else {
                        mediaAdapter = new MediaGridAdapter(this, mediaList);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Holds a weak reference to the activity. What 1 with an uploadProgress below 100 relabels the
     * submit view as in progress, and other values fall through to the base handler.
     */
    class UploadHandler extends Handler {
        WeakReference<AskGovSubmitActivity> mActivity;

        UploadHandler(AskGovSubmitActivity activity) {
            mActivity = new WeakReference<AskGovSubmitActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int progress = msg.getData().getInt("uploadProgress");
                    if (progress < 100) {
                        submitBtn.setText("提交中");
                    }
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onBackPressed() {
        // While submitting, back is refused with a toast. Otherwise confirmExit decides whether to
        // ask first.
        if (!submitting) {
            confirmExit();
        } else {
            Toast.makeText(mContext, "正在提交", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for confirmation only when there is typed title or content, or real media; otherwise it
     * finishes at once. Confirming drops pending progress messages and clears the lists before
     * finishing.
     */
    private void confirmExit() {
        if (!StringUtils.isBlank(contentView.getText().toString())
                || !StringUtils.isBlank(topicView.getText().toString()) || hasMedia()) {

            LinearLayout dialog_askgov_cancle = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_askgov_cancle, null);
            final Dialog dlg = new AlertDialog.Builder(this).create();
            // The dialog is shown before its content is replaced, because AlertDialog installs its
            // own layout when first shown and would cover an earlier setContentView.
            dlg.show();
            dlg.setCancelable(true);

            dlg.getWindow().setContentView(dialog_askgov_cancle);


            TextView btn_ok = (TextView) dialog_askgov_cancle.findViewById(R.id.btn_ok);
            TextView btn_cancel = (TextView) dialog_askgov_cancle.findViewById(R.id.btn_cancel);

            btn_ok.setTextColor(Color.parseColor(themeColor));
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadHandler.removeMessages(1);
                    // Nulling the lists is safe for hasMedia and the placeholder helpers, which
                    // check for null first.
                    mediaList = null;
                    dataList = null;
                    dlg.dismiss();
                    finish();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.cancel();
                }
            });

        } else {
            finish();
        }
    }

    /**
     * Detaches both presenters and drops the references once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (askGovSubmitPresenter != null) {
            askGovSubmitPresenter.detach();
            askGovSubmitPresenter = null;
        }
        if (splashPresenter != null) {
            ((SplashPresenterImpl) splashPresenter).detachView();
            splashPresenter = null;
        }
    }

    /**
     * Backs the two region grids. selectedPosition -1 means no highlight, and setItems swaps the
     * backing list and refreshes. A list cleared and refilled elsewhere shows up on the next
     * notify, since only a reference is kept.
     */
    public class OptionGridAdapter extends BaseAdapter {
        public LinkedList<String> items;
        public int selectedPosition = -1;

        public OptionGridAdapter(LinkedList<String> items) {
            this.items = items;
        }

        public void setItems(LinkedList<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are inflated once and recycled, so every branch below must set both the
            // colour and the background.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.nice_spinner_grid_item, null);
            }
            final TextView itemTv = (TextView) convertView.findViewById(R.id.custom_item_text);
            itemTv.setText(this.items.get(position));

            // The selected cell gets the theme colour and a highlight background. With turnGray 1,
            // a drawable built from themeColor replaces both.
            if (position == this.selectedPosition) {
                itemTv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
                itemTv.setBackgroundResource(R.drawable.chose_column_theme_color_bg);
                if (readApp.specialConfig.getTurnGray() == 1) {

                    itemTv.setTextColor(Color.parseColor(themeColor));
                    itemTv.setBackgroundDrawable(DrawableUtil.createDrawable(Color.parseColor(themeColor), Color.parseColor(themeColor), 0, 0, 0, 6));
                }
            } else {
                itemTv.setBackgroundResource(R.drawable.chose_column_bg);
                itemTv.setTextColor(mContext.getResources().getColor(R.color.text_color_333));
            }
            return convertView;
        }
    }
}
