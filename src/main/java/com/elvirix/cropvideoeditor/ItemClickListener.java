/*
 * Click handler for one list row that stores its row position as the adapter's selection, then
 * passes that position to the adapter's listener.
 */
package com.elvirix.cropvideoeditor;

import android.view.View;

class ItemClickListener implements View.OnClickListener{
    final int position;
    final VideoAdapter adapter;

    ItemClickListener(VideoAdapter videoAdapter, int position) {
        this.adapter = videoAdapter;
        this.position = position;
    }

    public void onClick(View v) {
        // The selection is set before the listener runs, so the listener already sees the new
        // selectedPosition.
        this.adapter.selectedPosition = this.position;
        this.adapter.listener.onItemClick(this.position);
    }
}
