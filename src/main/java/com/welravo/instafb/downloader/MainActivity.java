/*
 * Sets the hub layout and wires each of its four buttons to start one screen. open attaches a
 * click listener that starts the given activity class with an explicit intent, so adding a screen
 * takes one more open call.
 */
package com.welravo.instafb.downloader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welravo.instafb.downloader.wp.StoryActivity;

/**
 * The video-downloader hub: opens the Instagram, Facebook and WhatsApp-status screens and the
 * downloads list.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        open(R.id.btn_insta, InstaDownloadActivity.class);
        open(R.id.btn_fb, FBDownloadActivity.class);
        open(R.id.btn_status, StoryActivity.class);
        open(R.id.btn_downloads, AllDownloadActivity.class);
    }

    /**
     * buttonId must exist in the current layout, so open is only called after setContentView;
     * screen is final so the listener can capture it.
     */
    public void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
