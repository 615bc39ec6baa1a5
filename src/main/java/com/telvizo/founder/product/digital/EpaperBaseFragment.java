/*
 * Fragment base for the e-paper screens that shows or hides an error layout found inside rootView.
 */
package com.telvizo.founder.product.digital;

import android.view.View;
import android.widget.LinearLayout;

import com.telvizo.founder.product.R;

//电子报fragment
public class EpaperBaseFragment extends BaseFragment {
    public View rootView;

    public LinearLayout errorLayout;

    public void showError() {
        // rootView must be set before this call, and the lookup runs again on each call.
        errorLayout = (LinearLayout) rootView.findViewById(R.id.layout_error);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideError() {
        // Until showError has run, errorLayout is null and nothing is hidden.
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }
}
