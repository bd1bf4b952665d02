/*
 * Sets up log4j 1.x to write to a size-rolled file. configure(Context) fills a Builder with the
 * default path and hands it to configure(Builder). That method builds a JMRollingFileAppender,
 * activates it and adds it to the root logger at the chosen level.
 */
package com.dalvatra.lib.log;

import android.content.Context;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import java.io.File;

public class Log4jConfigure {

    public static class Builder {
        private String fileName;
        /**
         * Default layout: timestamp to the millisecond, level padded to five characters, logger
         * name in brackets, then the message and a newline.
         */
        private String filePattern = "%d{yyyy-MM-dd HH:mm:ss.SSS} %-5p [%c] %m%n";
        private Level rootLevel = Level.DEBUG;

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setFilePattern(String filePattern) {
            this.filePattern = filePattern;
            return this;
        }

        public Builder setRootLevel(Level rootLevel) {
            this.rootLevel = rootLevel;
            return this;
        }
    }

    /**
     * 默认配置：应用 files 目录下的 log/app.log
     */
    public static void configure(Context context) {
        configure(new Builder().setFileName(new File(context.getFilesDir(), "log/app.log").getPath()));
    }

    public static void configure(Builder builder) {
        JMRollingFileAppender appender = new JMRollingFileAppender();
        appender.setName("JMFileAppender");
        appender.setLayout(new PatternLayout(builder.filePattern));
        appender.setFile(builder.fileName);
        // Rolls at 5MB, keeping app.log.1 to app.log.5: at most six files, about 30MB.
        appender.setMaxFileSize("5MB");
        appender.setMaxBackupIndex(5);
        // 缓冲写入，由 ILogger.forceFlushToFile 刷新
        appender.setImmediateFlush(false);
        // Opens the file with the settings above; setters called after this have no effect until
        // it runs again.
        appender.activateOptions();

        Logger root = Logger.getRootLogger();
        root.setLevel(builder.rootLevel);
        // Each call adds one more appender and removes none, so configuring twice writes every
        // event twice.
        root.addAppender(appender);
    }
}
