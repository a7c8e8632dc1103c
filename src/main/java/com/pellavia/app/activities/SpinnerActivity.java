/*
 * Runs a prize wheel game. onCreate builds eight wheel segments and an eight-entry reward list,
 * reads the task passed in the launching intent, and shows its title and background image. A spin
 * sends the wheel to targetIndex, the wheel's listener calls showResult when the animation ends,
 * and showResult looks up the reward at targetIndex minus one to choose text, image and confetti.
 * Play again hides the result, re-enables spinning and picks a new random target, so each outcome
 * is fixed before the spin starts.
 */
package com.pellavia.app.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellavia.app.R;
import com.pellavia.app.models.BaseTask;
import com.pellavia.app.views.WheelLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import unnamed.AppDataCache;
import unnamed.BitmapEntry;
import unnamed.BitmapTextRenderer;
import unnamed.WheelReachedTargetListener;
import unnamed.WindfallLog;

public class SpinnerActivity extends AppCompatActivity {

    @BindView(R.id.backgroundImage)
    ImageView backgroundImage;
    @BindView(R.id.gameTitle)
    TextView gameTitle;
    @BindView(R.id.rewardLabel)
    TextView rewardLabel;
    @BindView(R.id.wheel)
    WheelLayout wheel;
    @BindView(R.id.spinButton)
    View spinButton;
    @BindView(R.id.konfettiView)
    KonfettiView konfettiView;
    @BindView(R.id.resultView)
    RelativeLayout resultView;
    @BindView(R.id.resultTitle)
    TextView resultTitle;
    @BindView(R.id.resultSubtitle)
    TextView resultSubtitle;
    @BindView(R.id.resultImage)
    ImageView resultImage;
    @BindView(R.id.playAgainButton)
    Button playAgainButton;
    @BindView(R.id.exitButton)
    Button exitButton;

    /**
     * Ordered rewards indexed by targetIndex minus one; it must keep eight entries to match the
     * range picked in onPlayAgain.
     */
    private ArrayList<String> rewardSequence;

    /**
     * Number drawn on the coin image when the reward is chips.
     */
    private int bonusAmount = 4;
    private BaseTask task;
    /**
     * One-based wheel position for the next spin, in the range 1 to 8. Starting at 1 makes the
     * first spin land on the first reward, the gift card.
     */
    private int targetIndex = 1;

    @OnClick(R.id.spinButton)
    public void onSpinClicked() {
        // Stays disabled until onPlayAgain, so a second spin cannot start while the wheel turns or
        // the result is shown.
        spinButton.setEnabled(false);
        wheel.spinToTarget(targetIndex);
    }

    @OnClick(R.id.playAgainButton)
    public void onPlayAgain() {
        spinButton.setEnabled(true);

        // nextInt(8) gives 0 to 7, so the target is 1 to 8; for example 0 becomes 1, which maps to
        // the gift card at index 0.
        targetIndex = new Random().nextInt(8) + 1;
        WindfallLog.logDebug("Target set to: " + targetIndex);

        // INVISIBLE hides the overlay but keeps its space in the layout; showConfetti makes it
        // visible again.
        resultView.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.exitButton)
    public void onExit() {
        finish();
    }

    /**
     * Load screen, load task to screen
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_spinner);
        // Binding must follow setContentView so the generated binding can find every view by id.
        ButterKnife.bind(this);

        // Rewards available, in order with predetermined resolution
        rewardSequence = new ArrayList<>();
        rewardSequence.add("reward_gift_card");
        rewardSequence.add("chips");
        rewardSequence.add("reward_none");
        rewardSequence.add("chips");
        rewardSequence.add("reward_none");
        rewardSequence.add("chips");
        rewardSequence.add("reward_none");
        rewardSequence.add("reward_prize");

        // Wheel segments: color and icon
        List<BitmapEntry> bitmap_entries = new ArrayList<>(
                Arrays.asList(
                        new BitmapEntry(Color.parseColor("#ffb22e"), BitmapFactory.decodeResource(getResources(), R.drawable.default_coin)),
                        new BitmapEntry(Color.parseColor("#846f9f"), BitmapFactory.decodeResource(getResources(), R.drawable.default_coin)),
                        new BitmapEntry(Color.parseColor("#ff5353"), BitmapFactory.decodeResource(getResources(), R.drawable.default_coin)),
                        new BitmapEntry(Color.parseColor("#846f9f"), BitmapFactory.decodeResource(getResources(), R.drawable.default_coin)),
                        new BitmapEntry(Color.parseColor("#ff5353"), BitmapFactory.decodeResource(getResources(), R.drawable.default_coin)),
                        new BitmapEntry(Color.parseColor("#846f9f"), BitmapFactory.decodeResource(getResources(), R.drawable.default_coin)),
                        new BitmapEntry(Color.parseColor("#ff5353"), BitmapFactory.decodeResource(getResources(), R.drawable.default_coin)),
                        new BitmapEntry(Color.parseColor("#51519d"), BitmapFactory.decodeResource(getResources(), R.drawable.default_coin))
                )
        );

        // Eight entries, one for each reward above. Each decodeResource call decodes a separate
        // copy of the same coin image; only the colour differs between segments.
        wheel.setEntries(bitmap_entries);
        // The listener is the only path to showResult, so a result appears only after the wheel
        // reports it reached its target.
        wheel.setWheelReachedTargetListener(onWheelListener);

        // Expects a parcelable under the key "task"; showTask ignores a null value and leaves the
        // layout's defaults in place.
        task = getIntent().getExtras().getParcelable("task");
        showTask(task);
    }

    /**
     * Load a task to the screen, add background image and set title
     */
    private void showTask(BaseTask task) {
        if (null != task) {
            gameTitle.setText(task.getTitle());
            // The reward label is fixed text and does not come from the task.
            rewardLabel.setText("Win $50,000 Grand Prize");
            Picasso.with(SpinnerActivity.this).load(task.getImageUri()).into(pictureTarget);
        }
    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, and a local one
     * could be collected before the image arrives.
     */
    private Target pictureTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            backgroundImage.setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // On failure the background keeps whatever image the layout set.
            WindfallLog.logError("Failed to load background image");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Listener for when animation finishes
     */
    private WheelReachedTargetListener onWheelListener = new WheelReachedTargetListener() {
        @Override
        public void onWheelReachedTarget() {
            showResult();
        }
    };

    private void showResult() {
        // Each branch sets title, subtitle and image, then shows the overlay through showConfetti.
        // Only the last branch passes false, so a loss shows the overlay without confetti.
        if (getCurrentReward().equalsIgnoreCase("reward_prize")) {
            resultTitle.setText("You Won The Prize");
            resultSubtitle.setText("Keep playing to win more!");
            resultImage.setImageDrawable(getResources().getDrawable(R.drawable.reward_prize));
            resultImage.setVisibility(View.VISIBLE);
            showConfetti(true);
        } else if (getCurrentReward().equalsIgnoreCase("reward_gift_card")) {
            resultTitle.setText("You Won A Gift Card");
            resultSubtitle.setText("Keep playing to win more!");
            resultImage.setImageDrawable(getResources().getDrawable(R.drawable.gift_card));
            resultImage.setVisibility(View.VISIBLE);
            showConfetti(true);
        } else if (getCurrentReward().equalsIgnoreCase("chips")) {
            AppDataCache.getInstance().isLoggedIn();

            resultTitle.setText("You Earned Chips");
            resultSubtitle.setText("Redeem Chips for Cash & Prizes");

            // The chip count is drawn onto the coin image; with bonusAmount 4 the coin shows "4"
            // at text size 26.
            Bitmap resultBitmap = BitmapTextRenderer.drawTextOnBitmap(this, R.drawable.default_coin, String.format("%d", bonusAmount), 26);

            resultImage.setImageBitmap(resultBitmap);
            resultImage.setVisibility(View.VISIBLE);
            showConfetti(true);
        } else {
            resultTitle.setText("Better Luck Next Time");
            resultSubtitle.setText("Keep playing for a chance to win!");

            // A loss draws 0 on the same coin image.
            Bitmap resultBitmap = BitmapTextRenderer.drawTextOnBitmap(this, R.drawable.default_coin, String.format("%d", 0), 26);

            resultImage.setImageBitmap(resultBitmap);
            resultImage.setVisibility(View.VISIBLE);
            showConfetti(false);
        }
    }

    private void showConfetti(boolean rain) {
        // The overlay is shown for wins and losses alike; the flag controls only the confetti.
        resultView.setVisibility(View.VISIBLE);

        if (rain) {
            // Particles start along a line from 50 px left of the view to 50 px past its width, 50
            // px above the top. They fly in any direction from 0 to 359 degrees, each lives 2
            // seconds and fades out. The stream emits 300 per second for 5 seconds.
            konfettiView.build().addColors(Color.argb(1, 255, 114, 109), Color.argb(1, 252, 225, 138), Color.argb(1, 56, 186, 158)).setDirection(0.0d, 359.0d).setSpeed(1.0f, 5.0f).setFadeOutEnabled(true).setTimeToLive(2000L).addShapes(Shape.RECT, Shape.CIRCLE).addSizes(new Size(12, 5.0f)).setPosition(-50.0f, konfettiView.getWidth() + 50.0f, -50.0f, -50.0f).streamFor(300, 5000L);
        }
    }

    private String getCurrentReward() {
        // targetIndex is one-based, so one is subtracted; for targetIndex 8 this reads index 7,
        // "reward_prize".
        String reward = rewardSequence.get(targetIndex - 1);
        String result = "reward_none";

        // Only the three known names pass through. Any other entry, "reward_none" included, leaves
        // the default "reward_none".
        switch (reward) {
            case "chips":
                result = "chips";
                break;
            case "reward_gift_card":
                result = "reward_gift_card";
                break;
            case "reward_prize":
                result = "reward_prize";
                break;
        }

        return result;
    }
}
