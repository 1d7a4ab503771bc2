/*
 * Plays the alarm sound on the alarm stream in a loop as soon as the screen is created. The sound
 * is ChoiceActivity.pickedUri when it is set, and the default alarm sound otherwise. The stop
 * control releases the player and closes the screen, and it is the only place the sound ends.
 */
package com.eltavik.tasklist;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lafonapps.common.base.BaseActivity;

import java.io.IOException;

/**
 * Opened by the alarms: says that the alarm time has come and plays the alarm sound (the one
 * picked in ChoiceActivity, else the default alarm) over and over until the stop control is tapped.
 */
public class TimeActivty extends BaseActivity {
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_activity);
        // The static pickedUri stays null until a sound has been chosen, and then the system
        // default alarm sound is used.
        Uri uri = ChoiceActivity.pickedUri != null ? ChoiceActivity.pickedUri
                : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        player = new MediaPlayer();
        try {
            player.setDataSource(this, uri);
            // The stream type is set before prepare(), as MediaPlayer requires for it to take
            // effect.
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            // Looping keeps the sound going until release(); ListsTest checks both isPlaying and
            // isLooping.
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e("mylog", "alarm sound " + uri, e);
        }
        findViewById(R.id.btn_tingzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After release() the player is in its end state, which ListsTest asserts, and it
                // cannot be reused.
                player.release();
                finish();
            }
        });
    }
}
