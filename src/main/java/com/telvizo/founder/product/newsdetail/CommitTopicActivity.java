/*
 * Lets a signed-in user write topic text of up to 10000 characters, attach pictures and a video,
 * and submit it through TopicSubmitPresenter. The submission is either a new topic or an edit of a
 * TopicInBean passed in the "data" extra. In edit mode the existing text and the topic's picture
 * and video URLs seed mediaItems, which backs the grid. Camera (100), album (200) and
 * delete-screen (300) results change mediaItems, with the trailing add placeholder taken out
 * before the change and added back after it. Submitting checks login and text, compresses a video
 * larger than 50 MiB on a worker thread, swaps in cached upload URLs and sends the params. The
 * NewsDetailView callbacks then close the progress dialog and report the outcome.
 */
package com.telvizo.founder.product.newsdetail;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgov.adapter.MediaGridAdapter;
import com.telvizo.founder.product.askgov.bean.AskGovGrideBean;
import com.telvizo.founder.product.askgov.bean.DeleteEvent;
import com.telvizo.founder.product.askgov.ui.ActionMenuPopup;
import com.telvizo.founder.product.askgov.ui.MediaPickerPopup;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.common.ImageUtils;
import com.telvizo.founder.product.home.callback.ItemMoveListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.presenter.TopicSubmitPresenter;
import com.telvizo.founder.product.newsdetail.bean.TopicInBean;
import com.telvizo.founder.product.newsdetail.view2.NewsDetailView;
import com.telvizo.founder.product.util.EditTextStyleUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ScreenUtils;
import com.telvizo.founder.product.util.NetworkUtil;
import com.telvizo.founder.product.util.KeyboardHelper;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.StorageUtils;
import com.telvizo.founder.product.util.UploadUrlCache;
import com.telvizo.founder.product.util.multiplechoicealbun.AlbumActivity;
import com.telvizo.founder.product.util.multiplechoicealbun.ImageDelActivity;
import com.telvizo.founder.product.util.multiplechoicealbun.util.BitmapLoader;
import com.telvizo.founder.product.util.multiplechoicealbun.util.ImageFileUtil;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.view.CustomDialog;
import com.telvizo.founder.product.widget.MyGridView;
import com.telvizo.founder.product.widget.TypefaceEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

//提交话题和修改话题
public class CommitTopicActivity extends BaseActivity implements ItemMoveListener, NewsDetailView {

    @Bind(R.id.title_bar_layout)
    RelativeLayout toolbarLayout;
    @Bind(R.id.tv_living_title)
    TextView toolbarTV;
    @Bind(R.id.ll_actionBar)
    View ll_actionBar;
    @Bind(R.id.living_back)
    ImageView backView;
    @Bind(R.id.title_submit)
    TextView title_submit;
    @Bind(R.id.et_baoliao_content)
    TypefaceEditText etBaoliaoContent;
    /**
     * Trimmed editor text captured by attemptSubmit just before submitting; buildSubmitParams
     * sends this value, not the live editor content.
     */
    private String content;
    @Bind(R.id.grideview_images_topic)
    MyGridView grideviewImagesBl;
    @Bind(R.id.tv_feedback_wordnum)
    TextView tvFeedbackWordnum;
    View rootView;
    /**
     * Created in initPresenter around the editor; attemptSubmit uses it to hide the soft keyboard
     * before the submit dialog appears.
     */
    private KeyboardHelper keyboardHelper;
    private MediaGridAdapter gridAdapter;
    /**
     * Refreshed in onResume from the display metrics and passed to both popups that
     * showMediaActionMenu builds.
     */
    private int screenWidth;
    /**
     * Content URI that openCamera hands to the camera as EXTRA_OUTPUT; result case 100 loads the
     * captured photo back through it.
     */
    private Uri photoUri;
    /**
     * Plain file path behind photoUri, kept because ImageUtils.readPictureDegree needs a path
     * rather than a URI to read the shot's rotation.
     */
    private String imagePath;
    /**
     * Every permission prompt in this class requests this same pair with request code 1, whichever
     * permission was found missing.
     */
    private static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * These account values are overwritten from the current Account on every attemptSubmit; the
     * defaults only apply if something reads them before the first submit.
     */
    private String userId = "0";
    private String uid = "0";
    private String nickname = "";
    private String token = "";
    private long timestamp = 0;
    private String placeholder = "";
    /**
     * Holds the video thumbnails from the last album result. showSubmitResult and showTokenError
     * append "camera_default" to it while it has fewer than 9 entries.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private ArrayList<String> dataList = new ArrayList<String>();
    /**
     * Backing list of the grid; the adapter is given this same list. Items use type 0 for
     * pictures, 1 for videos and 2 for the trailing add placeholder whose URL is "camera_default".
     */
    public ArrayList<AskGovGrideBean> mediaItems = new ArrayList<AskGovGrideBean>();//用于提交
    /**
     * Filled by submitTopic from mediaItems right before each submit, then rewritten by
     * normalizeMediaUrls and passed to the presenter.
     */
    public ArrayList<AskGovGrideBean> submitItems = new ArrayList<>();
    private boolean hasChanged = false;
    private String mediaType = "";
    String topicTitle = "";
    /**
     * Enforced in onTextChanged, which cuts anything beyond this many characters.
     */
    private int maxLength = 10000;//输入的最大长度
    private TopicSubmitPresenter submitPresenter = null;
    private int fileId = 0;
    private int articleType = 0;
    private JSONObject videoParams;
    /**
     * Non-null only when the "data" extra held a topic; readArguments then switches to edit mode,
     * and buildSubmitParams takes the ids from it.
     */
    private TopicInBean topicBean = null;
    private Boolean isEditMode = false;//是否是修改
    private int auditType = 0;
    /**
     * Video records of the topic being edited, passed to the presenter on submit. They are cleared
     * whenever a video is picked, deleted on the 300 screen, or a DeleteEvent arrives, so a
     * replaced video's record is not sent.
     */
    private ArrayList<TopicInBean.TopicVideo> topicVideos = new ArrayList<>();

    private boolean isGrayMode = false;

    @Override
    protected void initView() {

        // Registration is what lets getDeleteData receive DeleteEvent on the main thread; it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView = findViewById(R.id.layout_topic_commit);

        toolbarTV.setText("提交话题内容");
        toolbarTV.setTextColor(getResources().getColor(R.color.text_color_333));
        if (ll_actionBar != null) {
            ll_actionBar.setVisibility(View.GONE);
        }

        //topbar右侧控件的处理
        title_submit.setText("提交");
        title_submit.setTextSize(15);
        // The theme colour is applied only when the config exists and the colour string is not
        // blank; otherwise the submit text keeps its layout colour.
        if (application.uiConfig != null && !StringUtils.isBlank(application.uiConfig.getThemeColor())) {
            title_submit.setTextColor(Color.parseColor(application.uiConfig.getThemeColor()));
        }

        backView.setImageResource(R.drawable.new_title_imagebtn_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommitTopicActivity.this.finish();

            }
        });
        title_submit.setVisibility(View.VISIBLE);

        // Edit mode only changes the title here; the editor text and the existing media are loaded
        // in initPresenter.
        if(isEditMode){
            toolbarTV.setText("修改话题内容");
        }

        // Gray mode is on only when the special config's turn-gray value is exactly 1; the flag is
        // handed to EditTextStyleUtil for the editor style.
        isGrayMode = ReaderApplication.getInstance().specialConfig.getTurnGray() == 1 ? true : false;
        EditTextStyleUtil.applyStyle(etBaoliaoContent, mContext, isGrayMode);//设置编辑框的样式
    }

    @Override
    protected void initPresenter() {

        // Edit mode pre-fills the editor and puts the cursor after the last character before any
        // media is added.
        if(isEditMode){
            etBaoliaoContent.setText(topicBean.getContent());//设置输入框文字
            etBaoliaoContent.setSelection(topicBean.getContent().length());//光标移到文字末尾

            if (topicBean != null&& topicBean.getImgUrl() != null && topicBean.getImgUrl().size() > 0) {
                for (String s: topicBean.getImgUrl()){
                    // Each existing picture URL becomes a picture item named by the text after its
                    // last slash, for example ".../img/a.jpg" gives "a.jpg"; with no slash,
                    // lastIndexOf returns -1 and the whole URL is used.
                    mediaItems.add(new AskGovGrideBean(s, s.substring(s.lastIndexOf("/") + 1), "picture", 0, true));
                }
            }
            if (topicBean != null&& topicBean.getVideos() != null && topicBean.getVideos().size() > 0) {
                // A copy of the topic's video records is kept so the presenter receives them on
                // submit unless the video is replaced or deleted first.
                topicVideos.clear();
                topicVideos.addAll(topicBean.getVideos());
                for (TopicInBean.TopicVideo vBean: topicBean.getVideos()){
                    // Existing videos become type 1 items: the app URL is the media, picUrl is the
                    // thumbnail, and the file name comes from the thumbnail URL after its last
                    // slash.
                    mediaItems.add(new AskGovGrideBean(vBean.getUrlApp(), vBean.getPicUrl(), vBean.getPicUrl().substring(vBean.getPicUrl().lastIndexOf("/") + 1), "video", 1, true));
                }
            }
        }

        submitPresenter = new TopicSubmitPresenter(CommitTopicActivity.this, this);
        keyboardHelper = KeyboardHelper.create(etBaoliaoContent);
        // The placeholder is appended after the edit-mode items so it sits last in the grid, which
        // the click handler relies on.
        addCameraDefault();
        // The adapter receives mediaItems itself, so later in-place changes show up once
        // notifyDataSetChanged is called.
        gridAdapter = new MediaGridAdapter(context, mediaItems);
        grideviewImagesBl.setAdapter(gridAdapter);

        grideviewImagesBl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String url = mediaItems.get(position).getUrl();
                mediaType = mediaItems.get(position).getMediaType();

                // Only a tap on the last item whose URL contains "default" opens the add menu.
                // Every other tap opens ImageDelActivity for viewing or deleting, with its result
                // handled as request code 300.
                if (url.contains("default") && (position == mediaItems.size() - 1) && (mediaItems.size() - 1) != 9) {
                    showMediaActionMenu();//点击了最后的“添加”按钮
                } else {
                    Intent intent = new Intent(context, ImageDelActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("mediaType", mediaType);
                    LogUtil.debug("AAA----deleteiamgepath:" + mediaItems.get(position).getUrl());
                    if ("picture".equals(mediaType)) {
                        // For pictures the viewer gets only the picture paths, and the position is
                        // recomputed as the index in that list. For example, grid [picA, picB,
                        // placeholder] tapped at picB gives 1; a path not found gives -1.
                        ArrayList<String> imagelist = getPicturePaths();
                        intent.putExtra("imagelist", imagelist);
                        int pos = indexOfPath(imagelist, mediaItems.get(position).getUrl());
                        intent.putExtra("position", pos);
                        intent.putExtra("path", mediaItems.get(position).getUrl());//获取要删除的图片的地址
                    } else if ("video".equals(mediaType)) {
                        // For videos the grid position is kept, and both the thumbnail and the
                        // video URL are sent; case 300 matches the returned "videoPath" against
                        // item URLs.
                        intent.putExtra("position", position);
                        intent.putExtra("path", mediaItems.get(position).getVideoThumbnail());//获取要删除的视频的缩略图地址
                        intent.putExtra("videoPath", mediaItems.get(position).getUrl());//获取要删除的视频的地址

                    }

                    startActivityForResult(intent, 300);
                }
            }
        });

        title_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the user only gets a toast; nothing is validated or submitted.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ToastUtil.showShortToast(context, "网络不可用，请连接网络!");
                    return;
                } else {
                    attemptSubmit();//提交数据
                }
            }
        });

        //文本输入框的改变状态
        etBaoliaoContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is checked on the editor's current text rather than on the change size,
                // so a paste that pushes past maxLength is caught as well.
                Editable editable = etBaoliaoContent.getText();
                int len = editable.length();
                if (len > maxLength) {
                    ToastUtil.showShortToast(context, "字数已到达限制");
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    // Truncation keeps the first maxLength characters. For example, pasting into
                    // 9998 characters to reach 10005 with the cursor at 10005 cuts the text back
                    // to 10000 and sets the cursor to 10000.
                    String newStr = str.substring(0, maxLength);
                    etBaoliaoContent.setText(newStr);
                    editable = etBaoliaoContent.getText();
                    int newLen = editable.length();

                    // setText resets the selection, so the old cursor end is restored, clamped to
                    // the new length when it now lies past the end.
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is refreshed after every change, including the replacement done by
                // truncation, so it never shows more than maxLength.
                tvFeedbackWordnum.setText("" + etBaoliaoContent.getText().length());

                tvFeedbackWordnum.setTextColor(Color.parseColor("#999999"));
            }
        });
    }

    /**
     * 接收传递过来的文章id、审核类型、文章类型和话题数据
     *
     * @param extras
     */
    @Override
    protected void readArguments(Bundle extras) {

        // isEditMode, which initView and initPresenter read, and auditType are set here.
        fileId = extras.getInt("fileID", 0);
        // This auditType from the extras is only the default; a topic passed in "data" overrides
        // it with its own audit type.
        auditType = extras.getInt("auditType", 0);

        // articleType arrives as a string and is parsed only when non-empty; a non-numeric value
        // would make Integer.parseInt throw here.
        if (!TextUtils.isEmpty(extras.getString("articleType", ""))) {
            articleType = Integer.parseInt(extras.getString("articleType"));
        }

        topicBean = (TopicInBean) extras.getSerializable("data");

        if(topicBean != null){
            isEditMode = true;
            auditType = topicBean.getAuditType();
        }
    }

    //打开相册的action
    private void openMediaPicker(String mediaType) {
        // Only READ_EXTERNAL_STORAGE is checked; when it is missing the shared permissions pair is
        // requested, and this call returns without opening the album.
        int permissionWrite = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    CommitTopicActivity.this,
                    permissions,
                    1
            );
        } else {
            try {
                if (mediaType.equals("picture")) {
                    Intent intent = new Intent(CommitTopicActivity.this, AlbumActivity.class);
                    Bundle data = new Bundle();
                    // The current local pictures, not network ones, are passed so the album can
                    // show what is already chosen; result case 200 then replaces the local
                    // pictures with the new selection.
                    data.putStringArrayList("dataList", getLocalPictureUrls());//将选中的本地图片传递到下一个选择页面
                    data.putString("activityType", "CommitTopicActivity");
                    data.putString("whoCalled", "picture");
                    if (mediaItems != null && hasVideoItem(mediaItems)) {
                        // The album limit leaves room for network pictures and for a video. For
                        // example, 2 network pictures plus a video allow 8 − 2 = 6 picks; without
                        // a video it would be 9 − 2 = 7.
                        data.putInt("max", 8 - countNetPictures());
                    } else {
                        data.putInt("max", 9 - countNetPictures());
                    }

                    intent.putExtras(data);
                    // Both picture and video picks return through request code 200, where the
                    // returned "mediaType" extra decides which branch runs.
                    startActivityForResult(intent, 200);
                } else if (mediaType.equals("video")) {
                    // Video picking sends no current list and no max, so the album's own defaults
                    // apply.
                    Intent intent = new Intent(CommitTopicActivity.this, AlbumActivity.class);
                    Bundle data = new Bundle();
                    data.putString("activityType", "CommitTopicActivity");
                    data.putString("whoCalled", "video");
                    intent.putExtras(data);
                    startActivityForResult(intent, 200);
                }
            } catch (Exception e) {
                // Any failure while building or starting the album intent is only printed; the
                // user stays on this screen.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The width is read again on every resume so popups opened after a rotation or resize
        // match the current display.
        updateScreenWidth();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeleteData(DeleteEvent event) {
        // Any DeleteEvent drops the edited topic's video records so they are not sent on submit;
        // the event's contents are not read.
        topicVideos.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (submitPresenter != null) {
            // Pending presenter requests are cancelled and the reference is dropped, so callbacks
            // on this finished screen are not expected to run.
            submitPresenter.cancelRequests();
            submitPresenter = null;
        }
        // This matches the register in initView. Without it, EventBus would keep referring to
        // this activity.
        EventBus.getDefault().unregister(this);
    }

    //更新屏幕的宽度的
    private void updateScreenWidth() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }


    //添加图片添加视频选择菜单
    private void showMediaActionMenu() {
        // Two popups are stacked at the bottom: MediaPickerPopup at 10dp and the ActionMenuPopup
        // at 60dp above the navigation bar, both offset by the navigation bar height.
        final MediaPickerPopup mediaPicker = new MediaPickerPopup(this, screenWidth);
        mediaPicker.showAtLocation((View) rootView.findViewById(R.id.layout_topic_commit), Gravity.BOTTOM, 0,
                DensityUtils.dip2px(context, 10f) + ScreenUtils.getNavigationBarHeight(context));

        final ActionMenuPopup actionMenu = new ActionMenuPopup(this, screenWidth);
        actionMenu.setPictureEnabled(true);
        // The video action is disabled as soon as the grid already holds a video item, so a second
        // video can't be picked from this menu.
        if(hasVideoItem(mediaItems)){
            actionMenu.setVideoEnabled(false);
        }else{
            actionMenu.setVideoEnabled(true);
        }
        // The window is dimmed to half opacity while the menu is open and restored to full in the
        // dismiss listener.
        setWindowAlpha(0.5f);
        actionMenu.showAtLocation((View) rootView.findViewById(R.id.layout_topic_commit), Gravity.BOTTOM, 0,
                DensityUtils.dip2px(context, 60f) + ScreenUtils.getNavigationBarHeight(context));
        // Dismissing the action menu also dismisses the picker popup, so the two always close
        // together however the menu is closed.
        actionMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                if (mediaPicker != null) {
                    mediaPicker.dismiss();
                }
            }
        });
        actionMenu.setOnActionSelectListener(new ActionMenuPopup.OnActionSelectListener() {
            @Override
            public void onActionSelected(int position) {
                // Menu positions map to album pictures (0), camera (1) and album video (2); other
                // positions do nothing and leave the menu open.
                switch (position) {
                    case 0:
                        openMediaPicker("picture");
                        actionMenu.dismiss();
                        break;
                    case 1:
                        openCamera();
                        actionMenu.dismiss();
                        break;
                    case 2:
                        openMediaPicker("video");
                        actionMenu.dismiss();
                        break;
                }
            }
        });
    }

    //打开系统照相机
    private void openCamera() {
        // Write, read and camera permissions are checked in that order; the first one missing
        // triggers the shared request, and the camera is not opened on that tap.
        int writePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    CommitTopicActivity.this,
                    permissions,
                    1
            );
        } else {
            int readPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        CommitTopicActivity.this,
                        permissions,
                        1
                );
            } else {
                int cameraPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    ActivityCompat.requestPermissions(
                            CommitTopicActivity.this,
                            permissions,
                            1
                    );
                } else {
                    //调用系统相机
                    try {
                        //系统相机启动
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        //系统相机图片存放路径
                        imagePath = Environment.getExternalStorageDirectory()
                                + "/southerndaily/images/" + "tmp" + ".jpg";
                        File file = new File(imagePath);
                        // If the file is absent its parent folders are created so the camera can
                        // write there; an existing file is removed instead.
                        if (!file.exists()) {
                            File parentFile = file.getParentFile();
                            parentFile.mkdirs();
                        } else {
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        // The URI comes from FileProvider with the package name plus ".provider"
                        // as authority, which must match the provider declared for this app, or
                        // getUriForFile throws.
                        photoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //压缩视频
    public void compressVideo(final AskGovGrideBean bean) {
        // Without a video directory, compression is skipped and the original file is submitted as
        // it is.
        File dir = StorageUtils.getVideoDir();//获取压缩文件的文件的位置
        if (dir == null) {
            submitTopic();
        } else {
            showCommitDialog("正在处理视频，请稍候...");
            // The output always uses the same name, so any file left by an earlier compression is
            // deleted before processing starts.
            File out = new File(dir, "scale_video" + ".mp4");
            if (out.exists()) {
                out.delete();
            }
            final String outputFile = out.getAbsolutePath();
            final String inputFile = bean.getUrl();
            // Metadata reading and transcoding run on a new thread; any grid change and
            // submitTopic are posted back with runOnUiThread.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean bTransOk = true;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(inputFile);
                        // Width, height and bitrate come from the file's metadata; a missing value
                        // makes parseInt throw, which sends the flow to the failure path.
                        int width = Integer.parseInt(retriever.extractMetadata(
                                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        int height = Integer.parseInt(retriever.extractMetadata(
                                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        int bitrate = Integer.parseInt(retriever.extractMetadata(
                                MediaMetadataRetriever.METADATA_KEY_BITRATE));
                        // Each value is halved with integer division. For example, 1920×1080 at
                        // 8000000 bps becomes 960×540 at 4000000 bps, and an odd width such as
                        // 1281 becomes 640.
                        width = width / 2;
                        height = height / 2;
                        bitrate = bitrate / 2;
                        com.hw.videoprocessor.VideoProcessor.processor(getApplicationContext())
                                .input(inputFile)
                                .output(outputFile)
                                .outWidth(width).outHeight(height).bitrate(bitrate)
                                .process();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure, bTransOk is cleared and the original video is submitted, and
                        // the success block below is skipped, so submitTopic runs exactly once
                        // either way.
                        bTransOk = false;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                submitTopic();
                            }
                        });
                    } finally {
                        try {
                            // The retriever is released in both outcomes; a failure while
                            // releasing is only printed.
                            retriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (bTransOk) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first video item's URL is switched to the compressed
                                // file, so buildVideoParams and the upload use the smaller file.
                                for (AskGovGrideBean bean : mediaItems) {
                                    if (bean != null && bean.getType() == 1) {
                                        bean.setUrl(outputFile);
                                        break;
                                    }
                                }
                                submitTopic();
                            }
                        });
                    }

                }
            });
            t.start();
        }
    }

    //校验登录状态和话题内容后提交
    private void attemptSubmit() {
        // Without a logged-in account the login screen opens and the submit stops; the user must
        // tap submit again after logging in.
        Account account = ReaderApplication.getInstance().getAccount();
        if (account == null || account.getData() == null) {
            Intent loginIntent = new Intent(context, NewLoginActivity.class);
            startActivity(loginIntent);
            return;
        }
        userId = account.getData().getId();//帐号id
        uid = account.getData().getUid();
        token = account.getData().getToken();
        nickname = account.getData().getNickname();

        // Text is trimmed before the blank check, so whitespace-only content is rejected with a
        // toast.
        content = etBaoliaoContent.getText().toString().trim();

        if (StringUtils.isBlank(content)) {
            ToastUtil.showShortToast(this, "话题内容不能为空!");
            return;
        }

        keyboardHelper.hide();
        LogUtil.debug("AAA-mDataListName-size-1:" + mediaItems.size());
        if (!hasVideoItem(mediaItems)) {
            submitTopic();
        } else {
            try {
                AskGovGrideBean videoItem = findVideoItem(mediaItems);
                File f = new File(videoItem.getUrl());
                // 52428800 bytes is 50 × 1024 × 1024; only a video above that size that exists
                // locally is compressed, and a network video URL fails exists() and is sent as is.
                if (f.exists() && f.length() > 52428800) {//50MB, 压缩
                    compressVideo(videoItem);
                } else {//不压缩
                    submitTopic();
                }
            } catch (Exception e) {
                // Any exception while checking the video falls back to an uncompressed submit
                // rather than blocking the user.
                submitTopic();
            }
        }

    }

    /**
     * 重置媒体文件和视频缩略图的地址
     */
    public void normalizeMediaUrls() {
        // Nothing happens when there are no items to send.
        if (submitItems == null || submitItems.size() == 0) {
            return;
        }
        for (AskGovGrideBean bean : submitItems) {
            if (bean != null) {
                if (!StringUtils.isBlank(bean.getUrl()) && UploadUrlCache.contains(bean.getUrl())) {
                    String realUrl = UploadUrlCache.get(bean.getUrl());
                    if (!StringUtils.isBlank(realUrl)) {
                        bean.setUrl(realUrl);
                        bean.setFileName(realUrl.substring(realUrl.lastIndexOf("/") + 1));
                    }
                }

                // Video thumbnails are swapped the same way, but the file name is left unchanged.
                if (!StringUtils.isBlank(bean.getVideoThumbnail()) && UploadUrlCache.contains(bean.getVideoThumbnail())) {
                    String realThumbnail = UploadUrlCache.get(bean.getVideoThumbnail());
                    if (!StringUtils.isBlank(realThumbnail)) {
                        bean.setVideoThumbnail(realThumbnail);
                    }
                }
            }
        }
    }

    //提交话题的数据
    public void submitTopic() {
        // submitItems is rebuilt from mediaItems on each submit. ArrayList.addAll adds the same
        // bean objects, so the URL rewriting in normalizeMediaUrls also changes the beans shown in
        // the grid.
        submitItems.clear();
        submitItems.addAll(mediaItems);
        showCommitDialog("正在提交，请稍候...");
        // Normalising runs after the copy, so it sees every current item, the add placeholder
        // included.
        normalizeMediaUrls();
        // The presenter receives the form map, the media items, the optional video JSON, the
        // device id, the token and the edited topic's video records in this order.
        submitPresenter.submit(buildSubmitParams(), submitItems, buildVideoParams(), application.androidId, token, topicVideos);
    }

    //构造视频的json数据
    private JSONObject buildVideoParams() {
        // Only the first real video is described; with no video the presenter gets null for the
        // video params.
        AskGovGrideBean videoItem = findVideoItem(mediaItems);
        if (videoItem == null) {
            return null;
        }
        try {
            videoParams = new JSONObject();
            // ssoId must be numeric. If uid doesn't parse, the exception is printed and the
            // returned object holds no keys, since nothing was put before this step.
            videoParams.putOpt("ssoId", Integer.parseInt(uid));
            videoParams.putOpt("site", application.siteId);
            videoParams.putOpt("fileType", "video");
            videoParams.putOpt("name", nickname);
            videoParams.putOpt("source", 9);
            videoParams.putOpt("materialName", videoItem.getFileName());
            File f = new File(videoItem.getUrl());
            // materialLength is the current size of the item's file, which after compression is
            // the compressed output because its URL was swapped earlier.
            videoParams.putOpt("materialLength", f.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoParams;
    }

    //构造入参数
    private HashMap buildSubmitParams() {
        Account account = getAccount();
        HashMap uploadParams = new HashMap();
        // Edit mode adds the topic's own id, which a new topic never sends.
        if (isEditMode && topicBean != null) {//编辑模式
            uploadParams.put("id", topicBean.getFileId());
        }
        uploadParams.put("siteID", String.valueOf(ReaderApplication.siteId));
        uploadParams.put("content", content);
        uploadParams.put("userID", userId);

        // fileID comes from the topic's root id when editing, otherwise from the "fileID" extra,
        // which defaults to 0.
        if (topicBean != null) {
            uploadParams.put("fileID", topicBean.getRootID());
        } else {
            uploadParams.put("fileID", fileId);
        }

        // Name and phone are added only when an account exists; the account's data is assumed
        // present here.
        if (account != null) {
            uploadParams.put("userName", account.getData().getNickname());//昵称
            uploadParams.put("phone", account.getData().getPhone());
        }
        return uploadParams;
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Lowering alpha with FLAG_DIM_BEHIND fades the activity window; the menu uses 0.5 while
        // open and 1 to restore.
        lp.alpha = alpha;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    //接收拍照、相册选择和删除页面返回的数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so cancelled camera, album or delete screens leave
        // the grid as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    mediaType = "picture";
                    // 判断sd卡是否存在
                    boolean sdcardExit = Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED);
                    if (sdcardExit) {
                        // The photo is loaded through photoUri at a requested size of 800×800,
                        // then rotated by the EXIF degree read from imagePath when that is greater
                        // than zero.
                        Bitmap bitmap = BitmapLoader.loadBitmap(this, photoUri, 800, 800);
                        int degree = ImageUtils.readPictureDegree(imagePath);
                        if (degree > 0) {
                            bitmap = ImageUtils.rotateBitmap(degree, bitmap);
                        }
                        // The photo is saved again under a name built from the current time in
                        // milliseconds, so each capture gets its own file instead of the shared
                        // temp file.
                        String filePath = ImageFileUtil.saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File file = new File(filePath);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        sendBroadcast(intent);//这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了
                        // The placeholder is removed before the picture is added and re-added
                        // after, so it stays last and only appears when fewer than 9 items remain.
                        if (!StringUtils.isBlank(filePath)) {
                            removeCameraDefault();
                            addPicture(filePath);//添加选中的相片正常路径显示
                            addCameraDefault();
                        }
                        if (gridAdapter != null) {
                            gridAdapter.setData(mediaItems);
                            gridAdapter.notifyDataSetChanged();
                        } else {
                            gridAdapter = new MediaGridAdapter(this, mediaItems);
                        }
                    }
                    break;
                case 200:
                    // This case assumes the album returned extras; "mediaType" picks the picture
                    // branch, and any other value is treated as video.
                    Bundle bundle = data.getExtras();
                    mediaType = bundle.getString("mediaType");
                    if ("picture".equals(mediaType)) {
                        dataList = (ArrayList<String>) bundle.getSerializable("dataList");
                        if (dataList != null) {
                            removeCameraDefault();
                            // replacePictures keeps videos, network pictures and local pictures
                            // still selected, then appends the newly selected paths.
                            replacePictures(dataList);//替换当前已添加的图片
                            addCameraDefault();
                        }

                        if (gridAdapter != null) {
                            gridAdapter.setData(mediaItems);
                        } else {
                            gridAdapter = new MediaGridAdapter(this, mediaItems);
                        }

                    } else {
                        // A new video choice drops the edited topic's old video records before the
                        // new items are added.
                        topicVideos.clear();
                        imageUrls = (ArrayList<String>) bundle.getSerializable("videoThumbnails");
                        dataList = (ArrayList<String>) bundle.getSerializable("dataList");
                        // When thumbnails or paths are missing or empty, the method returns here
                        // without changing the grid or notifying the adapter.
                        if (imageUrls == null || imageUrls.size() == 0 || dataList == null || dataList.size() == 0) {
                            return;
                        }
                        if (dataList != null) {
                            removeCameraDefault();
                            for (int i = 0; i < dataList.size(); i++) {
                                String videoThumb = "";
                                // Each video path is paired with the thumbnail at the same index.
                                // Paths beyond the thumbnail list get an empty thumbnail, for
                                // example 2 paths with 1 thumbnail give "" for the second.
                                if (imageUrls != null && i < imageUrls.size()) {
                                    videoThumb = imageUrls.get(i);
                                }
                                mediaItems.add(new AskGovGrideBean(dataList.get(i), videoThumb,
                                        new File(dataList.get(i)).getName(),
                                        "video", 1));
                            }
                            addCameraDefault();
                        }
                        if (gridAdapter != null) {
                            gridAdapter.setData(mediaItems);
                        } else {
                            gridAdapter = new MediaGridAdapter(this, mediaItems);
                        }
                    }
                    // One notify covers both the picture and the video branch.
                    gridAdapter.notifyDataSetChanged();
                    break;

                case 300:
                    // The delete screen reports which item to remove by path; videos are matched
                    // on "videoPath" and pictures on "pictureUrl".
                    int position = data.getIntExtra("position", -1);
                    String path = "";
                    if ("video".equals(data.getStringExtra("mediaType"))) {
                        path = data.getStringExtra("videoPath");
                        topicVideos.clear();
                    } else {
                        path = data.getStringExtra("pictureUrl");
                    }
                    removeCameraDefault();
                    // Only the first item whose URL equals the path is removed; breaking right
                    // after remove keeps the for-each from touching the modified list.
                    for (AskGovGrideBean bean : mediaItems) {
                        if (bean != null && bean.getUrl().equals(path)) {
                            mediaItems.remove(bean);
                            break;
                        }
                    }
                    addCameraDefault();
                    if (gridAdapter != null) {
                        gridAdapter.setData(mediaItems);
                        gridAdapter.notifyDataSetChanged();
                    } else {
                        gridAdapter = new MediaGridAdapter(this, mediaItems);
                    }
                    break;
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void showLoading() {

    }



    @Override
    public void hideLoading() {
        dismissCommitDialog();
    }

    @Override
    public void showError(String msg) {
        dismissCommitDialog();
    }

    @Override
    public void showException(String msg) {
        dismissCommitDialog();
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showUploadedUrls(ArrayList<String> topicPingLunLists) {

    }

    @Override
    public void showSubmitResult(String submitBaoliaoResilt) {
        // The raw presenter result is logged before it is interpreted.
        LogUtil.log(TAG, TAG + "-submitBaoliaoResilt-" + submitBaoliaoResilt);
        dismissCommitDialog();

        // Success is recognised only by this exact result string; on success the upload URL cache
        // is cleared and the screen closes.
        if (submitBaoliaoResilt != null && submitBaoliaoResilt.equals("提交成功！")) {
            UploadUrlCache.clear();
            // auditType 0 tells the user the topic awaits review; any other value reports plain
            // success.
            if(auditType == 0) {//有审核
                ToastUtil.showShortToast(context, "您的话题已提交，请等待审核！");
            }else {
                ToastUtil.showShortToast(context, "已提交成功！");
            }
            finish();
        } else {
            ToastUtil.showShortToast(context, "提交失败");
        }

        // The thumbnail list gets a "camera_default" entry appended while it has fewer than 9
        // items and lacks one.
        if (imageUrls != null && imageUrls.size() < 9) {//不加“添加”图标，即表示最多添加9张
            if (!imageUrls.contains("camera_default"))
                imageUrls.add(imageUrls.size(), "camera_default");
        }
    }

    @Override
    public void showTokenError(String msg) {
        dismissCommitDialog();
        // A server message is shown when there is one, otherwise a fixed token-expired text; the
        // login screen then opens over this one.
        if (!StringUtils.isBlank(msg)) {
            Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "token失效，请重新登录!", Toast.LENGTH_LONG).show();
        }
        Intent loginIntent = new Intent(context, NewLoginActivity.class);
        startActivity(loginIntent);

        if (imageUrls != null && imageUrls.size() < 9) {//不加“添加”图标，即表示最多添加9张
            if (!imageUrls.contains("camera_default"))
                imageUrls.add(imageUrls.size(), "camera_default");
        }
    }


    //返回一个布尔值，当前mediaItems中是否含有视频
    public boolean hasVideoItem(ArrayList<AskGovGrideBean> mediaItems) {
        // The add placeholder is excluded by its URL, so only real type 1 items count as a video.
        if (mediaItems != null && mediaItems.size() > 0) {
            for (AskGovGrideBean bean : mediaItems) {
                if (bean != null && bean.getType() == 1 && !bean.getUrl().contains("camera_default")) {
                    return true;
                }
            }
        }
        return false;
    }

    //找到视频片段，获得第一个，不包括”添加“按钮
    public AskGovGrideBean findVideoItem(ArrayList<AskGovGrideBean> mediaItems) {
        if (mediaItems != null && mediaItems.size() > 0) {
            for (AskGovGrideBean bean : mediaItems) {
                if (bean != null && bean.getType() == 1 && !bean.getUrl().contains("camera_default")) {
                    return bean;
                }
            }
        }
        return null;
    }


    //上传的进度回调
    @Override
    public void onItemSwapped(int type, int progress) {
        // Updates are ignored before the adapter exists and when progress is -1.
        if (gridAdapter == null || mediaItems == null || progress == -1) {
            return;
        }

        // Type 1000001 sets the progress on every video item and 1000002 on every picture item;
        // other type codes change nothing but still refresh the grid.
        if (type == 1000001) { // 视频
            for (int i = 0; i < mediaItems.size(); i++) {
                if (mediaItems.get(i) != null && mediaItems.get(i).getType() == 1) {
                    mediaItems.get(i).setProgress(progress);
                }
            }
            gridAdapter.notifyDataSetChanged();
        } else if (type == 1000002) { // 图片
            for (int i = 0; i < mediaItems.size(); i++) {
                if (mediaItems.get(i) != null && mediaItems.get(i).getType() == 0) {
                    mediaItems.get(i).setProgress(progress);
                }
            }
        }

        gridAdapter.notifyDataSetChanged();
    }

    //移除“添加”按钮
    public void removeCameraDefault() {
        // Removal goes through the iterator because removing from the list inside a for-each would
        // throw ConcurrentModificationException.
        if (mediaItems != null && mediaItems.size() > 0) {
            Iterator<AskGovGrideBean> iterator = mediaItems.iterator();
            while (iterator.hasNext()) {
                AskGovGrideBean bean = iterator.next();
                if (bean != null && bean.getType() == 2 && bean.getUrl().contains("camera_default")) {
                    iterator.remove();
                }
            }
        }
    }

    //不足9个时在末尾添加“添加”按钮
    public void addCameraDefault() {
        // The placeholder is added only while fewer than 9 items exist. For example, 8 media items
        // plus the placeholder make 9, and a 9th media item leaves no add button.
        if (mediaItems != null && mediaItems.size() < 9) {
            mediaItems.add(new AskGovGrideBean("camera_default", "camera_default", "picture", 2));
        }
    }

    public List<AskGovGrideBean> addPicture(String path) {
        if (mediaItems == null) {
            mediaItems = new ArrayList<>();
        }
        // The new picture's name is the file name of its path; the list is created first if it was
        // null.
        mediaItems.add(new AskGovGrideBean(path, new File(path).getName(), "picture", 0));

        //把视频移到列表的末尾
        for (AskGovGrideBean bean : mediaItems) {
            if (bean != null && bean.getType() == 1) {
                // Remove-and-append moves the first video after the pictures. The break right
                // after is needed because continuing the for-each over the changed list would
                // throw ConcurrentModificationException.
                mediaItems.remove(bean);
                mediaItems.add(bean);
                break;
            }
        }
        return mediaItems;
    }

    //替换当前已添加的所有图片，视频路径不参与
    public List<AskGovGrideBean> replacePictures(ArrayList<String> paths) {
        // Items are filtered into a new list first. For example, [net1, localA, localB, video]
        // with paths [localB, C] keeps net1, localB and video.
        ArrayList<AskGovGrideBean> news = new ArrayList<>();
        if (paths != null) {
            for (int i = 0; i < mediaItems.size(); i++) {
                if (mediaItems.get(i) != null) {
                    if (mediaItems.get(i).getMediaType().equals("video")) {
                        news.add(mediaItems.get(i));//保留已选的视频
                    } else {
                        if (!TextUtils.isEmpty(mediaItems.get(i).getUrl()) && mediaItems.get(i).isFormNet()) {//网络图片必须保留
                            news.add(mediaItems.get(i));
                        } else if(!TextUtils.isEmpty(mediaItems.get(i).getUrl()) && paths.contains(mediaItems.get(i).getUrl())){//仍被选中的本地图片保留
                            news.add(mediaItems.get(i));
                        }
                    }
                }
            }
        }

        // mediaItems is refilled in place rather than replaced, because the adapter holds this
        // same list.
        mediaItems.clear();
        mediaItems.addAll(news);

        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                //如果发现重复的图片，暂不添加
                if(!containsUrl(path)){
                    // Only paths that containsUrl doesn't find are appended; in the example above
                    // that adds C, giving [net1, localB, video, C].
                    AskGovGrideBean gridBean = new AskGovGrideBean(path, new File(path).getName(), "picture", 0);
                    mediaItems.add(gridBean);
                }
            }
        }

        //把视频移到图片的后面
        for (AskGovGrideBean bean : mediaItems) {
            // The first video is moved behind the pictures, turning the example into [net1,
            // localB, C, video]; break again stops the for-each after the change.
            if (bean != null && bean.getType() == 1) {
                mediaItems.remove(bean);
                mediaItems.add(bean);
                break;
            }
        }
        return mediaItems;
    }

    //判断当前是否已经拥有此图片了。
    public boolean containsUrl(String path){
        if(!TextUtils.isEmpty(path)){
            for (int i = 0; i < mediaItems.size(); i++){
                AskGovGrideBean bean = mediaItems.get(i);
                // The match is a substring test: an item whose URL contains the given path counts
                // as present, not only an exact match.
                if (bean != null && !TextUtils.isEmpty(bean.getUrl()) && bean.getUrl().contains(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    //获取当前列表中所有图片的路径数组
    public ArrayList<String> getPicturePaths() {
        // Only type 0 items whose media type is "picture" are collected, in grid order; videos and
        // the placeholder are left out.
        ArrayList<String> paths = new ArrayList<>();
        if (mediaItems != null && mediaItems.size() > 0) {
            for (AskGovGrideBean bean : mediaItems) {
                if (bean != null && bean.getType() == 0 && bean.getMediaType().equals("picture")) {
                    paths.add(bean.getUrl());
                }
            }
        }

        return paths;
    }

    //获取当前列表中所有本地图片的路径数组
    public ArrayList<String> getLocalPictureUrls() {
        ArrayList<String> paths = new ArrayList<>();
        if (mediaItems != null && mediaItems.size() > 0) {
            for (AskGovGrideBean bean : mediaItems) {
                // Same filter as getPicturePaths, with network pictures also excluded.
                if (bean != null && bean.getType() == 0 && bean.getMediaType().equals("picture") && !bean.isFormNet()) {//非网络图片
                    paths.add(bean.getUrl());
                }
            }
        }

        return paths;
    }

    //统计当前列表中网络图片的数量
    public int countNetPictures() {
        int count = 0;
        if (mediaItems != null && mediaItems.size() > 0) {
            for (AskGovGrideBean bean : mediaItems) {
                // Network pictures are counted so openMediaPicker can subtract them from the
                // album's maximum.
                if (bean != null && bean.getType() == 0 && bean.getMediaType().equals("picture") && bean.isFormNet()) {//网络图片
                    count++;
                }
            }
        }

        return count;
    }


    //判断当前选中的图片路径在整个图片数组中所在的位置
    public int indexOfPath(ArrayList<String> paths, String path) {
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                // The comparison is exact, blank entries are skipped, and -1 means not found or an
                // empty list.
                if (!StringUtils.isBlank(paths.get(i)) && paths.get(i).equals(path)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected String getTitleText() {
        // An empty title is returned because initView sets the toolbar text itself.
        return "";
    }

    /**
     * 显示提交的提示框
     *
     */
    public void showCommitDialog(String tips) {
        // The dialog is inflated only when none exists. Later calls, such as compressVideo's
        // notice followed by submitTopic's, just change the text of the dialog already shown.
        if (commitDialog == null) {
            View mView = getLayoutInflater().inflate(R.layout.layout_commit_dialog, null);

            tvCommitTips = (TextView) mView.findViewById(R.id.tv_commit_tips);
            //实例化圆形进度条
            progressBar = (MaterialProgressBar) mView.findViewById(R.id.progress_bar_comomit);


            commitDialog = new CustomDialog(this, mView, R.style.DialogTheme);
            commitDialog.setCancelable(false);
            commitDialog.show();
        }
        // The spinner takes the theme colour when one is configured; otherwise the layout's colour
        // is kept.
        if(progressBar != null && application.uiConfig != null && !StringUtils.isBlank(application.uiConfig.getThemeColor())) {
            progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(application.uiConfig.getThemeColor())));//动态修改进度条的颜色
        }
        if (tvCommitTips != null) {
            tvCommitTips.setText(tips);
        }

    }

    /**
     * 关闭对话框
     */
    public void dismissCommitDialog() {
        // Dismissing also clears the reference, so the next showCommitDialog inflates a fresh
        // dialog.
        if (commitDialog != null && commitDialog.isShowing()) {
            commitDialog.dismiss();
            commitDialog = null;
        }
    }
    /**
     * Dialog state used only by showCommitDialog and dismissCommitDialog; it is null whenever no
     * dialog is showing.
     */
    private Dialog commitDialog;
    private MaterialProgressBar progressBar;
    private TextView tvCommitTips;

    @Override
    protected int getLayoutId() {
        // This layout must contain every id bound by CommitTopicActivity$$ViewBinder, because
        // findRequiredView fails on a missing one.
        return R.layout.activity_commit_topic;
    }

    @Override
    protected boolean hasLeftMenu() {
        return false;
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }
}
