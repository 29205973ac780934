/*
 * RecyclerView adapter that shows one thumbnail per file path for the MyCreations screen. The
 * constructor sizes every row from the display metrics: full screen width, and height divided by
 * 2.7. Each view holder applies that size to its video layout. Binding loads the file's thumbnail
 * with Glide at that size and attaches an ItemClickListener. A click stores selectedPosition and
 * calls the activity through OnInterface. setPaths replaces the list and redraws all rows.
 */
package com.elvirix.cropvideoeditor;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
    /**
     * Set to the MyCreations activity in the constructor; ItemClickListener calls onItemClick on
     * it.
     */
    OnInterface listener;

    private MyCreations activity;
    /**
     * Written by ItemClickListener when a row is clicked.
     */
    int selectedPosition;
    private ArrayList<String> paths;
    private final DisplayMetrics screenMetrics;


    /**
     * Stores the caller's list by reference, without copying it, then calls notifyDataSetChanged().
     */
    public void setPaths(ArrayList<String> paths){
        this.paths = paths;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public View clickArea;

        private final ImageView menuButton;
        private final RelativeLayout videoLayout;
        private final ImageView themeImageAlt;



        public MyViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.theme_img);
            this.clickArea = view.findViewById(R.id.list_item_video_clicker);
            this.menuButton = (ImageView) view.findViewById(R.id.menu);
            this.videoLayout = (RelativeLayout) view.findViewById(R.id.video_layout);
            this.themeImageAlt = (ImageView) view.findViewById(R.id.theme_img);

            // Uses the adapter's itemWidth and itemHeight, which the constructor sets before any
            // holder is created. The 15-pixel margins are raw pixels on every side.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth,itemHeight);
            int pd = 15;
            params.setMargins(pd,pd,pd,pd);
            params.gravity = Gravity.CENTER;
            this.videoLayout.setLayoutParams(params);
        }
    }
    DisplayMetrics resourceMetrics;
    private int itemHeight,itemWidth;

    public VideoAdapter(MyCreations activity, ArrayList<String> paths, DisplayMetrics screenMetrics) {
        this.paths = paths;
        this.activity = activity;
        this.listener = activity;
        this.screenMetrics = screenMetrics;
        this.resourceMetrics = activity.getResources().getDisplayMetrics();
         itemWidth =  resourceMetrics.widthPixels;
         // For example, a heightPixels value of 1920 gives 1920 / 2.7 = 711.1, and the int cast
         // truncates that to 711.
         itemHeight = (int)(resourceMetrics.heightPixels/2.7f);
    }

    @Override
    public VideoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoAdapter.MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.square_frame_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoAdapter.MyViewHolder holder, final int position) {
        File file = new File(paths.get(position));
        Uri dataUri = Uri.fromFile(file);
        System.out.println("rrrrrr........."+file.getAbsolutePath().endsWith("mp3"));
        System.out.println("cjkdbcsd        "+itemWidth+"-----"+itemHeight);
        // override() makes Glide decode the thumbnail at the row size instead of the full frame
        // size.
        Glide.with(activity).load(dataUri).override(itemWidth,itemHeight).into(holder.thumbnail);
        // A new listener is made on each bind, so a recycled holder clicks with the position of
        // its latest bind.
        holder.clickArea.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public interface OnInterface {
        void onItemClick(int i);
    }
}
