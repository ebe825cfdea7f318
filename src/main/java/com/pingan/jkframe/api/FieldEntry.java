/*
 * Mutable request parameter: a name, a value and the annotation type it came from. compareTo
 * orders by name and then by value, treating null as smaller than any string. equals is not
 * overridden, so two entries that compare as 0 stay unequal, and a TreeSet of entries keeps only
 * one of them.
 */
package com.pingan.jkframe.api;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import java.lang.annotation.Annotation;

import org.apache.http.NameValuePair;

/**
 * 请求参数：名称、值，以及标注它的注解类型（{@link ApiField}、{@link FileField}、{@link UrlWildcastField}）。
 * 按名称（再按值）排序，用于签名。
 */
public class FieldEntry implements NameValuePair, Comparable<FieldEntry> {

	private final Class<? extends Annotation> fieldType;
	private String name;
	private String value;

	public FieldEntry(Class<? extends Annotation> fieldType) {
		this.fieldType = fieldType;
	}

	public Class<?> getFieldType() {
		return fieldType;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int compareTo(FieldEntry another) {
		// For example, (a, 2) sorts before (b, 1), and (a, null) sorts before (a, 1).
		return ComparisonChain.start()
				.compare(name, another.name, Ordering.natural().nullsFirst())
				.compare(value, another.value, Ordering.natural().nullsFirst())
				.result();
	}
}
