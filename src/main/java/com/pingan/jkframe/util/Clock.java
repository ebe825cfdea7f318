/*
 * Millisecond constants for a second, minute, hour and day, each built from the previous one.
 */
package com.pingan.jkframe.util;

/**
 * 虚拟时钟类，定义了一些与时间（绝对时间或相对时间）相关的常量
 */
public interface Clock {

    long ONE_SECOND_MS = 1000;

    long ONE_MINUTE_MS = 60 * ONE_SECOND_MS;

    long ONE_HOUR_MS = 60 * ONE_MINUTE_MS;

    long ONE_DAY_MS = 24 * ONE_HOUR_MS;
}
