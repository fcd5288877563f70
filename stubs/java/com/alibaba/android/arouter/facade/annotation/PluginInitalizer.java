/* Stand-in for the ARouter API that the generated route files call; not the library itself. */
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the field that receives a plug-in's generated IPluginInitalizer. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface PluginInitalizer {
}
