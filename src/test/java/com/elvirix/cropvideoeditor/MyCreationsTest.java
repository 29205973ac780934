/*
 * Checks that MyCreations lists only the readable videos in the CroppingVideos folder on external
 * storage. It shows its empty text when there are none and opens PlayVideo with the tapped file's
 * path.
 */
package com.elvirix.cropvideoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyCreationsTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "CroppingVideos");

    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder is created, so the empty case lists a folder that exists but holds nothing.
        folder.mkdirs();
    }

    private MyCreations open() throws Exception {
        MyCreations activity = Robolectric.buildActivity(MyCreations.class).setup().get();
        // Steps the looper until the activity has assigned its adapter, so the list is complete
        // before it is counted.
        Media.idleUntil(() -> activity.adapter != null);
        return activity;
    }

    @Test
    public void listsTheSavedVideosAndATapPlaysOne() throws Exception {
        File saved = new File(folder, "Cropped_video1.mp4");
        saved.createNewFile();
        // Of the four files only saved has a duration. unreadable.mp4 has no metadata, notes.txt
        // is not an mp4, and corrupt.mp4 throws when read. So exactly one row is expected, and the
        // throw must not end the activity.
        new File(folder, "unreadable.mp4").createNewFile();
        new File(folder, "notes.txt").createNewFile();
        File corrupt = new File(folder, "corrupt.mp4");
        corrupt.createNewFile();
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(corrupt.getPath()),
                new IllegalArgumentException("not a video"));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(saved.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");

        MyCreations activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
        // INVISIBLE, not GONE, is how the empty text is hidden when videos exist.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.text_no_images).getVisibility());

        // The click goes to the row's clicker view rather than to the row itself.
        list.getChildAt(0).findViewById(R.id.list_item_video_clicker).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        // PlayVideo receives the file's full path in the "path" extra.
        assertEquals(saved.getPath(), play.getStringExtra("path"));
    }

    @Test
    public void anEmptyFolderShowsTheEmptyText() throws Exception {
        MyCreations activity = open();
        assertEquals(0, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_no_images).getVisibility());
    }
}
