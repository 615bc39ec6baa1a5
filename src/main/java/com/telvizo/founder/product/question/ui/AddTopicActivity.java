/*
 * Lets the user write a titled topic, choose a category and attach pictures, then submits it. The
 * picture state lives in two parallel lists: selectedImages holds the paths and selectedImageNames
 * the names, and a trailing camera_default entry marks a free slot. The picker popup starts album
 * or camera activities, and onActivityResult rewrites both lists from their results. Submitting
 * builds parameters through QuestionAskPresenter, uploads any real pictures first and adds their
 * returned addresses, then posts the topic and re-enables the submit button once the outcome is
 * known.
 */
package com.telvizo.founder.product.question.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.OnClick;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.question.presenter.QuestionAskPresenter;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.multiplechoicealbun.AlbumActivity;
import com.telvizo.founder.product.util.multiplechoicealbun.util.BitmapLoader;
import com.telvizo.founder.product.util.multiplechoicealbun.util.ImageFileUtil;
import com.telvizo.founder.product.view.nicespinner.NiceSpinner;
import com.telvizo.founder.product.widget.TypefaceEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for composing a topic with a title, body, optional category and up to 9 picked or
 * captured images. 提交 uploads the pictures and asks the topic as QuestionAskPresenter builds it.
 */
public class AddTopicActivity extends BaseActivity{


    /**
     * Bound by AddTopicActivity$$ViewBinder; it is also the anchor the picker popup is shown
     * against.
     */
    @Bind(R.id.activity_add_topic)LinearLayout parentView;
    @Bind(R.id.view_btn_left) LinearLayout mBack;
    @Bind(R.id.view_submit)LinearLayout mSubmit;
    @Bind(R.id.edt_topic) TypefaceEditText eTitle;
    @Bind(R.id.edt_content) TypefaceEditText eDetail;
    @Bind(R.id.btn_add_pic) ImageView addPic;
    @Bind(R.id.type_spinner)NiceSpinner spinner;
    /**
     * The first entry is a placeholder: submitTopic sends a group only when the spinner shows
     * something other than it.
     */
    LinkedList<String> typeItems = new LinkedList<>(Arrays.asList("请选择分类(可选)", "话题", "其他", "社会"));

	/**
	 * May end with the camera_default placeholder, which removeDefaultItems strips before the
	 * paths are sent anywhere.
	 */
	public ArrayList<String> selectedImages = new ArrayList<String>(); // 用来存放图片或者视频路径的集合
    /**
     * Kept index-aligned with selectedImages: every add or remove on one list is mirrored on the
     * other, so a position means the same picture in both.
     */
    public ArrayList<String> selectedImageNames = new ArrayList<String>();
    /**
     * Holds the last list returned by the album screen under request code 200 and is replaced
     * wholesale on each such result.
     */
    public ArrayList<String> dataList = new ArrayList<String>();
    private String mediaType; // mediaType字段 判断图片/视频
    /**
     * File Uri handed to the camera under request code 100 and read back when that result arrives;
     * it stays null until the take-photo button is pressed.
     */
    private Uri cameraUri;
    @Override
    protected void readArguments(Bundle arguments) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_topic;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initData() {
        // Fills the spinner from typeItems; submitTopic later compares the spinner text with
        // typeItems' first entry.
        spinner.setItems(typeItems);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Shared handler for the three clickable views wired in the view binder, chosen by view id.
     */
    @OnClick({R.id.view_btn_left,R.id.view_submit,R.id.btn_add_pic})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.view_btn_left:
                finish();
                break;
            case R.id.btn_add_pic:
                // The popup shows itself inside its constructor, so setOutsideTouchable here
                // changes a window that is already on screen.
                new ImagePickerPopup(AddTopicActivity.this, parentView).setOutsideTouchable(true);
                break;
            case R.id.view_submit:
                submitTopic();
                break;
            default:break;
        }
    }
    /**
     * Asks the new topic (subjectID 0): the title as its topic, the body as its question, the
     * chosen category as its group and the uploaded pictures' addresses as pics.
     */
    private void submitTopic(){
        final String title = eTitle.getText().toString().trim();
        final String content = eDetail.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as blank and nothing
        // is sent.
        if (StringUtils2.isBlank(title) || StringUtils2.isBlank(content)) {
            ToastUtil.showShortToast(this, "话题标题和内容不能为空!");
            return;
        }
        final QuestionAskPresenter askPresenter = new QuestionAskPresenter(null);
        final HashMap params = askPresenter.buildParams(getAccount(), content, "0", app.androidId, title);
        // Sends group only when a real category is chosen; while the placeholder is still showing,
        // the key is left out.
        if (!typeItems.getFirst().equals(spinner.getText().toString())) {
            params.put("group", spinner.getText().toString());
        }
        // Leaves out the camera_default slot and any path containing "default", so a list holding
        // only the placeholder counts as empty.
        ArrayList<String> pictures = removeDefaultItems(selectedImages);
        // Disabled until onAskResult runs, which each success and error callback below reaches, so
        // the topic cannot be sent twice while a request is pending.
        mSubmit.setEnabled(false);
        if (pictures.isEmpty()) {
            ask(askPresenter.getSubmitUrl(), params);
            return;
        }
        // Uploads all real pictures in one request; siteId and fileType=pic ride on the query
        // string.
        HttpRequestManager.getInstance().uploadFiles(app.apiAddress + "upload?siteId=" + ReaderApplication.siteId + "&fileType=pic",
                pictures, new ApiListener<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            // Expects {"fileList":[{"url":...},...]}. The urls are joined with
                            // commas, so two files give "u1,u2" with no comma before the first. A
                            // missing key or a malformed body lands in the catch and is treated as
                            // an upload error.
                            JSONArray files = new JSONObject(data).getJSONArray("fileList");
                            StringBuilder pics = new StringBuilder();
                            for (int i = 0; i < files.length(); i++) {
                                pics.append(i > 0 ? "," : "").append(files.getJSONObject(i).getString("url"));
                            }
                            params.put("pics", pics.toString());
                            ask(askPresenter.getSubmitUrl(), params);
                        } catch (Exception e) {
                            onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        onAskResult(false);
                    }
                });
    }

    /** Posts the topic; only a plain "true" answer counts as taken, as for a question. */
    private void ask(String url, HashMap params) {
        HttpRequestManager.getInstance().postMap(url, params, new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                onAskResult("true".equals(result));
            }

            @Override
            public void onError(String error) {
                onAskResult(false);
            }
        });
    }

    /**
     * The single place both outcomes end up: it re-enables submit and, on success, closes the
     * screen. On failure the user keeps the text and pictures to try again.
     */
    private void onAskResult(boolean success) {
        mSubmit.setEnabled(true);
        if (success) {
            ToastUtil.showShortToast(this, "话题已提交");
            finish();
        } else {
            ToastUtil.showShortToast(this, "提交失败，请稍后再试");
        }
    }

    /**
     * Returns a new list of the entries that do not contain "default"; the given list is not
     * changed. Example: [a.jpg, camera_default] gives [a.jpg].
     */
    private ArrayList<String> removeDefaultItems(ArrayList<String> selectedImages) {

        ArrayList<String> result = new ArrayList<String>();
        for (String s : selectedImages) {
            if (!s.contains("default")) {
                result.add(s);
            }
        }
        return result;
    }
    /**
     * 处理回传的图片和视频
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Camera result: the photo at cameraUri is loaded through BitmapLoader with 400, 400
            // as size arguments. It is saved under a timestamp name and put in place of the
            // camera_default slot.
            case 100:
                // Cancelled or failed results leave both lists
                // untouched.
                if (resultCode == RESULT_OK) {
                    mediaType = "picture";
                    // Without mounted external storage the method returns at once, before any list
                    // change.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        return;
                    }
                    // Nine or more entries with no placeholder means every slot holds a picture,
                    // so the new photo is dropped.
                    if (selectedImages.size() >= 9 && !selectedImages.contains("camera_default")) {
                        break;
                    }
                    Bitmap bitmap;
                    bitmap = BitmapLoader.loadBitmap(this, cameraUri, 400, 400);
                    String fileName = ImageFileUtil.saveBitmap(bitmap, System.currentTimeMillis() + ".jpg");
                    // The placeholder is only ever appended at the end, so finding it anywhere
                    // removes the last element of both lists. Trace: [a.jpg, camera_default]
                    // becomes [a.jpg], then [a.jpg, t.jpg], and a fresh placeholder is appended
                    // since 2 is under 9.
                    for(int i = 0;i<selectedImages.size();i++){
                        if(selectedImages.get(i).contains("camera_default")){
                            selectedImages.remove(selectedImages.size()- 1);
                            selectedImageNames.remove(selectedImageNames.size() - 1);
                        }
                    }
                    selectedImages.add(fileName);
                    // Every camera photo gets the same name entry, CameraName.jpg; only its path
                    // in selectedImages differs.
                    selectedImageNames.add("CameraName.jpg");
                    // A placeholder is re-added only while there is still room, so at nine
                    // pictures the list ends without one.
                    if (selectedImages.size() < 9) {
                        selectedImages.add("camera_default");
                        selectedImageNames.add("camera_default");
                    }
                }
                break;
            case 200:
                // Album result: when mediaType is picture and a dataList comes back, it replaces
                // both lists entirely. Each name is taken from the last segment of its path, so
                // /x/y/a.jpg gives a.jpg.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // Stored so the popup can hide the video button once pictures are chosen.
                    mediaType = bundle.getString("mediaType");

                    if ("picture".equals(mediaType)) {
                        dataList = (ArrayList<String>) bundle.getSerializable("dataList");
                        if (null != dataList) {
                            selectedImages.clear();
                            selectedImageNames.clear();
                            for (int i = 0; i < dataList.size(); i++) {
                                String fileName = dataList.get(i);
                                selectedImages.add(fileName);
                                File file = new File(fileName);
                                selectedImageNames.add(file.getName());
                            }
                            if (selectedImages.size() < 9) {
                                selectedImages.add("camera_default");
                                selectedImageNames.add("camera_default");
                            }
                        }
                    }
                }
                break;
            case 300:
                // Removal result: the entry at the returned position is removed from both lists,
                // and a placeholder is appended if there is room and none remains. Example:
                // removing index 2 from nine pictures with no placeholder leaves eight plus
                // camera_default.
                if (resultCode == RESULT_OK) {
                    int position = data.getIntExtra("position", -1);
                    if (data.getStringExtra("mediaType").equals("picture")) {
                        selectedImages.remove(position);
                        selectedImageNames.remove(position);
                        if (selectedImages.size() < 9 && !selectedImages.contains("camera_default")) {
                            selectedImages.add(selectedImages.size(), "camera_default");
                            selectedImageNames.add("camera_default");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bottom popup offering choose-picture, choose-video and take-photo, plus two buttons that
     * only dismiss it. It shows itself from the constructor, and each action dismisses it after
     * starting its activity.
     */
    public class ImagePickerPopup extends PopupWindow {

        public ImagePickerPopup(final Context context, View v) {

            View view = View.inflate(context, R.layout.see_select_images_popupwindow,
                    null);
            LinearLayout ll = (LinearLayout) view
                    .findViewById(R.id.see_select_images_popupwindow_ll);
            ll.startAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.push_bottom_in2));
            // Full-screen and focusable, so the popup takes touches until dismissed; the slide-in
            // animation runs on the inner layout only.
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(false);
            setContentView(view);
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
            update();
            Button btnChooseImage = (Button) view
                    .findViewById(R.id.see_select_images_popupwindow_btn_1); // 选取图片
            Button btnChooseVideo = (Button) view
                    .findViewById(R.id.see_select_images_popupwindow_btn_2); // 选取视频
            Button btnTakePhoto = (Button) view
                    .findViewById(R.id.see_select_images_popupwindow_btn_3); // 照相
            Button btn4 = (Button) view
                    .findViewById(R.id.see_select_images_popupwindow_btn_4); // 取消
            Button btn5 = (Button) view
                    .findViewById(R.id.see_select_images_popupwindow_btn_5); // 取消
            // Hidden when mediaType is picture and the list holds more than one entry; a single
            // entry, such as just the placeholder, keeps it visible.
            if(mediaType != null && !mediaType.equals("")){
                if("picture".equals(mediaType) && selectedImages.size() > 1){
                    btnChooseVideo.setVisibility(View.GONE);
                }
            }
            btnChooseImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(AddTopicActivity.this,
                            AlbumActivity.class);
                    Bundle bundle = new Bundle();
                    // Sends the real pictures, without the placeholder, as dataList; the result
                    // returns under request code 200.
                    ArrayList<String> tempData = removeDefaultItems(selectedImages);
                    bundle.putStringArrayList("dataList", tempData);
                    bundle.putString("activityType", "AskGovSubmitActivity");
                    bundle.putString("whoCalled", "picture");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                    dismiss();
                }
            });
            btnChooseVideo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // Does nothing while selectedImages is empty; otherwise it opens the album in
                    // video mode, which also answers under code 200.
                    if (selectedImages.size() > 0) {
                        Intent intent2 = new Intent(AddTopicActivity.this,
                                AlbumActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("activityType", "AskGovSubmitActivity");
                        bundle.putString("whoCalled", "video");
                        intent2.putExtras(bundle);
                        startActivityForResult(intent2, 200);
                        dismiss();
                    }
                }
            });
            btnTakePhoto.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Uses a fixed temp path: an old file is deleted first and a missing folder is
                    // created. The camera then writes a fresh file, which case 100 reads through
                    // cameraUri.
                    File file = new File(Environment.getExternalStorageDirectory() + "/newsreader/images/temp.jpg");
                    if (!file.exists()) {// 先判断文件夹是否存在，不存在就新建一个
                        file.getParentFile().mkdirs();
                    } else if (file.exists()) {// 如果文件存在 删除
                        file.delete();
                    }
                    cameraUri = Uri.fromFile(file);// 把文件地址转换成Uri格式
                    intent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            cameraUri);
                    startActivityForResult(intent, 100);
                    dismiss();
                }
            });
            btn4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dismiss();
                }
            });
            btn5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

    }
}
