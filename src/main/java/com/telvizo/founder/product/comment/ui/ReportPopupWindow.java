/*
 * Full-screen popup that lets the user hide an article (type 1) or a comment (any other type),
 * report it with a preset reason, or open a bottom sheet to type a free-text reason of up to 140
 * characters. Hiding records the target locally, through the article blacklist DAO or the comment
 * blacklist manager, and then notifies other code through EventBus or the OnHideListener.
 * Reporting posts the user, site, reason, root id and source type to the expose endpoint and shows
 * a toast for the outcome. The constructor reads the account once and shows the popup straight
 * away.
 */
package com.telvizo.founder.product.comment.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.newsdetail.bean.ExposeArticleEventBean;
import com.telvizo.founder.product.newsdetail.model.CommentBlackManager;
import com.telvizo.founder.product.provider.ArticleBlacklistDao;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.widget.TypefaceButton;
import com.telvizo.founder.product.widget.TypefaceEditText;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ReportPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Stays "0", and userName stays empty, when no account is signed in; both values are sent with
     * reports and blacklist entries.
     */
    private String userId = "0";
    private String userName = "";
    private Context context;
    private ReaderApplication app;
    /**
     * Read by submitPresetReason at indexes 1 to 4, matching reason buttons 1 to 4.
     */
    private String[] reasons = {
            "",
            "",
            "",
            "",
            ""};
    /**
     * For type 1 this is the article id that is reported and blacklisted; otherwise it is passed
     * together with commentId to the comment blacklist.
     */
    int targetId = 0;
    /**
     * A value of 1 selects the article branch in the labels, in hiding and in reporting; every
     * other value selects the comment branch.
     */
    private int type = 0;
    private int commentId;

    public ReportPopupWindow(final Context context, View view, int commentId, int targetId, int type) {
        this.context = context;
        app = ReaderApplication.getInstance();
        Account account = app.getAccount();
        if (account != null) {
            userId = account.getMember().getUserid();
            userName = account.getMember().getUsername();
        }
        this.commentId = commentId;
        this.targetId = targetId;
        this.type = type;
        View contextView = View.inflate(context, R.layout.jubao_popupwindow, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contextView);
        // The anchor view supplies the window token, so it must already be attached; the popup
        // appears before the listeners below are wired.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        update();

        TextView hideButton = (TextView) contextView
                .findViewById(R.id.see_select_images_popupwindow_btn_0);

        TextView reason1Button = (TextView) contextView
                .findViewById(R.id.see_select_images_popupwindow_btn_1);

        TextView reason2Button = (TextView) contextView
                .findViewById(R.id.see_select_images_popupwindow_btn_2);

        TextView reason3Button = (TextView) contextView
                .findViewById(R.id.see_select_images_popupwindow_btn_3);

        TextView reason4Button = (TextView) contextView
                .findViewById(R.id.see_select_images_popupwindow_btn_4);

        Button cancel = (Button) contextView
                .findViewById(R.id.see_select_images_popupwindow_btn_5);

        // The hide button's label names an article for type 1 and a comment otherwise, matching
        // what onClick will blacklist.
        if (type == 1) {
            hideButton.setText("不想看到此稿件");
        } else {
            hideButton.setText("不想看到此评论");
        }
        LinearLayout speakbtn = (LinearLayout) contextView.findViewById(R.id.see_select_images_popupwindow_speakbtn);
        hideButton.setOnClickListener(this);
        reason1Button.setOnClickListener(this);
        reason2Button.setOnClickListener(this);
        reason3Button.setOnClickListener(this);
        reason4Button.setOnClickListener(this);
        cancel.setOnClickListener(this);
        speakbtn.setOnClickListener(this);
        // The bottom sheet is built here but shown only when the speak button is tapped.
        bottomSheetView = (LinearLayout) LayoutInflater.from(context).
                inflate(R.layout.layout_bottom_sheet_dialog_jubao, null);
        bottomSheetLayout = (LinearLayout) bottomSheetView.findViewById(R.id.bottom_sheet_dialog_layout);
        bottomSheet = new BottomSheetDialog.BottomSheetController(context, bottomSheetView, bottomSheetLayout);
        sendButton = (TypefaceButton) bottomSheetView.findViewById(R.id.comment_btn_right);
        commentEdit = (TypefaceEditText) bottomSheetView.findViewById(R.id.comment_init_edit);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // For example, pasting 150 characters cuts the text to its first 140. The setText
                // call fires onTextChanged again with 140 characters, which no longer exceeds the
                // limit, so it does not loop. The cursor is then moved to the end.
                if (str.length() > 140) {
                    ToastUtil.showShortToast(context, "最多输入140个字!");
                    String dealStr = str.substring(0, 140);
                    commentEdit.setText(dealStr);
                    commentEdit.setSelection(dealStr.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.see_select_images_popupwindow_btn_0:
                // Article branch: store a blacklist row, clear the application's selected ids, and
                // post an event carrying targetId so listeners can drop the article.
                if (type == 1) {
                    ArticleBlacklistDao articleBlacklistDao = new ArticleBlacklistDao(context);
                    articleBlacklistDao.addArticleBlacklist(userId, "" + targetId, "", "");
                    if (app == null) {
                        app = ReaderApplication.getInstance();
                    }
                    app.setSelectedIds(null);
                    EventBus.getDefault().post(new ExposeArticleEventBean(targetId));
                    ToastUtil.showShortToast(context, "该稿件不再对你展现!");
                } else {
                    // Comment branch: record the pair of targetId and commentId, then let the
                    // optional listener remove the comment from its list.
                    CommentBlackManager.getInstance().addBlackComment(userId, "" + targetId,"" + commentId, "", "");
                    if (hideListener != null) {
                        hideListener.onHide(commentId);
                    }
                    ToastUtil.showShortToast(context, "该评论不再对你展现!");
                }
                this.dismiss();
                break;
            case R.id.see_select_images_popupwindow_speakbtn:
                // The sheet is a separate dialog, so it stays open after this popup is dismissed.
                bottomSheet.show();
                this.dismiss();
                break;

            case R.id.see_select_images_popupwindow_btn_1:
                submitPresetReason(1);
                break;

            case R.id.see_select_images_popupwindow_btn_2:
                submitPresetReason(2);
                break;
            case R.id.see_select_images_popupwindow_btn_3:
                submitPresetReason(3);
                break;
            case R.id.see_select_images_popupwindow_btn_4:
                submitPresetReason(4);
                break;
            case R.id.see_select_images_popupwindow_btn_5:
                this.dismiss();
                break;
            // The send button sits in the bottom sheet. Non-empty text is reported, and report
            // also hides the sheet; empty text only shows a toast and leaves the sheet open.
            case R.id.comment_btn_right:
                String s = commentEdit.getText().toString();
                if (!StringUtils2.isEmpty(s)) {//提交舉報
                    report(s);
                } else {
                    ToastUtil.showShortToast(context, "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports with the preset text, then closes the popup. The bottomSheet.hide call inside report
     * does nothing here because the sheet was never shown.
     */
    private void submitPresetReason(int resIndex) {
        report(reasons[resIndex]);
        this.dismiss();
    }

    private LinearLayout bottomSheetView;
    private LinearLayout bottomSheetLayout;
    public BottomSheetDialog.BottomSheetController bottomSheet;
    private TypefaceButton sendButton;
    private TypefaceEditText commentEdit;

    /**
     * 舉報
     *
     * @param reason
     */
    public void report(String reason) {
        // Builds the form fields for the expose request. userID and userName come from the account
        // captured in the constructor, and siteId is read from the application at call time.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userID", userId);
        paramsMap.put("userName", userName);
        paramsMap.put("siteId", ReaderApplication.getInstance().siteId + "");
        paramsMap.put("reason", reason);
        // Type 1 reports the article, with rootID set to targetId and sourceType "1"; every other
        // type reports the comment, with rootID set to commentId and sourceType "0".
        if (type == 1) {
            paramsMap.put("rootID", targetId + "");
            paramsMap.put("sourceType", "1");
        } else {
            paramsMap.put("rootID", commentId + "");
            paramsMap.put("sourceType", "0");
        }
        // The request runs asynchronously, and the outcome is handled only in the callbacks below.
        HttpRequestManager.getInstance().fetchWithParams(app.apiAddress + "expose", paramsMap, new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (!StringUtils2.isEmpty(result)) {
                    Gson gson = new Gson();
                    // A non-empty body is parsed into a ResultBean, and its status chooses the
                    // toast: 0 takes one branch, any other value the other.
                    ResultBean resultBean = gson.fromJson(result, ResultBean.class);
                    if (resultBean.getStatus() == 0) {
                        ToastUtil.showShortToast(app.getApplicationContext(), "");
                    } else {
                        ToastUtil.showShortToast(app.getApplicationContext(), "");
                    }
                } else {
                    ToastUtil.showShortToast(app.getApplicationContext(), "");
                }
            }

            @Override
            public void onError(String exception) {
                ToastUtil.showShortToast(app.getApplicationContext(), "");
            }
        });
        // Runs right after the request is queued, without waiting for a response, so the sheet
        // closes whatever the server answers.
        bottomSheet.hide();
    }

    /**
     * Optional; when it is null, hiding a comment still blacklists it but nobody is notified.
     */
    private OnHideListener hideListener;

    /**
     * Receives the commentId of the comment the user chose to hide.
     */
    public interface OnHideListener {
        void onHide(int commentId);
    }

    public void setOnHideListener(OnHideListener hideListener) {
        this.hideListener = hideListener;
    }
}
