/*
 * Hosts a list of ask-government entries in a full-screen container with a toolbar. The bundle
 * passed to readArguments is kept and read in initData for the column and group name, then reused
 * as the list fragment's arguments, so readArguments must run before initData. The column's style
 * decides whether swipe-back is allowed.
 */
package com.telvizo.founder.product.askgov.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;

public class AskGovActivity extends BaseActivity {

    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;
    @Bind(R.id.title_submit)
    TextView rightBtn;
    @Bind(R.id.title_bar_layout)
    View title_bar_layout;

    private Bundle arguments = null;
    private Column column;
    private FragmentManager fragmentManager;
    private Fragment fragment;

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        arguments = savedInstanceState;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // arguments is the Bundle from readArguments; it must carry "column", or canSwipeBack
        // fails later.
        column = (Column) arguments.getSerializable("column");
        String groupName = arguments.getString("groupName");

        fragmentManager = getSupportFragmentManager();
        addListFragment();
        tvHomeTitle.setText(groupName);
    }

    /**
     * 往FrameLayout添加问政列表fragment
     */
    private void addListFragment() {
        // A fragment already in the container, such as one the FragmentManager restored after
        // recreation, is reused, so the list is added only once and never stacked twice.
        fragment = fragmentManager.findFragmentById(R.id.fl_member_center_container);
        if (fragment == null) {
            fragment = new AskGovListFragment();
            // These keys go into the same bundle the activity read from, so the fragment gets
            // column and groupName as well, plus flags that hide its own title bar and name this
            // activity.
            arguments.putBoolean("isShowTitleBar", false);
            arguments.putString("add_btn", "AskGovActivity");
            fragment.setArguments(arguments);
            if (fragment != null) {
                fragmentManager.beginTransaction().add(R.id.fl_member_center_container, fragment).commit();
            }
        }
    }
    // 栏目样式301和1000001不允许滑动返回
    @Override
    public boolean canSwipeBack(float diffX, float diffY) {
        return column.getColumnStyleIndex() != 301 && column.getColumnStyleIndex() != 1000001;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.member_center_activity_fullscreen;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "个人中心";
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

}
