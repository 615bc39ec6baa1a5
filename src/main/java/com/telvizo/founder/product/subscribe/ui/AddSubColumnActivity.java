/*
 * Shows a subscription management screen whose categories appear as a row of tabs above a
 * ViewPager with one page per category. initView sets up the pager listener and the presenter,
 * then asks the presenter to load categories. When they arrive through showCats, it builds one tab
 * TextView and one AddSubsCatFragment per category, in the same order, so tab index i and page
 * index i name the same category. Tab clicks move the pager, and onPageSelected recolors the tabs
 * so the selected one uses the theme color.
 */
package com.telvizo.founder.product.subscribe.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.subscribe.adapter.AddSubCatsAdapter;
import com.telvizo.founder.product.subscribe.bean.CatBean;
import com.telvizo.founder.product.subscribe.bean.XYSelfMediaBean;
import com.telvizo.founder.product.subscribe.presenter.AddSubscribePresenter;
import com.telvizo.founder.product.subscribe.view.SubscribeView;
import com.telvizo.founder.product.util.DrawableUtil;

import java.util.ArrayList;

public class AddSubColumnActivity extends BaseActivity implements  ViewPager.OnPageChangeListener, SubscribeView {
    @Bind(R.id.addsubscribe_left)
    FrameLayout back;
    @Bind(R.id.addsubscribe_title)
    TextView titleView;
    @Bind(R.id.addsubscribe_search)
    LinearLayout search;
    @Bind(R.id.addsub_cats_layout)
    LinearLayout catsTitleLayout;
    @Bind(R.id.addsub_cats_vp)
    ViewPager catsVpLayout;
    @Bind(R.id.sub_right_search)
    ImageView sub_right_search;

    @OnClick({R.id.addsubscribe_left, R.id.addsubscribe_search})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.addsubscribe_search:
                Intent intent= new Intent(context, SearchSubscribeCatActivity.class);
                startActivity(intent);
                break;

            case R.id.addsubscribe_left:
                finish();
                break;
        }
    }

    private AddSubscribePresenter presenter;//分类列表数据加载

    private FragmentManager fragmentManager;//管理子栏目全部
    private AddSubCatsAdapter adapter;
    private int currentPosition = 0;//选中的分类位置
    private ArrayList<CatBean> catBeans = new ArrayList<>();//加载的分类数据
    private ArrayList<AddSubsCatFragment> fragments = new ArrayList<>();

    /**
     * There is no base toolbar; the back, title and search views bound above take its place.
     */
    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void readArguments(Bundle extras) {
    }

    @Override
    protected void initView() {
        titleView.setText("订阅管理");
        fragmentManager = getSupportFragmentManager();
        catsVpLayout.addOnPageChangeListener(this);
        presenter= new AddSubscribePresenter(context, app);
        presenter.setView(this);
        // Results are expected through the SubscribeView callbacks, and showCats is the one that
        // builds the tabs and pages.
        presenter.loadCats();//加载各分类数据

        updateSearchIcon();
    }

    private void updateSearchIcon() {
        // The icon is tinted with the theme filter only in gray mode; otherwise it keeps its own
        // colors.
        if (isGrayMode) {
            sub_right_search.setColorFilter(DrawableUtil.getThemeColorFilter());
        }
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.addsubcoolumn_activity;
    }

    @Override
    protected void onResumeLoad() {

    }

    @Override
    public void showCats(ArrayList<CatBean> cats) {
        //加载分类名称布局
        this.catBeans = cats;
        // A null or empty list adds no tabs and no pages, but it still replaces catBeans.
        if (null != cats && cats.size() > 0) {
            int catsSize = cats.size();
            for (int i = 0; i < catsSize; i++) {
                final TextView catTitle = new TextView(context);
                // Every tab gets weight 1, so the layout shares its space equally among the tabs.
                LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                titleLayout.weight = 1;
                catTitle.setLayoutParams(titleLayout);
                catTitle.setGravity(Gravity.CENTER);
                catTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // The first tab starts highlighted to match the pager's initial page 0. themeColor
                // must be a string that Color.parseColor accepts, or it throws
                // IllegalArgumentException.
                if (i == 0) {//字体颜色
                    catTitle.setTextColor(Color.parseColor(themeColor));
                } else {
                    catTitle.setTextColor(getResources().getColor(R.color.text_color_333));
                }
                final CatBean catBean = cats.get(i);
                // A null category still gets a blank, clickable tab, so tab positions and page
                // positions stay aligned.
                if (null != catBean) {

                    catTitle.setSingleLine(true);
                    catTitle.setText(catBean.getCatName());
                }

                // Copied to a final local so that each listener keeps its own index.
                final int position = i;
                catTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        catsVpLayout.setCurrentItem(position);
                    }
                });

                catsTitleLayout.addView(catTitle);
            }
            //加载分类列表内容布局
            fragments = createFragments(catsSize);
            setupAdapter();
        }
    }

    /**
     * The first call creates the adapter and attaches it to the pager. Later calls hand the
     * existing adapter the new fragment list, and either way notifyDataSetChanged refreshes the
     * pages.
     */
    private void setupAdapter() {
        if (null == adapter) {
            adapter = new AddSubCatsAdapter(fragmentManager, fragments);
            catsVpLayout.setAdapter(adapter);
        } else {
            adapter.setFragments(fragments);
        }
        adapter.notifyDataSetChanged();
    }

    //创建子栏目Fragment
    private ArrayList<AddSubsCatFragment> createFragments(int size) {
        // Here size equals catBeans.size(), so the bounds check always passes. A null category
        // gets an empty children list, which is stored under the key "childEntitys" in the
        // fragment's arguments.
        ArrayList<AddSubsCatFragment> AddSubFragments = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (i < catBeans.size()) {
                CatBean catBean = catBeans.get(i);
                ArrayList<CatBean.ChildrenEntity> childEntitys = null != catBean ? catBean.getChildren() : new ArrayList<CatBean.ChildrenEntity>();
                AddSubsCatFragment fragment = new AddSubsCatFragment();
                Bundle argument = new Bundle();
                argument.putSerializable("childEntitys", childEntitys);
                fragment.setArguments(argument);
                AddSubFragments.add(fragment);
            }
        }
        return AddSubFragments;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        catsVpLayout.setCurrentItem(position);
        // Every child is cast to TextView, which relies on showCats having filled catsTitleLayout
        // with tabs only. The tab at the selected position gets the theme color and the rest get
        // the gray text color.
        int count = catsTitleLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView childAt = (TextView) catsTitleLayout.getChildAt(i);
            if (position == i) {
                childAt.setTextColor(Color.parseColor(themeColor));
            } else {
                childAt.setTextColor(getResources().getColor(R.color.text_color_333));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * This screen ignores the detail, has-more, followed-media and page-index callbacks.
     */
    @Override
    public void showSelfMediaDetail(XYSelfMediaBean xyIDs) {

    }

    @Override
    public void showHasMore(boolean hasMore) {

    }

    @Override
    public boolean canSwipeBack(float direction, float x) {
        return false;
    }

    @Override
    public void showFollowedMedia(XYSelfMediaBean xyMedia) {

    }

    @Override
    public void showPageIndex(int position) {

    }
}
