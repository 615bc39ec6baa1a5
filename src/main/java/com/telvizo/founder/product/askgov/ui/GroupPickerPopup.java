/*
 * Works like the department popup, but for question groups: names built in list order feed the
 * shared list, and a tapped position is looked up in groups.
 */
package com.telvizo.founder.product.askgov.ui;

import android.app.Activity;

import com.telvizo.founder.product.welcome.beans.QaGroupsConfBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The question groups of the ask-gov config as a popup list; a tap reports the group's id (as
 * text) and name.
 */
public class GroupPickerPopup extends CityPickerPopup {

    public interface OnGroupSelectListener {
        void onGroupSelected(String groupId, String name);
    }

    private final List<QaGroupsConfBean> groups;

    public GroupPickerPopup(Activity activity, int screenWidth, List<QaGroupsConfBean> groups) {
        // groups is stored after super, which has already built its rows from the names.
        super(activity, screenWidth, names(groups));
        this.groups = groups;
    }

    private static List<String> names(List<QaGroupsConfBean> groups) {
        List<String> names = new ArrayList<String>();
        for (QaGroupsConfBean group : groups) {
            names.add(group.getGroupName());
        }
        return names;
    }

    public void setOnGroupSelectListener(final OnGroupSelectListener listener) {
        // Replaces any listener set earlier through setOnCitySelectListener, so only this group
        // callback gets the taps.
        setOnCitySelectListener(new OnCitySelectListener() {
            @Override
            public void onCitySelected(int position) {
                QaGroupsConfBean group = groups.get(position);
                // A group id of 3 reaches the listener as "3", together with the group's name.
                listener.onGroupSelected(String.valueOf(group.getGroupId()), group.getGroupName());
            }
        });
    }
}
