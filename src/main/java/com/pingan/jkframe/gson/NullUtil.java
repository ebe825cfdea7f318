/*
 * Treats null and the Null marker class alike as no class. The two-argument form also requires a
 * real class to be a subtype of superClass, otherwise IllegalArgumentException.
 */
package com.pingan.jkframe.gson;

import com.google.common.base.Preconditions;
import com.pingan.jkframe.data.Null;

public class NullUtil {

	public static final boolean isNullType(Class<?> cls) {
		return cls == null || cls.equals(Null.class);
	}

	public static Class<?> normalizeNullType(Class<?> cls) {
		return isNullType(cls) ? null : cls;
	}

	public static Class<?> normalizeNullType(Class<?> superClass, Class<?> cls) {
		if (isNullType(cls)) {
			cls = null;
		} else {
			Preconditions.checkArgument(superClass.isAssignableFrom(cls));
		}
		return cls;
	}
}
