/* Stand-in for the SmartRefreshLayout 1.0 API written for this plug-in; not the library itself (no gestures or animations). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
