/*
 * Hosts a list screen for one question type. The QuestionTypeBean passed under "type" sets the
 * title text and is handed on to a QuestionColumnListFragment placed in the container.
 * readArguments must run before initData, which reads the stored bundle.
 */
package com.telvizo.founder.product.question.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import butterknife.Bind;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.question.bean.QuestionTypeBean;

public class QuestionColumnListActivity extends BaseActivity {
    private QuestionTypeBean questionType;
    private Bundle arguments = null;

    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;
    /**
     * 碎片管理
     */
    private FragmentManager fragmentManager;
    /**
     * 读取参数
     */
    @Override
    protected void readArguments(Bundle arguments) {
        this.arguments = arguments;
    }
    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

        // A missing bundle makes this line throw; a missing "type" makes the setTitle call below
        // throw.
        questionType = (QuestionTypeBean) this.arguments.getSerializable("type");
        fragmentManager = getSupportFragmentManager();
        setTitle(questionType.getCatName());
        showListFragment();

    }
    /**
     * 设置标题
     */
    private void setTitle(String title) {
        tvHomeTitle.setText(title);
    }
    private void showListFragment(){
        // Adds the fragment only if the container is empty, so a recreated activity whose fragment
        // manager restored the old fragment does not stack a second one.
        if (fragmentManager.findFragmentById(R.id.fl_member_center_container) == null) {
            Fragment fragment = new QuestionColumnListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("type",questionType);
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction()
                    .add(R.id.fl_member_center_container, fragment)
                    .commit();
        }
    }
    /**
     * 加载布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.member_center_activity_fullscreen;
    }
    /**
     * 是否显示标题
     */
    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "个人中心";
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void initListeners() {

    }

}
