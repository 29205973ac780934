/*
 * VideoView that calls an optional listener after each start or pause, once the superclass call
 * has finished.
 */
package com.elvirix.cropvideoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoView1 extends VideoView {
    PlayPauseListener playPauseListener;

    public VideoView1(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void pause(){
        super.pause();
        if(playPauseListener!=null)
            playPauseListener.onPause2();
    }

    @Override
    public void start(){
        super.start();
        if(playPauseListener!=null)
            playPauseListener.onPlay();
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setOnPlayPauseListner(PlayPauseListener playPauseListener){
        this.playPauseListener = playPauseListener;
    }


    public interface PlayPauseListener{
        void  onPlay();
        void onPause2();
    }

}
