package com.pingan.gamecenter.js;

/**
 * 注册到WebView上供页面js调用的接口
 */
public interface JsInterface {

    /**
     * 返回js中访问此接口使用的对象名
     */
    String getInterfaceName();
}
