/*
 * Wires ScratchCardActivity to its inflated layout. The constructor looks up each required view by
 * id, casts it to the declared type and stores it in the activity's matching field. It also
 * attaches click listeners that forward taps on the play-again, exit, terms and rules views to the
 * activity's handler methods. The source view must already contain every id used here, or
 * Butterknife's required lookup throws. unbind only drops the binding's own reference, so a second
 * call throws.
 */
package com.pellavia.app.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellavia.app.R;
import com.pellavia.app.views.ScratchCardView;

import nl.dionsegijn.konfetti.KonfettiView;

public class ScratchCardActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views; unbind sets it to null, and that null is how a second
     * unbind is detected.
     */
    private ScratchCardActivity target;

    public ScratchCardActivity_ViewBinding(ScratchCardActivity target, View source) {
        this.target = target;

        // A required lookup throws an exception naming the quoted field if the id is missing or
        // the view has another class. A layout change therefore fails at bind time instead of
        // leaving a null field for later.
        target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.backgroundImage, "field 'backgroundImage'", ImageView.class);
        target.mainScratchImageView = Utils.findRequiredViewAsType(source, R.id.mainScratchImageView, "field 'mainScratchImageView'", ScratchCardView.class);
        target.bonusScratchImageView = Utils.findRequiredViewAsType(source, R.id.bonusScratchImageView, "field 'bonusScratchImageView'", ScratchCardView.class);
        target.gameTitle = Utils.findRequiredViewAsType(source, R.id.gameTitle, "field 'gameTitle'", TextView.class);
        target.rewardLabel = Utils.findRequiredViewAsType(source, R.id.rewardLabel, "field 'rewardLabel'", TextView.class);
        target.gameObjectiveImage = Utils.findRequiredViewAsType(source, R.id.gameObjectiveImage, "field 'gameObjectiveImage'", ImageView.class);
        target.chipBalance = Utils.findRequiredViewAsType(source, R.id.chipBalance, "field 'chipBalance'", TextView.class);
        target.chipBalanceLayout = Utils.findRequiredViewAsType(source, R.id.chipBalanceLayout, "field 'chipBalanceLayout'", LinearLayout.class);
        // The six grid images are bound one field per id, not as a collection.
        target.topLeftImage = Utils.findRequiredViewAsType(source, R.id.topLeftImage, "field 'topLeftImage'", ImageView.class);
        target.topMiddleImage = Utils.findRequiredViewAsType(source, R.id.topMiddleImage, "field 'topMiddleImage'", ImageView.class);
        target.topRightImage = Utils.findRequiredViewAsType(source, R.id.topRightImage, "field 'topRightImage'", ImageView.class);
        target.bottomLeftImage = Utils.findRequiredViewAsType(source, R.id.bottomLeftImage, "field 'bottomLeftImage'", ImageView.class);
        target.bottomMiddleImage = Utils.findRequiredViewAsType(source, R.id.bottomMiddleImage, "field 'bottomMiddleImage'", ImageView.class);
        target.bottomRightImage = Utils.findRequiredViewAsType(source, R.id.bottomRightImage, "field 'bottomRightImage'", ImageView.class);
        target.konfettiView = Utils.findRequiredViewAsType(source, R.id.konfettiView, "field 'konfettiView'", KonfettiView.class);
        target.resultView = Utils.findRequiredViewAsType(source, R.id.resultView, "field 'resultView'", RelativeLayout.class);
        target.resultBanner = Utils.findRequiredViewAsType(source, R.id.resultBanner, "field 'resultBanner'", ImageView.class);
        target.resultTitle = Utils.findRequiredViewAsType(source, R.id.resultTitle, "field 'resultTitle'", TextView.class);
        target.resultSubtitle = Utils.findRequiredViewAsType(source, R.id.resultSubtitle, "field 'resultSubtitle'", TextView.class);
        target.resultImage = Utils.findRequiredViewAsType(source, R.id.resultImage, "field 'resultImage'", ImageView.class);

        View view;
        // The view is looked up once and used twice: cast to Button for the activity's field, and
        // kept uncast in playAgainView as the holder of the click listener.
        view = Utils.findRequiredView(source, R.id.playAgainButton, "field 'playAgainButton' and method 'onPlayAgain'");
        target.playAgainButton = Utils.castView(view, R.id.playAgainButton, "field 'playAgainButton'", Button.class);
        playAgainView = view;
        // DebouncingOnClickListener ignores further taps on debounced views until the main thread
        // has handled the current one, so a quick double tap calls onPlayAgain once.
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

        target.adLoadingLayout = Utils.findRequiredViewAsType(source, R.id.adLoadingLayout, "field 'adLoadingLayout'", RelativeLayout.class);
        target.loadingMessage = Utils.findRequiredViewAsType(source, R.id.loadingMessage, "field 'loadingMessage'", TextView.class);

        // termsLink and rulesLink have no field on the activity; they are looked up only to attach
        // a listener, which is why the description names just the method.
        view = Utils.findRequiredView(source, R.id.termsLink, "method 'onTermsClicked'");
        termsView = view;
        termsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onTermsClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.rulesLink, "method 'onRulesClicked'");
        rulesView = view;
        rulesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onRulesClicked();
            }
        });
    }

    /**
     * These hold the views that carry listeners. They are declared after the constructor, but as
     * instance fields without initializers they are already usable inside it.
     */
    private View playAgainView;

    private View exitView;

    private View termsView;

    private View rulesView;

    @Override
    public void unbind() {
        // The field is read once into a local before the null check. The views and listeners stay
        // attached to the activity; only the binding's reference is cleared.
        ScratchCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
