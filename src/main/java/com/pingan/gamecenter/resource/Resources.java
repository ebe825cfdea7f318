package com.pingan.gamecenter.resource;

import java.text.MessageFormat;

/**
 * 资源数据
 * 
 */
public class Resources {

    private Resources() {
    }

    /**
     * 返回string资源
     * 
     * @param stringId
     *            string id
     * @return 返回string资源
     */
    public static String getString(StringId stringId) {
        return stringId.text;
    }

    /**
     * 返回string资源
     * 
     * @param stringId
     *            string id
     * @param objs
     *            替换数据
     * 
     * @return 返回string资源
     */
    public static String getString(StringId stringId, Object... objs) {
        return MessageFormat.format(stringId.text, objs);
    }

}
