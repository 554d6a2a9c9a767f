// Stand-in for xUtils 2's @OnFocusChange: ViewUtils calls the method (View, boolean) when the view's focus changes.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnFocusChange {
	int[] value();
}
