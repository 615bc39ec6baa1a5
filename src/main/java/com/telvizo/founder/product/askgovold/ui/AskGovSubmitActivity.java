/*
 * Runs a question form. It fills the region and question-type spinners first from a cached
 * response and then from the network, and takes the word limits and department names from a
 * downloaded site config. Pictures or a video are collected into a grid whose backing list,
 * imagePaths, ends with a "camera_default" placeholder tile while it holds fewer than nine
 * entries; the picker popup, onActivityResult and the submit path each add or strip that tile.
 * readArguments relies on imageAdapter having been created by initData. On submit the fields are
 * checked, packed into a parameter map and uploaded by SubmitTask, while UploadHandler relabels
 * the submit button from progress messages.
 */
package com.telvizo.founder.product.askgovold.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.founder.mobile.common.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.multiplechoicealbun.AlbumActivity;
import com.telvizo.founder.product.util.multiplechoicealbun.ImageDelActivity;
import com.telvizo.founder.product.newsdetail.adapter.ImageGridAdapter;
import com.telvizo.founder.product.util.multiplechoicealbun.util.BitmapLoader;
import com.telvizo.founder.product.util.multiplechoicealbun.util.ImageFileUtil;
import com.telvizo.founder.product.view.CheckBoxSample;
import com.telvizo.founder.product.view.nicespinner.NiceSpinner;
import com.telvizo.founder.product.welcome.view.LoadingView;
import com.telvizo.founder.product.welcome.beans.ConfigResponse;
import com.telvizo.founder.product.welcome.presenter.SplashPresenter;
import com.telvizo.founder.product.welcome.presenter.SplashPresenterImpl;
import com.telvizo.founder.product.widget.TypefaceEditText;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form for asking a question: title, content, question type, region, department, contact details
 * and up to nine pictures or one video. Implements LoadingView so the config download started in
 * readArguments reports back through onConfigLoaded.
 */
public class AskGovSubmitActivity extends BaseActivity implements LoadingView {

    /**
     * Created in initData and handed to the upload so that progress messages reach the button
     * label. confirmExit removes its pending messages before finishing.
     */
    private UploadHandler uploadHandler;
    /**
     * Null until media is picked, then "picture" or "video" as set in onActivityResult. It decides
     * which path ImageDelActivity receives and whether the popup offers the video choice.
     */
    private String mediaType;
    private ConfigResponse configResponse;
    /**
     * Backing list of the grid adapter: real picture or video paths, plus a trailing
     * "camera_default" tile while fewer than nine entries are present.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    //>>>>>上传的视频图片集合
    public ArrayList<String> videoThumbnails = new ArrayList<>();
    //>>>>>上传的文件集合
    public ArrayList<String> fileNames = new ArrayList<>();
    //>>>>>上传的文件集合
    public ArrayList<String> dataList = new ArrayList<>();
    /**
     * Set just before the camera is launched with request code 100, and read back in
     * onActivityResult to load the captured photo.
     */
    private Uri cameraUri;
    private String realName;
    ImageGridAdapter imageAdapter;
    @Bind(R.id.see_live_submit_gridview)
    GridView vGridView;
    @Bind(R.id.askgov_layout)
    View parentView;
    @Bind(R.id.BL_ET_title)
    TypefaceEditText topicView;
    @Bind(R.id.BL_ET_content)
    TypefaceEditText contentView;
    @Bind(R.id.BL_ET_name)
    TextView nameView;
    @Bind(R.id.BL_ET_tel)
    TextView phoneView;
    @Bind(R.id.agreement_checkbox)
    CheckBoxSample agreement;
    @Bind(R.id.tv_protocol_text)
    TextView tv_protocol_text;
    @Bind(R.id.name_checkbox)
    ImageView nameAgree;
    @Bind(R.id.agreement_tv)
    TextView agreementText;
    @Bind(R.id.city_spinner)
    NiceSpinner citySpinner;
    @Bind(R.id.title_submit)
    TextView submitBtn;
    @Bind(R.id.type_spinner)
    NiceSpinner typeSpinner;
    @Bind(R.id.part_spinner)
    NiceSpinner partSpinner;
    @Bind(R.id.realname_layout)
    View realname_layout;

    Column column;
    /**
     * regionItems and regionNames are refilled together in the same order, so one spinner index
     * selects both the shown name and its catID. typeItems and typeNames follow the same rule.
     */
    ArrayList<Map<String, Object>> regionItems;
    ArrayList<Map<String, String>> typeItems;
    ArrayList<Map<String, String>> partItems;
    private boolean anonymous;
    private String userId;
    private String nickname;
    private String title;
    private String content;
    private String regionId;
    private String regionName;
    private String groupId;
    private String departmentName;
    /**
     * True from the moment SubmitTask is started until it finishes; while it is set, the back key
     * only shows a toast.
     */
    private boolean submitting = false;
    private String deviceId;
    private String phone;
    private String groupName;
    private LinkedList<String> regionNames = new LinkedList<>();
    /**
     * agreed and agreementChecked are flipped together by the agreement listener, and agreed
     * decides whether the submit button is clickable.
     */
    private boolean agreed;
    private Account account;
    private LinkedList<String> typeNames = new LinkedList<>();
    private LinkedList<String> partNames = new LinkedList<>();
    private SplashPresenter presenter = null;
    /**
     * These defaults hold until onConfigLoaded parses the configured counts, and they are restored
     * there when parsing fails.
     */
    private int titleMaxLength = 20;//提问标题的最大字数限制
    private int contentMaxLength = 200;//提问内容的最大字数限制
    private boolean agreementChecked = true;//监督协议默认是选中状态

    /**
     * Creates the empty lists that updateRegionSpinner and updateTypeSpinner clear and refill, so
     * it must run before either of them.
     */
    private void initLists() {
        regionItems = new ArrayList<Map<String, Object>>();
        typeItems = new ArrayList<Map<String, String>>();
        partItems = new ArrayList<Map<String, String>>();
    }

    /**
     * Applies the downloaded site config. The qa word counts replace the length limits only when
     * an askTo list exists, and the askTo entries are appended to partNames for the department
     * spinner. In every case the hints and length watchers are then set up with the limits in
     * force, so a null response still gets the 20 and 200 defaults. Example: a wordcount_title of
     * "30" gives a title limit of 30, while a missing or non-numeric value makes parseInt throw
     * and the limit falls back to 20.
     */
    @Override
    public void onConfigLoaded(ConfigResponse response) {
        if (null != response) {
            configResponse = response;
            if (null != response.getSiteConfig() && null != response.getSiteConfig().getQa()) {
                if (null != response.getSiteConfig().getQa().getAskTo()) {
                    try {
                        titleMaxLength = Integer.parseInt(response.getSiteConfig().getQa().wordcount_title);
                    } catch (Exception e) {
                        titleMaxLength = 20;
                    }
                    try {
                        contentMaxLength = Integer.parseInt(response.getSiteConfig().getQa().wordcount_content);
                    } catch (Exception e) {
                        contentMaxLength = 200;
                    }
                    List<String> askToList = response.getSiteConfig().getQa().getAskTo();
                    for (int i = 0; i < askToList.size(); i++) {
                        partNames.add(askToList.get(i));
                    }
                    partSpinner.setItems(partNames);
                }
            }
        }
        topicView.setHint("请输入标题(不超过" + titleMaxLength + "个字)");
        contentView.setHint("请输入内容(您可以用" + contentMaxLength + "字，尽量详细描述您的问题，以方便相关部门更快的核实和解决问题)");
        topicView.addTextChangedListener(new TextLimitWatcher(titleMaxLength,topicView, AskGovSubmitActivity.this));
        contentView.addTextChangedListener(new TextLimitWatcher(contentMaxLength,contentView, AskGovSubmitActivity.this));
    }

    /**
     * Keeps an EditText to at most limit characters by cutting the text back in onTextChanged and
     * then restoring the cursor.
     */
    public class TextLimitWatcher implements TextWatcher {
        private int limit = 0;// 限制字输入数

        private EditText editText = null;
        private Context context;

        public TextLimitWatcher(int limit, EditText editText, Context context) {
            this.limit = limit;
            this.editText = editText;
            this.context = context;
        }

        /**
         * editText文字改变时将回调
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // Truncates on every change that leaves the text longer than limit. Example with limit
            // 20: pasting up to 25 characters with the cursor at 25 keeps the first 20 characters;
            // since 25 exceeds the new length of 20, the cursor moves to 20 and the toast shows.
            // With the cursor at 5, the text is still cut but the cursor stays at 5 and no toast
            // appears.
            Editable editable = editText.getText();
            int len = editable.length();

            if (len > limit) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取限制字数以内的子字符串
                String newStr = str.substring(0, limit);
                // setText fires this watcher again, but the text is now exactly limit characters
                // long, so the nested call changes nothing.
                editText.setText(newStr);
                editable = editText.getText();

                int newLen = editable.length();
                //光标位置超出新长度时移到末尾并提示
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                    showLimitToast(limit);
                }
                // setText resets the selection, so the saved end index is put back here.
                Selection.setSelection(editable, selEndIndex);

            }
        }

        private void showLimitToast(int limit) {
            String msg = "字数不能超过" + limit + "字";
            ToastUtil.showShortToast(context, msg);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Fills the contact fields from the signed-in account, puts the grid adapter over imagePaths
     * and wires the listeners. It then builds the agreement line from a fixed prefix, an optional
     * clickable service-terms title and an optional clickable privacy-policy title.
     */
    @Override
    protected void initData() {
        initLists();
        account = getAccount();
        // With no account, userId, nickname and phone stay null, so the name and phone fields
        // start empty.
        if (account != null) {
            userId = account.getMember().getUserid();
            nickname = account.getMember().getNickname();
            phone = account.getMember().getPhone();
        }
        submitBtn.setVisibility(View.VISIBLE);
        uploadHandler = new UploadHandler(this);
        vGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageAdapter = new ImageGridAdapter(context, imagePaths);
        vGridView.setAdapter(imageAdapter);
        nameView.setText(nickname);
        phoneView.setText(phone);
        bindListeners();
        //----------------协议设置部分开始-----------------

        //"已阅读并同意"
        SpannableString ss = new SpannableString("已阅读并同意");
        tv_protocol_text.append(ss);
        //服务条款
        if (app != null && app.specialConfig != null
                && app.specialConfig.getServiceTerms() != null
                && !StringUtils.isBlank(app.specialConfig.getServiceTerms().getTitle()) ) {
            // The service-terms link is appended only when a non-blank title is configured, and a
            // click opens the page only if its web path is non-blank as well.
            String str = "《" + app.specialConfig.getServiceTerms().getTitle() + "》";
            SpannableString spannableString = new SpannableString(str);
            // 设置文本点击
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {

                    if (!StringUtils.isBlank(app.specialConfig.getServiceTerms().getWebPath())) {

                        Intent intent = new Intent(context, LinkWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        // Extras read by LinkWebViewActivity: the page URL and title, with
                        // bottomBar and isHasShare sent as the string "false" rather than as
                        // booleans.
                        bundle.putBoolean("isScore", false);
                        bundle.putString("URL", app.specialConfig.getServiceTerms().getWebPath());
                        bundle.putString("title", app.specialConfig.getServiceTerms().getTitle());
                        bundle.putString("bottomBar", "false");
                        bundle.putString("isHasShare", "false");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(themeColor));// 设置文本颜色
                    // 去掉下划线
                    ds.setUnderlineText(false);
                }
            }, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_protocol_text.append(spannableString);

            // 此处必须设置，否则点击无效
            tv_protocol_text.setMovementMethod(LinkMovementMethod.getInstance());
            //>>>取消掉点击后的背景
            tv_protocol_text.setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
        // "和"
        if (app != null && app.specialConfig != null
                && app.specialConfig.getPrivacyPolicy() != null
                && !StringUtils.isBlank(app.specialConfig.getPrivacyPolicy().getTitle()) ) {
            // The "和" separator is added only together with the privacy-policy link, so with only
            // service terms configured the line ends after that title.
            tv_protocol_text.append("和");
            String privacyTitle = "《" + app.specialConfig.getPrivacyPolicy().getTitle() + "》";//隐私政策
            SpannableString privacySpan = new SpannableString(privacyTitle);
            // 设置文本点击
            privacySpan.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {

                    if (!StringUtils.isBlank(app.specialConfig.getPrivacyPolicy().getWebPath())) {

                        Intent intent = new Intent(context, LinkWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isScore", false);
                        bundle.putString("URL", app.specialConfig.getPrivacyPolicy().getWebPath());
                        bundle.putString("title", app.specialConfig.getPrivacyPolicy().getTitle());
                        bundle.putString("bottomBar", "false");
                        bundle.putString("isHasShare", "false");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(themeColor));// 设置文本颜色
                    // 去掉下划线
                    ds.setUnderlineText(false);
                }
            }, 0, privacyTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_protocol_text.append(privacySpan);

            // 此处必须设置，否则点击无效
            tv_protocol_text.setMovementMethod(LinkMovementMethod.getInstance());
            //>>>取消掉点击后的背景
            tv_protocol_text.setHighlightColor(getResources().getColor(android.R.color.transparent));
        }

        // ---------------------协议设置部分结束------------------------

        //监督协议默认是选中状态
        agreement.setBorderColor(Color.parseColor(themeColor));
        agreement.setCheckedColor(Color.parseColor(themeColor));
        // Matches the initial true value of agreementChecked and agreed, so the form opens with
        // the agreement ticked and the submit button clickable.
        agreement.setChecked(true);
    }

    /**
     * Registers the grid, submit, anonymity, agreement and spinner listeners. Each spinner
     * callback reads its name list and item list by the same index.
     */
    private void bindListeners() {
        vGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                hideKeyboard(vGridView);
                // Only the trailing placeholder tile opens the picker. Example: three pictures
                // plus the placeholder give a size of 4. Tapping position 3 hits "camera_default",
                // it is the last item and 3 is not 9, so the popup appears. Tapping positions 0 to
                // 2 opens ImageDelActivity with request code 300.
                if (imagePaths.get(position).contains("default") && position == imagePaths.size() - 1 && imagePaths.size() - 1 != 9) {
                    // The popup's constructor shows it, so creating the instance is enough to
                    // display it.
                    ImagePickerPopup imagePickerPopup = new ImagePickerPopup(context, parentView);
                    imagePickerPopup.setOutsideTouchable(true);
                } else {
                    Intent intent = new Intent(context, ImageDelActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("mediaType", mediaType);
                    if ("picture".equals(mediaType)) {
                        intent.putExtra("path", imagePaths.get(position));
                    } else if ("video".equals(mediaType)) {
                        // For video, the tile's entry in videoThumbnails is sent as the path
                        // rather than the entry in imagePaths.
                        intent.putExtra("path", videoThumbnails.get(position));
                    }
                    startActivityForResult(intent, 300);
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitQa();
            }
        });
        submitBtn.setClickable(true);
        //匿名设置
        nameAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anonymous mode hides the real-name and phone block. submitQa then overrides the
                // name, phone and userId, and validateInput skips their checks.
                if (!anonymous) {
                    anonymous = true;
                    nameAgree.setImageResource(R.drawable.checkbox_press);
                    realname_layout.setVisibility(View.GONE);
                } else {
                    anonymous = false;
                    nameAgree.setImageResource(R.drawable.checkbox_normal);
                    realname_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        agreed = true;
        //勾选协议
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agreementChecked) {
                    agreementChecked = true;
                    agreed = true;
                    agreement.setChecked(true);
                } else {
                    agreed = false;
                    agreementChecked = false;
                    agreement.setChecked(false);
                }
                // Unticking the agreement makes the submit button unclickable and grey; ticking it
                // again restores clickability and the theme colour.
                submitBtn.setClickable(agreed);
                if (agreed) {
                    submitBtn.setTextColor(getResources().getColor(R.color.theme_color));
                } else {
                    submitBtn.setTextColor(getResources().getColor(R.color.text_color_666));
                }
            }
        });
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Index i is valid for both lists because updateRegionSpinner fills them in the
                // same order. The cast to String works because parseJsonMaps stores every value as
                // its toString().
                regionName = regionNames.get(i);
                regionId = (String) regionItems.get(i).get("catID");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                groupName = typeNames.get(i);
                // The type id is read from the same catID key that the regions use.
                groupId = typeItems.get(i).get("catID");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        partSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Departments have no id; only the name taken from the config's askTo list is
                // submitted.
                departmentName = partNames.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Reads the form, applies the anonymous overrides, validates, removes the placeholder tile and
     * starts SubmitTask. An anonymous submission sends the fixed name "匿名网友" as both userName and
     * realName, with an empty phone and userId "0". Otherwise userName is the account nickname and
     * realName is whatever was typed.
     */
    private void submitQa() {
        hideKeyboard(vGridView);
        title = topicView.getText().toString().trim();
        content = contentView.getText().toString().trim();
        realName = nameView.getText().toString().trim();
        phone = phoneView.getText().toString().trim();
        if(account!=null){
            // userId is re-read from the account on each attempt, so a "0" left by an earlier
            // anonymous attempt is replaced.
            userId = account.getMember().getUserid();
        }
        if (anonymous) {
            realName = "匿名网友";
            phone = "";
            userId = "0";
        }
        deviceId = DeviceUtil.getDeviceId(context);
        if (validateInput()) {
            //>>>只传所选图片时去掉‘+’号
            for (int i = 0; i < imagePaths.size(); i++) {
                // Strips the "camera_default" tile so that the upload receives real media paths.
                if (imagePaths.get(i).contains("camera_default")) {
                    imagePaths.remove(i);
                }
            }
            //>>>只传所选照片时去掉‘+’号
            for (int i = 0; i < fileNames.size(); i++) {
                if (fileNames.get(i).contains("camera_default")) {
                    fileNames.remove(i);
                }
            }

            // Form fields sent with the upload. regionId, department, group and groupID carry
            // whatever the spinners last selected.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("siteID", String.valueOf(app.siteId));
            if (anonymous) {
                params.put("userName", realName);
            } else {
                params.put("userName", nickname);
            }
            params.put("content", content);
            params.put("title", title);
            params.put("regionId", regionId);
            params.put("device", deviceId);
            params.put("realName", realName);
            params.put("phone", phone);
            params.put("department", departmentName);
            params.put("group", groupName);
            params.put("groupID", groupId);

            // Set before the task starts, so the back key stays blocked for the whole upload.
            submitting = true;
            submitBtn.setClickable(false);
            new SubmitTask().execute(params);
        }
    }

    /**
     * Any view in the window will do, since only its window token is used.
     */
    private void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Checks the fields in this order: type, region, department, title, content, then name, phone
     * and phone format for non-anonymous users. The first failure shows a long toast and returns
     * false. A spinner whose selected text equals its prompt text, such as "选择地区", counts as
     * nothing chosen.
     */
    private boolean validateInput() {
        if (StringUtils.isBlank(groupName) || groupName.equals("选择问题类型")) {
            Toast.makeText(context, "请选择问题类型", Toast.LENGTH_LONG).show();
            return false;
        }
        if (StringUtils.isBlank(regionName) || regionName.equals("选择地区")) {
            Toast.makeText(context, "请选择地区", Toast.LENGTH_LONG).show();
            return false;
        }
        if (StringUtils.isBlank(departmentName) || departmentName.equals("选择职能部门")) {
            Toast.makeText(context, "请选择职能部门", Toast.LENGTH_LONG).show();
            return false;
        }
        if (StringUtils.isBlank(title)) {
            Toast.makeText(context, "请输入提问标题", Toast.LENGTH_LONG).show();
            return false;
        }
        if (StringUtils.isBlank(content)) {
            Toast.makeText(context, "请输入提问内容", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!anonymous) {
            if (StringUtils.isBlank(realName)) {
                Toast.makeText(context, "请输入联系人姓名", Toast.LENGTH_LONG).show();
                return false;
            }
            if (StringUtils.isBlank(phone)) {
                Toast.makeText(context, "请输入联系电话", Toast.LENGTH_LONG).show();
                return false;
            }
            if (!DeviceUtil.isPhoneNumber(phone)) {
                Toast.makeText(context, "手机号码格式不正确，请重新输入", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the column and starting media from the launching intent's extras rather than from the
     * arguments parameter, seeds imagePaths and refreshes the adapter created in initData. Each
     * spinner is first filled from the cache entry keyed by its request URL. A background task
     * then fetches that URL, caches a non-blank reply and replaces the spinner only if the reply
     * parsed to at least one item. Finally the config download is started.
     */
    @Override
    protected void readArguments(Bundle arguments) {
        Bundle extras = getIntent().getExtras();
        column = (Column) extras.getSerializable("column");
        String path = extras.getString("path");
        dataList = (ArrayList<String>) extras.getSerializable("dataList");
        if (path != null) {
            imagePaths.add(path);
        }
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                String dataPath = dataList.get(i);
                imagePaths.add(dataPath);
            }
        }
        // Example: a start path plus eight dataList entries gives nine items, so no placeholder is
        // added and the grid has no add tile.
        if (imagePaths.size() < 9) {
            imagePaths.add("camera_default");
        }
        imageAdapter.notifyDataSetChanged();

        final String regionKey = ArticleParser.buildUrl(app.apiAddress, ReaderApplication.siteId, "REGION");
        updateRegionSpinner(parseJsonMaps(cache.read(regionKey)));
        new AsyncTask<Void, Void, ArrayList<Map<String, Object>>>() {
            @Override
            protected ArrayList<Map<String, Object>> doInBackground(Void... params) {
                String regionJsonStr = ArticleParser.getContent(regionKey);
                if (!StringUtils.isBlank(regionJsonStr)) {
                    // Blank replies are not written, so a failed fetch leaves the previous cache
                    // entry in place for the next launch.
                    cache.write(regionKey, regionJsonStr);
                }
                return parseJsonMaps(regionJsonStr);
            }

            @Override
            protected void onPostExecute(ArrayList<Map<String, Object>> result) {
                // An empty or failed fetch leaves the regions loaded from the cache on screen.
                if (result != null && result.size() > 0) {
                    updateRegionSpinner(result);
                }
            }
        }.execute();
        final String typeKey = ArticleParser.buildUrl(app.apiAddress, ReaderApplication.siteId, "QA");
        updateTypeSpinner(parseGsonMaps(cache.read(typeKey)));
        new AsyncTask<Void, Void, ArrayList<Map<String, String>>>() {
            @Override
            protected ArrayList<Map<String, String>> doInBackground(Void... params) {
                String typeJsonStr = ArticleParser.getContent(typeKey);
                if (!StringUtils.isBlank(typeJsonStr)) {
                    cache.write(typeKey, typeJsonStr);
                }
                return parseGsonMaps(typeJsonStr);
            }

            @Override
            protected void onPostExecute(ArrayList<Map<String, String>> result) {
                if (result != null && result.size() > 0) {
                    updateTypeSpinner(result);
                }
            }
        }.execute();
        // The presenter is created once and reused if readArguments runs again.
        if (presenter == null) {
            presenter = new SplashPresenterImpl(context, this);
        }
        presenter.startDownload();
    }

    /**
     * Turns a JSON array of objects into maps with every value converted by toString(), so numbers
     * become strings. It never returns null: null, blank or empty input gives an empty list,
     * objects with no keys are skipped, and on a parse error the objects read before it are kept.
     * Example: [{"catID":5,"catName":"A"},{}] gives one map with catID "5" and catName "A".
     */
    private ArrayList<Map<String, Object>> parseJsonMaps(String jsonStr) {
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        if (jsonStr != null) {
            try {
                if (!StringUtils.isBlank(jsonStr)) {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    int length = jsonArray.length();
                    if (length != 0) {
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            Map<String, Object> map = new HashMap<String, Object>();
                            Iterator keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                String key = keys.next().toString();
                                map.put(key, jsonObject.get(key).toString());
                            }
                            if (map.size() > 0) {
                                list.add(map);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        return list;
    }

    /**
     * Unlike parseJsonMaps, this returns null for null input or on a parse failure.
     * updateTypeSpinner ignores null, so the type spinner keeps its current entries.
     */
    private ArrayList<Map<String, String>> parseGsonMaps(String jsonStr) {
        if (jsonStr != null) {
            try {
                return JsonParser.fromJson(jsonStr, new
                        TypeToken<ArrayList<Map<String, String>>>() {
                        }.getType());
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        return null;
    }

    /**
     * Replaces both region lists in one pass so their indexes stay aligned. Null leaves them
     * untouched, while an empty list clears the spinner.
     */
    private void updateRegionSpinner(ArrayList<Map<String, Object>> regions) {
        if (regions != null) {
            regionItems.clear();
            regionNames.clear();
            regionItems.addAll(regions);
            for (Map<String, Object> map : regions) {
                regionNames.add((String) map.get("catName"));
            }
            citySpinner.setItems(regionNames);
        }
    }

    /**
     * Does the same replacement as updateRegionSpinner for the question types, taking each shown
     * name from catName.
     */
    private void updateTypeSpinner(ArrayList<Map<String, String>> types) {
        if (types != null) {
            typeItems.clear();
            typeNames.clear();
            typeItems.addAll(types);
            for (Map<String, String> map : types) {
                typeNames.add(map.get("catName"));
            }
            typeSpinner.setItems(typeNames);
        }
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String msg) {

    }

    /**
     * Handles three request codes: 100 for the camera, 200 for the album picker and 300 for
     * ImageDelActivity removing a tile. Each branch rebuilds imagePaths, re-adds the
     * "camera_default" tile when pictures leave room, and installs a new adapter. The final
     * notifyDataSetChanged runs for every result, including cancelled ones.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 如果是调用相机拍照时
                case 100:
                    // mediaType becomes "picture" before the storage check, so it changes even
                    // when the photo is then dropped because no card is mounted.
                    mediaType = "picture";
                    // 判断内存卡是否可用，不可用时直接返回
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        return;
                    }
                    // Loads the photo written to cameraUri, passing 400 by 400 as the size
                    // arguments, and saves it under a name made of the current time in
                    // milliseconds plus ".jpg".
                    Bitmap bitmap = BitmapLoader.loadBitmap(this, cameraUri, 400, 400);
                    String path = ImageFileUtil.saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");
                    //>>>只传所选照片时去掉‘+’号
                    for (int i = 0; i < imagePaths.size(); i++) {
                        if (imagePaths.get(i).contains("camera_default")) {
                            imagePaths.remove(imagePaths.size() - 1);
                        }
                    }
                    // The new photo goes after the existing pictures, and the placeholder is
                    // appended again only while there is room for more.
                    imagePaths.add(path);
                    // Camera shots are listed in fileNames under the fixed name CameraName.jpg,
                    // while album picks use each file's own name.
                    fileNames.add("CameraName.jpg");
                    if (imagePaths.size() < 9){
                        imagePaths.add("camera_default");
                        fileNames.add("camera_default");
                    }
                    imageAdapter = new ImageGridAdapter(context, imagePaths, videoThumbnails);
                    vGridView.setAdapter(imageAdapter);
                    break;
                // 如果是直接从相册获取
                case 200:
                    Bundle bundle = data.getExtras();
                    mediaType = bundle.getString("mediaType");
                    // A picture result replaces imagePaths with the returned dataList and records
                    // each file's own name in fileNames.
                    if ("picture".equals(mediaType)) {
                        dataList = (ArrayList<String>) bundle.getSerializable("dataList");
                        if (dataList != null) {
                            imagePaths.clear();
                            for (int i = 0; i < dataList.size(); i++) {
                                String dataPath = dataList.get(i);
                                imagePaths.add(dataPath);
                                fileNames.add(new File(dataPath).getName());
                            }
                            if (imagePaths.size() < 9){
                                imagePaths.add("camera_default");
                                fileNames.add("camera_default");
                            }

                            imageAdapter = new ImageGridAdapter(context, imagePaths);
                            vGridView.setAdapter(imageAdapter);
                        }
                    } else if ("video".equals(mediaType)) {
                        // A video result gets no placeholder tile, so every tile in the grid opens
                        // ImageDelActivity rather than the picker.
                        videoThumbnails = (ArrayList<String>) bundle.getSerializable("videoThumbnails");
                        dataList = (ArrayList<String>) bundle.getSerializable("dataList");
                        if (dataList != null) {
                            imagePaths.clear();
                            for (int i = 0; i < dataList.size(); i++) {
                                String dataPath = dataList.get(i);
                                imagePaths.add(dataPath);
                                fileNames.add(new File(dataPath).getName());
                            }
                            imageAdapter = new ImageGridAdapter(context, imagePaths, videoThumbnails);
                            vGridView.setAdapter(imageAdapter);
                        }
                    }
                    break;
                case 300:
                    int position = data.getIntExtra("position", -1);
                    String type = data.getStringExtra("mediaType");
                    //如果是图片
                    if (type.equals("picture")) {
                        // Removing a picture frees a slot, so the placeholder is appended if it is
                        // not already there. Removing the video resets the grid to the placeholder
                        // alone.
                        imagePaths.remove(position);
                        if (imagePaths.size() < 9 && !imagePaths.contains("camera_default")) {
                            imagePaths.add(imagePaths.size(), "camera_default");
                        }
                    } else if (type.equals("video")) {
                        //如果是视频
                        imagePaths.clear();

                        imagePaths.add("camera_default");
                    }
                    // This branch always installs an adapter built without thumbnails.
                    imageAdapter = new ImageGridAdapter(context, imagePaths);
                    vGridView.setAdapter(imageAdapter);
                    break;
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    /**
     * While an upload runs, the back key only shows "正在提交"; otherwise confirmExit decides whether
     * to ask before leaving.
     */
    @Override
    public void onBackPressed() {
        if (!submitting) {
            confirmExit();
        } else {
            Toast.makeText(context, "正在提交", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for confirmation only when the content field has text. An empty content field finishes
     * at once, even if a title or pictures were entered. Confirming removes pending progress
     * messages (what == 1) before finishing.
     */
    private void confirmExit() {
        String content = contentView.getText().toString().trim();
        if (!content.equals("")) {
            final LinearLayout exit_alert = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.baoliao_cancel_alert, null);
            final Dialog dialog = new AlertDialog.Builder(this).create();
            dialog.show();
            dialog.setCancelable(true);
            dialog.getWindow().setContentView(exit_alert);
            Button btn_ok = (Button) exit_alert.findViewById(R.id.btn_ok);
            Button btn_cancel = (Button) exit_alert.findViewById(R.id.btn_cancel);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadHandler.removeMessages(1);
                    imagePaths = null;
                    dataList = null;
                    dialog.dismiss();
                    finish();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        } else {
            finish();
        }

    }

    /**
     * Returns a new list without any entry containing "default" and leaves the input unchanged.
     * Example: ["a.jpg", "camera_default"] gives ["a.jpg"].
     */
    private ArrayList<String> filterPlaceholders(ArrayList<String> data) {
        ArrayList<String> newData = new ArrayList<>();
        for (String s : data) {
            if (!s.contains("default"))
                newData.add(s);
        }
        return newData;
    }

    @Override
    protected String getTitleText() {
        return "我要提问";
    }

    @Override
    protected boolean hasLeftMenu() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.askgov_submit;
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Uploads on a background thread. onPreExecute locks the form, submitInBackground performs the
     * upload, and onSubmitFinished either closes the screen or unlocks the form.
     */
    private class SubmitTask extends AsyncTask<HashMap<String, String>, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(HashMap<String, String>... map) {
            return submitInBackground(map);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            onSubmitFinished(success);
        }

        @Override
        protected void onPreExecute() {
            // Locks the content, grid, contact and agreement widgets for the duration; the title
            // field and the spinners stay enabled.
            submitBtn.setClickable(false);
            contentView.setEnabled(false);
            vGridView.setEnabled(false);
            nameView.setEnabled(false);
            phoneView.setEnabled(false);
            agreement.setEnabled(false);
            submitBtn.setText("准备提交...");
            super.onPreExecute();
        }

        protected Boolean submitInBackground(HashMap<String, String>... map) {
            // Sends the form map, media paths, file names, and the device, site and user ids with
            // the "saveQa" action. uploadHandler receives progress, and app.apiAddress is passed
            // in both address arguments.
            return ArticleParser.uploadQa(mediaType, uploadHandler, app.apiAddress, app.apiAddress,
                    map[0], imagePaths, fileNames, deviceId, app.siteId + "", "saveQa",userId);
        }

        /**
         * On success, shows the success text and finishes. On failure with pictures, the
         * placeholder tile that submitQa removed is restored when fewer than nine items remain, so
         * the user can edit and retry. In both cases the form is unlocked afterwards.
         */
        protected void onSubmitFinished(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                submitting = false;
                Toast.makeText(context, R.string.askgov_submint_success, Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(context, "提交失败", Toast.LENGTH_LONG).show();
                if (!"video".equals(mediaType) && imagePaths.size() < 9 && !imagePaths.contains("camera_default")) {
                    imagePaths.add("camera_default");
                    imageAdapter.notifyDataSetChanged();
                }
            }
            submitting = false;
            submitBtn.setClickable(true);
            submitBtn.setClickable(true);
            contentView.setEnabled(true);
            vGridView.setEnabled(true);
            nameView.setEnabled(true);
            phoneView.setEnabled(true);
            agreement.setEnabled(true);
            submitBtn.setText("提交");
        }
    }

    /**
     * Receives upload progress as messages with what == 1 that carry an int "uploadProgress"
     * extra. Below 100 the submit button reads "提交中"; at 100 or more the label is left as it is.
     */
    class UploadHandler extends Handler {

        WeakReference<AskGovSubmitActivity> activityRef;

        UploadHandler(AskGovSubmitActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                int progress = bundle.getInt("uploadProgress");
                if (progress < 100)
                    submitBtn.setText("提交中");
            }
        }
    }

    /**
     * Full-screen sheet offering album pictures, album video, a camera photo, a record button and
     * cancel. The album choices launch AlbumActivity with request code 200 and the camera choice
     * uses 100, matching the branches in onActivityResult. Each choice dismisses the popup.
     */
    public class ImagePickerPopup extends PopupWindow {

        public ImagePickerPopup(final Context mContext, View parent) {
            //获取LayoutInflater实例
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.see_select_images_popupwindow, null);
            LinearLayout popupLayout = (LinearLayout) view.findViewById(R.id.see_select_images_popupwindow_ll);
            Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in2);
            popupLayout.startAnimation(mAnimation);
            // 设置Popupwindow的宽和高
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置Popupwindow弹出窗体可点击
            setFocusable(true);
            setOutsideTouchable(false);//false点击popupwindow背景区域Popupwindow不被关闭
            setContentView(view);

            //设置Popupwindow显示的位置，参数依次是参照View、对齐方式、x轴的偏移量、y轴的偏移量
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button btn_chooseImage = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_1);
            Button btn_chooseVideo = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_2);
            Button btn_takePhoto = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_3);
            Button btn_paiSheVideo = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_4);
            Button btn_cancel = (Button) view.findViewById(R.id.see_select_images_popupwindow_btn_5);
            //>>>如果是图片并且不是只有一张时，不能选取视频
            if (mediaType != null && !mediaType.equals("")) {
                // Once the grid holds a picture besides the placeholder, the album-video choice is
                // hidden, so pictures and video are not mixed.
                if ("picture".equals(mediaType) && imagePaths.size() > 1) {
                    btn_chooseVideo.setVisibility(View.GONE);
                }
            }
            //选择图片
            btn_chooseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AskGovSubmitActivity.this, AlbumActivity.class);
                    Bundle bundle = new Bundle();
                    //>>>>>去掉‘+’添加图片的那一张
                    ArrayList<String> selectedPaths = filterPlaceholders(imagePaths);
                    // The current real picture paths, with the placeholder filtered out, are
                    // passed to AlbumActivity as dataList.
                    bundle.putStringArrayList("dataList", selectedPaths);
                    bundle.putString("activityType", "AskGovSubmitActivity");
                    bundle.putString("whoCalled", "picture");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                    dismiss();
                }
            });
            //选择视频
            btn_chooseVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imagePaths.size() > 0) {
                        Intent intent = new Intent(AskGovSubmitActivity.this, AlbumActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("activityType", "AskGovSubmitActivity");
                        bundle.putString("whoCalled", "video");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 200);
                        dismiss();
                    }

                }
            });
            //摄像头拍照
            btn_takePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The photo is written to a fixed temp.jpg under the external storage
                    // directory. An existing file is deleted first; otherwise the parent folders
                    // are created.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/newsreader/images/temp.jpg");
                    if (!temp.exists()) {
                        temp.getParentFile().mkdirs();
                    } else if (temp.exists()) {
                        temp.delete();
                    }
                    // Kept in the field because the camera result arrives later, in
                    // onActivityResult case 100.
                    cameraUri = Uri.fromFile(temp);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

                    startActivityForResult(intent, 100);
                    dismiss();
                }
            });
            //取消
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //销毁弹出框
                    dismiss();
                }
            });
            //录制视频按钮仅关闭弹出框
            btn_paiSheVideo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //销毁弹出框
                    dismiss();
                }
            });
        }
    }
}
