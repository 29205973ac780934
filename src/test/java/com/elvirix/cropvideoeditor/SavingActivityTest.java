/*
 * Runs SavingActivity against real ffmpeg and checks that the chosen time range and crop box reach
 * the output file. It also checks that a failed command leaves no output and how the save callback
 * turns ffmpeg's time= lines into a percentage. Last, it checks that the FFmpeg wrapper runs one
 * command at a time.
 */
package com.elvirix.cropvideoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.elvirix.cropvideoeditor.ffmpeg.FFmpeg;
import com.elvirix.cropvideoeditor.ffmpeg.FfmpegCallback;
import com.elvirix.cropvideoeditor.ffmpeg.exceptions.FfmpegCommandException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder the activity writes to; the failure test expects it to exist and be empty.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "CroppingVideos");

    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private SavingActivity save(String path) {
        // The range runs from 0.5 s to 2.0 s, given as decimal strings, with a gap of 1500 ms to
        // match. The crop box is in video pixels: 200 - 40 = 160 wide and 140 - 20 = 120 high.
        Intent intent = new Intent(app, SavingActivity.class)
                .putExtra("videopath", path).putExtra("min", "0.500").putExtra("max", "2.000")
                .putExtra("gap", 1500)
                .putExtra("cropRect.left", 40).putExtra("cropRect.top", 20)
                .putExtra("cropRect.right", 200).putExtra("cropRect.bottom", 140);
        return Robolectric.buildActivity(SavingActivity.class, intent).setup().get();
    }

    @Test
    public void savesTheChosenRangeAndBoxAndPlaysIt() throws Exception {
        // A 320x240 clip of 3 s, so both the box and the range fit inside it.
        File clip = Media.clip(app.getCacheDir(), 320, 240, 3);
        SavingActivity activity = save(clip.getPath());
        // A finished save starts PlayVideo, and that recorded start is what the wait looks for.
        Media.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        File out = new File(play.getStringExtra("path"));
        assertEquals(folder, out.getParentFile());
        String probe = Media.run("ffprobe", "-v", "error", "-select_streams", "v",
                "-show_entries", "stream=width,height,duration", "-of", "csv=p=0", out.getPath());
        String[] fields = probe.trim().split(",");
        assertEquals("160", fields[0]);
        assertEquals("120", fields[1]);
        // Duration is 2.0 - 0.5 = 1.5 s, with 0.1 s leeway.
        assertEquals(1.5, Double.parseDouble(fields[2]), 0.1);
        // ffmpeg's own status line moved the loading view to its end.
        assertEquals(100, activity.loadingView.progress);
        assertTrue(activity.isFinishing());
        // The binary loaded, so the load-error dialog stayed away.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedCommandRemovesTheOutputAndProgressIsTheOutputTimeOverTheGap() throws Exception {
        // A missing input makes ffmpeg fail, which ends in the "Fail " toast; the trailing space
        // is part of the text.
        SavingActivity activity = save(new File(app.getCacheDir(), "missing.mp4").getPath());
        Media.idleUntil(() -> "Fail ".equals(ShadowToast.getTextOfLatestToast()));
        // listFiles gives null for a missing folder, so this asserts that the folder exists yet
        // holds no partial output.
        assertArrayEquals(new File[0], folder.listFiles());
        assertTrue(activity.isFinishing());

        // Sets the gap in seconds directly. 00:01:07.50 is 67.5 s, and 67.5 / 90 = 0.75, so
        // progress is 75. The time=N/A line that follows leaves it at 75.
        activity.gapSeconds = 90;
        SaveCallback callback = new SaveCallback(activity, 222, new String[0]);
        callback.onProgress("frame=  10 fps=0.0 q=-1.0 size=  1kB time=00:01:07.50 bitrate= 1.0kbits/s");
        callback.onProgress("frame=    0 fps=0.0 q=0.0 size=       0kB time=N/A bitrate=N/A speed=N/A");
        assertEquals(75, activity.loadingView.progress);
    }

    @Test
    public void ffmpegRunsOneCommandAtATimeAndReportsInOrder() throws Exception {
        List<String> events = new ArrayList<>();
        FfmpegCallback callback = new FfmpegCallback() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onProgress(String line) { if (line.contains("time=")) events.add("progress"); }
            @Override public void onSuccess(String output) { events.add("success"); }
            @Override public void onFailure(String output) { events.add("failure"); }
            @Override public void onFinish() { events.add("finish"); }
        };
        FFmpeg ffmpeg = FFmpeg.getInstance(app);
        // lavfi's test source sent to the null muxer needs no input file and writes nothing, yet
        // still prints time= status lines.
        String[] args = {"-f", "lavfi", "-i", "testsrc=duration=1", "-f", "null", "-"};
        ffmpeg.execute(args, callback);
        // While the first command is still running, a second execute must throw
        // FfmpegCommandException instead of starting.
        try {
            ffmpeg.execute(args, callback);
            throw new AssertionError("a second command ran beside the first");
        } catch (FfmpegCommandException expected) {
        }
        Media.idleUntil(() -> events.contains("finish"));
        assertEquals("start", events.get(0));
        assertTrue(events.contains("progress"));
        // The events begin with start and end with success then finish, so onFinish comes after
        // the outcome.
        assertEquals(List.of("success", "finish"), events.subList(events.size() - 2, events.size()));
    }
}
