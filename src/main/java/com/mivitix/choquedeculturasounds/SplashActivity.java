package com.mivitix.choquedeculturasounds;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays the splash animation, then opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        CoordinatorLayout coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        coordinator.setBackgroundResource(R.drawable.splash);

        // Get the background, which has been compiled to an AnimationDrawable object.
        AnimationDrawable frameAnimation = (AnimationDrawable) coordinator.getBackground();
        frameAnimation.start();


        // The task runs on the timer's own thread 1100 ms later; finish() keeps the splash out of
        // the back stack. Leaving the splash earlier cancels it.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                    final Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(mainIntent);
                    SplashActivity.this.finish();
            }
        }, 1100);


    }

    @Override
    protected void onDestroy() {
        // Also ends the timer's thread once the task has run.
        timer.cancel();
        super.onDestroy();
    }
}
