/*
 * Copies a stream into a file, creating parent directories first and replacing any existing
 * content; the output is closed here, but the input stream is left to the caller.
 */
package com.dalvatra.lib.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LogWriter {

    public static void writeToFile(String path, InputStream in) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }
}
