/* Stand-in for the ARouter API that the generated route files call; not the library itself. */
package com.alibaba.android.arouter.facade.template;

/** Marker only; this stand-in runs no interceptors. */
public interface IInterceptorGroup {
}
