/*
 * Runs a timed intro screen that fades views in, loops pulse and equalizer animations, types a
 * console line, blinks a cursor and swaps status text, then opens MainActivity after 3.2 seconds
 * and closes itself. All delayed work is posted to one main-looper Handler, and every infinitely
 * repeating ObjectAnimator is kept in a list, so onDestroy can drop the pending callbacks and
 * cancel the loops in one place. Each view lookup is null-checked, so a layout without a given
 * view just skips that effect.
 */
package com.tortelix.community;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class splash_screen extends AppCompatActivity {

    private Runnable cursorRunnable;
    private Runnable launchRunnable;
    private Runnable statusRunnable1;
    private Runnable statusRunnable2;
    private Runnable typewriterRunnable;

    /**
     * Bound to the main looper, so every posted Runnable touches views on the UI thread; onDestroy
     * clears this handler's whole queue with a null token.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only the INFINITE-repeat ObjectAnimators go here; the one-shot view.animate() animations end
     * on their own and are not tracked.
     */
    private final List<ObjectAnimator> runningAnimators = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 🔹 Find Views
        View logoContainer = findViewById(R.id.logo_container);
        View ahcBadgeChip = findViewById(R.id.ahc_badge_chip);
        View livePulseDot = findViewById(R.id.live_pulse_dot);
        View stenoConsoleCard = findViewById(R.id.steno_console_card);

        View bar1 = findViewById(R.id.bar1);
        View bar2 = findViewById(R.id.bar2);
        View bar3 = findViewById(R.id.bar3);
        View bar4 = findViewById(R.id.bar4);
        View bar5 = findViewById(R.id.bar5);

        View chipSpeed80 = findViewById(R.id.chip_speed_80);
        View chipSpeed100 = findViewById(R.id.chip_speed_100);
        View chipSpeed120 = findViewById(R.id.chip_speed_120);

        TextView txtTypewriter = findViewById(R.id.txt_typewriter);
        TextView txtCursor = findViewById(R.id.txt_cursor);
        TextView txtLoadingStatus = findViewById(R.id.txt_loading_status);

        View cardSteno = findViewById(R.id.card_steno);
        View cardTyping = findViewById(R.id.card_typing);

        // 1. 🌟 CORE ANIMATIONS (Overshoot bounce & Fade-in)
        if (logoContainer != null) {
            // Starts invisible at 72% size; the 1.25 overshoot makes it grow slightly past full
            // size before settling back to 1.0 within 850 ms.
            logoContainer.setAlpha(0f);
            logoContainer.setScaleX(0.72f);
            logoContainer.setScaleY(0.72f);

            logoContainer.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setInterpolator(new OvershootInterpolator(1.25f))
                    .setDuration(850)
                    .start();
        }

        if (ahcBadgeChip != null) {
            ahcBadgeChip.setAlpha(0f);
            ahcBadgeChip.setTranslationY(-35f);

            ahcBadgeChip.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(650)
                    .setStartDelay(120)
                    .start();
        }

        // 2. 🔴 PULSING LIVE DOT
        if (livePulseDot != null) {
            // REVERSE with INFINITE fades from 1 to 0.3 in 600 ms and back in another 600 ms, a
            // 1.2 s cycle that never ends on its own, so it must be registered for cancelling.
            ObjectAnimator pulseAnim = ObjectAnimator.ofFloat(livePulseDot, "alpha", 1f, 0.3f);
            pulseAnim.setDuration(600);
            pulseAnim.setRepeatMode(ObjectAnimator.REVERSE);
            pulseAnim.setRepeatCount(ObjectAnimator.INFINITE);
            pulseAnim.start();

            runningAnimators.add(pulseAnim);
        }

        // 3. 📝 STENO CONSOLE CARD SLIDE-IN
        if (stenoConsoleCard != null) {

            stenoConsoleCard.setAlpha(0f);
            stenoConsoleCard.setTranslationY(40f);

            stenoConsoleCard.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setInterpolator(new DecelerateInterpolator())
                    .setStartDelay(280)
                    .setDuration(700)
                    .start();
        }

        // 4. 🎼 EQUALIZER BARS LOOP
        animateEqualizerBar(bar1, 0.3f, 1.4f, 380);
        // Each bar gets its own range and period (bar2 goes 0.2 to 1.55 over 480 ms, bar4 0.25 to
        // 1.6 over 520 ms), so the bars drift out of phase instead of moving in step.
        animateEqualizerBar(bar2, 0.2f, 1.55f, 480);
        animateEqualizerBar(bar3, 0.35f, 1.3f, 320);
        animateEqualizerBar(bar4, 0.25f, 1.6f, 520);
        animateEqualizerBar(bar5, 0.3f, 1.35f, 420);

        // 5. 🎫 STAGGERED SPEED CHIPS CASCADE
        animateCard(chipSpeed80, 420);
        // Delays step by 120 ms (420, 540, 660); with a 600 ms animation the last chip settles at
        // 1260 ms.
        animateCard(chipSpeed100, 540);
        animateCard(chipSpeed120, 660);

        // 6. ⌨️ TYPEWRITER ANIMATION FOR CONSOLE TEXT
        if (txtTypewriter != null) {

            String fullConsoleText =
                    "> Shorthand Dictation & Court Typing Engine Active";

            startTypewriterAnimation(txtTypewriter, fullConsoleText);
        }

        // 7. 🖱️ BLINKING CURSOR ANIMATION
        if (txtCursor != null) {

            // Reposts itself, so after the first toggle at 500 ms the cursor flips every 400 ms
            // until the handler's queue is cleared; INVISIBLE keeps its layout space, so the text
            // beside it does not shift.
            cursorRunnable = new Runnable() {

                @Override
                public void run() {

                    if (txtCursor.getVisibility() == View.VISIBLE) {
                        txtCursor.setVisibility(View.INVISIBLE);
                    } else {
                        txtCursor.setVisibility(View.VISIBLE);
                    }

                    handler.postDelayed(this, 400);
                }
            };

            handler.postDelayed(cursorRunnable, 500);
        }

        // 8. CARD ANIMATIONS
        animateCard(cardSteno, 580);
        // Starts 140 ms after the steno card, which begins at 580 ms.
        animateCard(cardTyping, 720);

        // 9. LOADING STATUS MESSAGES
        if (txtLoadingStatus != null) {

            // Alpha is zeroed before the text changes, so the new message fades in over 400 ms
            // instead of appearing abruptly.
            statusRunnable1 = () -> {

                txtLoadingStatus.setAlpha(0f);

                txtLoadingStatus.setText(
                        "Loading 80, 100 & 120 WPM Audio Dictations..."
                );

                txtLoadingStatus.animate()
                        .alpha(1f)
                        .setDuration(400)
                        .start();
            };

            handler.postDelayed(statusRunnable1, 1300);

            statusRunnable2 = () -> {

                txtLoadingStatus.setAlpha(0f);

                txtLoadingStatus.setText(
                        "Connecting High Court Exam Portal..."
                );

                txtLoadingStatus.animate()
                        .alpha(1f)
                        .setDuration(400)
                        .start();
            };

            // Both messages fall before the 3200 ms launch, leaving the second one about 0.9 s on
            // screen.
            handler.postDelayed(statusRunnable2, 2300);
        }

        // 10. AUTO LAUNCH MAIN ACTIVITY (3.2 SECONDS)
        launchRunnable = () -> {

            Intent intent = new Intent(
                    splash_screen.this,
                    MainActivity.class
            );

            startActivity(intent);

            // Called right after startActivity so the switch to MainActivity crossfades.
            overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
            );

            // Removes the splash from the back stack, so Back from MainActivity does not return
            // here; it also leads to onDestroy, which stops the loops.
            finish();
        };

        handler.postDelayed(launchRunnable, 3200);
    }

    // 🔹 EQUALIZER BAR ANIMATION
    private void animateEqualizerBar(View bar, float fromScale, float toScale, long duration) {

        if (bar == null) return;

        ObjectAnimator animator = ObjectAnimator.ofFloat(
                bar,
                "scaleY",
                fromScale,
                toScale
        );

        // With REVERSE each run goes from the start scale to the end scale and back, so one full
        // rise and fall takes twice the duration, e.g. 640 ms for bar3.
        animator.setDuration(duration);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new DecelerateInterpolator());

        animator.start();

        runningAnimators.add(animator);
    }

    // 🔹 TYPEWRITER EFFECT
    private void startTypewriterAnimation(TextView textView, String fullText) {

        // A one-element array lets the anonymous Runnable change the counter, since it can only
        // capture effectively final locals.
        final int[] index = {0};

        typewriterRunnable = new Runnable() {

            @Override
            public void run() {

                // The counter runs 0 through length inclusive: the first tick shows an empty
                // string and the last shows the whole text. The 50-character console line takes 51
                // ticks, the last at 520 + 50 × 45 = 2770 ms, just before the launch. After that,
                // no repost ends the loop.
                if (index[0] <= fullText.length()) {

                    textView.setText(
                            fullText.substring(0, index[0])
                    );

                    index[0]++;

                    handler.postDelayed(this, 45);
                }
            }
        };

        handler.postDelayed(typewriterRunnable, 520);
    }

    // 🔹 CARD ANIMATION
    private void animateCard(View card, long startDelay) {

        if (card != null) {

            card.setAlpha(0f);
            card.setTranslationY(35f);

            // Same rise-and-settle pattern as the logo, with a milder 1.15 overshoot and a
            // caller-chosen delay for staggering.
            card.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setInterpolator(
                            new OvershootInterpolator(1.15f)
                    )
                    .setDuration(600)
                    .setStartDelay(startDelay)
                    .start();
        }
    }

    // 🔹 MEMORY CLEANUP
    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The null token removes every callback and message on this handler, including the launch
        // Runnable, so if the screen is destroyed before 3.2 s, MainActivity is not started.
        handler.removeCallbacksAndMessages(null);

        for (ObjectAnimator animator : runningAnimators) {

            // Cancelling stops the infinite loops so they no longer update the destroyed views;
            // the list is then cleared.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }

        runningAnimators.clear();
    }
}
