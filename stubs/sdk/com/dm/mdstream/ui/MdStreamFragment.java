// Stand-in for People's Daily's news stream SDK (com.dm.mdstream; a private vendor SDK): the news
// stream page that the SDK hands the app. The stream comes from the vendor's content service,
// which is not rebuilt, so the stand-in's page shows an empty stream.
package com.dm.mdstream.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MdStreamFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView empty = new TextView(inflater.getContext());
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂无内容");
        return empty;
    }
}
