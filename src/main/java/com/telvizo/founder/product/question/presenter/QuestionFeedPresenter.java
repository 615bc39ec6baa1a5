/*
 * Drives a question feed. It fetches pages of 20 questions, optionally filtered by the current
 * user and device, and loads the list of question types. It also follows or unfollows single
 * questions. Followed question ids live in one static set shared by every instance. Each
 * successful list response replaces that set from the server's comma-separated subIDs, a confirmed
 * toggleFollow adds or removes one id, and isFollowed answers lookups. start and reload fetch the
 * first page and replace the view's list, while loadMore appends. Each confirmed follow change
 * posts an EventBus refresh message.
 */
package com.telvizo.founder.product.question.presenter;

import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.bean.EventMessage;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.question.bean.QuestionListBean;
import com.telvizo.founder.product.question.bean.QuestionTypeBean;
import com.telvizo.founder.product.question.contract.QuestionListView;
import com.telvizo.founder.product.question.request.QuestionRepository;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;
import com.telvizo.founder.product.widget.FollowButton;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuestionFeedPresenter implements AuthPresenter {

    private String TAG = "QAPresenterImpl";
    QuestionListView view;
    QuestionTypeBean questionType;
    private ReaderApplication app;
    /**
     * When true, lists come from the filtered endpoint, which also receives the device id, and the
     * view is never told that more data exists.
     */
    private boolean filterByUser;
    /**
     * Decides how a successful page is shown: appended when true, or replacing the list and hiding
     * loading when false. It is set just before each loadList call and read only when the response
     * arrives.
     */
    private boolean isLoadMore;
    /**
     * Shared by all instances: the constructor creates the set only when it is absent, so ids
     * stored earlier are kept.
     */
    public static Set<Integer> followedIds;
    private FollowButton followButton;

    public QuestionFeedPresenter(QuestionTypeBean questionType, QuestionListView view, ReaderApplication app, boolean filterByUser) {
        this.view = view;
        this.questionType = questionType;
        this.app = app;
        this.filterByUser = filterByUser;
        if (followedIds == null) {
            followedIds = new HashSet<Integer>();
        }
    }

    @Override
    public void start() {
        view.showLoading();
        isLoadMore = false;
        loadList(0);
    }

    /**
     * start is the offset passed straight to the repository; it is supplied by the caller, not
     * tracked here.
     */
    public void loadMore(int start) {
        isLoadMore = true;
        loadList(start);
    }


    public void loadList(int start) {
        // The account is read once per request; with no account, the user id sent is "0".
        Account account = app.getAccount();
        ApiListener<String> listener = new ApiListener<String>() {

            @Override
            public void onSuccess(String result) {
                List<QuestionListBean> list = null;
                try {
                    if (!StringUtils.isBlank(result)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<QuestionListBean.QuestionResponse>() {
                        }.getType();
                        QuestionListBean.QuestionResponse response = gson.fromJson(result, type);
                        if (response != null) {
                            list = response.list;
                            // Replaces the whole shared set, so an id marked as followed elsewhere
                            // but missing from this response is dropped.
                            setFollowedIds(response.subIDs);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error(e.getMessage());
                    e.printStackTrace();
                }
                if (list != null) {
                    int pageCount = 0;
                    // Only a page of exactly 20 signals more data. A full page reports true with
                    // 20, or false when filtering by user; a page of 7 reports false with 0.
                    if (list.size() == 20) {
                        pageCount = list.size();
                        if (!filterByUser)
                            view.setHasMoreData(true, pageCount);
                        else
                            view.setHasMoreData(false, pageCount);
                    } else {
                        view.setHasMoreData(false, pageCount);
                    }
                    LogUtil.debug(TAG + "-loadNewsListData-thisLastdocID:" + pageCount);
                    LogUtil.debug(TAG + "-loadNewsListData-isLoadMore:" + isLoadMore);
                    // A blank body, a parse failure or a null response leaves list null and falls
                    // through to the error branch.
                    if (isLoadMore) {
                        view.showMoreQuestionList(list);
                    } else {
                        view.showQuestionList(list);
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

            @Override
            public void onStart() {

            }
        };

        String userId = "0";
        if (account != null) {
            userId = account.getMember().getUserid();
        }
        if (filterByUser) {
            // Both variants request 20 items from the given offset with the account's user id;
            // only the filtered one also sends androidId.
            QuestionRepository.getInstance().loadFilteredQuestionList(app.apiAddress, ReaderApplication.siteId, start, 20, listener, questionType, userId, app.androidId);
        } else {
            QuestionRepository.getInstance().loadQuestionList(app.apiAddress, ReaderApplication.siteId, start, 20, listener, questionType, userId);
        }
    }

    public void reload() {
        isLoadMore = false;
        loadList(0);
    }

    public void loadTypes() {
        ApiListener<String> listener = new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                List<QuestionTypeBean> list = null;
                try {
                    if (!StringUtils.isBlank(result)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<QuestionTypeBean>>() {
                        }.getType();
                        list = gson.fromJson(result, type);
                    }
                } catch (Exception e) {
                    LogUtil.error(e.getMessage());
                    e.printStackTrace();
                }
                // A blank or unparseable body shows nothing and no error; only a request error
                // calls showError.
                if (list != null) {
                    view.showQuestionTypes(list);
                }
            }

            @Override
            public void onError(String errMsg) {
                view.hideLoading();
                view.showError("");
            }
        };
        QuestionRepository.getInstance().loadQuestionTypes(app.apiAddress, ReaderApplication.siteId, listener);
    }

    /**
     * The direction comes from the button's current state: followed sends a cancel, unfollowed
     * sends a follow, and any other state, such as pending, sends nothing. account must be
     * non-null, because its member supplies userID and userName.
     */
    public void toggleFollow(final int id, Account account, final FollowButton button) {
        // The state is captured before onStart switches the button to pending, so the callbacks
        // know which change was requested and can restore it.
        final int state = button.getState();
        ApiListener<String> listener = new ApiListener<String>() {
            @Override
            public void onStart() {
                button.setState(FollowButton.STATE_PENDING);
            }

            @Override
            public void onSuccess(String result) {
                // Only the exact reply "true" updates the shared set and flips the button; any
                // other reply or an error puts the button back to its earlier state.
                if (state == FollowButton.STATE_UNFOLLOWED) {
                    if (result.equals("true")) {
                        updateFollowState(id, true);
                        button.setState(FollowButton.STATE_FOLLOWED);
                    } else {
                        button.setState(state);
                    }
                } else {
                    if (result.equals("true")) {
                        updateFollowState(id, false);
                        button.setState(FollowButton.STATE_UNFOLLOWED);
                    } else {
                        button.setState(state);
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                button.setState(state);
            }
        };

        HashMap<String, String> map = new HashMap<>();
        map.put("siteID", "" + ReaderApplication.siteId);
        map.put("id", "" + id);
        map.put("type", "3");
        // Location fields are sent as fixed values, with zero coordinates and an empty location.
        map.put("longitude", "0");
        map.put("latitude", "0");
        map.put("location", "");
        map.put("userID", account.getMember().getUserid());
        map.put("userName", account.getMember().getNickname());
        map.put("device", app.androidId);
        if (button.getState() == FollowButton.STATE_FOLLOWED) {
            QuestionRepository.getInstance().cancelFollow(app.apiAddress, map, listener);
        } else if (button.getState() == FollowButton.STATE_UNFOLLOWED) {
            QuestionRepository.getInstance().follow(app.apiAddress, map, listener);
        }
    }

    /**
     * Adds or removes one id, creating the set if no presenter has done so yet. It then posts
     * RecAskDataRefreash so listening screens can redraw follow states.
     */
    public static void updateFollowState(int id, boolean isFollow) {
        if (followedIds == null) {
            followedIds = new HashSet<Integer>();
        }
        if (isFollow) {
            followedIds.add(id);
        } else {
            followedIds.remove(id);
        }
        EventBus.getDefault().post(new EventMessage.RecAskDataRefreash());
    }

    /**
     * Clears the set first, so blank or null input leaves nothing followed. For example, "12,45,7"
     * gives {12, 45, 7}. Parsing stops at the first entry that isn't an integer, such as " 45" in
     * "12, 45", and the ids parsed before it remain.
     */
    public static void setFollowedIds(String referenceIds) {
        if (followedIds == null) {
            followedIds = new HashSet<Integer>();
        }
        followedIds.clear();
        if (!StringUtils.isBlank(referenceIds)) {
            try {
                String[] split = referenceIds.split(",");
                for (String str : split) {
                    followedIds.add(Integer.valueOf(str));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setFollowButton(FollowButton button) {
        followButton = button;
    }

    /**
     * Returns false when no set exists yet or the id is absent.
     */
    public static boolean isFollowed(int id) {
        if (followedIds == null)
            return false;
        if (followedIds.contains(id)) {
            return true;
        }
        return false;
    }
}
