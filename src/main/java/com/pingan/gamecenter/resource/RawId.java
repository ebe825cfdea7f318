/*
 * Holds the raw resource id wlt_app_sign. Like the drawable ids, its name is the constant name and
 * its type is raw.
 */
package com.pingan.gamecenter.resource;

import com.pingan.jkframe.resource.ResourceId;
import com.pingan.jkframe.resource.ResourceType;

/**
 * Raw 类型资源
 */
public enum RawId implements ResourceId {
    wlt_app_sign;

    private String resName = name();

    /**
     * 返回资源名称
     */
    public String getName() {
        return resName;
    }

    /**
     * 返回资源类型
     */
    public ResourceType getType() {
        return ResourceType.raw;
    }
}
