/*
 * Dumps selected logcat buffers to a file on a background thread and reports completion through a
 * callback. captureLogcat turns a bit mask into the buffer list of a one-shot "logcat -b ... -d"
 * command, stores the output path and callback, and starts a thread running this object. run
 * executes the command, writes its output through LogWriter, and then calls onComplete even after
 * an I/O error.
 */
package com.dalvatra.lib.log;

import android.os.Build;

import java.io.IOException;

public final class SystemLogCapture implements Runnable {

    public interface CompletionCallback {
        void onComplete();
    }

    private String command = "";
    private String outputPath;

    private CompletionCallback callback;

    /**
     * The crash buffer is allowed only on Android N or later, and never when the lower-cased
     * manufacturer is vivo.
     */
    private boolean hasCrashBuffer() {
        boolean hasCrash = true;

        String manufacturer = Build.MANUFACTURER;
        int version = Build.VERSION.SDK_INT;

        if (version < Build.VERSION_CODES.N) {
            hasCrash = false;
        }

        if (manufacturer != null && manufacturer.length() > 0) {
            manufacturer = manufacturer.toLowerCase();
            ILogger.getLogger("CaptureSystemLog").debug("manufacturer: " + manufacturer);
            switch (manufacturer) {
                case "vivo":
                    hasCrash = false;
                    break;
            }
        }

        return hasCrash;
    }

    private boolean appendBuffer(int bufferType, int value, String name, boolean append, StringBuilder stringBuilder) {
        boolean result = append;
        // A buffer is selected only when all bits of its value are set in the mask; for example,
        // mask 6 (2|4) adds events and main but not radio or system.
        if ((bufferType & value) == value) {
            // The returned flag records whether any name has been appended yet, so the separator
            // goes before every name except the first.
            if (append) {
                stringBuilder.append("");
            }
            stringBuilder.append(name);
            result = true;
        }

        return result;
    }

    public void captureLogcat(int bufferType, String outputFilePath, CompletionCallback callback) {
        boolean appendBuffer = false;
        StringBuilder stringBuilder = new StringBuilder();
        appendBuffer = appendBuffer(bufferType, 1, "radio", appendBuffer, stringBuilder);
        appendBuffer = appendBuffer(bufferType, 2, "events", appendBuffer, stringBuilder);
        appendBuffer = appendBuffer(bufferType, 4, "main", appendBuffer, stringBuilder);
        appendBuffer = appendBuffer(bufferType, 8, "system", appendBuffer, stringBuilder);

        if (hasCrashBuffer()) {
            appendBuffer = appendBuffer(bufferType, 16, "crash", appendBuffer, stringBuilder);
        }
        // If no bit matches, the buffer list is empty but the command is still built and run.
        command = String.format("logcat -b %s -d", stringBuilder.toString());

        this.outputPath = outputFilePath;
        this.callback = callback;
        Thread thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        ILogger.getLogger("CaptureSystemLog").debug("capture system log: " + command);
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            LogWriter.writeToFile(outputPath, process.getInputStream());
        } catch (IOException e) {
            ILogger.getLogger("CaptureSystemLog").warn("capture system log error!", e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        ILogger.getLogger("CaptureSystemLog").debug("capture system complete");
        // The callback must be non-null, and it is invoked on the capture thread, not on the
        // caller's thread.
        callback.onComplete();
    }
}
