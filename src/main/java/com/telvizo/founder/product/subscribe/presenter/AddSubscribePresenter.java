/*
 * Backs the add-subscription screen: it loads categories, pages through the accounts listed under
 * a category, and subscribes or unsubscribes one account. setView must be called before loadCats
 * or the paging methods, because their callbacks use the view without a null check. resultView is
 * optional, and release clears it. Paging relies on a shared loadMore flag that loadMoreCatXys
 * sets and the next loadCatXys reads and resets; each successful page then sends a second request
 * at the next offset, and its answer drives showHasMore. Subscribe and cancel post parameters
 * built by ColumnApi, turn the reply into a string map, and pass it to resultView tagged "Add" or
 * "Cancle".
 */
package com.telvizo.founder.product.subscribe.presenter;

import android.content.Context;
import android.content.Intent;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.data.ColumnApi;
import com.telvizo.founder.product.home.data.SubscribeRepository;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.subscribe.api.SubscribeService;
import com.telvizo.founder.product.subscribe.bean.CatBean;
import com.telvizo.founder.product.subscribe.bean.XYSelfMediaBean;
import com.telvizo.founder.product.subscribe.view.EntityCallback;
import com.telvizo.founder.product.subscribe.view.SubscribeView;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class AddSubscribePresenter implements AuthPresenter {

    private SubscribeView view;
    private String tag = "AddSubscribeActivityPresenterImp";
    private Context context;
    private ReaderApplication application;
    /**
     * Set only by loadMoreCatXys and read and reset by the next loadCatXys.
     */
    private boolean loadMore = false;
    /**
     * Optional; each result callback checks it for null because release may have cleared it.
     */
    private EntityCallback resultView;

    public AddSubscribePresenter(Context context,ReaderApplication application) {
        this.context = context;
        this.application = application;
    }

    public void setView(SubscribeView view){
        this.view = view;
    }
    public void setResultView(EntityCallback resultView){
        this.resultView = resultView;
    }

    public void loadCats(){
        String addressStr = this.application.apiAddress;
        String s = addressStr  + "getCats?siteId=" + this.application.siteId + "&code=XYACCOUNT";

        SubscribeService service = SubscribeService.getInstance();
        service.addSubscribe(s,new ApiListener<String>(){

            // A new listener is made for each call, so cats is still null when onError runs, and
            // the view then gets showCats(null).
            ArrayList<CatBean> cats = null;
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                // A blank reply, or a reply that parses to null, calls nothing on the view.
                if (!StringUtils.isBlank(result)) {
                    cats = CatBean.arrayCatBeanFromData(result);
                    if(cats != null){
                        view.showCats(cats);
                    }
                }
            }

            @Override
            public void onError(String error) {
                view.showCats(cats);
            }
        });
    }

    public void loadCatXys(String idValue, int start) {
        String addressStr = this.application.apiAddress;
        // Each page asks for 20 items from offset start. loadMore chooses the receiving view
        // method; it is read for this request and then reset.
        final boolean more = loadMore;
        // The flag is reset before the request is sent, so any later loadCatXys call is treated as
        // a first page even if this request has not returned yet.
        loadMore = false;
        String s = addressStr  + "getCatXys?siteId=" + this.application.siteId + "&id=" + idValue + "&start=" + start + "&count=20";

        SubscribeService service = SubscribeService.getInstance();
        service.cancelSubscribe(s,new ApiListener<String>() {
            XYSelfMediaBean media;
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (!StringUtils.isBlank(result)) {
                    // The parsed media may be null, and it is still passed to the view below.
                    media = XYSelfMediaBean.objectFromData(result);
                    if(more){
                        view.showFollowedMedia(media);
                    }else{
                        view.showSelfMediaDetail(media);
                    }
                    if(media != null && media.getXys() != null){
                        // start plus the size of the page just received is used both as the page index
                        // and as the offset for the next-page probe. For example, a full first page of 20
                        // probes start=20.
                        view.showPageIndex(start + media.getXys().size());
                        checkHasContent(idValue, start + media.getXys().size());
                    }

                }
            }

            @Override
            public void onError(String error) {
                // media is still null on this fresh listener, so the view receives null.
                if(more){
                    view.showFollowedMedia(media);
                }else{
                    view.showSelfMediaDetail(media);
                }
            }
        });
    }

    public void loadMoreCatXys(String idValue, int start) {
        // The flag must be set before the call because loadCatXys reads it right away, before its
        // request goes out.
        loadMore = true;
        loadCatXys(idValue,start);
    }

    /**
     * Probes whether another page exists at offset start. A non-empty page calls
     * showHasMore(true), an error calls showHasMore(false), and a blank or empty reply calls
     * neither.
     */
    private void checkHasContent(final String id, int start){
        String addressStr = this.application.apiAddress;
        String s = addressStr  + "getCatXys?siteId=" + this.application.siteId + "&id=" + id + "&start=" + start + "&count=20";

        SubscribeService service = SubscribeService.getInstance();
        service.cancelSubscribe(s,new ApiListener<String>() {
            XYSelfMediaBean media;
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (!StringUtils.isBlank(result)) {
                    media = XYSelfMediaBean.objectFromData(result);
                    // A page that parses with a null or empty xys list calls neither
                    // showHasMore(true) nor showHasMore(false).
                    if(media != null && media.getXys() != null && media.getXys().size() > 0){
                        view.showHasMore(true);
                    }
                }
            }

            @Override
            public void onError(String error) {
                view.showHasMore(false);
            }
        });
    }

    /**
     * When ReaderApplication.isConnected is false, the login screen opens and the method returns,
     * and resultView is never called.
     */
    public void subscribeTopic(final XYSelfMediaBean.XYEntity selfmedia,String userId, String userName, String deviceId){
        if (!ReaderApplication.isConnected) {
            Intent intent1 = new Intent(context, NewLoginActivity.class);
            context.startActivity(intent1);
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        // Filled in the success callback and then passed to resultView. On an error it is passed
        // still empty.
        final HashMap<String, String> result = new HashMap<String, String>();

        String addressStr = application.apiAddress;
        String end = "topicSub";
        String url = addressStr + end;

        // Integer.parseInt throws NumberFormatException for an id that is not numeric, and this
        // happens before any request and outside any try block.
        map = ColumnApi.buildInsertParams("" + ReaderApplication.siteId,
                Integer.parseInt(selfmedia.getXyID()), "4", String.valueOf(application.adManager.getLongitude()),
                String.valueOf(application.adManager.getLatitude()), application.adManager.getAddress(),
                userId, userName, deviceId);

        SubscribeRepository subRepo = SubscribeRepository.getInstance();
        subRepo.loadFeedWithParams(url,map,new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String jsonString) {
                LogUtil.log("Add==onSuccess: result" + jsonString);
                try {
                    // The literal replies "true" and "false" become the "success" entry. Any other
                    // reply is read as a JSON object and every value is stored as its toString, so
                    // {"success":true,"msg":"ok"} gives success="true" and msg="ok". A reply that
                    // is not an object, or a null reply, is caught, and the map is passed as
                    // filled so far.
                    if (jsonString.equals("true")) {
                        result.put("success","true");
                    } else if (jsonString.equals("false")) {
                        result.put("success","false");
                    } else {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        Iterator<String> keysItr = jsonObject.keys();
                        while (keysItr.hasNext()) {
                            String key = keysItr.next();
                            String value = jsonObject.get(key).toString();
                            result.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(resultView != null){
                    resultView.onEntitySelected("Add",selfmedia,result);
                }
            }

            @Override
            public void onError(String error) {
                if (resultView != null) {
                    resultView.onEntitySelected("Add",selfmedia,result);
                }
            }
        });

    }

    /**
     * Follows the same flow as subscribeTopic, but posts to topicSubCancel and sends no user name.
     */
    public void cancelSubscribeTopic(final XYSelfMediaBean.XYEntity selfmedia,String userId, String deviceId){
        if (!ReaderApplication.isConnected) {
            Intent intent1 = new Intent(context, NewLoginActivity.class);
            context.startActivity(intent1);
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        final HashMap<String, String> result = new HashMap<String, String>();

        String addressStr = application.apiAddress;
        String end = "topicSubCancel";
        String url = addressStr + end;

        // buildSubscribeParams takes userId and deviceId before the "4" argument and the location
        // values, which is a different order from buildInsertParams above.
        map = ColumnApi.buildSubscribeParams("" + ReaderApplication.siteId,
                Integer.parseInt(selfmedia.getXyID()), userId, deviceId, "4",
                String.valueOf(application.adManager.getLongitude()), String.valueOf(application.adManager.getLatitude()),
                application.adManager.getAddress());
        SubscribeRepository subRepo = SubscribeRepository.getInstance();
        subRepo.loadFeedWithParams(url,map,new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String jsonString) {
                LogUtil.log("Cancel==onSuccess: result:" + jsonString);
                try {
                    if (jsonString.equals("true")) {
                        result.put("success","true");
                    } else if (jsonString.equals("false")) {
                        result.put("success","false");
                    } else {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        Iterator<String> keysItr = jsonObject.keys();
                        while (keysItr.hasNext()) {
                            String key = keysItr.next();
                            String value = jsonObject.get(key).toString();
                            result.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (resultView != null) {
                    // The tag passed here is the literal "Cancle", which marks this result apart
                    // from the "Add" one.
                    resultView.onEntitySelected("Cancle",selfmedia,result);
                }
            }

            @Override
            public void onError(String error) {
                if (resultView != null) {
                    resultView.onEntitySelected("Cancle",selfmedia,result);
                }
            }
        });

    }

    @Override
    public void start() {

    }

    /**
     * Only resultView is cleared. view is kept, so category and paging callbacks still reach it
     * after release.
     */
    public void release(){
        if(resultView != null){
            resultView = null;
        }
    }
}
