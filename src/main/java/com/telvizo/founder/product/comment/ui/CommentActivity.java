package com.telvizo.founder.product.comment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.CommentBaseActivity;
import com.telvizo.founder.product.comment.adapter.ReplyAdapter;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论页: all comments of an article (CommentListFragment, given this screen's extras) above a bar
 * that opens the comment box. Extras: newsid, source, sourceType, type, isPdf, imageUrl, title,
 * fullNodeName, and isInput (open the comment box right away).
 */
public class CommentActivity extends CommentBaseActivity {

    private Bundle arguments = new Bundle();
    private boolean isInput;
    private CommentListFragment listFragment;
    private int auditType = 0;
    private boolean showAnonymous = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void readArguments(Bundle extras) {
        arguments = extras;
        isInput = extras.getBoolean("isInput", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "评论";
    }

    @Override
    protected void initView() {
        if (app.discussConfig != null) {
            auditType = app.discussConfig.getAuditType();
            showAnonymous = app.discussConfig.isShowAnonymous();
        }
        FragmentManager fm = getSupportFragmentManager();
        listFragment = (CommentListFragment) fm.findFragmentById(R.id.comment_fragment_container);
        if (listFragment == null) {
            listFragment = new CommentListFragment();
            listFragment.setArguments(arguments);
            fm.beginTransaction().add(R.id.comment_fragment_container, listFragment).commit();
        }
        View commentBar = findViewById(R.id.comment_layout);
        // auditType 2 closes comments, as on the reply screen.
        commentBar.setVisibility(auditType == 2 ? View.GONE : View.VISIBLE);
        commentBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentInput();
            }
        });
    }

    @Override
    protected void initData() {
        initCommentDialog(arguments);
        if (isInput && auditType != 2) {
            openCommentInput();
        }
    }

    /** The comment box on the article; a guest is sent to the login first unless anonymous comments are on. */
    private void openCommentInput() {
        if (!showAnonymous && getAccount() == null) {
            ToastUtil.showShortToast(context, "请先登录");
            startActivity(new Intent(context, NewLoginActivity.class));
            return;
        }
        showCommentInput(false);
        commentDialog.show();
    }

    @Override
    public void onCommentSubmitted(boolean posted) {
        if (posted && listFragment != null) {
            listFragment.onRefresh();
        }
    }

    /** "Back to the article" on the reply screen closes this screen too. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishSelf(ReplyAdapter event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
