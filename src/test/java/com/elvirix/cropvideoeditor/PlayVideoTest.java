/*
 * Drives PlayVideo through a whole session with Robolectric shadows. The toolbar shows the file
 * name, and a prepared player sets the seek bar and the duration text. The play/pause icon follows
 * taps and completion, and share offers the file as a content URI.
 */
package com.elvirix.cropvideoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {
    @Test
    public void playsTogglesSeeksToTheEndAndShares() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File video = new File(Environment.getExternalStorageDirectory(), "CroppingVideos/Cropped_video1.mp4");
        video.getParentFile().mkdirs();
        video.createNewFile();
        // Gives the shadow player a 65000 ms duration and a 0 ms preparation delay for this path,
        // so prepare() returns at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideo.class).putExtra("path", video.getPath());
        PlayVideo activity = Robolectric.buildActivity(PlayVideo.class, intent).setup().get();
        assertEquals("Cropped_video1.mp4", ((TextView) activity.findViewById(R.id.toolbarText1)).getText().toString());

        // The shadow VideoView does not prepare media itself, so the test prepares its own
        // MediaPlayer and hands it to the activity's prepared listener.
        ShadowVideoView videoView = shadowOf(activity.videoView);
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video.getPath());
        player.prepare();
        videoView.getOnPreparedListener().onPrepared(player);
        assertEquals(65000, ((SeekBar) activity.findViewById(R.id.sbVideo)).getMax());
        // 65000 ms is 65 s, shown as minutes and seconds: 01:05.
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.tvDuration)).getText().toString());

        ImageView playPause = activity.findViewById(R.id.ivPlayPause);
        // Playback starts on prepare, so the first icon is pause; each tap swaps it.
        assertEquals(R.drawable.ic_round_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertEquals(R.drawable.ic_play_button, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        playPause.performClick();
        assertEquals(R.drawable.ic_round_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        // Completion shows the play icon again, whatever the last tap left.
        videoView.getOnCompletionListener().onCompletion(player);
        assertEquals(R.drawable.ic_play_button, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.imgShare).performClick();
        // Share starts a chooser, and the actual send intent travels in its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream goes through the app's provider authority rather than a file path.
        assertEquals("com.elvirix.cropvideoeditor.provider", stream.getAuthority());
    }
}
