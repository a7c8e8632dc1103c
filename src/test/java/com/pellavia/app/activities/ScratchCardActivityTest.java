/*
 * Exercises the scratch-card game screen under Robolectric against the test backend. deal draws
 * cards from the data cache until one has the wanted outcome, and open starts the activity with
 * that card in its intent and waits for its images. Each test then scratches both areas and
 * follows the claim through the result view, the cached balance and the way the game closes. Every
 * test must call open before reading views, since open is what sets the shared activity field.
 * Expected balances count from 5,000 starting chips.
 */
package com.pellavia.app.activities;

import static com.pellavia.app.TestBackend.advanceUntil;
import static com.pellavia.app.TestBackend.idleUntil;
import static com.pellavia.app.views.ScratchCardViewTest.scratch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavia.app.R;
import com.pellavia.app.TestBackend;
import com.pellavia.app.TestBackend.Answer;
import com.pellavia.app.models.ScratchCard;
import com.pellavia.app.views.ScratchCardView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppDataCache;
import unnamed.ClaimResult;

@RunWith(RobolectricTestRunner.class)
public class ScratchCardActivityTest {
    /**
     * Sign-in, dealing, claims and the ad switch in these tests all go through this backend.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Set by open for the current test and read by click and text, so it is null until open has
     * run.
     */
    private ScratchCardActivity activity;

    /** Ads fill only online: the game is played offline, so that no ad comes between rounds. */
    @Before
    public void signInWithoutAds() {
        // This runs before each test, so every test here starts with ads off and a signed-in
        // player.
        TestBackend.noAdFills();
        TestBackend.signIn("scratch-player");
    }

    @Test
    public void scratchingBothAreasClaimsAWinAndPlayAgainDealsANewCard() {
        // deal(true) keeps loading cards until one is a winner, so the prize checks below hold on
        // every run.
        ScratchCard card = deal(true);
        open(card);
        assertEquals("Austin Scratcher", text(R.id.gameTitle));
        assertEquals("Win 7,500 Chips", text(R.id.rewardLabel));
        ScratchCardView main = activity.findViewById(R.id.mainScratchImageView);
        ScratchCardView bonus = activity.findViewById(R.id.bonusScratchImageView);

        // A drag over 60% of the width must stay under the reveal threshold, while a drag over the
        // full width must pass it.
        scratch(main, main.getWidth() * 0.6f);
        assertFalse("under the threshold", main.isRevealed());
        scratch(main, main.getWidth());
        assertTrue(main.isRevealed());
        scratch(bonus, bonus.getWidth());
        assertTrue(bonus.isRevealed());
        // The expected balance is the 5,000 starting chips plus the card's bonus chips plus the
        // 7,500 on the reward label, polled in 100 ms steps of looper time.
        advanceUntil(Duration.ofMillis(100), () -> AppDataCache.getInstance().getBalance() == 5000 + card.getBonusChips() + 7500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resultView).getVisibility());
        assertEquals(activity.getString(R.string.win_title1), text(R.id.resultTitle));

        click(R.id.playAgainButton);
        // Play again resets the card through posted work, so the test waits for the main area to
        // be covered again before checking the bonus area and the result view.
        advanceUntil(Duration.ofMillis(100), () -> !main.isRevealed());
        assertFalse(bonus.isRevealed());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.resultView).getVisibility());
        scratch(main, main.getWidth());
        scratch(bonus, bonus.getWidth());
        advanceUntil(Duration.ofMillis(100), () -> activity.findViewById(R.id.resultView).getVisibility() == View.VISIBLE);
        // The replacement card is drawn at random, so either outcome passes: a win must raise the
        // balance above the first round's total, and a loss must show the losing title.
        double before = 5000 + card.getBonusChips() + 7500;
        if (text(R.id.resultTitle).equals(activity.getString(R.string.win_title1))) {
            advanceUntil(Duration.ofMillis(100), () -> AppDataCache.getInstance().getBalance() > before);
        } else {
            assertEquals(activity.getString(R.string.lose_title2), text(R.id.resultTitle));
        }

        // The terms link must start an activity whose data is exactly the terms_link string.
        click(R.id.termsLink);
        assertEquals(activity.getString(R.string.terms_link), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aLosingCardCreditsItsBonusOnceAndBackClosesTheGame() {
        // deal(false) loads cards until one loses, so this test checks the bonus-only credit.
        ScratchCard card = deal(false);
        open(card);
        ScratchCardView main = activity.findViewById(R.id.mainScratchImageView);
        ScratchCardView bonus = activity.findViewById(R.id.bonusScratchImageView);
        scratch(bonus, bonus.getWidth());
        scratch(main, main.getWidth());
        advanceUntil(Duration.ofMillis(100), () -> activity.findViewById(R.id.resultView).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.lose_title2), text(R.id.resultTitle));
        // Claiming the same id and security code a second time must return code 409, which shows
        // the game already made the one claim.
        Answer<ClaimResult> again = new Answer<>();
        AppDataCache.getInstance().revealScratchCard(card.getId(), card.getSecurityCode(), again);
        assertEquals("claimed by the game already", 409, again.await().code);
        // A losing card still credits its bonus, so the balance settles at 5,000 plus the bonus,
        // counted once.
        advanceUntil(Duration.ofMillis(100), () -> AppDataCache.getInstance().getBalance() == 5000 + card.getBonusChips());

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exiting), text(R.id.loadingMessage));
        // With no ad to show, back finishes the activity right away instead of waiting on an ad.
        assertTrue("no ad fills offline, so the game closes at once", activity.isFinishing());
    }

    @Test
    public void aRefusedClaimTakesTheResultDownAndClosesTheGame() {
        // The card is claimed here before the game opens, so the game's own claim after scratching
        // is refused.
        ScratchCard card = deal(true);
        Answer<ClaimResult> elsewhere = new Answer<>();
        AppDataCache.getInstance().revealScratchCard(card.getId(), card.getSecurityCode(), elsewhere);
        elsewhere.await();
        open(card);
        ScratchCardView main = activity.findViewById(R.id.mainScratchImageView);
        ScratchCardView bonus = activity.findViewById(R.id.bonusScratchImageView);
        scratch(main, main.getWidth());
        scratch(bonus, bonus.getWidth());

        // The refused claim must finish the activity, show the failure toast and keep the result
        // view hidden.
        advanceUntil(Duration.ofMillis(100), activity::isFinishing);
        assertEquals("Unable to claim reward", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.resultView).getVisibility());
    }

    /** Deals cards of the game as the offer wall does, until one wins (or loses). */
    private static ScratchCard deal(boolean winner) {
        // Each pass loads a fresh card of the same game and waits for it; the loop only ends when
        // a card with the wanted outcome turns up.
        while (true) {
            Answer<ScratchCard> card = new Answer<>();
            AppDataCache.getInstance().loadScratchCard("austin_scratcher", card);
            if (card.await().value.isWinner() == winner) {
                return card.value;
            }
        }
    }

    /** Starts the game with the card, as the offer wall does, and waits for its images. */
    private void open(ScratchCard card) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScratchCardActivity.class);
        intent.putExtra("scratchCard", card);
        // setup takes the activity through create, start and resume with the card under the
        // "scratchCard" extra.
        activity = Robolectric.buildActivity(ScratchCardActivity.class, intent).setup().get();
        ImageView symbol = activity.findViewById(R.id.topLeftImage);
        ImageView background = activity.findViewById(R.id.backgroundImage);
        View adLoading = activity.findViewById(R.id.adLoadingLayout);
        // The game counts as ready only when both images have drawables and the ad loading layout
        // is GONE.
        advanceUntil(Duration.ofMillis(100), () -> symbol.getDrawable() != null && background.getDrawable() != null
                && adLoading.getVisibility() == View.GONE);
    }

    private void click(int id) {
        // Idling the main looper runs the work the click posts before the test reads any views.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
