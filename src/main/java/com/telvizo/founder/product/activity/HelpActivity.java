/*
 * Shows a three-page, full-screen help pager and then opens HomeActivity, passing on the bundle
 * given to readArguments. A connection-state value chosen in initView picks one of two modes. With
 * state 0, each page is its own ImageView whose bitmap arrives through imageHandler, and the
 * activity itself listens to page changes. With any other state, the pages are blank placeholders,
 * and the help drawables go to activityImageView, which PageChangeListener updates on every scroll
 * frame. In both modes the scroll callbacks fade in the finish button over the last swipe and show
 * it only when the pager rests on the last page.
 */
package com.telvizo.founder.product.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.view.ActivityBackgroundImage;
import com.telvizo.founder.product.view.BitmapData;
import com.telvizo.founder.product.view.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助页
 */
public class HelpActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener , View.OnClickListener
{
    @Bind(R.id.hint)
    TextView hint;
    @Bind(R.id.imgbutton_help_finish)
    Button button;
    @Bind(R.id.pager)
    ViewPager viewPager;
    @Bind(R.id.activity_image)
    ActivityBackgroundImage activityImageView;

    /**
     * Set from helpImages.length in initView, and used as the denominator in the "n/total" hint.
     */
    private int pageCount ;
    /**
     * Pages in display order, with one view per entry of helpImages; ImagePagerAdapter reads this
     * list directly.
     */
    private List<View> pageViews;

    private AlphaAnimation fadeAnimation;

    /**
     * Border drawable for the finish button, whose alpha is driven by the scroll offset between
     * pages 1 and 2.
     */
    private Drawable borderBackground ;
    private boolean initialized = false;
    private boolean finishing = false ;
    private Bundle extras ;

    /**
     * Leftmost page of the latest scroll frame; -1 means no scroll has happened yet, so it matches
     * no page index.
     */
    private int lastPosition =  - 1;

    /**
     * Resource ids in page order; their count sets both the page count and the index of the last
     * page that shows the button.
     */
    private int [] helpImages = new int[]{
            R.drawable.help1,R.drawable.help2,R.drawable.help3
    };

    private final int displayMode = ImageLoader.MODE_SCREEN;
    public static String sName = "";

    @Override
    protected void initView () {

        // Fullscreen is set here, before any page views are built or attached.
        getWindow ( ).setFlags ( WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN );

        pageViews = new ArrayList <> ( );
        pageCount = helpImages.length;

        fadeAnimation = new AlphaAnimation ( 0 , 1 );
        fadeAnimation.setDuration ( 3000 );
        fadeAnimation.setFillAfter ( true );
        if(application.connectionState.state == 0) {
            loadImages ( );
        }else {
            loadDrawables();
            // The list was filled by loadDrawables just above, so the view receives all three help
            // drawables in page order.
            activityImageView.setmDrawableLists(drawableList);
        }
        borderBackground =  getResources().getDrawable(R.drawable.help_coming_border_bg);
        // The adapter needs pageViews to be filled first, which both load methods do above, or
        // getCount would return 0.
        viewPager.setAdapter ( new ImagePagerAdapter ( ) );
        if(application.connectionState.state == 0) {
            viewPager.setOnPageChangeListener ( this );
        }else {
            viewPager.setOnPageChangeListener ( new PageChangeListener ( ) );
        }
        button.setOnClickListener ( new View.OnClickListener ( ) {
            @Override
            public void onClick ( View v ) {
                Intent intent = new Intent ( );
                intent.setClass ( getApplication().getApplicationContext ( ) , HomeActivity.class );

                // readArguments has always run by now (BaseActivity.onCreate passes an empty bundle
                // when the intent has none), so HomeActivity gets this screen's extras.
                if ( extras != null ) {
                    intent.putExtras ( extras );
                }

                startActivity ( intent );
                finish ( );
            }
        } );
    }

    /**
     * Keeps the bundle so the finish button's click handler can forward it to HomeActivity.
     */
    @Override
    protected void readArguments(Bundle b) {
        extras = b ;
    }

    /**
     * Builds one ImageView per help image and asks ImageLoader to load its bitmap; the result
     * comes back through imageHandler.
     */
    @SuppressLint("InlinedApi")
    private void loadImages () {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);

        for ( int i = 0 ; i < helpImages.length ; i++ ) {
            ImageView view = new ImageView ( HelpActivity.this );

            view.setLayoutParams ( layoutParams );
            view.setScaleType ( ImageView.ScaleType.CENTER_CROP );

            ImageLoader.getInstance ( ).load ( this , imageHandler , helpImages [ i ] , displayMode , view );
            // The tag is the page index, which onClick reads to move one page forward.
            view.setTag ( i );
            view.setOnClickListener ( HelpActivity.this );
            pageViews.add ( view );
        }
    }

    /**
     * Builds blank placeholder pages so the pager still has one page per image, and collects the
     * matching drawables in the same order for activityImageView.
     */
    private void loadDrawables(){

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);

        for ( int i = 0 ; i < helpImages.length ; i++ ) {
            ImageView view = new ImageView ( HelpActivity.this );

            view.setLayoutParams ( layoutParams );
            pageViews.add ( view );
        }
        // Only indices 0, 1 and 2 add a drawable, so drawableList matches helpImages only while
        // that array has exactly three entries.
        for(int i = 0;i < helpImages.length; i++ ){
            if(i == 0) {
                drawableList.add ( getResources().getDrawable(R.drawable.help1) );
            }else if (i == 1){
                drawableList.add ( getResources().getDrawable(R.drawable.help2) );
            }else if(i == 2){
                drawableList.add ( getResources().getDrawable(R.drawable.help3) );
            }
        }

    }

    /**
     * Tapping page 0 moves to page 1. Tapping the last page (index 2) gives 3, which is not below
     * helpImages.length, so nothing happens.
     */
    private void goToNextPage ( int currentPosition ) {
        int position = currentPosition + 1 ;
        if ( position >= 0 && position < helpImages.length ) {
            viewPager.setCurrentItem ( position );
        }
    }

    @Override
    protected void onPause () {
        super.onPause ( );
        // Paired with the onResume call so the Umeng analytics agent sees when this screen's
        // session starts and stops.
        MobclickAgent.onPause ( this );
    }

    @Override
    protected void onResume () {
        super.onResume ( );
        MobclickAgent.onResume ( this );
    }


    @Override
    protected void initData () {

    }

    @Override
    protected int getLayoutId () {
        return R.layout.help_main ;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    /**
     * Hands out the prebuilt pageViews directly. Each page object is its own View, which is why
     * isViewFromObject compares by identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount () {
            if ( pageViews != null ) {
                return pageViews.size ( );
            } else {
                return 0 ;
            }
        }

        @Override
        public Object instantiateItem ( View container , int position ) {
            // A null return here means no view was added for that position.
            if ( pageViews == null || pageViews.size ( ) <= position || pageViews.get ( position ) == null ) {
                return null ;
            }
            ( ( ViewPager ) container ).addView ( pageViews.get ( position ) , 0 );
            return pageViews.get ( position );
        }

        @Override
        public void destroyItem ( View container , int position , Object object ) {
            ( ( ViewPager ) container ).removeView ( pageViews.get ( position ) );
        }

        @Override
        public void finishUpdate ( View container ) {
            container.postInvalidate ( );
        }

        @Override
        public boolean isViewFromObject ( View view , Object object ) {
            return view == object;
        }

        @Override
        public void restoreState ( Parcelable state , ClassLoader loader ) {

        }

        @Override
        public Parcelable saveState () {
            return null ;
        }

        @Override
        public void startUpdate ( View container ) {
        }
    }

    @Override
    public void onPageScrollStateChanged (int state ) {
        // Decides visibility only once the pager is idle. For example, resting on page 2 gives
        // lastPosition 2, which equals length - 1, so the button shows; resting anywhere else
        // hides it.
        if ( state == ViewPager.SCROLL_STATE_IDLE ) {
            if ( lastPosition == helpImages.length - 1 ) {
                button.setVisibility( View.VISIBLE );
            } else {
                button.setVisibility( View.GONE );
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onPageScrolled (int position , float positionOffset , int positionOffsetPixels ) {
        // Position 1 means the swipe is between pages 1 and 2. The offset runs from 0 to 1, so at
        // 0.5 the alpha is (int)127.5 = 127, and the button turns visible.
        if ( position == 1 ) {
            if ( positionOffset >= 0.5 ) {
                button.setVisibility( View.VISIBLE );
            }
            // The same alpha drives both the border drawable and the white text, so the two fade
            // in together.
            int alpha = ( int ) ( positionOffset * 255 );
            borderBackground.setAlpha ( alpha );
            button.setTextColor ( Color.argb ( alpha , 255 , 255 , 255 ) );
            button.setBackgroundDrawable ( borderBackground );
        }

        // Position 2 is the last page, so the button is forced to full opacity.
        if ( position == 2 ) {
            button.setVisibility( View.VISIBLE );
            button.setAlpha ( 1 );
        }
        lastPosition = position;
    }

    @Override
    public void onPageSelected ( int position ) {
        // Shows a 1-based page counter; for example, page index 0 of 3 shows "1/3".
        hint.setText ( ( position + 1 ) + "/" + pageCount );
    }


    /**
     * Created with the no-argument Handler, so it runs on the thread that built the activity, and
     * setImageBitmap happens there. Only what == 1 is handled, with its BitmapData read from the
     * "bitmap" key.
     */
    Handler imageHandler = new Handler ( ) {
        @Override
        public void handleMessage ( Message msg ) {
            switch ( msg.what ) {
                case 1:
                    Bundle bundle = msg.getData ( );
                    BitmapData data = bundle.getParcelable ( "bitmap" );

                    data.view.setImageBitmap ( data.bitmap );
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the ImageViews built in loadImages have this listener, and each carries an Integer
        // tag, so the cast holds.
        this.goToNextPage(( ( Integer ) v.getTag ( ) ));
    }

    /**
     * Field initializers run when the activity is constructed, so this list exists before initView
     * calls loadDrawables, even though it is declared down here.
     */
    private List<Drawable> drawableList =   new ArrayList<>();

    /**
     * Does the same button fade and counter work as the activity's own listener. It also passes
     * each scroll frame's page and offset to activityImageView and asks that view to redraw.
     */
    private  class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

            // Sent on every frame, so activityImageView always holds the current page and offset
            // before invalidate redraws it.
            activityImageView.setmPosition ( position );
            activityImageView.setmDegree(positionOffset);
            activityImageView.invalidate();

            if ( position == 1 ) {
                if ( positionOffset >= 0.5 ) {
                    button.setVisibility( View.VISIBLE );
                }
                int alpha = ( int ) ( positionOffset * 255 );
                borderBackground.setAlpha ( alpha );
                button.setTextColor ( Color.argb ( alpha , 255 , 255 , 255 ) );
                button.setBackgroundDrawable ( borderBackground );
            }

            if ( position == 2 ) {
                button.setVisibility( View.VISIBLE );
                button.setAlpha ( 1 );
            }
            lastPosition = position;
        }

        @Override
        public void onPageSelected(int position) {
            hint.setText ( ( position + 1 ) + "/" + pageCount );
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if ( state == ViewPager.SCROLL_STATE_IDLE ) {
                if ( lastPosition == helpImages.length - 1 ) {
                    button.setVisibility( View.VISIBLE );
                } else {
                    button.setVisibility( View.GONE );
                }
            }
        }
    }
}
