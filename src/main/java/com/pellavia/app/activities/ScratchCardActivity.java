/*
 * Runs one scratch card game. The card from the intent fills the title and reward label, and
 * Picasso loads two images: the icon that becomes the winning symbol, and the background that
 * becomes both scratch layers. Six tiles are then filled with that symbol plus random decoys. Once
 * both the main and bonus layers are revealed, claimReward runs one second later, asks
 * AppDataCache to reveal the card, and shows the win or close-call result from isWinner. An
 * interstitial ad waterfall runs two seconds after its init succeeds, on play again, and on exit
 * or back; with CloseOnFinish the screen closes after the ad's result, or at once while adReady is
 * false. card, isWinner, revealBitmap and adReady are the state these paths share.
 */
package com.pellavia.app.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellavia.app.R;
import com.pellavia.app.models.ScratchCard;
import com.pellavia.app.views.ScratchCardView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import unnamed.AppDataCache;
import unnamed.BitmapTextRenderer;
import unnamed.ClaimResult;
import unnamed.DisplayContentListener;
import unnamed.InterstitialAdWaterfall;
import unnamed.InterstitialAdWaterfall.DisplayMode;
import unnamed.Listener;
import unnamed.WindfallLog;

public class ScratchCardActivity extends AppCompatActivity implements DisplayContentListener {

  @BindView(R.id.gameTitle)
  TextView gameTitle;

  @BindView(R.id.gameObjectiveImage)
  ImageView gameObjectiveImage;

  @BindView(R.id.rewardLabel)
  TextView rewardLabel;

  @BindView(R.id.bottomLeftImage)
  ImageView bottomLeftImage;

  @BindView(R.id.bottomMiddleImage)
  ImageView bottomMiddleImage;

  @BindView(R.id.bottomRightImage)
  ImageView bottomRightImage;

  @BindView(R.id.topLeftImage)
  ImageView topLeftImage;
  @BindView(R.id.topMiddleImage)
  ImageView topMiddleImage;

  @BindView(R.id.topRightImage)
  ImageView topRightImage;

  @BindView(R.id.mainScratchImageView)
  ScratchCardView mainScratchImageView;

  @BindView(R.id.bonusScratchImageView)
  ScratchCardView bonusScratchImageView;

  @BindView(R.id.backgroundImage)
  ImageView backgroundImage;

  @BindView(R.id.resultBanner)
  ImageView resultBanner;

  @BindView(R.id.resultTitle)
  TextView resultTitle;

  @BindView(R.id.resultSubtitle)
  TextView resultSubtitle;

  @BindView(R.id.resultImage)
  ImageView resultImage;

  @BindView(R.id.chipBalance)
  TextView chipBalance;

  @BindView(R.id.chipBalanceLayout)
  LinearLayout chipBalanceLayout;

  @BindView(R.id.resultView)
  RelativeLayout resultView;

  @BindView(R.id.playAgainButton)
  Button playAgainButton;

  @BindView(R.id.exitButton)
  Button exitButton;

  @BindView(R.id.konfettiView)
  KonfettiView konfettiView;

  @BindView(R.id.adLoadingLayout)
  RelativeLayout adLoadingLayout;

  @BindView(R.id.loadingMessage)
  TextView loadingMessage;

  private ScratchCard card;

  /**
   * Six symbol tiles, top row left to right then bottom row; shuffleAndAssignSymbols fills them in
   * this order.
   */
  ArrayList<ImageView> cardImages;
  /**
   * The winning symbol, set by mainImageTarget from the loaded icon or the ic_chip fallback;
   * prepareScratchLayout and the gift card result both draw it.
   */
  private Bitmap revealBitmap;
  /**
   * Copied from the card; it decides how many winning symbols are placed and which result is
   * shown.
   */
  private boolean isWinner = false;
  private InterstitialAdWaterfall adWaterfall;
  /**
   * False until init reports success; while false, startAdWaterfall shows no ad.
   */
  private boolean adReady = false;

  /**
   * Pool for decoy symbols. ic_reward_ebay appears twice, so it is drawn twice as often as any
   * other entry.
   */
  private int[] rewardDrawableIds = new int[]{
          R.drawable.ic_nav_rewards,
          R.drawable.ic_nav_home_button,
          R.drawable.ic_reward_gift_card,
          R.drawable.ic_reward_bgd,
          R.drawable.ic_reward_ebay,
          R.drawable.ic_reward_ebay,
          R.drawable.ic_reward_hd,
          R.drawable.ic_reward_lyft,
          R.drawable.ic_reward_spotify,
          R.drawable.ic_reward_starbucks,
          R.drawable.ic_reward_target,
          R.drawable.ic_reward_uscw,
          R.drawable.ic_reward_paypal_dollar,
  };

  /**
   * Created on the UI thread during construction, so both post to the main looper; mainHandler
   * delays the first ad and delayHandler delays claimReward.
   */
  final Handler mainHandler = new Handler();
  final Handler delayHandler = new Handler();

  @OnClick
  public void onPlayAgain() {
    WindfallLog.logDebug("ScratchCardActivity - onPlayAgain");

    // Loads a new card for the same template. Only the symbols and scratch layers are rebuilt; the
    // title, reward label and images set by bindCard stay as they were.
    AppDataCache.getInstance().loadScratchCard(card.getTemplateId(), new Listener<ScratchCard>() {
      @Override
      public void onValue(ScratchCard newScratchCard) {
        if (newScratchCard != null) {
          card = newScratchCard;
          isWinner = card.isWinner();
          // None shows an ad without closing the screen.
          startAdWaterfall(DisplayMode.None);
          resultView.setVisibility(View.INVISIBLE);
          // False tells prepareScratchLayout to reset both scratch layers, which it does only if
          // the main layer was revealed.
          prepareScratchLayout(false);
        } else {
          Toast.makeText(getApplicationContext(), "Unable to load scratch card", Toast.LENGTH_SHORT).show();
          // CloseOnFinish leaves finishing to the ad result. If ads are not ready,
          // startAdWaterfall closes the screen at once.
          startAdWaterfall(DisplayMode.CloseOnFinish);
        }
      }

      @Override
      public void onEvent(String errorMessage, int statusCode) {
        Toast.makeText(getApplicationContext(), "Unable to load scratch card", Toast.LENGTH_SHORT).show();
        startAdWaterfall(DisplayMode.CloseOnFinish);
      }
    });
  }

  @OnClick
  public void onExit() {
    WindfallLog.logDebug("ScratchCardActivity - onExit");
    loadingMessage.setText(R.string.exiting);
    startAdWaterfall(DisplayMode.CloseOnFinish);
  }

  @OnClick
  public void onTermsClicked() {
    // Opens the string resource's link in whatever app handles ACTION_VIEW.
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(getString(R.string.terms_link)));
    startActivity(intent);
  }

  @OnClick
  public void onRulesClicked() {
    // Same as onTermsClicked, with the rules link.
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(getString(R.string.rules_link)));
    startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_scratch_card);

    ButterKnife.bind(this);

    adReady = false;
    // Init runs first; on success the first ad is shown two seconds later.
    initAdWaterfall();

    cardImages = new ArrayList<>();
    cardImages.add(topLeftImage);
    cardImages.add(topMiddleImage);
    cardImages.add(topRightImage);
    cardImages.add(bottomLeftImage);
    cardImages.add(bottomMiddleImage);
    cardImages.add(bottomRightImage);

    isWinner = false;
    // The intent must carry a scratchCard parcelable, since card.isWinner() is called on it next.
    card = getIntent().getExtras().getParcelable("scratchCard");
    isWinner = card.isWinner();

    // The listeners are set before bindCard starts the image loads that lead to scratching.
    mainScratchImageView.setRevealListener(mainRevealListener);
    bonusScratchImageView.setRevealListener(bonusRevealListener);

    bindCard(card);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Super is not called. The screen closes through onDisplayResult with CloseOnFinish, or at once
   * while ads are not ready.
   */
  @Override
  public void onBackPressed() {
    loadingMessage.setText(R.string.exiting);
    startAdWaterfall(DisplayMode.CloseOnFinish);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (adWaterfall != null) {
      // Releases the ad waterfall's resources when the screen goes away.
      adWaterfall.cleanup();
    }
  }

  private void startAdWaterfall(DisplayMode displayMode) {
    // Until init succeeds, every call only logs, and CloseOnFinish closes the screen.
    if (adReady) {
      WindfallLog.logDebug("ScratchCardActivity - startAdWaterfall: " + displayMode);
      // The loading layout covers the screen while the ad runs; onDisplayResult hides it, and so
      // do onDisplayComplete for CloseOnFinish and a failed init.
      adLoadingLayout.setVisibility(View.VISIBLE);

      adWaterfall.startWaterfall(displayMode);
    } else {
      WindfallLog.logDebug("ScratchCardActivity - ad waterfall not initialized");
      if (displayMode.equals(DisplayMode.CloseOnFinish)) {
        finish();
      }
    }
  }

  @Override
  public void onDisplayMessage(String message) {
    WindfallLog.logDebug("ScratchCardActivity - startDisplayContent");
  }

  @Override
  public void onDisplayComplete(DisplayMode displayMode) {
    WindfallLog.logDebug("ScratchCardActivity - handleDelayedFinish");

    // Only CloseOnFinish hides the layout here; runOnUiThread keeps the view change on the UI
    // thread whichever thread calls back.
    if (displayMode.equals(DisplayMode.CloseOnFinish)) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Hide the ad loading layout
          adLoadingLayout.setVisibility(View.GONE);
        }
      });
    }
  }

  @Override
  public void onDisplayResult(String message, Boolean result, DisplayMode displayMode) {
    WindfallLog.logDebug("ScratchCardActivity - contentFinished: " + displayMode);

    // Hidden for every mode, so an ad shown with None also ends with the layout gone.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Hide the ad loading layout
        adLoadingLayout.setVisibility(View.GONE);
      }
    });

    // The exit, back and failed-load paths end here once the ad is done.
    if (displayMode.equals(DisplayMode.CloseOnFinish)) {
      finish();
    }
  }

  private void bindCard(ScratchCard card) {
    if (card != null) {
      gameTitle.setText(card.getTemplateTitle());

      // Chip rewards show a count: for example, 12500.0 is cast to 12500 and formatted with
      // "#,###" as 12,500 in an English locale, giving "Win 12,500 Chips". Other types show the
      // reward name.
      if ("chips".equalsIgnoreCase(card.getRewardType())) {
        DecimalFormat formatter = new DecimalFormat("#,###");
        String rewardAmount = formatter.format((int)card.getRewardAmount());
        rewardLabel.setText(String.format("Win %s Chips", rewardAmount));
      } else {
        rewardLabel.setText(card.getRewardName());
      }

      // An empty icon URI falls back to ic_chip; either way mainImageTarget receives the bitmap
      // and builds the symbols.
      if (!card.getTemplateIconUri().isEmpty()) {
        Picasso.with(this).load(card.getTemplateIconUri()).into(mainImageTarget);
      } else {
        Picasso.with(this).load(R.drawable.ic_chip).into(mainImageTarget);
      }

      // The background also supplies both scratch layers through backgroundTarget.
      Picasso.with(this).load(card.getTemplateImageUri()).into(backgroundTarget);

      // Presets the result image with the bonus chip count; claimReward replaces it.
      Bitmap bitmap = BitmapTextRenderer.drawTextOnBitmap(this,
              R.drawable.ic_chip,
              String.format("%d", this.card.getBonusChips()),
              26);

      resultImage.setImageBitmap(bitmap);
    }
  }

  /**
   * Called with true from mainImageTarget once the winning symbol exists, and with false from play
   * again. On the false path nothing happens unless the main layer is revealed.
   */
  private void prepareScratchLayout(boolean reloadMainImagesAndText) {
    konfettiView.reset();

    if (reloadMainImagesAndText || mainScratchImageView.isRevealed()) {
      // Six drawables for six tiles: the winning symbol plus five random decoys.
      BitmapDrawable revealImageDrawable = new BitmapDrawable(getResources(), revealBitmap);

      ArrayList<Drawable> cardDrawables = new ArrayList<>();
      cardDrawables.add(revealImageDrawable);

      // Add 5 random images (1 or more of them should match if this is a winning card)
      cardDrawables.add(getResources().getDrawable(pickRandomRewardDrawable()));
      cardDrawables.add(getResources().getDrawable(pickRandomRewardDrawable()));
      cardDrawables.add(getResources().getDrawable(pickRandomRewardDrawable()));
      cardDrawables.add(getResources().getDrawable(pickRandomRewardDrawable()));
      cardDrawables.add(getResources().getDrawable(pickRandomRewardDrawable()));

      // For a winner, the last two decoys become the winning symbol, so at least three tiles
      // match.
      if (isWinner) {
        // Winning card
        cardDrawables.set(cardDrawables.size() - 2, revealImageDrawable);
        cardDrawables.set(cardDrawables.size() - 1, revealImageDrawable);
      } else {
        // Randomly make a pair as a "close call"
        long seed = new Date().getTime();
        // The current time in milliseconds decides the non-winning layout. An even value (e.g.
        // 1000) swaps the last decoy for the winning symbol, making a pair. An odd multiple of 3
        // (e.g. 1005) puts ic_nav_rewards last. Any other value (e.g. 1001) leaves the decoys as
        // picked.
        if ((seed % 2) == 0) {
          // Make a pair
          cardDrawables.set(cardDrawables.size() - 1, revealImageDrawable);
        } else if ((seed % 3) == 0) {
          cardDrawables.set(cardDrawables.size() - 1, getResources().getDrawable(R.drawable.ic_nav_rewards));
        }
      }

      // Shuffling mixes the winning symbols in among the decoys before they reach the tiles.
      shuffleAndAssignSymbols(cardDrawables);

      // Draw the bonus chip count onto the bonus card
      int fontSize = card.getBonusChips() >= 10 ? 18 : 22;

      // Two or more digits use a smaller font: 25 chips draws at size 18, and 5 chips at size 22.
      Bitmap bitmap = BitmapTextRenderer.drawTextOnBitmap(getApplicationContext(),
              R.drawable.chip_lg_bgd,
              String.format("%d", card.getBonusChips()),
              fontSize);

      bonusScratchImageView.setImageBitmap(bitmap);

      // Only play again resets the layers; on the image-load path they are left as they are.
      if (!reloadMainImagesAndText) {
        // Re-enable scratch views
        mainScratchImageView.reset();
        mainScratchImageView.invalidate();

        bonusScratchImageView.reset();
      }
    }
  }

  private int pickRandomRewardDrawable() {
    if (rewardDrawableIds.length <= 0) {
      return R.drawable.ic_reward_hd;
    }

    // Uses a new Random per call; each pick is uniform over the array, with duplicate entries
    // counted.
    Random rand = new Random();
    int index = rand.nextInt(rewardDrawableIds.length);
    return rewardDrawableIds[index];
  }

  /**
   * After the shuffle, tile i gets drawable i. If there were fewer drawables than tiles, the rest
   * would show ic_nav_home_button, and drawables past the sixth are not shown.
   */
  private void shuffleAndAssignSymbols(ArrayList<Drawable> cardDrawables) {
    // Shuffle the drawables so they randomize
    Collections.shuffle(cardDrawables);
    int cardDrawableIndex = 0;
    for (ImageView iv : cardImages) {
      Drawable drawable = getResources().getDrawable(R.drawable.ic_nav_home_button);
      if (cardDrawableIndex < cardDrawables.size()) {
        drawable = cardDrawables.get(cardDrawableIndex);
      }

      iv.setImageDrawable(drawable);

      cardDrawableIndex++;
    }
  }

  /**
   * Kept in a field because Picasso holds Target references weakly. Success and failure both set
   * revealBitmap and rebuild the symbols, with failure using ic_chip.
   */
  private Target mainImageTarget = new Target() {
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      revealBitmap = bitmap;
      gameObjectiveImage.setImageBitmap(revealBitmap);

      prepareScratchLayout(true);
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
      WindfallLog.logError("Failed to load scratch icon");

      Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_chip);
      revealBitmap = bitmap;
      gameObjectiveImage.setImageBitmap(revealBitmap);

      prepareScratchLayout(true);
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }
  };

  private Target backgroundTarget = new Target() {
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      backgroundImage.setImageBitmap(bitmap);

      // The same bitmap becomes the main scratch layer.
      mainScratchImageView.setScratchBitmap(bitmap);
      mainScratchImageView.invalidate();

      // The bonus layer is a 160-pixel-high strip from y 70 to 230 across the full width. A bitmap
      // shorter than 230 pixels makes createBitmap throw, and the whole image is used instead.
      try {
        // Cut out a strip of the scratch card image for the bonus
        Bitmap bonusBitmap = Bitmap.createBitmap(bitmap, 0, 70, bitmap.getWidth(), 160);
        bonusScratchImageView.setScratchBitmap(bonusBitmap);
        bonusScratchImageView.invalidate();
      } catch (Exception e) {
        bonusScratchImageView.setScratchBitmap(bitmap);
        bonusScratchImageView.invalidate();
      }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
      // Only logs, so this load sets neither the background nor the scratch layers.
      WindfallLog.logError("Failed to load scratch image");
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }
  };

  /**
   * Both listeners share this logic; whichever layer is revealed second schedules claimReward.
   */
  private ScratchCardView.RevealListener mainRevealListener = new ScratchCardView.RevealListener() {

    @Override
    public void onRevealed(ScratchCardView scratchImageView) {
      WindfallLog.logDebug("ScratchCardActivity - onRevealed");

      if ( (mainScratchImageView.isRevealed()) && (bonusScratchImageView.isRevealed()) ) {
        // One second passes before the claim and the result screen.
        delayHandler.postDelayed(new Runnable() {

          @Override
          public void run() {
            claimReward();
          }
        }, 1000);
      }
    }

    @Override
    public void onRevealPercentChanged(ScratchCardView scratchImageView, float visiblePercent) {
      // Once past 80% visible (e.g. 0.81), the rest of the layer is revealed at once.
      if (!scratchImageView.isRevealed() && visiblePercent > 0.8f) {
        WindfallLog.logDebug("ScratchCardActivity - reveal");
        scratchImageView.reveal();
      }
    }
  };

  /**
   * Same as mainRevealListener, with bonus log messages.
   */
  private ScratchCardView.RevealListener bonusRevealListener = new ScratchCardView.RevealListener() {

    @Override
    public void onRevealed(ScratchCardView scratchImageView) {
      WindfallLog.logDebug("ScratchCardActivity - bonus onRevealed");

      if ( (mainScratchImageView.isRevealed()) && (bonusScratchImageView.isRevealed()) ) {
        delayHandler.postDelayed(new Runnable() {

          @Override
          public void run() {
            claimReward();
          }
        }, 1000);
      }
    }

    @Override
    public void onRevealPercentChanged(ScratchCardView scratchImageView, float visiblePercent) {
      if (!scratchImageView.isRevealed() && visiblePercent > 0.8f) {
        WindfallLog.logDebug("ScratchCardActivity - bonus reveal");
        scratchImageView.reveal();
      }
    }
  };

  private void claimReward() {
    // The result screen below is shown at once, based on isWinner. A refused or failed claim
    // takes it down again and closes the game, as the reward was not credited.
    AppDataCache.getInstance().revealScratchCard(card.getId(), card.getSecurityCode(), new Listener<ClaimResult>() {
      @Override
      public void onValue(ClaimResult result) {
        WindfallLog.logDebug("Successfully claimed game reward");
      }

      @Override
      public void onEvent(String errorMessage, int statusCode) {
        WindfallLog.logDebug("Failed to claim game reward");
        Toast.makeText(getApplicationContext(), "Unable to claim reward", Toast.LENGTH_SHORT).show();
        resultView.setVisibility(View.INVISIBLE);
        startAdWaterfall(DisplayMode.CloseOnFinish);
      }
    });

    if (isWinner) {
      // Show the banner image
      resultBanner.setImageDrawable(getResources().getDrawable(R.drawable.ic_result_win));
      resultSubtitle.setText(R.string.scratch_result_win);

      // Gift card wins show the winning symbol; every other winning reward type shows the chip
      // image.
      if (card.getRewardType().equalsIgnoreCase("reward_gift_card")) {
        // Show gift card reward
        resultTitle.setText(R.string.win_title2);

        BitmapDrawable revealImageDrawable = new BitmapDrawable(getResources(), revealBitmap);
        resultImage.setImageDrawable(revealImageDrawable);
      } else {
        // Show chip reward
        resultTitle.setText(R.string.win_title1);
        resultImage.setImageDrawable(getResources().getDrawable(R.drawable.chip_256));
      }

      // Confetti starts in a band 50 pixels above the view, from 50 pixels left of it to 50 pixels
      // past its right edge. It flies in any direction and streams 300 particles a second for 5
      // seconds, each fading within 2 seconds.
      konfettiView.build()
              .addColors(
                      Color.argb(255, 255, 114, 109),
                      Color.argb(255, 252, 225, 138),
                      Color.argb(255, 56, 186, 158))
              .setDirection(0.0, 359.0)
              .setSpeed(1f, 5f)
              .setFadeOutEnabled(true)
              .setTimeToLive(2000L)
              // Shapes to randomly pick from
              .addShapes(Shape.RECT, Shape.CIRCLE)
              // Size of the confetti
              .addSizes(new Size(12, 5f))
              // Relative position to the container where KonfettiView is child of
              .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
              .streamFor(300, 5000L);
    } else {
      // Show the banner image
      resultBanner.setImageDrawable(getResources().getDrawable(R.drawable.close_call));
      resultTitle.setText(R.string.lose_title2);
      resultSubtitle.setText(R.string.winnings_booster_sub_title2);

      // Scratch card bonus is bonus chips
      Bitmap bitmap = BitmapTextRenderer.drawTextOnBitmap(this,
              R.drawable.ic_chip,
              String.format("%d", card.getBonusChips()),
              26);

      // A losing card shows the bonus chip count drawn on the chip image instead.
      resultImage.setImageBitmap(bitmap);
    }

    // Shown right away for both outcomes, before the claim answers.
    resultView.setVisibility(View.VISIBLE);
  }

  private void initAdWaterfall() {
    // Runs only while adWaterfall is null; a later call only logs.
    if (adWaterfall == null) {
      WindfallLog.logDebug("Initialize the ad waterfall");

      // Create Ad Waterfall for showing advertisement
      adWaterfall = new InterstitialAdWaterfall(this, null,this, InterstitialAdWaterfall.WaterfallMode.VideoAndStatic);

      // Initialize the Ad Waterfall agent
      adWaterfall.init(
              new Listener<Boolean>() {
                @Override
                public void onValue(Boolean result) {
                  // From here on, startAdWaterfall shows ads instead of only logging or closing at
                  // once.
                  adReady = true;

                  // The first ad appears two seconds after init succeeds, with None so the game
                  // stays open.
                  mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      startAdWaterfall(DisplayMode.None);
                    }
                  }, 2000);
                }

                @Override
                public void onEvent(String resultMessage, int resultCode) {
                  // On init failure adReady stays false, so exit and back close the screen
                  // directly.
                  adLoadingLayout.setVisibility(View.GONE);
                }
              }
      );
    } else {
      WindfallLog.logDebug("Ad waterfall already initialized");
    }
  }
}
