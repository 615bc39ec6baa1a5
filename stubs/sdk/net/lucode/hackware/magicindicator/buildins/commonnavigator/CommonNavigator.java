// Stand-in for MagicIndicator 1.5 (net.lucode.hackware:magicindicator; no served artifact): the tab
// strip. It lays out the adapter's title views in a row (spread evenly in adjust mode, otherwise in
// a horizontal scroll that keeps the current tab in view), draws the adapter's indicator behind
// them and marks the selected tab as the pager moves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean attached;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<PositionData> positions = new ArrayList<>();
    private int currentIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // The adapter is not observed. The library's CommonNavigator registers on its adapter, so
        // the adapter's own notifyDataSetChanged rebuilds the tabs. Here the tabs are rebuilt only
        // by this setter once attached, or by the navigator's notifyDataSetChanged.
        this.adapter = adapter;
        if (attached) {
            notifyDataSetChanged();
        }
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** The indicator built from the adapter, for subclasses that show or hide it. */
    public IPagerIndicator getPagerIndicator() {
        return indicator;
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        positions.clear();
        indicator = null;
        titleContainer = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(adjustMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            if (title instanceof View) {
                LinearLayout.LayoutParams params = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, params);
            }
        }
        if (currentIndex >= count) {
            currentIndex = Math.max(0, count - 1);
        }
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == currentIndex) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View view = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = view.getLeft();
            data.top = view.getTop();
            data.right = view.getRight();
            data.bottom = view.getBottom();
            data.contentLeft = data.left;
            data.contentTop = data.top;
            data.contentRight = data.right;
            data.contentBottom = data.bottom;
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                Paint.FontMetrics metrics = text.getPaint().getFontMetrics();
                int textWidth = (int) text.getPaint().measureText(String.valueOf(text.getText()));
                int textHeight = (int) (metrics.descent - metrics.ascent);
                data.contentLeft = data.left + (view.getWidth() - textWidth) / 2;
                data.contentRight = data.contentLeft + textWidth;
                data.contentTop = data.top + (view.getHeight() - textHeight) / 2;
                data.contentBottom = data.contentTop + textHeight;
            }
            positions.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            indicator.onPageScrolled(currentIndex, 0f, 0);
        }
        scrollTo(currentIndex, 0f);
    }

    /** Keeps the tab at position (moved on by offset towards the next one) in the middle of the strip. */
    private void scrollTo(int position, float offset) {
        if (scrollView == null || positions.isEmpty()) {
            return;
        }
        PositionData current = positions.get(Math.min(position, positions.size() - 1));
        PositionData next = positions.get(Math.min(position + 1, positions.size() - 1));
        float center = current.horizontalCenter() + (next.horizontalCenter() - current.horizontalCenter()) * offset;
        scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // The strip always follows the pager here and keeps the tab centred. The library does this
        // only while followTouch is on (its default) and can place the tab at another pivot than
        // the centre.
        scrollTo(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        if (titleContainer != null) {
            int count = titleContainer.getChildCount();
            if (currentIndex != position && currentIndex < count) {
                ((IPagerTitleView) titleContainer.getChildAt(currentIndex)).onDeselected(currentIndex, count);
            }
            if (position < count) {
                ((IPagerTitleView) titleContainer.getChildAt(position)).onSelected(position, count);
            }
        }
        currentIndex = position;
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
