/*
 * Shows a feedback screen whose button opens this app's store listing. It tries the market URI
 * first and falls back to the web page when no activity can handle that URI.
 */
package com.pellavia.app.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellavia.app.R;

public class FeedbackActivity extends AppCompatActivity {

    @BindView
    Button claimButton;

    @OnClick
    public void onClaimClicked() {
        openPlayStore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
    }

    public void openPlayStore() {
        try {
            // Throws ActivityNotFoundException when nothing installed handles market URIs, which
            // sends control to the https fallback.
            startActivity(buildStoreIntent("market://details"));
        } catch (ActivityNotFoundException anfe) {
            startActivity(buildStoreIntent("https://play.google.com/store/apps/details"));
        }

    }

    private Intent buildStoreIntent(String storeScheme) {
        final Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", storeScheme, getPackageName())));
        int apiLevel = Build.VERSION.SDK_INT;
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (apiLevel >= Build.VERSION_CODES.ECLAIR) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        }
        mIntent.addFlags(flags);
        return mIntent;
    }


}
