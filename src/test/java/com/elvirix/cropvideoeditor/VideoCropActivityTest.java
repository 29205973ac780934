/*
 * Exercises VideoCropActivity on a clip made with ffmpeg. The crop view takes the video's aspect,
 * the time bar and trim buttons set the range, and dragging a corner resizes the box. Save hands
 * SavingActivity the box in video pixels and the range in seconds. It also pins CropHitTester's
 * touch rules and the controller's progress ticks on whole seconds.
 */
package com.elvirix.cropvideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elvirix.cropvideoeditor.util.CropHitTester;
import com.elvirix.cropvideoeditor.window.CropView;
import com.elvirix.cropvideoeditor.window.handle.CropHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoCropActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private VideoCropActivity open() throws Exception {
        // A 640x480 clip of 4 s gives a 4:3 view, and the time text ends in 00:04 once the
        // duration has been read.
        File clip = Media.clip(app.getCacheDir(), 640, 480, 4);
        Intent intent = new Intent(app, VideoCropActivity.class).putExtra("VIDEO_CROP_INPUT_PATH", clip.getPath());
        VideoCropActivity activity = Robolectric.buildActivity(VideoCropActivity.class, intent).setup().get();
        TextView time = activity.findViewById(R.id.time_text);
        Media.idleUntil(() -> time.getText().toString().endsWith("00:04"));
        // Lets the layout fit the picture to the video's size.
        Media.advance(100);
        return activity;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags the time bar's scrubber to the given part of its length. */
    private static void scrub(View timeBar, float part) {
        // The scrubber's travel is taken as inset by half the bar's height at each end. A 600 x 40
        // bar gives an inset of 20, and part 0.25 lands at 20 + 560 x 0.25 = 160.
        float inset = timeBar.getHeight() / 2f;
        float x = inset + (timeBar.getWidth() - 2 * inset) * part;
        touch(timeBar, MotionEvent.ACTION_DOWN, x, inset);
        touch(timeBar, MotionEvent.ACTION_UP, x, inset);
    }

    @Test
    public void cropsTheDraggedBoxOverTheChosenRange() throws Exception {
        VideoCropActivity activity = open();
        CropView crop = activity.cropView;
        assertEquals(4f / 3f, (float) crop.getWidth() / crop.getHeight(), 0.01f);

        activity.findViewById(R.id.play_pause).performClick();
        View timeBar = activity.findViewById(R.id.time_bar);
        // 0.25 of 4 s marks the start near 1.0 s, and 0.625 marks the end near 2.5 s, hence a gap
        // near 1500 ms.
        scrub(timeBar, 0.25f);
        activity.findViewById(R.id.trim_start).performClick();
        scrub(timeBar, 0.625f);
        activity.findViewById(R.id.trim_end).performClick();

        float w = crop.getWidth();
        float h = crop.getHeight();
        // Grabs the bottom-right corner 2 px inside it, and the handle keeps that 2 px offset.
        // Moving the touch to w/2 - 2 therefore puts the corner at w/2, leaving the top-left
        // quarter, which needs the box to start as the whole view.
        touch(crop, MotionEvent.ACTION_DOWN, w - 2, h - 2);
        touch(crop, MotionEvent.ACTION_MOVE, w / 2 - 2, h / 2 - 2);
        touch(crop, MotionEvent.ACTION_UP, w / 2 - 2, h / 2 - 2);
        assertEquals(new RectF(0, 0, w / 2, h / 2), crop.getCropBox());

        activity.findViewById(R.id.save).performClick();
        Intent save = shadowOf(app).getNextStartedActivity();
        assertEquals(SavingActivity.class.getName(), save.getComponent().getClassName());
        // Half the view in each direction maps to half of 640 x 480: 0, 0, 320, 240.
        assertEquals(0, save.getIntExtra("cropRect.left", -1));
        assertEquals(0, save.getIntExtra("cropRect.top", -1));
        assertEquals(320, save.getIntExtra("cropRect.right", -1));
        assertEquals(240, save.getIntExtra("cropRect.bottom", -1));
        double min = Double.parseDouble(save.getStringExtra("min"));
        double max = Double.parseDouble(save.getStringExtra("max"));
        assertEquals(1.0, min, 0.15);
        assertEquals(2.5, max, 0.15);
        // The gap in ms is derived from the same min and max, within 1 ms.
        assertEquals((max - min) * 1000, save.getIntExtra("gap", 0), 1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAspectPresetGivesItsRatio() throws Exception {
        VideoCropActivity activity = open();
        View panel = activity.findViewById(R.id.crop_method_panel);
        // The crop-method button opens the panel, and choosing a preset sets it to GONE.
        activity.findViewById(R.id.crop_method).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.aspect_portrait).performClick();
        RectF box = activity.cropView.getCropBox();
        // Portrait is 1:2, with the width half the height, and as tall as the view.
        assertEquals(0.5f, box.width() / box.height(), 0.01f);
        assertEquals(activity.cropView.getHeight(), box.height(), 0.5f);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void cropHitTesterRules() {
        // The view is laid out at the box size before each group, since a touch near an edge gets
        // a different handle in a 400 px box than in an 80 px box.
        CropView view = new CropView(app, null);
        float r = CropHitTester.getTouchRadius(app);
        // A large box shows its guidelines: edges win over the centre.
        view.layout(0, 0, 400, 400);
        // Within r of the corner gives the corner, half r inside the right edge gives RIGHT, and
        // the middle gives CENTER. 50 px right of the box gives null.
        assertEquals(CropHandle.TOP_LEFT, CropHitTester.getPressedHandle(r / 2, r / 2, 0, 0, 400, 400, r));
        assertEquals(CropHandle.RIGHT, CropHitTester.getPressedHandle(400 - r / 2, 200, 0, 0, 400, 400, r));
        assertEquals(CropHandle.CENTER, CropHitTester.getPressedHandle(200, 200, 0, 0, 400, 400, r));
        assertNull(CropHitTester.getPressedHandle(450, 200, 0, 0, 400, 400, r));
        // A small box has none: a touch inside near an edge moves the whole box.
        view.layout(0, 0, 80, 80);
        // Inside near the right edge now moves the whole box, yet the exact corner still grabs
        // BOTTOM_RIGHT.
        assertEquals(CropHandle.CENTER, CropHitTester.getPressedHandle(80 - r / 2, 40, 0, 0, 80, 80, r));
        assertEquals(CropHandle.BOTTOM_RIGHT, CropHitTester.getPressedHandle(80, 80, 0, 0, 80, 80, r));

        // The offset is the grabbed point minus the touch. Centre (50, 100) - (30, 50) = (20, 50);
        // left edge 0 - 5 = -5 with y 0; bottom edge 200 - 190 = 10 with x 0; no handle gives
        // null.
        assertEquals(Pair.create(20f, 50f), CropHitTester.getOffset(CropHandle.CENTER, 30, 50, 0, 0, 100, 200));
        assertEquals(Pair.create(-5f, 0f), CropHitTester.getOffset(CropHandle.LEFT, 5, 50, 0, 0, 100, 200));
        assertEquals(Pair.create(0f, 10f), CropHitTester.getOffset(CropHandle.BOTTOM, 5, 190, 0, 0, 100, 200));
        assertNull(CropHitTester.getOffset(null, 5, 5, 0, 0, 100, 200));
    }

    @Test
    public void progressTicksLandOnWholeSecondsWhilePlayingAndStopWhenPaused() throws Exception {
        File clip = Media.clip(app.getCacheDir(), 320, 240, 4);
        List<long[]> updates = new ArrayList<>();
        VideoPlayerController controller = new VideoPlayerController(app);
        controller.setProgressListener(new VideoPlayerController.OnProgressUpdateListener() {
            @Override public void onTimeUpdated(long duration, long position) { }
            @Override public void onProgressUpdated(long position, long duration, long buffered) {
                updates.add(new long[]{position, duration});
            }
        });
        controller.setVideoSource(app, clip.getPath());
        // Before the media is read its unknown duration is reported as 0.
        Media.idleUntil(() -> !updates.isEmpty());
        assertEquals(0, updates.get(0)[1]);
        Media.idleUntil(() -> controller.getPlayer().getPlaybackState() == 3);

        controller.setPlayWhenReady(true);
        // After 2500 ms of playing, the last tick sits at 2000 ms within 50, with the full 4000 ms
        // duration, since ticks fall on whole seconds.
        Media.advance(2500);
        long[] last = updates.get(updates.size() - 1);
        assertEquals(4000, last[1]);
        assertEquals(2000, last[0], 50);

        controller.setPlayWhenReady(false);
        int count = updates.size();
        // While paused, three seconds of stepping adds no ticks.
        Media.advance(3000);
        assertEquals(count, updates.size());
        controller.release();
    }
}
