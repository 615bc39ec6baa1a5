/*
 * Shows one self-media account. The header is drawn first from the entity passed in, then again
 * from the SelfMediaDetailBean that SelfMediaPresenter loads for xyID, and the account's articles
 * sit below in a SelfMediaDynamicFragment. The subscribe and cancel buttons go through
 * AddSubscribePresenter. Its answer reaches onEntitySelected, which updates app.subscribeCats and
 * redraws the buttons from it. showDetail writes the loaded fields into the same entity object, so
 * later subscribe requests carry them.
 */
package com.telvizo.founder.product.subscribe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.subscribe.bean.SelfMediaDetailBean;
import com.telvizo.founder.product.subscribe.bean.XYSelfMediaBean;
import com.telvizo.founder.product.subscribe.presenter.AddSubscribePresenter;
import com.telvizo.founder.product.subscribe.presenter.SelfMediaPresenter;
import com.telvizo.founder.product.subscribe.view.EntityCallback;
import com.telvizo.founder.product.subscribe.view.SelfMediaDetailView;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.ToastUtil;

import java.util.HashMap;

/***
 * 自媒体详情界面: the account's header (icon, name, description, subscribers) with a subscribe or
 * cancel button, and its articles (SelfMediaDynamicFragment) below. Extras: "xyID" and the
 * account as "entity".
 */
public class SelfMediaSubscribeDetailActivity extends BaseActivity implements SelfMediaDetailView, EntityCallback {

    /**
     * Stays "0" when the extra is absent.
     */
    private String xyID = "0";
    /**
     * May be null after readArguments; initView then replaces it with an entity holding only xyID.
     */
    private XYSelfMediaBean.XYEntity entity;
    /**
     * Null until showDetail runs, so the more button does nothing before then.
     */
    private SelfMediaDetailBean detailBean;
    private SelfMediaPresenter detailPresenter;
    private AddSubscribePresenter subscribePresenter;

    private ImageView logoView;
    private TextView titleView;
    private TextView abstractView;
    private TextView countView;
    private View addView;
    private View cancelView;

    @Override
    protected void readArguments(Bundle extras) {
        if (extras.getString("xyID") != null) {
            xyID = extras.getString("xyID");
        }
        entity = (XYSelfMediaBean.XYEntity) extras.getSerializable("entity");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.selfmedia_subscribe_detail_activity;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return entity != null ? entity.getTopic() : "";
    }

    @Override
    protected void initView() {
        // An entity made here has only its id, so the header shows blank fields until showDetail
        // fills them.
        if (entity == null) {
            entity = new XYSelfMediaBean.XYEntity();
            entity.setXyID(xyID);
        }
        logoView = (ImageView) findViewById(R.id.selfmedia_detail_logo);
        titleView = (TextView) findViewById(R.id.selfmedia_detail_title);
        abstractView = (TextView) findViewById(R.id.selfmedia_detail_abstract);
        countView = (TextView) findViewById(R.id.selfmedia_detail_count);
        addView = findViewById(R.id.selfmedia_detail_add);
        cancelView = findViewById(R.id.selfmedia_detail_cancel);
        showHeader(entity.getTopic(), entity.getDescription(), entity.getIcon(), entity.getRssCount());
        updateSubscribeState();

        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the request, whatever its answer, so screens listing subscriptions
                // reload on their next visit.
                app.subscribeChanged = true;
                Account.MemberEntity member = getMember();
                // Without a signed-in member the request goes with uid "0" and an empty nickname;
                // the device id is sent in both cases.
                subscribePresenter.subscribeTopic(entity, member != null ? member.getUid() : "0",
                        member != null ? member.getNickname() : "", DeviceUtil.getDeviceId(context));
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.subscribeChanged = true;
                Account.MemberEntity member = getMember();
                subscribePresenter.cancelSubscribeTopic(entity, member != null ? member.getUid() : "0",
                        DeviceUtil.getDeviceId(context));
            }
        });
        findViewById(R.id.selfmedia_detail_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean != null) {
                    Intent intent = new Intent(context, SelfMediaSubDetailMoreActivity.class);
                    intent.putExtra("detailBean", detailBean);
                    startActivity(intent);
                }
            }
        });

        Column column = new Column();
        // A non-numeric xyID gives column id 0 here, and the same 0 as thisAttID.
        column.setColumnId(parseId());
        column.setColumnName(entity.getTopic());
        column.setDescription(entity.getDescription());
        column.setPhoneIcon(entity.getIcon());
        Bundle arguments = new Bundle();
        arguments.putInt("thisAttID", parseId());
        arguments.putSerializable("column", column);
        SelfMediaDynamicFragment fragment = new SelfMediaDynamicFragment();
        fragment.setArguments(arguments);
        // replace, not add, so the container holds only one article list.
        getSupportFragmentManager().beginTransaction().replace(R.id.selfmedia_detail_container, fragment).commit();
    }

    @Override
    protected void initPresenter() {
        subscribePresenter = new AddSubscribePresenter(context, app);
        subscribePresenter.setResultView(this);
        detailPresenter = new SelfMediaPresenter(context, app);
        detailPresenter.setDetailView(this);
        // The detail request starts here; its answer goes to showDetail.
        detailPresenter.loadSelfMediaDetail(xyID);
    }

    private int parseId() {
        try {
            // Example: "42" gives 42, while "abc" gives 0.
            return Integer.parseInt(xyID);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Account.MemberEntity getMember() {
        Account account = getAccount();
        return account != null ? account.getMember() : null;
    }

    private void showHeader(String topic, String description, String icon, int rssCount) {
        titleView.setText(topic);
        abstractView.setText(description);
        // Example: a count of 12 shows as 12人订阅.
        countView.setText(rssCount + "人订阅");
        // The logo loads only for a non-blank icon and when Wi-Fi-only images do not block it;
        // otherwise the view keeps the image it already has.
        if (!StringUtils.isBlank(icon) && !(app.connectionState.wifiOnlyImages && !app.connectionState.isWifi)) {
            Glide.with(this).load(icon).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.nflogo).into(logoView);
        }
    }

    /** Subscribed when the application's subscribed accounts hold this xyID. */
    private void updateSubscribeState() {
        // Exactly one of the two buttons is visible at a time.
        boolean subscribed = app.subscribeCats.contains(entity);
        addView.setVisibility(subscribed ? View.GONE : View.VISIBLE);
        cancelView.setVisibility(subscribed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showDetail(SelfMediaDetailBean detail) {
        // Answers that arrive while the activity is closing are dropped.
        if (detail == null || isFinishing()) {
            return;
        }
        detailBean = detail;
        // Copying into the entity keeps later subscribe requests and new subscribeCats entries in
        // line with the loaded detail.
        entity.setTopic(detail.getTopic());
        entity.setDescription(detail.getDescription());
        entity.setIcon(detail.getIcon());
        entity.setRssCount(detail.getRssCount());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(detail.getTopic());
        }
        showHeader(detail.getTopic(), detail.getDescription(), detail.getIcon(), detail.getRssCount());
    }

    @Override
    public void onEntitySelected(String type, XYSelfMediaBean.XYEntity xyEntity, HashMap<String, String> result) {
        // A null or empty result counts as a failed request and leaves the buttons as they were.
        if (result == null || result.size() == 0) {
            ToastUtil.showShortToast(context, "请求失败");
            return;
        }
        // Only the exact text "true" under "success" counts as success.
        boolean success = "true".equals(result.get("success"));
        if ("Add".equals(type)) {
            ToastUtil.showShortToast(context, success ? "订阅成功" : "订阅失败，请重试");
            // The contains check keeps a second equal entry out of the list.
            if (success && !app.subscribeCats.contains(xyEntity)) {
                app.subscribeCats.add(xyEntity);
            }
        } else if ("Cancle".equals(type)) {
            ToastUtil.showShortToast(context, success ? "取消订阅成功" : "取消订阅失败，请重试");
            if (success) {
                // SubscribeHelper drops every equal entry, not just the first.
                SubscribeHelper.removeSubscription(xyEntity);
            }
        }
        // Runs for any type, so an answer that is neither "Add" nor "Cancle" only redraws the
        // buttons.
        updateSubscribeState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscribePresenter != null) {
            subscribePresenter.release();
        }
    }
}
