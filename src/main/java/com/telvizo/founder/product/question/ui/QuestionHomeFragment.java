/*
 * Hosts the question feed inside a frame container. When its presenter step runs, it creates a
 * QuestionColumnListFragment, gives it a bundle holding a fixed list of tag names, and adds it to
 * the container through the fragment manager. The other lifecycle and view callbacks do nothing.
 */
package com.telvizo.founder.product.question.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseFragment;
import com.telvizo.founder.product.question.contract.QuestionDetailView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionHomeFragment extends BaseFragment implements QuestionDetailView {


    @Bind(R.id.question_home_container)
    FrameLayout container;
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.question_home;
    }

    @Override
    protected void initPresenter() {
        fragmentManager = obtainFragmentManager();

        // Only "tagList" is put in this bundle. The keys that the list fragment's readArguments
        // reads are absent, so it uses its defaults: isMyFollow false, with no type, title or
        // column.
        Fragment fragment = new QuestionColumnListFragment();
        Bundle bundle = new Bundle();

        // An ArrayList is Serializable, so the cast in putSerializable below holds.
        List<String> tagList = new ArrayList<>();
        tagList.add("生活");
        tagList.add("娱乐");
        tagList.add("国际");
        tagList.add("游戏");
        tagList.add("奥运");
        tagList.add("时事");
        tagList.add("军事");
        tagList.add("文艺");

        bundle.putSerializable("tagList", (Serializable) tagList);
        fragment.setArguments(bundle);
        // Each run of initPresenter adds another list fragment to the container. commit schedules
        // the transaction rather than running it at once.
        fragmentManager.beginTransaction().add(R.id.question_home_container, fragment).commit();
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showError(String msg) {

    }
}
