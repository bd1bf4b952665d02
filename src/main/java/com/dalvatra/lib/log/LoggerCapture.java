/*
 * Streams filtered logcat output into the "CaptureLog" log4j logger on a background thread.
 * Callers register tag and priority filters on the singleton. startCapture then stores the id to
 * match, stops any live capture and starts a thread. That thread's run builds a logcat command
 * from the filters, with all other tags silenced through *:S, and forwards at debug level each
 * output line that contains the id's decimal text. stopCapture interrupts the thread and destroys
 * the shared logcat process so the blocked read ends.
 */
package com.dalvatra.lib.log;

import android.util.Log;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoggerCapture implements Runnable {

    private static LoggerCapture instance;

    private Thread captureThread;
    private List<Pair<String, String>> filters = new ArrayList<>();

    private long pid;
    /**
     * Static and volatile so that stopCapture, running on the caller's thread, sees the process
     * started by the capture thread.
     */
    private static volatile Process capturing;

    private LoggerCapture(){

    }

    private static String getPriorityLabel(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "";
            case Log.DEBUG:
                return "";
            case Log.INFO:
                return "";
            case Log.WARN:
                return "";
            case Log.ERROR:
                return "";
            default:
                return "";
        }
    }

    private static void runCommand(String cmd, String grep) {
        Process process = null;
        BufferedReader reader = null;

        try {
            // The process is published before reading starts so that stopCapture can destroy it;
            // destroying it closes the stream and ends the readLine loop.
            capturing = process = Runtime.getRuntime().exec(cmd);

            reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));

            String line;
            while ((line = reader.readLine()) != null) {
                // This is a plain substring test, so an id of 12 also matches any line containing
                // 3120.
                if (line.contains(grep)) {
                    ILogger.getLogger("CaptureLog").debug(line);
                }
            }
        } catch (IOException e) {
            ILogger.getLogger("CaptureLog").warn("capture log error!", e);
        } finally {
            if (process != null) {
                process.destroy();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static LoggerCapture getInstance() {
        if (instance == null) {
            synchronized (LoggerCapture.class) {
                if (instance == null) {
                    instance = new LoggerCapture();
                }
            }
        }
        return instance;
    }

    public LoggerCapture addFilters(String tag, int priority) {
        // The tag used for forwarded output is reserved and rejected with an error log instead of
        // being added as a filter.
        if ("CaptureLog".equals(tag)) {
            ILogger.getLogger("CaptureLog").error(String.format("%s tag is key tag,don't use!",tag));
            return this;
        }

        Pair<String, String> pair = new Pair<>(tag, getPriorityLabel(priority));
        filters.add(pair);
        return this;
    }

    public LoggerCapture clearFilters() {
        filters.clear();
        return this;
    }

    @Override
    public void run() {
        // With no filters no logcat process is started, and the capture thread ends at once.
        if (filters.isEmpty()) {
            return;
        }

        StringBuilder tagsBuilder = new StringBuilder();
        int i = 0;
        for (Pair<String, String> pair : filters) {
            // Builds space-separated tag:label pairs, one for each filter, in the order they were
            // added.
            if (i > 0) {
                tagsBuilder.append(" ");
            }
            tagsBuilder.append(pair.first).append(":").append(pair.second);
            i++;
        }

        String cmd = String.format(Locale.getDefault(), "logcat %s *:S -v thread", tagsBuilder.toString());
        runCommand(cmd, String.valueOf(pid));

    }

    public void startCapture(long threadId) {
        pid = threadId;
        // Any live earlier capture is stopped before the new thread is started.
        stopCapture();

        captureThread = new Thread(this);
        captureThread.start();
    }

    public void stopCapture() {
        if (captureThread != null && captureThread.isAlive()) {
            captureThread.interrupt();
            if (capturing != null) {
                capturing.destroy();
            }
        }
    }
}
