/*
 * Hosts AskGovListFragment in a full-screen container, passes on the extras the activity was
 * started with, and sets the title bar text from the groupName extra. The column extra is kept for
 * the swipe-back rule.
 */
package com.telvizo.founder.product.askgovold.ui;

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
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private Bundle arguments = null;
    private Column column;

    @Override
    protected void readArguments(Bundle extras) {
        arguments = extras;
    }

    @Override
    protected void initData() {
        // arguments is set in readArguments. If it is null, this line throws.
        column = (Column) arguments.getSerializable("column");
        String groupName = arguments.getString("groupName");
        fragmentManager = getSupportFragmentManager();
        addListFragment();
        tvHomeTitle.setText(groupName);
    }

    /**
     * Checks the container for an existing fragment first, so a restored activity does not add a
     * second list fragment on top of the one the FragmentManager recreated.
     */
    private void addListFragment() {
        currentFragment = fragmentManager.findFragmentById(R.id.fl_member_center_container);
        if (currentFragment == null) {
            currentFragment = new AskGovListFragment();
            // The same extras bundle goes to the fragment, so it receives column and groupName
            // along with isShowTitleBar set to false.
            arguments.putBoolean("isShowTitleBar", false);
            currentFragment.setArguments(arguments);
            if (currentFragment != null) {

                fragmentManager.beginTransaction().add(R.id.fl_member_center_container, currentFragment).commit();

            }
        }
    }

    @Override
    public boolean canSwipeBack(float y, float line) {
        return column.getColumnStyleIndex() != 301 && column.getColumnStyleIndex() != 1000001; // 栏目样式不为 301 和 1000001 时允许滑动关闭Activity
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
        // Returns a fixed string. The visible title view is set from groupName in initData.
        return "个人中心";
    }
    @Override
    protected void initPresenter() {

    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

}
