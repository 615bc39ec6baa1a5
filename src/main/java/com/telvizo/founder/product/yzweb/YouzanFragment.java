/*
 * Shop web screen: loads the "url" argument into the YouzanBrowser from WebViewFragment, wires a
 * title bar with back and share buttons plus pull-to-refresh, and subscribes to browser events. An
 * auth event either logs the member straight into the Youzan SDK or opens the app's login screen;
 * after an SDK login the token is synced into the browser and the member is sent to the customer
 * import endpoint through YouzanApi. Activity results with the LOGIN code continue the login, and
 * any other code is handed to the browser as a file-chooser result. bindViews must run before
 * subscribeEvents and loadUrl, because it sets the browser field they use.
 */
package com.telvizo.founder.product.yzweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.YzLoginCallback;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsCheckAuthMobileEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsPaymentFinishedEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdk.model.trade.TradePayFinishedModel;
import com.youzan.androidsdkx5.YouzanBrowser;

import java.util.HashMap;

public class YouzanFragment extends WebViewFragment implements SwipeRefreshLayout.OnRefreshListener {
    private String url = "";
    private TextView titleView;
    private ImageView backButton;
    private ImageView shareButton;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Shadows the private field in WebViewFragment; set once per view from getBrowser() in
     * bindViews, so it points to the same instance.
     */
    private YouzanBrowser browser;
    private View topBar;

    @Override
    protected int getWebViewId() {
        return R.id.view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youzan;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        subscribeEvents();
        // The arguments must hold a non-null "url", which YouzanActivity supplies; the contains
        // check below fails on null.
        url = getArguments().getString("url");
            LogUtil.debug("robin_url:"+url);
        browser.loadUrl(url);
        browser.needLoading(false);
        // For member-center pages the top bar is hidden but the back button stays visible, and the
        // state handler keeps it visible too.
        if(url.contains("membercenter")){
            topBar.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }
    }


    private void bindViews(View view) {
        // Non-null here because onCreateView sets viewReady before onViewCreated runs.
        browser = getBrowser();
        topBar = view.findViewById(R.id.ll_top);
        shareButton = (ImageView) view.findViewById(R.id.share);
        backButton = (ImageView) view.findViewById(R.id.back);
        titleView = (TextView) view.findViewById(R.id.title);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        titleView.setText(R.string.loading_page);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.debug("robin_back");
                // Steps back in the page history; at its start, the button closes the host
                // activity instead.
                if (browser.pageCanGoBack()) {
                    browser.pageGoBack();
                } else {
                    getActivity().finish();
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browser.sharePage();
            }
        });
        // Handles the hardware back key while the browser has focus, consuming it only when there
        // is history to go back to.
        browser.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && browser.pageCanGoBack()) {
                    browser.pageGoBack();
                    return true;
                }
                return false;
            }

        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.BLUE, Color.RED);
        // Pull-to-refresh stays disabled until the first state event enables it.
        refreshLayout.setEnabled(false);
    }

    private void subscribeEvents() {
        LogUtil.debug("robin:setupYouzan:");
        // Subscribed with no overrides, so only the base class's behaviour applies.
        browser.subscribe(new AbsCheckAuthMobileEvent() {
        });
        browser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean needLogin) {
                LogUtil.debug("robin:needlogin:"+needLogin);
                // When the application's isConnected flag is set, the member is logged into Youzan
                // at once; otherwise needLogin picks between the login screen and a direct
                // attempt.
                if(ReaderApplication.isConnected){
                    LogUtil.debug(""+ReaderApplication.isConnected);
                    loginYouzan();
                }else {
                    if (needLogin) {
                        LogUtil.debug("");
                        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                        intent.putExtra("INTENT_YOUZAN_LOGIN",0);
                        // Started through the activity with LOGIN, so
                        // YouzanActivity.onActivityResult receives the result and forwards it to
                        // this fragment's onActivityResult.
                        getActivity().startActivityForResult(intent, LOGIN);
                    } else {
                        LogUtil.debug("robin:这里需要做什么，发生了什么");
                        loginYouzan();
                    }
                }
            }

        });
        browser.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent intent, int requestCode)
                    throws ActivityNotFoundException {
                // The result comes back with this requestCode; any code other than LOGIN takes the
                // receiveFile branch in onActivityResult.
                startActivityForResult(intent, requestCode);
            }
        });
        browser.subscribe(new AbsStateEvent() {
            @Override
            public void call(Context context) {
                // On each state change this refreshes the title, shows back only when history
                // exists (always for member-center pages), stops the refresh spinner and enables
                // pull-to-refresh.
                titleView.setText(browser.getTitle());
                if (browser.pageCanGoBack()) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.GONE);
                    if(url.contains("membercenter")){
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);
            }
        });
        browser.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel share) {
                // Description and link are joined with no separator. The page is then shared
                // twice: through the system send chooser and through ShareHelper.
                String shareText = share.getDesc() + share.getLink();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, share.getTitle());
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                ShareHelper.getInstance(mContext)
                        .share(share.getTitle(), share.getDesc(), "", "", share.getLink(), null);
            }

        });
        // Payment completion is subscribed with an empty handler, so nothing happens.
        browser.subscribe(new AbsPaymentFinishedEvent() {
            @Override
            public void call(Context context, TradePayFinishedModel model) {
            }
        });

    }
    private void loginYouzan(){
        // Passes userid, head, an empty string, nickname and sex of the current member, so an
        // account with a member must exist.
        YouzanSDK.yzlogin(ReaderApplication.getInstance().getAccount().getMember().getUserid(),
                ReaderApplication.getInstance().getAccount().getMember().getHead(),
                "",
                ReaderApplication.getInstance().getAccount().getMember().getNickname(),
                ReaderApplication.getInstance().getAccount().getMember().getSex(),
                new YzLoginCallback() {
            @Override
            public void onSuccess(final YouzanToken token) {
                // post runs the token sync and the import on the browser's UI thread, whatever
                // thread delivers the callback.
                browser.post(new Runnable() {
                    @Override
                    public void run() {
                        browser.sync(token);
                        LogUtil.debug("-getyouzancustom-urlParams:"+"api/youzan/customer/platform-import");
                        ApiListener apiListener = new ApiListener<String>() {

                            @Override
                            public void onStart() {
                                LogUtil.debug("robin_yz_start");
                            }

                            @Override
                            public void onSuccess(String data) {
                                LogUtil.debug("robin_yz_success:"+data);
                            }

                            @Override
                            public void onError(String error) {
                                LogUtil.debug("robin_yz_false:"+error);
                            }

                        };
                        // buildParams stamps and signs with the current time, so each call gets
                        // fresh parameters.
                        HashMap<String,String > apiParams =YouzanApi.getInstance().buildParams();
                        YouzanApi.getInstance().request( "api/youzan/customer/platform-import",apiParams,apiListener);
                    }
                });
            }

            @Override
            public void onFail(final String errorMsg) {
            }
        });
    }

    @Override
    public boolean handleBackPressed() {
        // Its result tells YouzanActivity whether the press was consumed; getBrowser is null once
        // the view is destroyed.
        return getBrowser().pageGoBack();
    }

    @Override
    public void onRefresh() {
        browser.reload();
    }
    /**
     * Request code that separates the login screen's result from file-chooser codes in
     * onActivityResult.
     */
    private static final int LOGIN = 0x1000;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("robin_requestCode:"+requestCode+",resultCode:"+resultCode+","+data);
        if(LOGIN == requestCode){
            if (resultCode == Activity.RESULT_OK) {
                LogUtil.debug("robin:登录成功设置token");
                loginYouzan();
            } else {
                // On a cancelled or failed login the browser is told that no token will be synced,
                // and an empty toast is shown.
                browser.syncNot();
                ToastUtil.showShortToast(getActivity(),"");
                LogUtil.debug("");
            }
        }else{
            LogUtil.debug("robin:文件选择事件处理");
            browser.receiveFile(requestCode, data);
        }
    }

    /**
     * These BaseFragment hooks do nothing; views, loading and events here are set up through
     * bindViews and the browser subscriptions.
     */
    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void readArguments(Bundle arg) {
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * The layout actually inflated comes from getLayoutId, through WebViewFragment.onCreateView.
     */
    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void initViewsAndEvents() {


    }

    @Override
    public void showError(String e) {

    }

    @Override
    public void showException(String e) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showNetError() {

    }
}
