// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh:SmartRefreshLayout; no served
// artifact): the view shown at the bottom while more items load.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();
}
