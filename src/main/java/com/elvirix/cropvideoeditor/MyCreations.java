/*
 * Lists the .mp4 files in a CroppingVideos folder on external storage as a one-column grid, and
 * opens PlayVideo for a tapped item. onCreate loads two banner ads and starts getData. Its
 * onPostExecute fills videoPaths through loadVideoFiles, shows the empty-state text when nothing
 * was found, and attaches a VideoAdapter over that list. A tap passes the chosen path to PlayVideo
 * with request code 212. When PlayVideo returns RESULT_OK, the list is rebuilt from disk and
 * handed to the adapter with setPaths.
 */
package com.elvirix.cropvideoeditor;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;

public class MyCreations extends android.support.v7.app.AppCompatActivity implements VideoAdapter.OnInterface {
    private DisplayMetrics displayMetrics;
    VideoAdapter adapter;
    private RecyclerView recyclerView;
    private TextView toolbarText,emptyText;
    /**
     * Holds absolute paths in the order listFiles returned them. onItemClick looks up a tapped
     * adapter index here, so this list and the adapter's data must stay in step.
     */
    private ArrayList<String> videoPaths = new ArrayList<String>();
    private AdView adView;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.appgallery);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        adView=(AdView)findViewById(R.id.adView1);
        AdRequest adRequest2=new AdRequest.Builder().build();
        adView.loadAd(adRequest2);

        displayMetrics=new DisplayMetrics();
        emptyText=(TextView)findViewById(R.id.text_no_images);
        toolbarText=(TextView)findViewById(R.id.toolbarText1);

        // getData does all its work in onPostExecute, so the file scan and the adapter setup run
        // on the main thread after the task completes.
        new getData().execute();


    }

    public void loadVideoFiles(){
        videoPaths.clear();
        // The field now refers to a new list, so an adapter given the earlier list sees none of
        // these entries until setPaths is called with this one.
        videoPaths = new ArrayList<String>();
        // The path joins the storage root, a separator and "/CroppingVideos", which gives a
        // doubled slash that File normalizes. mkdirs creates the folder on first run so that
        // listFiles has a directory to read.
        File root = new File(Environment.getExternalStorageDirectory() + File.separator + "/CroppingVideos");
        root.mkdirs();
        // listFiles returns null when the path is not a readable directory; both that case and an
        // empty folder go to the toast branch.
        File files[]=root.listFiles();
        if(files!=null && files.length>0){


        for (int i = 0; i < files.length; i++) {
            try {
                // This is a substring match on the whole path, so a name such as a.mp4.bak also
                // passes, while an upper-case .MP4 does not.
                if (files[i].getAbsolutePath().contains(".mp4")) {
                    // Each file gets its own retriever, which is released in finally even when
                    // setDataSource throws; that exception then reaches the outer catch.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    String durationStr;
                    String title;
                    try {
                        retriever.setDataSource(files[i].getAbsolutePath());

                        durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    } finally {
                        retriever.release();
                    }
                    // A file whose duration metadata is missing is left out of the list.
                    if (durationStr != null) {
                        // Long.parseLong throws on non-numeric metadata, and the catch below then
                        // skips the file.
                        long duration = Long.parseLong(durationStr);

                        long minutes = ((duration / 1000) - (((duration / 1000) / 3600) * 3600)) / 60;
                        VideoInfo info = new VideoInfo();
                        info.duration = duration;
                        info.path = files[i].getAbsolutePath();
                        info.title = title;

                        if (new File(info.path).exists()) {
                            videoPaths.add(info.path);
                        }
                    }

                }
            } catch (Exception e) {
                // A file that cannot be read is skipped, and the others are still listed.
            }


        }
        }else {
            // Shown for an empty or unreadable folder. The list stays empty, so onPostExecute
            // shows the empty-state text.
            Toast.makeText(this,"No Video Files Exist",Toast.LENGTH_SHORT).show();
        }
    }

    private class getData extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            videoPaths.clear();
            loadVideoFiles();
            System.out.println("aaaa Post "+videoPaths.size());
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

            // With no videos, the grid is hidden and the empty text is shown. The adapter is still
            // created over the empty list, so a later setPaths call has a target.
            System.out.println("jcsdbvk      " +videoPaths.size()  );  if (videoPaths.size()==0)
            {
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
            }
            else {
                emptyText.setVisibility(View.INVISIBLE);

            }

            adapter = new VideoAdapter(MyCreations.this, videoPaths,displayMetrics);
            // A span count of 1 makes the grid a single column.
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            super.onPostExecute(v);
        }
    }



    @Override
    public android.support.v7.app.ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }
    @Override
    public void onItemClick(int i) {
        Intent intent = new Intent(getApplicationContext(), PlayVideo.class);
        // i is the adapter position and must lie within videoPaths, the list that was given to the
        // adapter.
        intent.putExtra("path",videoPaths.get(i));
        startActivityForResult(intent,212);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
// Only request 212 with RESULT_OK rescans the folder; any other result leaves the grid as it was.
if (requestCode==212&&resultCode==RESULT_OK)
{

    videoPaths.clear();
    loadVideoFiles();
    adapter.setPaths(videoPaths);
}
    }
}
