/*
 * Fetches a member's score records and score total and reports them to a CountView. loadScoreList
 * GETs the record list, sums every score into totalScore and writes per-rule-type record counts
 * into the application-wide countMap. loadScore POSTs for the member's current total on its own.
 * setView must be called before either response arrives, since both callbacks use view without a
 * null check. countMap is shared application state that each successful parse clears and refills.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.view.CountView;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.data.AppRepository;
import com.telvizo.founder.product.welcome.beans.MemberScoreBean;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员积分详细界面Presenter
 */
public class MemberScorePresenter implements AuthPresenter{
    private Context context;
    private CountView view;
    /**
     * Sum of the score fields in the latest list response; it is reset at the start of each
     * response.
     */
    private int totalScore = 0;
    private ReaderApplication application;

    public MemberScorePresenter(Context context, ReaderApplication application) {
        this.context = context;
        this.application = application;
    }

    public void setView(CountView view) {
        this.view = view;
    }

    /**
     * 得到积分详细页面的数量
     */
    public void loadScoreList(String uid) {
        // The uid is appended to the query string without encoding.
        String url = application.apiAddress + "amuc/api/member/scoreList?id=" + uid;

        AppRepository.getInstance().get(url, new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String jsonStr) {
                totalScore = 0;
                // An empty reply skips parsing, so the count shown is 0 and countMap keeps its
                // contents from the previous call.
                if (!StringUtils2.isEmpty(jsonStr)) {
                    try {
                        JSONArray listJsonArray = new JSONArray();
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // get throws if "list" is missing, and the cast throws if it is not an
                        // array; both land in the catch below and give a count of 0.
                        listJsonArray = (JSONArray) jsonObject.get("list");

                        int length = 0;
                        if (listJsonArray != null) {
                            length = listJsonArray.length();
                        }

                        // Keys 0 through 9 are reset to 0, so a rule type with no records still
                        // reads 0 instead of a stale value.
                        application.countMap.clear();
                        for (int i = 0; i < 10; i++) {
                            application.countMap.put(i, 0);
                        }

                        totalScore = 0;

                        // Each case keeps its own counter, so countMap holds the number of records
                        // per type. For example, records of types 1, 1 and 5 with scores 2, 3 and
                        // 1 give {1:2, 5:1} and a total of 6. Types outside 1 to 9, including 0,
                        // add to the total but change no count.
                        if (length > 0) {
                            int readCount = 0;
                            int praiseCount = 0;
                            int shareCount = 0;
                            int interactionCount = 0;
                            int pkCount = 0;
                            int joinInCount = 0;
                            int testCount = 0;
                            int metalCount = 0;
                            int taskCount = 0;
                            for (int i = 0; i < length; i++) {
                                JSONObject listJsonObject = (JSONObject) listJsonArray.get(i);
                                MemberScoreBean memberScoreBean = new MemberScoreBean(listJsonObject);
                                int typeId = memberScoreBean.getRuleType();
                                int score = memberScoreBean.getScore();
                                totalScore = totalScore + score;
                                switch (typeId) {
                                    case 8:
                                        taskCount++;
                                        application.countMap.put(typeId,taskCount);
                                        break;
                                    case 1:
                                        readCount++;
                                        application.countMap.put(typeId,readCount);
                                        break;
                                    case 5:
                                        praiseCount++;
                                        application.countMap.put(typeId,praiseCount);
                                        break;
                                    case 3:
                                        shareCount++;
                                        application.countMap.put(typeId,shareCount);
                                        break;
                                    case 4:
                                        interactionCount++;
                                        application.countMap.put(typeId,interactionCount);
                                        break;
                                    case 2:
                                        pkCount++;
                                        application.countMap.put(typeId,pkCount);
                                        break;
                                    case 6:
                                        joinInCount++;
                                        application.countMap.put(typeId,joinInCount);
                                        break;
                                    case 9:
                                        testCount++;
                                        application.countMap.put(typeId,testCount);
                                        break;
                                    case 7:
                                        metalCount++;
                                        application.countMap.put(typeId,metalCount);
                                        break;
                                }
                            }
                        }
                    }catch (Exception e){
                        // After a parse failure, countMap keeps whatever entries were written
                        // before the failure.
                        totalScore = 0;
                        view.showEmptyCount();
                        view.setCount(0);
                    }
                }
                // Runs on every success path, including an empty reply and the catch above, so the
                // view always ends with showEmptyCount followed by the final total.
                view.showEmptyCount();
                view.setCount(totalScore);
            }

            @Override
            public void onError(String message) {
                view.showEmptyCount();
                view.setCount(0);
            }
        });
    }

    public void loadScore(String uid) {
        String url = application.apiAddress + "amuc/api/member/score?id=" + uid;

        AppRepository.getInstance().post(url, new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String jsonStr) {
                // -1 marks an empty or unparsable reply; optInt gives 0 when "score" is absent, so
                // a missing field shows 0, not -1.
                int score = -1;
                if(!StringUtils2.isEmpty(jsonStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        score = jsonObject.optInt("score");
                    } catch (Exception e) {
                        e.printStackTrace();
                        score = -1;
                    }
                }

                view.setTotal(score);
            }

            @Override
            public void onError(String message) {
                // Any request failure is reported with the same -1 used for an unreadable reply.
                view.setTotal(-1);
            }

        });
    }

    @Override
    public void start() {

    }
}
