/*
 * Fetches the list of papers through a loader, then builds one tappable side-list row and one
 * ViewPager page per paper and keeps the two in step. The loader reports back through onLoading,
 * onError and onSuccess. onSuccess fills the side list and refreshes the pager adapter. Page
 * changes go through pageChangeListener to highlightItem and scrollToItem. The shared
 * app.currentEpaperIndex picks the starting page, and onDateSelected hands the chosen "id:date"
 * string back to the caller with result code 2001.
 */
package com.telvizo.founder.product.digital.epaperhistory.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.digital.BaseFragmentActivity;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.digital.epaper.ui.EpaperFragment;
import com.telvizo.founder.product.digital.epaperhistory.callback.LoadCallback;
import com.telvizo.founder.product.digital.epaperhistory.loader.EPaperHistoryLoader;
import com.telvizo.founder.product.digital.epaperhistory.loader.EPaperHistoryLoaderImpl;
import com.telvizo.founder.product.digital.epaperhistory.bean.EPaperResponse;
import com.telvizo.founder.product.view.NfProgressBar;

public class HistoryEpaperActivity extends BaseFragmentActivity implements LoadCallback<EPaperResponse>, PerEpaperFragment.SelectDateListener {

    private String                              TAG = "HistoryEpaperActivity";
    private TextView[]                          titleViews;
    private NfProgressBar progressBar;
    private EPaperResponse                      response;
    private LinearLayout                        errorLayout;
    private ViewPager                           viewPager;
    private EpaperPagerAdapter                  pagerAdapter;
    private EPaperHistoryLoader presenter;

    /**
     * Index of the highlighted side-list row. It is compared before restyling, so selecting the
     * page that is already current neither restyles nor rescrolls.
     */
    private int                                 selectedPosition = 0;
    private LinearLayout                        topLayout;
    private View[]                              leftIcons;
    /**
     * Static, so it is shared by every instance of this activity and set only through
     * setCurrentFragment. selectPaper passes the tapped index to it.
     */
    private static EpaperFragment               currentFragment;
    /**
     * Last page reported by onPageSelected. PerEpaperFragment reads it through getCurrentPosition
     * to store app.currentEpaperIndex.
     */
    private int                                 currentPosition;
    /**
     * Zero means not yet measured. This field and centerOffset are filled on first use and then
     * cached.
     */
    private int                                 viewportHeight = 0;
    private int                                 centerOffset = 0;
    private ScrollView scrollView;
    private View[]                              itemViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historypaper);

        initViews();
        initPager();

        // titleViews stays null until onSuccess has built the rows, so if the load has not
        // delivered yet the highlight below is skipped and onSuccess selects the page itself.
        if(viewPager.getCurrentItem() != app.currentEpaperIndex){
            viewPager.setCurrentItem(app.currentEpaperIndex);
        }
        if(titleViews != null){
            if(selectedPosition != app.currentEpaperIndex){
                highlightItem(app.currentEpaperIndex);
                scrollToItem(app.currentEpaperIndex);
            }
            selectedPosition = app.currentEpaperIndex;
        }

    }

    /**
     * Looks up the views used later, clears the title text and makes the back button finish the
     * activity.
     */
    public void initViews(){
        errorLayout = (LinearLayout) findViewById(R.id.layout_error);
        TextView title = (TextView)findViewById(R.id.title_view_title);
        title.setText("");
        FrameLayout back = (FrameLayout)findViewById(R.id.title_btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressBar = (NfProgressBar)findViewById(R.id.progressbar_loding);
        scrollView = (ScrollView)findViewById(R.id.scrlllview);
        viewPager = (ViewPager)findViewById(R.id.pager_layout);
        topLayout = (LinearLayout)findViewById(R.id.layout_top);
    }


    /**
     * The page listener is attached before the adapter is set so that every page change afterwards
     * updates the side list. The load starts last, once the callback target is registered.
     */
    public void initPager(){
        viewPager.addOnPageChangeListener(pageChangeListener);
        pagerAdapter = new EpaperPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        presenter = new EPaperHistoryLoaderImpl();
        presenter.setCallback(this);
        presenter.load();

    }


    /**
     * Retry path used by the error layout. ClickFilter drops rapid repeated taps, and the loader
     * is only recreated if it is missing.
     */
    public void reload() {
        if(ClickFilter.isDoubleClick()){
            return;
        }
        if(presenter == null){
            presenter = new EPaperHistoryLoaderImpl();
            presenter.setCallback(this);
        }
        presenter.load();
    }

    @Override
    public void onLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading?View.VISIBLE:View.GONE);
    }

    @Override
    public void onError(Throwable throwable) {
        // The error layout itself becomes the retry button.
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }


    @Override
    public void onSuccess(EPaperResponse response) {
        errorLayout.setVisibility(View.GONE);
        this.response = response;
        if(response !=null && response.papers!=null && response.papers.size()>0){
            titleViews = new TextView[response.papers.size()];
            leftIcons = new View[response.papers.size()];
            itemViews = new View[response.papers.size()];
            for(int j = 0; j < response.papers.size(); j++){
                EPaperResponse.Paper   paper = response.papers.get(j);
                // Each row is inflated without a parent and then appended to topLayout.
                View view = LayoutInflater.from(this).inflate(R.layout.item_history_epaper, null);
                // The row's view id is its index, which selectPaper later uses as the pager index.
                view.setId(j);
                TextView textView = (TextView) view.findViewById(R.id.text);
                View  leftIcon = view.findViewById(R.id.iv_itemhistory_lefticon);
                textView.setText(paper.name);
                titleViews[j] = textView;
                final int index = j;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         selectPaper(v, index);
                    }
                });
                leftIcons[j] = leftIcon;
                itemViews[j] = view;
                leftIcon.setBackgroundColor(Color.parseColor(themeColor));
                topLayout.addView(view);

            }
            // Row 0 is styled as selected to match selectedPosition's initial 0. If the
            // setCurrentItem call below moves to another page, onPageSelected restyles the rows.
            leftIcons[0].setVisibility(View.VISIBLE);
            titleViews[0].setBackgroundResource(R.color.color_histroy_gray);
            titleViews[0].setTextColor(Color.parseColor(themeColor));
            // getCount reads response, so the adapter must be notified now that papers exist.
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(app.currentEpaperIndex);
        }
    }


    /**
     * Passes the tapped index to currentFragment through setDateCheckId, then moves the pager. The
     * page listener then highlights and scrolls the side list.
     */
    public void selectPaper(View v, int position){
        if(ClickFilter.isDoubleClick()){
            return;
        }

        final EPaperResponse.Paper paper = response.papers.get(position);
        currentFragment.setDateCheckId(position);
        viewPager.setCurrentItem(v.getId());
    }

    /**
     * Creates a fresh PerEpaperFragment for each position and passes that paper's id, code and
     * name, which the fragment reads in onCreateView.
     */
    private class EpaperPagerAdapter extends FragmentPagerAdapter {

        public EpaperPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            fragment = new PerEpaperFragment();
            Bundle args = new Bundle();
            // getItem is only asked for positions below getCount, so response and papers are
            // present here.
            args.putLong(PerEpaperFragment.PER_EPAPER_ID, response.papers.get(position).id);
            args.putString(PerEpaperFragment.PER_EPAPER_CODE, response.papers.get(position).code);
            args.putString(PerEpaperFragment.PER_EPAPER_NAME,response.papers.get(position).name);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Stays at 0 until a response with papers has arrived.
            return response!=null && response.papers!=null? response.papers.size():0;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the loader let go of its resources once the activity is destroyed.
        presenter.release();
    }

    @Override
    public void onDateSelected(String selectData) {
        Intent data = new Intent();
        data.putExtra("selectData", selectData);
        setResult(2001, data);
        finish();

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Recorded before anything else so that getCurrentPosition reflects the page even when
            // the row was already highlighted.
            currentPosition = position;
            // Only calls setCurrentItem when the pager disagrees, which keeps the call from
            // re-triggering this listener.
            if(viewPager.getCurrentItem() != position){
                viewPager.setCurrentItem(position);
            }
            if(selectedPosition != position) {
                highlightItem(position);
                scrollToItem(position);
            }
            selectedPosition = position;

        }
    };


    /**
     * Resets every other row to a transparent background and the plain text colour, then gives pos
     * the icon, gray background and theme colour. pos must be within the titleViews array built by
     * onSuccess.
     */
    private void highlightItem(int pos) {
        for (int i = 0; i < titleViews.length; i++) {
            if ((i != pos)) {
                leftIcons[i].setVisibility(View.INVISIBLE);
                titleViews[i].setBackgroundResource(android.R.color.transparent);
                titleViews[i].setTextColor(getResources().getColor(R.color.color_histroy_text));
            }
        }
        leftIcons[pos].setVisibility(View.VISIBLE);
        titleViews[pos].setBackgroundResource(R.color.color_histroy_gray);
        titleViews[pos].setTextColor(Color.parseColor(themeColor));
    }


    // Scrolls the side list so that the item sits in the middle of the visible area
    private void scrollToItem(int aPosition) {
        // Example: with an item top of 400, an item height of 80 and a viewport of 600,
        // centerOffset is 300 and y = 400 + 40 - 300 = 140.
        int y = itemViews[aPosition].getTop() + getViewHeight(itemViews[aPosition]) / 2 - getCenterOffset();
        scrollView.smoothScrollTo(0, y);
    }



    /**
     * The value is cached only once non-zero. If the scroll view has not been laid out yet, the
     * height is 0 and it is measured again on the next call.
     */
    private int getCenterOffset() {
        if (centerOffset == 0) {
            centerOffset = (getViewportHeight() / 2);
        }
        return centerOffset;
    }

    /**
     * Height is taken from the laid-out bounds, so it is 0 before layout.
     */
    private int getViewportHeight() {
        if (viewportHeight == 0) {
            viewportHeight = scrollView.getBottom() - scrollView.getTop();
        }
        return viewportHeight;
    }

    /**
     * Height from the view's laid-out bounds.
     */
    private int getViewHeight(View aView)
    {
        return aView.getBottom() - aView.getTop();
    }


    /**
     * Sets the static currentFragment that selectPaper uses.
     */
    public static void setCurrentFragment(EpaperFragment fragment){
         currentFragment = fragment;
    }

    public int getCurrentPosition(){
        return currentPosition;
    }
}
