/*
 * Turns the department beans into display names for the shared popup list, and maps a tapped
 * position back to the bean at that index.
 */
package com.telvizo.founder.product.askgov.ui;

import android.app.Activity;

import com.telvizo.founder.product.welcome.beans.QaDepartmentsConfBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The departments of the ask-gov config as a popup list; a tap reports the department's id (as
 * text) and name.
 */
public class DepartmentPickerPopup extends CityPickerPopup {

    public interface OnDepartmentSelectListener {
        void onDepartmentSelected(String departmentId, String name);
    }

    private final List<QaDepartmentsConfBean> departments;

    public DepartmentPickerPopup(Activity activity, int screenWidth, List<QaDepartmentsConfBean> departments) {
        // names runs before super because the base constructor needs the list to fill its rows;
        // the field is set only afterwards.
        super(activity, screenWidth, names(departments));
        this.departments = departments;
    }

    private static List<String> names(List<QaDepartmentsConfBean> departments) {
        // Names are added in list order, so row position n always belongs to departments.get(n).
        List<String> names = new ArrayList<String>();
        for (QaDepartmentsConfBean department : departments) {
            names.add(department.getDepartmentName());
        }
        return names;
    }

    public void setOnDepartmentSelectListener(final OnDepartmentSelectListener listener) {
        setOnCitySelectListener(new OnCitySelectListener() {
            @Override
            public void onCitySelected(int position) {
                QaDepartmentsConfBean department = departments.get(position);
                // The id is sent as text: a department id of 12 arrives as "12".
                listener.onDepartmentSelected(String.valueOf(department.getDepartmentId()), department.getDepartmentName());
            }
        });
    }
}
