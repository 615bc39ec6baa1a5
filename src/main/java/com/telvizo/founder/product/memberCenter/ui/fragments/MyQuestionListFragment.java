/*
 * Deprecated fragment that lists the member's own questions, with pull-to-refresh and load-more.
 * account is assigned only in initViewsAndEvents, and loadData reads the member uid from it, so
 * views must be set up before data loads. loadData creates and starts a MyQuestionPresenter. The
 * presenter calls back through setQuestionRefresh, showQuestions, appendQuestions and
 * setQuestionLoad, while onRefresh and onLoadMore send the user's gestures back to it. The
 * isRefreshing, isFirstLoad and hasMore flags come from the base class and decide which loading
 * indicator shows and whether a new request is sent.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.InfoHelper;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.beans.MyQuestion;
import com.telvizo.founder.product.memberCenter.presenter.MyQuestionPresenter;
import com.telvizo.founder.product.memberCenter.view.QuestionListView;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.NewUIRoundImageView;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 我的互动 弃用
 */
@Deprecated
public class MyQuestionListFragment extends NewsListBaseFragment implements AdapterView.OnItemClickListener, NewsListBaseFragment.NewsListCallback, QuestionListView {
    private static String TAG = "MyQuestionListFragment";

    @Bind(R.id.tv_mycomment_no)
    TextView tvMycommentNo;//空状态提示
    @Bind(R.id.lv_member_center_mycomment)
    ListViewOfNews lvMemberCenterMyQuestion;//我的提问列表
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;//初始化进度loading
    private Account account;
    private QuestionAdapter2 questionAdapter;
    private MyQuestionPresenter presenter = null;
    /**
     * The list's current rows. showQuestions swaps in the presenter's list, and appendQuestions
     * grows it. Its size is the offset sent with load-more.
     */
    private List<MyQuestion> questions = new ArrayList<MyQuestion>();
    /**
     * The page last reported through setQuestionLoad, which onLoadMore sends back to the
     * presenter.
     */
    private int pageIndex = 0;
    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_center_mycomment;
    }

    @Override
    public void showLoading() {
        // The full-screen spinner shows only before the first result arrives. Later loads use the
        // list's own refresh indicator (see setQuestionRefresh).
        if (isFirstLoad) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showException(String message) {

    }

    @Override
    public void showError(String errorMsg) {
        ToastUtil.showShortToast(context, errorMsg);
    }

    @Override
    public void showNetError() {

    }

    @Override
    protected void initViewsAndEvents() {
        // The base setup runs first. initListView then registers this fragment as the list's
        // callback.
        super.initViewsAndEvents();
        tvMycommentNo.setText("您还没有任何提问哦！");

        //初始化ListView
        initListView(lvMemberCenterMyQuestion, this);
        lvMemberCenterMyQuestion.setOnItemClickListener(this);
        questionAdapter = new QuestionAdapter2(questions);
        lvMemberCenterMyQuestion.setAdapter(questionAdapter);

        // Read here because loadData needs the member uid from it.
        account = readApp.getAccount();
        lvMemberCenterMyQuestion.setBackgroundColor(context.getResources().getColor(R.color.background_list));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }



    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void loadData() {
        // A new presenter is built on each call, bound to the current member's uid.
        presenter = new MyQuestionPresenter(context, readApp, this, account.getMember().getUid());
        presenter.start();
    }


    @Override
    public void setQuestionRefresh(boolean isrefresh, boolean isfoot) {
        // The pull-to-refresh indicator is forced on only after the first load, because the first
        // load shows the progress bar instead. isfoot switches the footer to its loading text and
        // spinner.
        this.isRefreshing = isrefresh;
        if (!isFirstLoad && isRefreshing) {
            lvMemberCenterMyQuestion.showRefreshing();
        }
        if (isfoot) {
            footer.setTextView(context.getString(R.string.newslist_more_loading_text));
            footer.setProgressVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showQuestions(List<MyQuestion> myquestions) {
        // A non-empty result replaces the rows and shows the list. An empty result hides the list
        // and shows the empty-state text. After this, questions refers to the presenter's list, so
        // later appends go into that list.
        if (myquestions.size() > 0) {
            questions.clear();
            questions = myquestions;
            questionAdapter.setQuestions(myquestions);
            tvMycommentNo.setVisibility(View.GONE);
            lvMemberCenterMyQuestion.setVisibility(View.VISIBLE);
        } else {
            tvMycommentNo.setVisibility(View.VISIBLE);
            lvMemberCenterMyQuestion.setVisibility(View.GONE);
        }
        // Refresh state is cleared in both branches, so a later onRefresh() is not blocked.
        this.isRefreshing = false;
        lvMemberCenterMyQuestion.onRefreshComplete();
        // Once the first result has arrived, showLoading no longer shows the full-screen spinner.
        isFirstLoad = false;
    }

    @Override
    public void appendQuestions(List<MyQuestion> myquestions) {
        // Only non-empty pages are added at the end. The adapter is then given the grown list,
        // which also notifies it.
        if (myquestions.size() > 0 && !questions.contains(myquestions)) {
            questions.addAll(myquestions);
            questionAdapter.setQuestions(questions);
        }
    }

    @Override
    public void setQuestionLoad(boolean loadmore, int page) {
        // hasMore gates onLoadMore, and the list's current count is passed on so the footer can be
        // updated.
        this.hasMore = loadmore;
        pageIndex = page;
        updateLoadMore(loadmore, lvMemberCenterMyQuestion.getCount());
    }

    @Override
    public void onRefresh() {
        // Ignored while a refresh is already running, so repeated pulls do not stack requests.
        if (!isRefreshing) {
            presenter.refresh(0, 0);
        }
    }

    @Override
    public void onLoadMore() {
        // Needs both a network and more pages. With 20 rows loaded and page 1 reported, this calls
        // loadMore(20, 1). Otherwise the list's indicator is stopped so it does not keep spinning.
        if (InfoHelper.checkNetWork(context) && hasMore) {
            presenter.loadMore(questions.size(), pageIndex);
        } else {
            lvMemberCenterMyQuestion.onRefreshComplete();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is detached and dropped when the fragment leaves its activity.
        presenter.detach();
        presenter = null;
    }

    /**
     * Keeps its own reference to the row list. setQuestions replaces that reference and notifies
     * the list.
     */
    class QuestionAdapter2 extends BaseAdapter {

        private List<MyQuestion> questions;

        public QuestionAdapter2(List<MyQuestion> questions) {
            this.questions = questions;
        }

        public void setQuestions(List<MyQuestion> myquestions) {
            this.questions = myquestions;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return this.questions == null ? 0 : this.questions.size();
        }

        @Override
        public Object getItem(int position) {
            return this.questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QuestionViewHolder holder;
            // A recycled row reuses its tagged holder. A new row is inflated without a parent and
            // its views are looked up once.
            if (convertView != null) {
                holder = (QuestionViewHolder) convertView.getTag();
            } else {
                holder = new QuestionViewHolder();
                convertView = View.inflate(context, R.layout.myquestion_listview_item, null);

                holder.questionText = (TextView) convertView.findViewById(R.id.question_content);

                holder.answerContainer = convertView.findViewById(R.id.answer_content);
                holder.answererName = (TextView) convertView.findViewById(R.id.a_user_name);//答主昵称
                holder.answererTitle = (TextView) convertView.findViewById(R.id.a_user_title);//答主title
                holder.answerTime = (TextView) convertView.findViewById(R.id.a_user_time);//答时间

                holder.answererPhoto = (NewUIRoundImageView) convertView.findViewById(R.id.a_user_photo);//答主头像

                holder.waitView = convertView.findViewById(R.id.question_wait);
                convertView.setTag(holder);
            }
            MyQuestion question = questions.get(position);
            if (question != null) {
                String answererTime = question.getAnswerTime();
                holder.questionText.setText(question.getQuestion());
                holder.answererName.setText(question.getAnswerer());
                holder.answerTime.setText(answererTime);
                holder.answererTitle.setText(question.getAnswer());
                // With the wifi-only-images setting on, the answerer's icon loads only on wifi,
                // and otherwise shows the default picture. With the setting off it always loads,
                // fully disk-cached, centre-cropped and cross-faded over the placeholder.
                if (!StringUtils2.isEmpty(question.getAnswererIcon())) {
                    if (readApp.connectionState.wifiOnlyImages) {
                        if (readApp.connectionState.isWifi) {
                            Glide.with(context).load(question.getAnswererIcon()).centerCrop().crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default_big)
                                    .into(holder.answererPhoto);
                        } else {
                            holder.answererPhoto.setImageResource(R.drawable.list_image_default_big);//无图
                        }
                    } else {
                        Glide.with(context).load(question.getAnswererIcon()).centerCrop().crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default_big)
                                .into(holder.answererPhoto);
                    }
                } else {
                    // No photo: the default picture, so a recycled row does not keep the previous
                    // answerer's photo.
                    Glide.clear(holder.answererPhoto);
                    holder.answererPhoto.setImageResource(R.drawable.list_image_default_big);
                }
            }

            // An empty answer shows the waiting view and hides the answer block. Any other case,
            // including a null question, shows the answer block.
            if (question != null && StringUtils2.isEmpty(question.getAnswer())) {
                holder.waitView.setVisibility(View.VISIBLE);
                holder.answerContainer.setVisibility(View.GONE);
            } else {
                holder.waitView.setVisibility(View.GONE);
                holder.answerContainer.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }

    /**
     * Holds a question row's views, looked up once per inflated row and kept as its tag.
     */
    class QuestionViewHolder {
        TextView questionText;
        View answerContainer;
        TextView answererName;
        TextView answererTitle;
        TextView answerTime;
        NewUIRoundImageView answererPhoto;
        View waitView;
    }
}
