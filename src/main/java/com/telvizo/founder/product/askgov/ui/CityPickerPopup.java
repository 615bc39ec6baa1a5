package com.telvizo.founder.product.askgov.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvizo.founder.product.util.DensityUtils;

import java.util.List;

/**
 * A popup list of names (the regions of the ask-gov form) above the bottom of the screen; a tap
 * reports the position of the name. At most six rows show at once, the rest scroll.
 */
public class CityPickerPopup extends PopupWindow {

    public interface OnCitySelectListener {
        void onCitySelected(int position);
    }

    private OnCitySelectListener onCitySelectListener;

    public CityPickerPopup(Activity activity, int screenWidth, List<String> names) {
        super(activity);
        ListView list = new ListView(activity);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onCitySelectListener != null) {
                    onCitySelectListener.onCitySelected(position);
                }
            }
        });
        setContentView(list);
        setWidth(screenWidth - DensityUtils.dip2px(activity, 20));
        setHeight(DensityUtils.dip2px(activity, 48) * Math.max(1, Math.min(6, names.size())));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnCitySelectListener(OnCitySelectListener listener) {
        this.onCitySelectListener = listener;
    }
}
