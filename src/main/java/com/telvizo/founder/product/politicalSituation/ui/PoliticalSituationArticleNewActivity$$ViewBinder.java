/*
 * Connects the activity's view fields to the views of its layout through ButterKnife's Finder:
 * bind looks up each required id in the source and casts it into the matching field of the target,
 * and unbind sets the same thirteen fields back to null. bind has to run once the layout exists
 * and before any of these fields is read. unbind drops the references so the activity no longer
 * holds the views.
 */
package com.telvizo.founder.product.politicalSituation.ui;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 详情界面
 */

@SuppressWarnings("unchecked")
public class PoliticalSituationArticleNewActivity$$ViewBinder<T extends PoliticalSituationArticleNewActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair finds the view by id and then casts it to the field's declared type.
     * findRequiredView fails at bind time when the id is absent, so a layout missing any of these
     * ids stops the screen before use. The quoted text is used only in the error message.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each cast result goes straight into the target
        // field.
        View view;
        view = finder.findRequiredView(source, R.id.tv_ps_detail_username, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_ps_detail_username, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_ps_detail_info, "field 'tv_info'");
        target.tv_info = finder.castView(view, R.id.tv_ps_detail_info, "field 'tv_info'");
        view = finder.findRequiredView(source, R.id.tv_ps_detail_duty, "field 'tv_duty'");
        target.tv_duty = finder.castView(view, R.id.tv_ps_detail_duty, "field 'tv_duty'");
        view = finder.findRequiredView(source, R.id.img_ps_detail_photo, "field 'img_photo'");
        target.img_photo = finder.castView(view, R.id.img_ps_detail_photo, "field 'img_photo'");

        // The indicator container, the MagicIndicator and the ViewPager are bound together because
        // setupMagicIndicator later links the indicator to this pager.
        view = finder.findRequiredView(source, R.id.layout_ps_detail_indicator, "field 'layout_ps_detail_indicator'");
        target.layout_ps_detail_indicator = finder.castView(view, R.id.layout_ps_detail_indicator, "field 'layout_ps_detail_indicator'");
        view = finder.findRequiredView(source, R.id.ps_detail_indicator, "field 'magicIndicator'");
        target.magicIndicator = finder.castView(view, R.id.ps_detail_indicator, "field 'magicIndicator'");
        view = finder.findRequiredView(source, R.id.ps_detail_viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.ps_detail_viewpager, "field 'mViewPager'");

        view = finder.findRequiredView(source, R.id.img_ps_detail_duty_icon, "field 'img_duty'");
        target.img_duty = finder.castView(view, R.id.img_ps_detail_duty_icon, "field 'img_duty'");
        view = finder.findRequiredView(source, R.id.layout_ps_detail_duty, "field 'layout_ps_detail_duty'");
        target.layout_ps_detail_duty = finder.castView(view, R.id.layout_ps_detail_duty, "field 'layout_ps_detail_duty'");
        // The app bar, collapsing toolbar, coordinator and refresh layout make up the scrolling
        // frame that the header and tabs sit in.
        view = finder.findRequiredView(source, R.id.appbar_layout, "field 'mAppBarLayout'");
        target.mAppBarLayout = finder.castView(view, R.id.appbar_layout, "field 'mAppBarLayout'");
        view = finder.findRequiredView(source, R.id.collapsingLayout, "field 'collapsingToolbarLayout'");
        target.collapsingToolbarLayout = finder.castView(view, R.id.collapsingLayout, "field 'collapsingToolbarLayout'");
        view = finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
        target.main_layout = finder.castView(view, R.id.main_layout, "field 'main_layout'");
        view = finder.findRequiredView(source, R.id.refreshLayout_list_ps, "field 'smartRefreshLayout'");
        target.smartRefreshLayout = finder.castView(view, R.id.refreshLayout_list_ps, "field 'smartRefreshLayout'");
    }

    /**
     * Clears exactly the fields set in bind, in the same groups. A field added to bind needs a
     * matching line here, or its view stays referenced after unbind.
     */
    @Override
    public void unbind(T target) {
        target.tv_name = null;
        target.tv_info = null;
        target.tv_duty = null;
        target.img_photo = null;

        target.layout_ps_detail_indicator = null;
        target.magicIndicator = null;
        target.mViewPager = null;

        target.img_duty = null;
        target.layout_ps_detail_duty = null;
        target.mAppBarLayout = null;
        target.collapsingToolbarLayout = null;
        target.main_layout = null;
        target.smartRefreshLayout = null;
    }
}
