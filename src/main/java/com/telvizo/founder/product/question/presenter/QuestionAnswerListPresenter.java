/*
 * Loads one subject's answers page by page and hands them to a list fragment. It uses the hot or
 * newest endpoint, chosen by the mode given to the constructor. start shows the loading view and
 * asks for the first page. loadAnswers stores the cursor, treats a nonzero cursor as a follow-up
 * page, and requests 20 answers. The callback parses the JSON, posts the answer count and main
 * question on the EventBus, and moves the cursor to the last answer's id. It then replaces or
 * appends the fragment's list; a blank, unparseable or failed response hides loading and shows an
 * error.
 */
package com.telvizo.founder.product.question.presenter;

import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.question.bean.QuestionAnwserBean;
import com.telvizo.founder.product.question.request.QuestionRepository;
import com.telvizo.founder.product.question.ui.QAListFragment;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 答案列表presenter
 */

public class QuestionAnswerListPresenter implements AuthPresenter {

    private String TAG = "QAPresenterImpl";
    QAListFragment view;
    private ReaderApplication app;
    /**
     * subjectId selects whose answers are fetched; mode picks the endpoint at the bottom of
     * loadAnswers, where 0 means hot and any other value means newest.
     */
    int subjectId, mode;
    private boolean isRefresh;
    /**
     * Paging cursor holding the id of the last answer received, sent as the starting point of the
     * next request; 0 means the first page.
     */
    private int lastFiledId;
    /**
     * Total answer count from the latest parsed response, also carried in the EventBus message.
     */
    private int countAnswer;

    public QuestionAnswerListPresenter(int subjectId, int mode, QAListFragment view, ReaderApplication app) {
        this.subjectId = subjectId;
        this.mode = mode;
        this.view = view;
        this.app = app;
    }

    @Override
    public void start() {
        view.showLoading();
        isRefresh = false;
        // A zero cursor makes loadAnswers treat this as a first load, so the result replaces the
        // list and hides the loading view shown just above.
        loadAnswers(0,0,0);
    }

    /**
     * Whether a response is appended or replaces the list depends only on the cursor; for example
     * loadAnswers(0, 57, 0) marks a follow-up page, so the answers after id 57 are appended.
     */
    public void loadAnswers(int accountId, int lastFiledId,int mode) {
        this.lastFiledId=lastFiledId;
        isRefresh = lastFiledId != 0;
        ApiListener<String> listener = new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                List<QuestionAnwserBean> list = null;
                try {
                    if (!StringUtils.isBlank(result)) {
                        Gson gson = new Gson();
                        QuestionAnwserBean.QuestionAnwserResponse QAresponse = gson.fromJson(result, QuestionAnwserBean.QuestionAnwserResponse.class);
                        if (QAresponse != null) {
                            countAnswer=QAresponse.countAnswer;
                            list = QAresponse.list;
                            // The message is posted before the list is checked, so subscribers
                            // receive the count even when the page is empty.
                            EventBus.getDefault().post(new GlobalState.QuestionPosition(countAnswer,QAresponse.main));//状态含有答案量信的问题
                        }
                    }
                } catch (Exception e) {
                    LogUtil.debug(e.getMessage());
                    e.printStackTrace();
                }
                // A blank body or a parse failure leaves list null, so loading is hidden and an
                // error is shown.
                if (list != null) {
                    int thisLastdocID = 0;
                    if (list.size() > 0) {
                        // For example, if the last answer on the page has id 340, the cursor
                        // becomes 340 and the fragment is told more may follow from 340.
                        thisLastdocID = list.get(list.size() - 1).getFiledId();
                        QuestionAnswerListPresenter.this.lastFiledId=thisLastdocID;
                        view.setHasMoreData(true, QuestionAnswerListPresenter.this.lastFiledId);
                    } else {
                        // An empty page tells the fragment there is no more data and keeps the
                        // previous cursor.
                        view.setHasMoreData(false, QuestionAnswerListPresenter.this.lastFiledId);
                    }
                    if (isRefresh) {
                        // Appended pages don't call hideLoading; only a first load, which start
                        // began by showing the loading view, hides it.
                        view.appendQuestionList(list);
                    } else {
                        view.setQuestionList(list);
                        view.hideLoading();
                    }
                } else {
                    view.hideLoading();
                    view.showError("");
                }
            }

            @Override
            public void onError(String errMsg) {
                view.hideLoading();
                view.showError("");
            }
        };

        // Both calls ask for 20 answers after lastFiledId, and the same listener handles either
        // response.
        if (this.mode == 0) {//热门
            QuestionRepository.getInstance().loadHotAnswers(app.apiAddress, ReaderApplication.siteId, subjectId, lastFiledId, 20, listener);
        } else {//最新
            QuestionRepository.getInstance().loadAnswers(app.apiAddress, ReaderApplication.siteId, subjectId, lastFiledId, 20, listener);
        }
    }
}
