/*
 * Base for typed ids whose equality needs the same runtime class and equal id strings, with two
 * null ids counting as equal. Two different subclasses holding the same id are therefore unequal.
 * hashCode is the id's hash, or 0 for null, consistent with equals.
 */
package com.pingan.jkframe.data;

import java.io.Serializable;

/**
 * id的基类，按类型与id值判断相等。子类提供一个(String)构造方法。
 */
public abstract class BaseId implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;

	protected BaseId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		String otherId = ((BaseId) obj).id;
		return id == null ? otherId == null : id.equals(otherId);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
