/*
 * Loading overlay that fades in while two inner views run their own rotation animations, and fades
 * out before hiding itself. isStarting makes a repeated start or end call do nothing until the
 * other one has run.
 */
package com.renbevia.slotes.thirdview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.renbevia.slotes.R;

public class Loader extends RelativeLayout {

    private View content;
    Context context;
    private View loginIn;
    private View loginOut;
    /**
     * Length in milliseconds of both the fade-in and the fade-out.
     */
    final int ANIM_DURATION = 500;
    private boolean isStarting;

    public Loader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public boolean isStarting() {
        return isStarting;
    }

    private void init() {

        inflate(getContext(), R.layout.loader_view, this);
        content = findViewById(R.id.load_content);
        loginIn=findViewById(R.id.login_in);
        loginOut=findViewById(R.id.login_out);
    }

    /**
     * Alpha is reset to 0 so the fade-in always begins from invisible, even when a fade-out was
     * still running.
     */
    public void start() {
        if (!this.isStarting) {
            isStarting = true;
            setAlpha(0f);
            setVisibility(VISIBLE);
            // The fade-out's listener is dropped before alpha() cancels that fade, so it cannot
            // hide the view again.
            animate().setListener(null)
                    .alpha(1.0f)
                    .setDuration(ANIM_DURATION);
            Animation animRotLeft = AnimationUtils.loadAnimation(context, R.anim.rotate_animation_left);
            Animation animRotRight = AnimationUtils.loadAnimation(context, R.anim.rotate_animation_right);
            loginIn.startAnimation(animRotLeft);
            loginOut.startAnimation(animRotRight);

        }
    }

    public void end() {
        if (this.isStarting) {
            isStarting = false;
            // Visibility becomes GONE only after the fade ends, so the overlay stops taking space
            // and touches at that point rather than at once.
            animate().alpha(0.0f)
                    .setDuration(ANIM_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            setVisibility(GONE);
                        }
                    });
        }
    }
}
