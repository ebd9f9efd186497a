// Replacement for afinal's view-injection annotation: a field's view id and the name of its click method.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	/**
	 * afinal's ViewInject also offers longClick and itemClick names, absent here.
	 */
	int id();

	String click() default "";
}
