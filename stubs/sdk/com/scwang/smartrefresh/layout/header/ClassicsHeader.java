// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh:SmartRefreshLayout; no served
// artifact): the classic text header. The stand-in layout shows SwipeRefreshLayout's spinner while
// refreshing, so this header is not shown.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }
}
