/*
 * Four request styles; renaming a constant changes which name maps to it.
 */
package com.pingan.jkframe.api;

/**
 * 接口请求方式，名称与jkframe_api_meta.xml中的method属性一致（区分大小写）。
 */
public enum HttpMethod {

	GET, PUT, POST_FORM, MULTI_ENTITY
}
