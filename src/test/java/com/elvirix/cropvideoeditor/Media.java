/*
 * Builds real clips with the ffmpeg command line, which must be on the PATH. It also steps
 * Robolectric's paused main looper in 10 ms steps, so tests can wait on work finished off the main
 * thread; idleUntil and advance share the same step.
 */
package com.elvirix.cropvideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test clips made with Debian's ffmpeg, and waiting on work that runs off the main thread. */
final class Media {
    /**
     * Always writes clip.mp4 in dir and overwrites it with -y, so a second call in the same dir
     * replaces the first. The clip is a 25 fps test pattern with a sine track of the same length.
     */
    static File clip(File dir, int width, int height, int seconds) throws Exception {
        File out = new File(dir, "clip.mp4");
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=size=" + width + "x" + height + ":rate=25:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=duration=" + seconds,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", out.getPath());
        return out;
    }

    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reads the merged output to its end before waitFor, so a chatty process cannot stall on a
        // full pipe; that output is the failure message when the exit code is not 0.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    /**
     * Steps the main looper's clock, which the player's thread reads too, 10 ms at a time until
     * done holds, for at most a minute.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            // The limit is wall-clock time, not looper time.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            step();
        }
    }

    /**
     * Takes ms/10 steps rounded up: 2500 gives 250 steps, 25 gives 3.
     */
    static void advance(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 10) {
            step();
        }
    }

    private static void step() throws InterruptedException {
        // The short real sleep gives threads outside the looper wall-clock time to run between
        // clock steps.
        Thread.sleep(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
