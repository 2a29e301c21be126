/*
 * Static SDK settings shared by the whole process: a fixed version string, mutable debug, sandbox
 * and orientation flags, and a default channel name.
 */
package com.obtenex.lib.config;

public class CheckConfig {
    /**
     * SDK生产版本
     */
    public static final String SDK_VERSION = "3.0.0";

    /**
     * 是否是调试模式,true开启调试，能展示loading框，默认不开启
     */
    public static boolean isDebug = false;

    /**
     * 是否是沙盒模式,true沙盒测试，默认不开启
     */
    public static boolean isSandbox = false;
    public static boolean isPortrait;

    public static String DEFAULT_CHANNEL = "LS_DEFAULT";

}
