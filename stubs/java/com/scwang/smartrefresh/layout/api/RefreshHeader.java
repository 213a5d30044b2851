// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.api), written from the app's calls: a refresh header view placed in a SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
