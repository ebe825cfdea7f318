package com.pingan.jkframe.request;

import com.pingan.jkframe.data.InheritanceMeta;

import java.io.Serializable;

/**
 * 服务端实体对象都应该实现此接口。
 */
@InheritanceMeta
public interface Response extends Serializable {

}
