/*
 * Puts log4j loggers behind a one-time configuration. Either init overload runs Log4jConfigure
 * only while the static flag is unset and then sets it, and getLogger throws until the flag is
 * set. Integer module types map to fixed logger names. forceFlushToFile flushes the root logger's
 * appender registered as "JMFileAppender".
 */
package com.dalvatra.lib.log;

import android.content.Context;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;

public class ILogger {

    private static boolean initialized;

    public static void init(Context context) {
        if (!initialized){
            Log4jConfigure.configure(context);
            initialized = true;
        }
    }

    public static void init(Log4jConfigure.Builder builder)
    {
        if (!initialized){
            Log4jConfigure.configure(builder);
            initialized = true;
        }
    }

    public static boolean isConfigured() {
        return initialized;
    }

    public static Logger getLogger(String name) {
        if (initialized) {
            return Logger.getLogger(name);
        } else {
            // Every lookup reaches this check, including the module-type overload, which routes
            // through here.
            throw new IllegalStateException("must call init(context) before!," +
                    "recommend in application's onCreate function");
        }
    }


    public static  Logger getLogger(int moduleType) {
        switch (moduleType){

            case 4:
                return getLogger("FRAME_WORK");
            case 2:
                return getLogger("HTTP");
            case 1:
                return getLogger("");
            case 3:
                return getLogger("UTIL");
            case 5:
                return getLogger("FETCH_IMG");
            default:
                // Only types 1 to 5 are mapped, and any other value fails at once.
                throw new IllegalArgumentException("unsupported module type: " + moduleType +",please use build-in module type!");
        }
    }

    public static void forceFlushToFile() {
        Logger log = Logger.getRootLogger();
        Appender appender = log.getAppender("JMFileAppender");

        // The flush only happens when the registered appender is this specific subclass; any other
        // appender, or none, leads to a warning.
        if (appender instanceof JMRollingFileAppender) {
            JMRollingFileAppender fileAppender = (JMRollingFileAppender) appender;
            fileAppender.forceFlush();
        } else {
            // This warning path also needs init to have run, because getLogger throws otherwise.
            Logger iLogger = getLogger("Ilogger");
            iLogger.warn("cant find file append with name JMFileAppender");
        }
    }

}
