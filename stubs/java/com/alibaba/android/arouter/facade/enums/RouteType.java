/* Stand-in for the ARouter API that the generated route files call; not the library itself. */
package com.alibaba.android.arouter.facade.enums;

/**
 * Only ACTIVITY here; the library also has PROVIDER, FRAGMENT and other types.
 */
public enum RouteType {
    ACTIVITY
}
