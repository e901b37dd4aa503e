/*
 * Shows an optional countdown before launching another activity. start reads the duration from the
 * settings. startWithSplash either launches the destination directly, when the duration is 0 or
 * less, or launches ProxyActivity_ with the destination class name and the duration. onCreate
 * resolves the class, shows the count and ticks once per second on a Timer. At zero the same
 * intent is retargeted at the destination. onPause cancels the timer and finishes, so the proxy
 * does not stay in the back stack.
 */
package com.teldelix.pyramidtraining.view.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.teldelix.pyramidtraining.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("Registered")
@EActivity
public class ProxyActivity extends VolumeControlActivity {

    /**
     * Decremented on the Timer thread and shown on the UI thread.
     */
    private int remainingSeconds;

    private Timer countdownTimer;

    @ViewById(R.id.counter_text_view)
    TextView countdownText;

    public static void start(Context context, Class<?> destination, Bundle extras) {

        int splashScreenDuration = getVolumeSettings().getSplashScreenDuration();
        startWithSplash(context, destination, extras, splashScreenDuration);
    }

    public static void startWithSplash(Context context, Class<?> destination, Bundle extras, int splashScreenDuration) {

        Intent intent;
        if (splashScreenDuration > 0) {
            intent = new Intent(context, ProxyActivity_.class);
            intent.putExtra("com.teldelix.pyramidtraining.DESTINATION_CLASS_NAME", destination.getName());
            intent.putExtra("com.teldelix.pyramidtraining.SPLASH_SCREEN_DURATION", splashScreenDuration);
        } else {
            intent = new Intent(context, destination);
        }

        // The caller's extras are added on both paths, so the destination receives them either
        // way.
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public void animateCountdownText() {

        // Grows the text size from 10 to 120 over 750 ms, finishing inside a one-second tick.
        ValueAnimator animator = ValueAnimator.ofFloat(10, 120);
        animator.setDuration(750);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {

                float animatedValue = (float) animation.getAnimatedValue();
                countdownText.setTextSize(animatedValue);
            }
        });

        animator.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_proxy);

        final Intent intent = getIntent();

        final String className = intent.getStringExtra("com.teldelix.pyramidtraining.DESTINATION_CLASS_NAME");
        ComponentName componentName;

        try {
            // An unknown or missing class name closes the proxy without launching anything.
            componentName = new ComponentName(this, Class.forName(className));
        } catch (ClassNotFoundException e) {
            Log.e("ProxyActivity", "Can't use ProxyActivity for class: " + className, e);
            finish();
            return;
        }

        // Defaults to 3. With 3, the screen shows 3, then 2 and 1 at one-second ticks, and the
        // destination starts at the third tick.
        remainingSeconds = intent.getIntExtra("com.teldelix.pyramidtraining.SPLASH_SCREEN_DURATION", 3);
        countdownText.setText(String.valueOf(remainingSeconds));

        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {

                remainingSeconds--;

                if (remainingSeconds > 0) {
                    runOnUiThread(new Runnable() {

                        public void run() {
                            countdownText.setText(String.valueOf(remainingSeconds));
                            animateCountdownText();
                        }
                    });
                } else {

                    // Reusing the launch intent forwards all its extras to the destination.
                    intent.setComponent(componentName);
                    startActivity(intent);
                }
            }

        }, 1000, 1000);
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Runs when the destination comes to the front. It stops further ticks, and finish drops
        // the proxy.
        countdownTimer.cancel();

        finish();
    }
}
