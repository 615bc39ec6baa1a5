/*
 * Shows a dialog filled with the dialog_epaper_activenum layout once it is created. Its protected
 * constructor limits construction to this package and to subclasses.
 */
package com.telvizo.founder.product.digital.epaperhistory.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.telvizo.founder.product.R;

public class ActiveNumDialog extends Dialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_epaper_activenum);

    }

    protected ActiveNumDialog(Context context) {
        super(context);
    }
}
