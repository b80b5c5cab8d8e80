package com.ralteto.quantum;

/**
 * 构建配置类 - 包含版本信息
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "2.4.2";
    public static final long VERSION_CODE = 260104100L;
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_DATE = "2026-01-04 10:08:41";
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ralteto.quantum";
}
