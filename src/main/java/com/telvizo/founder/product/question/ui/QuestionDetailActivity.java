/*
 * Shows one question topic and lets the reader follow it and ask it a question. start packs the
 * topic into the "question" extra, readArguments reads it back, initView draws the header and
 * initData puts the hot answer list into the container. Answer pages arrive as
 * GlobalState.QuestionPosition events on the main thread; each one sets the answer count, may swap
 * in the fuller topic and redraws the header. Asking goes through QuestionAskPresenter, which
 * reports back through showLoading, hideLoading and onAskResult, and on destroy the topic as last
 * known is posted as a QuestionHolder.
 */
package com.telvizo.founder.product.question.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.question.bean.QuestionListBean;
import com.telvizo.founder.product.question.contract.QuestionDetailView;
import com.telvizo.founder.product.question.presenter.QuestionAskPresenter;
import com.telvizo.founder.product.question.presenter.QuestionFeedPresenter;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.widget.FollowButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One question topic: its picture, title, answerer and counts, a follow button, the questions
 * asked to it (QAListFragment, "热门" or "最新") and a box to ask it a question (logged-in
 * readers, while the topic is open). Opened with start(context, topic); a topic that came with
 * only its id and title is filled in from the "main" of the first answer page.
 */
public class QuestionDetailActivity extends BaseActivity implements QuestionDetailView {

    /**
     * Starts as the extra and is replaced by the topic from a matching answer event, so later
     * reads see the fuller data.
     */
    private QuestionListBean question;
    private QuestionAskPresenter askPresenter;
    private QuestionFeedPresenter followPresenter;
    private ImageView imageView;
    private ImageView answererIcon;
    private TextView titleView;
    private TextView answererView;
    private TextView countView;
    private TextView descriptionView;
    private TextView hotTab;
    private TextView newTab;
    private FollowButton followButton;
    private EditText askInput;
    private View askButton;
    private View progress;
    /**
     * Answered count for the counts line; it is 0 until the first answer event.
     */
    private int answerCount;

    public static void start(Context context, QuestionListBean question) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("question", question);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_detail_activity;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "问答";
    }

    @Override
    protected void readArguments(Bundle extras) {
        question = (QuestionListBean) extras.getSerializable("question");
    }

    @Override
    protected void initView() {
        imageView = (ImageView) findViewById(R.id.question_detail_image);
        answererIcon = (ImageView) findViewById(R.id.question_detail_answerer_icon);
        titleView = (TextView) findViewById(R.id.question_detail_title);
        answererView = (TextView) findViewById(R.id.question_detail_answerer);
        countView = (TextView) findViewById(R.id.question_detail_counts);
        descriptionView = (TextView) findViewById(R.id.question_detail_description);
        hotTab = (TextView) findViewById(R.id.question_detail_hot);
        newTab = (TextView) findViewById(R.id.question_detail_new);
        followButton = (FollowButton) findViewById(R.id.question_detail_follow);
        askInput = (EditText) findViewById(R.id.question_detail_input);
        askButton = findViewById(R.id.question_detail_ask);
        progress = findViewById(R.id.question_detail_progress);
        // The header is drawn from the extra straight away, before any answer page has come.
        showQuestion();
    }

    @Override
    protected void initPresenter() {
        askPresenter = new QuestionAskPresenter(this);
        followPresenter = new QuestionFeedPresenter(null, null, app, false);
        // Registered here and unregistered in onDestroy, so onAnswersLoaded only runs while the
        // activity lives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListeners() {
        hotTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnswers(0);
            }
        });
        newTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnswers(1);
            }
        });
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this flag is false, the tap opens the login screen instead of changing the
                // follow state.
                if (ReaderApplication.isConnected) {
                    followPresenter.toggleFollow(question.getFileId(), getAccount(), followButton);
                } else {
                    startActivity(new Intent(QuestionDetailActivity.this, NewLoginActivity.class));
                }
            }
        });
        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ask();
            }
        });
    }

    @Override
    protected void initData() {
        // The first list is the hot one, mode 0, matching the tab colours set by showAnswers.
        showAnswers(0);
    }

    /** Shows the topic's header; the ask box only while the topic is open. */
    private void showQuestion() {
        titleView.setText(question.getTitle());
        answererView.setText(question.getAnswerer());
        descriptionView.setText(question.getDescription());
        // Example: 12 followers, 5 questions and 3 answers read "12人关注 · 5人提问 · 3个回答"; the answer
        // part stays 0 until an answer event arrives.
        countView.setText(question.getAttentions() + "人关注 · " + question.getQuestionCounts() + "人提问 · "
                + answerCount + "个回答");
        // The follow state is read again on every redraw, so a header redrawn after a toggle shows
        // the stored state.
        followButton.setState(QuestionFeedPresenter.isFollowed(question.getFileId()) ? FollowButton.STATE_FOLLOWED : FollowButton.STATE_UNFOLLOWED);
        // With no picture URL the image view is hidden; with one, the picture is shown cropped,
        // with the default picture while it loads.
        if (StringUtils2.isEmpty(question.getFirstImageUrl())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(question.getFirstImageUrl()).centerCrop().placeholder(R.drawable.list_image_default_big).into(imageView);
        }
        // With no icon URL, the view keeps whatever the layout gives it.
        if (!StringUtils2.isEmpty(question.getAnswererIcon())) {
            Glide.with(this).load(question.getAnswererIcon()).asBitmap().placeholder(R.drawable.userphoto).into(answererIcon);
        }
        // Checked again on each redraw, so a topic that turns out to be closed loses its ask box
        // once it is filled in.
        findViewById(R.id.question_detail_ask_bar).setVisibility(question.isQuestionClosed() ? View.GONE : View.VISIBLE);
    }

    /** mode 0 the most answered questions first, 1 the newest first. */
    private void showAnswers(int mode) {
        hotTab.setTextColor(mode == 0 ? Color.parseColor(themeColor) : Color.parseColor("#666666"));
        newTab.setTextColor(mode == 1 ? Color.parseColor(themeColor) : Color.parseColor("#666666"));
        // A new fragment replaces the old one on every tap, even on the current tab, so the list
        // is loaded afresh.
        Fragment fragment = new QAListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("mode", mode);
        arguments.putInt("newsId", question.getFileId());
        // The list gets the topic id and its closed flag as 1 or 0.
        arguments.putInt("discussClosed", question.isQuestionClosed() ? 1 : 0);
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.question_detail_container, fragment).commit();
    }

    private void ask() {
        // Login is checked before the text, so a reader who is not logged in never sees the
        // empty-text message.
        if (!ReaderApplication.isConnected) {
            startActivity(new Intent(this, NewLoginActivity.class));
            return;
        }
        // The text is trimmed first, so a question made only of spaces counts as empty.
        String text = askInput.getText().toString().trim();
        if (text.length() == 0) {
            ToastUtil.showShortToast(this, "请输入您的问题");
            return;
        }
        // The topic id goes as a string, and the topic title is sent along with the question.
        askPresenter.submitQuestion(askPresenter.buildParams(getAccount(), text, "" + question.getFileId(),
                app.androidId, question.getTitle()));
    }

    /** The answer of the ask request. */
    public void onAskResult(boolean success) {
        // Success empties the box; on failure the text stays, so the reader can send it again.
        if (success) {
            askInput.setText("");
            ToastUtil.showShortToast(this, "提问成功，等待回答");
        } else {
            ToastUtil.showShortToast(this, "提问失败，请稍后再试");
        }
    }

    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
        // The ask button stays disabled while a request is open, so repeated taps do not send one
        // question twice.
        askButton.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
        askButton.setEnabled(true);
    }

    /** A page of answers came: its topic ("main") and the number of answered questions. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnswersLoaded(GlobalState.QuestionPosition page) {
        // The count is taken from every event, but the topic only when its id matches this one, so
        // a page for another topic does not overwrite the header data.
        answerCount = page.position;
        if (page.question != null && page.question.getFileId() == question.getFileId()) {
            question = page.question;
        }
        showQuestion();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so that no answer event redraws the closing activity; the post then
        // carries the topic as last filled in.
        EventBus.getDefault().unregister(this);
        // The topic lists redraw its follow state.
        EventBus.getDefault().post(new GlobalState.QuestionHolder(question, question.getTitle()));
        super.onDestroy();
    }
}
