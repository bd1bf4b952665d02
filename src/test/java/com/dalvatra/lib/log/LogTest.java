/*
 * Robolectric tests for the logging library: ILogger set up from a Context or from a
 * Log4jConfigure.Builder, module loggers picked by number, LoggerCapture following one process's
 * logcat lines through tag filters, and SystemLogCapture copying a logcat buffer to a file. The
 * logcat they read is a file named main under the LOGCAT_BUFFERS directory, written once before
 * any test. Before each test the log4j configuration and ILogger's initialized flag are reset, so
 * every test starts on an unconfigured logger. Written lines can stay buffered, so tests call
 * forceFlushToFile before reading a log file.
 */
package com.dalvatra.lib.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File logFile;

    @BeforeClass
    public static void writeLogcatBuffer() throws Exception {
        // the stand-in logcat's main buffer, written before the first capture, which follows it
        File buffer = new File(System.getenv("LOGCAT_BUFFERS"), "main");
        buffer.getParentFile().mkdirs();
        // Three lines in logcat's threadtime form: pid 4321 with tag Game, pid 1111, and pid 4321
        // with tag Net at level W. The capture test expects only the first line to pass its
        // process and tag filters.
        Files.write(buffer.toPath(), ("12-16 10:00:00.000 4321 4321 I Game: hello world\n"
                + "12-16 10:00:00.001 1111 1111 I Game: other process\n"
                + "12-16 10:00:00.002 4321 4322 W Net: timeout\n").getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void unconfigure() throws Exception {
        LogManager.resetConfiguration();
        // The null target works because initialized is static. Setting it back to false makes
        // getLogger throw until init runs again, as the context test checks first.
        Field initialized = ILogger.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        logFile = new File(tmp.getRoot(), "test.log");
    }

    private void initToLogFile() {
        ILogger.init(new Log4jConfigure.Builder().setFileName(logFile.getPath()).setFilePattern("%c %p %m%n"));
    }

    private static String read(File file) throws Exception {
        // A missing file reads as empty, so a log that was never created fails only the content
        // assertions.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void initByContextBuffersUntilForceFlush() throws Exception {
        assertThrows(IllegalStateException.class, () -> ILogger.getLogger("Game"));
        Context context = RuntimeEnvironment.getApplication();
        ILogger.init(context);
        ILogger.getLogger("Game").info("level up");
        // A Context init writes to log/app.log under the app's files directory, and the line stays
        // out of that file until forceFlushToFile.
        File file = new File(context.getFilesDir(), "log/app.log");
        assertFalse(read(file).contains("level up"));
        ILogger.forceFlushToFile();
        // The default layout pads the level to five characters and brackets the category.
        assertTrue(read(file).contains("INFO  [Game] level up"));
    }

    @Test
    public void initByBuilderAndModuleLoggers() throws Exception {
        // The pattern %c %p %m%n writes category, level and message, so module 2 logs under the
        // name HTTP. Module 3's debug line is below the INFO root level and never reaches the
        // file.
        ILogger.init(new Log4jConfigure.Builder().setFileName(logFile.getPath()).setFilePattern("%c %p %m%n")
                .setRootLevel(Level.INFO));
        ILogger.getLogger(2).info("GET /");
        ILogger.getLogger(3).debug("below the root level");
        ILogger.forceFlushToFile();
        assertEquals("HTTP INFO GET /\n", read(logFile));
        // A module number outside the known range throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ILogger.getLogger(6));
    }

    @Test
    public void loggerCaptureLogsTheFilteredLinesOfItsProcess() throws Exception {
        initToLogFile();
        LoggerCapture.getInstance().clearFilters().addFilters("CaptureLog", Log.INFO).addFilters("Game", Log.INFO)
                .startCapture(4321);
        String log = "";
        // Polls up to 100 times at 50 ms, about five seconds, flushing each time, since the
        // capture reads the buffer in the background.
        for (int i = 0; i < 100 && !log.contains("hello world"); i++) {
            Thread.sleep(50);
            ILogger.forceFlushToFile();
            log = read(logFile);
        }
        LoggerCapture.getInstance().stopCapture();
        // captureThread is read by reflection to check that stopCapture really ends the thread
        // within five seconds.
        Field field = LoggerCapture.class.getDeclaredField("captureThread");
        field.setAccessible(true);
        Thread capture = (Thread) field.get(LoggerCapture.getInstance());
        capture.join(5000);
        assertFalse(capture.isAlive());
        // The key tag CaptureLog logs an ERROR line about itself. Captured lines are rewritten as
        // level( pid: tid) message and logged at DEBUG under CaptureLog. The pid 1111 line fails
        // the pid filter, and the Net line fails the tag filter.
        assertTrue(log.contains("CaptureLog ERROR CaptureLog tag is key tag"));
        assertTrue(log.contains("CaptureLog DEBUG I( 4321: 4321) hello world"));
        assertFalse(log.contains("other process"));
        assertFalse(log.contains("timeout"));
    }

    @Test
    public void systemLogCaptureWritesTheBufferThenCallsBack() throws Exception {
        initToLogFile();
        File out = new File(tmp.getRoot(), "dump/system.log");
        CountDownLatch done = new CountDownLatch(1);
        // The capture runs in the background and calls back when done; the output file must hold
        // exactly the buffer's text.
        new SystemLogCapture().captureLogcat(4, out.getPath(), done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(read(new File(System.getenv("LOGCAT_BUFFERS"), "main")), read(out));
    }
}
