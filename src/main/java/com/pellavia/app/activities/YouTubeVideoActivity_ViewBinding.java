/*
 * Binds the activity's four view fields to their layout views by id and clears them on unbind.
 * Each lookup goes through findRequiredViewAsType with the field's name and type.
 */
package com.pellavia.app.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.youtube.player.YouTubePlayerView;
import com.pellavia.app.R;

public class YouTubeVideoActivity_ViewBinding implements Unbinder {
    private YouTubeVideoActivity target;

    public YouTubeVideoActivity_ViewBinding(YouTubeVideoActivity target, View source) {
        this.target = target;

        // Each lookup names the field, so a missing or mistyped view reports which field failed.
        target.youTubeView = Utils.findRequiredViewAsType(source, R.id.youtubeView, "field 'youTubeView'", YouTubePlayerView.class);
        target.vUpdateScreenTextView = Utils.findRequiredViewAsType(source, R.id.txt_update_screen, "field 'vUpdateScreenTextView'", TextView.class);
        target.vLoadingNextTextView = Utils.findRequiredViewAsType(source, R.id.loadingNextTextView, "field 'vLoadingNextTextView'", TextView.class);
        target.vMainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'vMainLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Reads the target into a local and clears the field first, so a second unbind call
        // returns without touching the activity.
        YouTubeVideoActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.youTubeView = null;
        target.vUpdateScreenTextView = null;
        target.vLoadingNextTextView = null;
        target.vMainLayout = null;
    }
}
