/*
 * Keeps one process-wide instance whose running flag, guarded by the instance lock, lets only one
 * command run at a time. loadBinary finds the executable on the caller's thread and runs ffmpeg
 * -version on a worker. execute runs a command on a new thread, splits its merged output into
 * lines for onProgress, and reports the exit code. All callbacks go through onMainThread, so they
 * reach the main thread in the order they were posted.
 */
package com.elvirix.cropvideoeditor.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvirix.cropvideoeditor.ffmpeg.exceptions.FfmpegCommandException;
import com.elvirix.cropvideoeditor.ffmpeg.exceptions.FfmpegLoadException;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the ffmpeg executable found on the PATH, one command at a time, off the main thread; the
 * callbacks are delivered on the main thread.
 */
public class FFmpeg {
    private static FFmpeg instance;
    private boolean running;

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    private static File findBinary() throws FfmpegLoadException {
        String path = System.getenv("PATH");
        // An unset PATH yields no directories, so the load exception is thrown.
        for (String dir : path == null ? new String[0] : path.split(File.pathSeparator)) {
            File binary = new File(dir, "ffmpeg");
            // The file must be a regular file this process can execute; the first match in PATH
            // order wins.
            if (binary.isFile() && binary.canExecute()) {
                return binary;
            }
        }
        throw new FfmpegLoadException("no ffmpeg executable on the PATH");
    }

    /**
     * Checks off the main thread that the binary runs, and tells the listener when it does not.
     */
    public void loadBinary(final CommandListener listener) throws FfmpegLoadException {
        // Runs on the caller's thread, so a missing binary throws here before any thread starts.
        final File binary = findBinary();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int exitCode;
                try {
                    Process process = new ProcessBuilder(binary.getPath(), "-version")
                            .redirectErrorStream(true).start();
                    // The output is drained so the child cannot stall on a full pipe before it
                    // exits; redirectErrorStream makes this one stream carry stderr too.
                    while (process.getInputStream().read() != -1) {
                        // The version text is not needed.
                    }
                    exitCode = process.waitFor();
                } catch (IOException | InterruptedException e) {
                    exitCode = -1;
                }
                // Only failure is reported; a zero exit calls nothing.
                if (exitCode != 0) {
                    onMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure();
                        }
                    });
                }
            }
        }).start();
    }

    public void execute(String[] args, final FfmpegCallback callback) throws FfmpegCommandException {
        // ProcessBuilder looks the executable up on the PATH.
        final List<String> command = new ArrayList<>(Arrays.asList("ffmpeg"));
        command.addAll(Arrays.asList(args));
        // The check and the set happen under one lock, so two callers cannot both start. The flag
        // stays set until the worker finishes.
        synchronized (this) {
            if (running) {
                throw new FfmpegCommandException("an ffmpeg command is already running");
            }
            running = true;
        }
        // Posted before the worker starts, so onStart comes ahead of every onProgress in the main
        // queue.
        onMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                int exitCode;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    // Closing stdin gives the process end of input at once, instead of an open
                    // pipe.
                    process.getOutputStream().close();
                    Reader reader = new InputStreamReader(process.getInputStream());
                    StringBuilder line = new StringBuilder();
                    // For "frame=1\rframe=2\r" the loop reports frame=1 and frame=2 as two lines.
                    // A \r\n pair yields an empty line, which progress skips but output keeps as
                    // an extra newline.
                    for (int c = reader.read(); c != -1; c = reader.read()) {
                        // ffmpeg ends its status lines with \r and the others with \n.
                        if (c == '\r' || c == '\n') {
                            progress(line.toString());
                            output.append(line).append('\n');
                            line.setLength(0);
                        } else {
                            line.append((char) c);
                        }
                    }
                    // Flushes the text after the last break; in output it gets no trailing
                    // newline.
                    progress(line.toString());
                    output.append(line);
                    exitCode = process.waitFor();
                } catch (IOException | InterruptedException e) {
                    // An I/O error or an interrupt becomes a failure, with the exception's text at
                    // the end of the output.
                    output.append(e);
                    exitCode = -1;
                }
                // Cleared before the results are posted, so onSuccess, onFailure or onFinish can
                // start the next command.
                synchronized (FFmpeg.this) {
                    running = false;
                }
                final boolean success = exitCode == 0;
                final String result = output.toString();
                onMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(result);
                        }
                        callback.onFinish();
                    }
                });
            }

            private void progress(final String line) {
                // Empty segments, such as the one between \r and \n, are not reported.
                if (line.isEmpty()) {
                    return;
                }
                onMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(line);
                    }
                });
            }
        }).start();
    }

    private static void onMainThread(Runnable task) {
        // Each call makes a new Handler, but all of them post to the main Looper's single queue,
        // which keeps the callbacks in order.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
