/*
 * Base for member-center fragments that show a set of columns. On first visibility it registers
 * with EventBus and starts a MemberCenterPresenter for the column taken from the arguments. The
 * presenter reports back through ColumnView, and showColumns keeps a copy of what it delivers.
 * Account changes posted as GlobalState.AccountHolder events are passed to onAccountChanged.
 * openColumn routes a tapped column: member post lists go to their own screen or to login, style
 * 315 is ignored, and other styles go through ColumnUtil.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.api.MemberApiClient;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.presenter.MemberCenterPresenter;
import com.telvizo.founder.product.memberCenter.ui.MyMemberCenterActivity;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.memberCenter.view.ColumnView;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.multiplechoicealbun.ColumnChoiceChecker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class MemberCenterBaseFragment extends BaseFragment implements ColumnView {
    MemberCenterPresenter presenter;
    Column column;

    protected List<Column> columns;


    @Override
    protected void onFirstUserVisible() {
        LogUtil.log(TAG, TAG + "-onFirstUserVisible-");
        // Registration happens on first visibility, so events posted before the fragment is first
        // shown are not received. A new view of the same fragment comes here again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Until this runs, presenter is null, and refreshData and fetchMemberInfo do nothing.
        this.presenter = new MemberCenterPresenter(mContext, this, readApp, column);
        presenter.start();
    }

    @Override
    protected void readArguments(Bundle bundle) {
        column = (Column) bundle.get("column");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUserChange(final GlobalState.AccountHolder accountHolder) {
        // Called by EventBus when an AccountHolder is posted; the account it carries is passed on
        // unchanged.
        onAccountChanged(accountHolder.account);
    }

    protected void openColumn(Column column) {
        // 我的拍客 and 我的报料 (styles 5001, 5002) list the member's own posts: MyMemberCenterActivity
        // reads the style as its mctype.
        if (column.getColumnStyleIndex() == 5001 || column.getColumnStyleIndex() == 5002) {
            // ReaderApplication.isConnected picks the target: connected users go to
            // MyMemberCenterActivity, others to NewLoginActivity. The mctype extra is set in both
            // cases.
            Intent intent = new Intent(mContext, ReaderApplication.isConnected ? MyMemberCenterActivity.class : NewLoginActivity.class);
            intent.putExtra("mctype", column.getColumnStyleIndex());
            startActivity(intent);
            return;
        }
        // Style 315 opens nothing here. Example: a style-310 column is first passed to
        // ColumnChoiceChecker with readApp and then opened by ColumnUtil, while a style-302 column
        // skips the check and is just opened.
        if (column.getColumnStyleIndex() != 315) {
            if (column.getColumnStyleIndex() == 301 || column.getColumnStyleIndex() == 310
                    || column.getColumnStyleIndex() == 311 || column.getColumnStyleIndex() == 312
                    || column.getColumnStyleIndex() == 303 || column.getColumnStyleIndex() == 314) {
                ColumnChoiceChecker.check(readApp, column);
            }
            ColumnUtil.openColumn(mContext,column);
        }
    }

    @Subscribe
    public void onColumnDownloadFinish(Column column) {

    }

    public void refreshData() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    public void fetchMemberInfo(Account account) {
        if (presenter != null) {
            // The uid in the query string comes from account.getData(), while the uid parameter
            // comes from account.getMember(). Both must be non-null, or this line or the next
            // throws.
            String uri = MemberApiClient.getInstance().getUserInfoUrl() + "?uid=" + account.getData().getUid();
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("uid", account.getMember().getUid());
            presenter.updateMemberInfo(uri, params);
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void showColumns(ArrayList<Column> columns) {
        // The list is created on first delivery and filled with a copy, so later changes to the
        // caller's list do not affect columns.
        if (this.columns == null) {
            this.columns = new ArrayList<Column>();
        }
        this.columns.clear();
        this.columns.addAll(columns);
    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }


}
