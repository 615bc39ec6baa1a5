/*
 * Drives the member tab's header and column list. initViewsAndEvents finds the views, colours the
 * header, makes the adapter over an empty columns list and draws the cached account. The header is
 * redrawn on refresh and whenever the account changes, and the score and member details are
 * fetched on first display and after each account change. The show and hide methods are view
 * callbacks, and each returns early or checks for null while the views do not exist yet.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.memberCenter.adapter.MemberColumnAdapter;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.memberCenter.ui.PersonalInfoActivity;

import java.util.ArrayList;

/**
 * The member-centre tab (column style 218): the member's head, name and score, and the
 * member-centre columns (favourites, comments, settings...), each opened by its style.
 */
public class MemberCenterFragment extends MemberCenterBaseFragment {

    private ImageView headView;
    private TextView nicknameView;
    private TextView scoreView;
    private ListView columnList;
    private View progressView;
    private MemberColumnAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.member_center_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        View root = getView();
        View header = root.findViewById(R.id.member_center_header);
        headView = (ImageView) root.findViewById(R.id.member_center_head);
        nicknameView = (TextView) root.findViewById(R.id.member_center_nickname);
        scoreView = (TextView) root.findViewById(R.id.member_center_score);
        columnList = (ListView) root.findViewById(R.id.member_center_columns);
        progressView = root.findViewById(R.id.member_center_progress);

        // themeColor must be a colour string that Color.parseColor accepts, or the call throws.
        header.setBackgroundColor(Color.parseColor(themeColor));
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ReaderApplication.isConnected decides the target: true opens
                // PersonalInfoActivity, false opens the login screen.
                Class<?> next = ReaderApplication.isConnected ? PersonalInfoActivity.class : NewLoginActivity.class;
                startActivity(new Intent(mContext, next));
            }
        });
        // The adapter holds this very list, and showColumns redraws through notifyDataSetChanged,
        // so new columns only appear if they are put into this same list.
        columns = new ArrayList<Column>();
        adapter = new MemberColumnAdapter(mContext, columns);
        columnList.setAdapter(adapter);
        columnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes columns directly, so the list and the adapter's rows must stay
                // the same.
                openColumn(columns.get(position));
            }
        });
        // Draws the header from the cached account at once, before anything is fetched.
        showUserAccount(getAccount());
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        loadMember();
    }

    /** The score and, for a logged-in member, the member's details from the server. */
    private void loadMember() {
        Account current = getAccount();
        // A guest fetches nothing, and the score stays hidden by showUserAccount.
        if (current != null && current.getMember() != null) {
            presenter.loadScore();
            fetchMemberInfo(current);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        showUserAccount(getAccount());
    }

    /** The account may come from a network thread (a new head picture); the header is drawn on the main thread. */
    @Override
    protected void onAccountChanged(final Account newAccount) {
        super.onAccountChanged(newAccount);
        // Posting to the main looper lets a call from any thread redraw the views; the redraw runs
        // after the current call returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showUserAccount(newAccount);
                // The presenter may not exist yet when the account changes before setup, so the
                // fetch is skipped then; the header is still drawn or skipped by its own check.
                if (presenter != null) {
                    loadMember();
                }
            }
        });
    }

    @Override
    public void showColumns(ArrayList<Column> cs) {
        super.showColumns(cs);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showUserAccount(Account account) {
        if (nicknameView == null) {
            return;
        }
        if (account != null && account.getMember() != null) {
            nicknameView.setText(account.getMember().getNickname());
            // When images are limited to Wi-Fi and the device is not on Wi-Fi, the default head is
            // shown and no picture is downloaded.
            if (readApp.connectionState.wifiOnlyImages && !readApp.connectionState.isWifi) {
                headView.setImageResource(R.drawable.me_icon_head);
            } else {
                Glide.with(mContext).load(account.getMember().getHead()).placeholder(R.drawable.me_icon_head).into(headView);
            }
        } else {
            nicknameView.setText("立即登录");
            headView.setImageResource(R.drawable.me_icon_head);
            // Only the guest branch hides the score; for a member, its visibility is left to
            // showTip.
            scoreView.setVisibility(View.GONE);
        }
    }

    /** The member's score, or null when there is none to show. */
    @Override
    public void showTip(String score) {
        if (scoreView == null) {
            return;
        }
        // Shown only for a non-empty score with an account present: "120" gives "积分 120", while
        // null or "" hides it with empty text.
        boolean show = !TextUtils.isEmpty(score) && getAccount() != null;
        scoreView.setVisibility(show ? View.VISIBLE : View.GONE);
        scoreView.setText(show ? "积分 " + score : "");
    }

    @Override
    public void showLoading() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        // Errors show nothing here; only the progress view is hidden.
        hideLoading();
    }
}
