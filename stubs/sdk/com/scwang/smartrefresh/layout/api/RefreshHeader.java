// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh:SmartRefreshLayout; no served
// artifact): the view shown while a refresh runs.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
