package com.galrifen.jbl.core.log;

/**
 * 日志模块资源类
 */
public final class R {
    private R() {}
    
    public static final class string {
        // AndroidX Startup相关资源
        public static final int androidx_startup = 2131689521;
        
        private string() {}
    }
}
