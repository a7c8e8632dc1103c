/*
 * Wires SpinnerActivity to its layout. The constructor finds each required view by id and stores
 * it in the activity's matching field. It attaches click listeners that forward taps on the spin,
 * play-again and exit views to onSpinClicked, onPlayAgain and onExit. Every lookup throws if its
 * id is absent from the source view. unbind only clears the stored target, and a second call
 * throws.
 */
package com.pellavia.app.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellavia.app.R;
import com.pellavia.app.views.WheelLayout;

import nl.dionsegijn.konfetti.KonfettiView;

public class SpinnerActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private SpinnerActivity target;

    public SpinnerActivity_ViewBinding(SpinnerActivity target, View source) {
        this.target = target;

        target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.backgroundImage, "field 'backgroundImage'", ImageView.class);
        target.gameTitle = Utils.findRequiredViewAsType(source, R.id.gameTitle, "field 'gameTitle'", TextView.class);
        target.rewardLabel = Utils.findRequiredViewAsType(source, R.id.rewardLabel, "field 'rewardLabel'", TextView.class);
        target.wheel = Utils.findRequiredViewAsType(source, R.id.wheel, "field 'wheel'", WheelLayout.class);

        View view;
        // spinButton is typed as View on the activity, so the found view is stored without a cast.
        view = Utils.findRequiredView(source, R.id.spinButton, "field 'spinButton' and method 'onSpinClicked'");
        target.spinButton = view;
        spinView = view;
        // Debounced so taps in quick succession trigger onSpinClicked once; the activity also
        // disables the button itself once a spin starts.
        spinView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onSpinClicked();
            }
        });

        target.konfettiView = Utils.findRequiredViewAsType(source, R.id.konfettiView, "field 'konfettiView'", KonfettiView.class);
        target.resultView = Utils.findRequiredViewAsType(source, R.id.resultView, "field 'resultView'", RelativeLayout.class);
        target.resultTitle = Utils.findRequiredViewAsType(source, R.id.resultTitle, "field 'resultTitle'", TextView.class);
        target.resultSubtitle = Utils.findRequiredViewAsType(source, R.id.resultSubtitle, "field 'resultSubtitle'", TextView.class);
        target.resultImage = Utils.findRequiredViewAsType(source, R.id.resultImage, "field 'resultImage'", ImageView.class);

        view = Utils.findRequiredView(source, R.id.playAgainButton, "field 'playAgainButton' and method 'onPlayAgain'");
        // Cast to Button for the field, while the uncast view is kept as the listener holder.
        target.playAgainButton = Utils.castView(view, R.id.playAgainButton, "field 'playAgainButton'", Button.class);
        playAgainView = view;
        playAgainView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onPlayAgain();
            }
        });

        view = Utils.findRequiredView(source, R.id.exitButton, "field 'exitButton' and method 'onExit'");
        target.exitButton = Utils.castView(view, R.id.exitButton, "field 'exitButton'", Button.class);
        exitView = view;
        exitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onExit();
            }
        });
    }

    /**
     * References to the views that carry listeners; unbind leaves both these views and their
     * listeners in place.
     */
    private View spinView;

    private View playAgainView;

    private View exitView;

    @Override
    public void unbind() {
        SpinnerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
