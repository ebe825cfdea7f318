/*
 * Final with a private constructor, so it cannot be instantiated; only Null.class is usable.
 */
package com.pingan.jkframe.data;

/**
 * 表示“无类型”的标记类，用作注解中Class成员的默认值。
 */
public final class Null {

	private Null() {
	}
}
