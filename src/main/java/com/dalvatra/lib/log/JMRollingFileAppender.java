/*
 * forceFlush acts on log4j's inherited QuietWriter qw, which is null before activation or after
 * closing.
 */
package com.dalvatra.lib.log;

import org.apache.log4j.RollingFileAppender;

/**
 * 缓冲写入的滚动文件，forceFlush 把缓冲的日志写入文件
 */
public class JMRollingFileAppender extends RollingFileAppender {

    public void forceFlush() {
        if (qw != null) {
            qw.flush();
        }
    }
}
