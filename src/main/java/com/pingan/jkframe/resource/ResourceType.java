/*
 * Constants are lowercase, so each name() is already the resource type word.
 */
package com.pingan.jkframe.resource;

/**
 * Android资源类型，常量名即getIdentifier使用的类型名。
 */
public enum ResourceType {

	color, dimen, drawable, raw, string
}
