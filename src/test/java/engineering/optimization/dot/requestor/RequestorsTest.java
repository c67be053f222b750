/*
 * Runs each requestor's main and checks what it logs or prints: the responses of two models, and a
 * Rosen-Suzuki exploration both in this JVM and in a child JVM set to go through the service
 * network. assertOptimum, value and line pull the design, objective and status out of the printed
 * result line.
 */
package engineering.optimization.dot.requestor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import sorcer.util.Log;

/** The requestors' jobs, run through their main from target/ as the README runs them. */
public class RequestorsTest {

    @Test
    public void rosenSuzukiModelResponses() throws Throwable {
        String log = logged(() -> RSModelRequestor.main(new String[] { "responses", "intra" }));
        // The whole log is the failure message, so a mismatch shows what was logged.
        assertTrue(log, log.contains("constraint values: -4.0, -6.0, -1.0\n"));
    }

    @Test
    public void rectangleModelResponses() throws Throwable {
        String log = logged(() -> RectangleModelRequestor.main(new String[] { "responses", "intra" }));
        assertTrue(log, log.contains("constraint value: 0.0\n"));
    }

    @Test
    public void explorationInThisJvm() throws Throwable {
        assertOptimum(line(logged(() -> RSExplorerRequestor.main(new String[0])), "query results:"));
    }

    /** explorer.isIntra=false, in a child JVM whose ../configs says so. */
    @Test
    public void explorationThroughTheServiceNetwork() throws Exception {
        // A fresh copy of ../configs leaves the shared files untouched while the request is
        // switched to isIntra=false.
        Path root = Files.createTempDirectory("explorer");
        Path configs = Files.createDirectory(root.resolve("configs"));
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Path.of("../configs"))) {
            for (Path file : files)
                Files.copy(file, configs.resolve(file.getFileName()));
        }
        Path req = configs.resolve("rs-dotoptimization-req.properties");
        Files.writeString(req, Files.readString(req).replace("explorer.isIntra=true", "explorer.isIntra=false"));
        Path target = Path.of("").toAbsolutePath();
        // The child runs in root/run, so its ../configs is the edited copy.
        // -Djava.security.manager=allow lets the code install a security manager on recent JDKs,
        // and jna.library.path points JNA at the native library in target.
        Process child = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.security.manager=allow", "-Djava.security.policy=" + configs.resolve("all.policy"),
                "-Djna.library.path=" + target, "-cp",
                target.resolve("classes") + File.pathSeparator + Files.readString(target.resolve("cp.txt")).trim(),
                RSExplorerRequestor.class.getName())
                .directory(Files.createDirectory(root.resolve("run")).toFile()).redirectErrorStream(true).start();
        // Output is drained before waitFor, since a full pipe buffer could block the child for
        // good.
        String out = new String(child.getInputStream().readAllBytes());
        assertEquals(0, child.waitFor());
        // The line with the exception list is the failure message.
        assertTrue(line(out, "exceptions:"), out.contains("exceptions: []"));
        assertOptimum(line(out, "search results:"));
    }

    /** x within 0.01 of (0, 1, 2, -1), f within 0.01 of 6, and status 4. */
    private static void assertOptimum(String results) {
        double[] optimum = { 0.0, 1.0, 2.0, -1.0 };
        for (int i = 0; i < optimum.length; i++)
            assertEquals(results, optimum[i], value(results, "x" + (i + 1)), 0.01);
        assertEquals(results, 6.0, value(results, "obj"), 0.01);
        // A search context's toString ends with its status, and 4 means done.
        assertTrue(results, results.endsWith("status 4"));
    }

    private static double value(String results, String name) {
        // The value runs up to a comma, ']' or space, so "x1 = 1.0E-4, x2 = ..." yields 1.0E-4.
        Matcher matcher = Pattern.compile(name + " = ([^,\\] ]+)").matcher(results);
        // Fails with a message instead of the IllegalStateException that group would throw without
        // a match.
        assertTrue(name + " in " + results, matcher.find());
        return Double.parseDouble(matcher.group(1));
    }

    private static String line(String text, String marker) {
        // A missing marker yields a message rather than null, and that message then shows in the
        // failed assertion.
        return text.lines().filter(line -> line.contains(marker)).findFirst().orElse("no " + marker + " in " + text);
    }

    /** The messages that the test log takes while the requestor runs. */
    private static String logged(ThrowingRunnable requestor) throws Throwable {
        StringBuilder log = new StringBuilder();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                // getMessage is the raw message, with any parameters left unformatted.
                log.append(record.getMessage()).append('\n');
            }

            public void flush() {
            }

            public void close() {
            }
        };
        Logger logger = Log.getTestLog();
        logger.addHandler(handler);
        try {
            requestor.run();
        } finally {
            logger.removeHandler(handler);
        }
        return log.toString();
    }
}
