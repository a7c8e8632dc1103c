/*
 * Drives MainActivity end to end under Robolectric against the TestBackend rule. The tests reach
 * its three pager tabs through TabPagerAdapter and assert on views, toasts and the activities it
 * starts. launch() starts the app from a launcher intent and waits until the offer wall has bound
 * five tasks. waitFor advances the main looper and real time together until a condition holds.
 * Sign-in goes through the AuthLockActivity the app opens, whose fields are filled in by child
 * position. Some tests read private fields with ReflectionHelpers to trigger or inspect listeners
 * and receivers that no public call exposes.
 */
package com.pellavia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavia.app.activities.DailyVisitActivity;
import com.pellavia.app.activities.EditAccountActivity;
import com.pellavia.app.activities.FeedbackActivity;
import com.pellavia.app.activities.PaymentMethodActivity;
import com.pellavia.app.activities.ScratchCardActivity;
import com.pellavia.app.activities.SpinnerActivity;
import com.pellavia.app.activities.WithdrawalActivity;
import com.pellavia.app.activities.WithdrawalHistoryActivity;
import com.pellavia.app.adapters.BonusListAdapter;
import com.pellavia.app.adapters.PaymentMethodAdapter;
import com.pellavia.app.models.BaseTask;
import com.pellavia.app.activities.YouTubeVideoActivity;
import com.pellavia.app.models.PaymentMethod;
import com.pellavia.app.models.ScratchCard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import unnamed.AppDataCache;
import unnamed.AuthLockActivity;
import unnamed.TabPagerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests that call TestBackend.signIn do so before the activity is built, so the first screen
 * already shows a signed-in player.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * As a JUnit rule the backend is prepared and released around every test.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Set by launch() or by a test that builds the activity itself, and read by the tab and screen
     * helpers.
     */
    private MainActivity activity;

    /**
     * Starts the app as the launcher does and waits for the offer wall's games.
     */
    private MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Five tasks in the adapter plus at least one laid-out child mean the games answer has
        // arrived and been bound; an adapter alone is not enough.
        waitFor(() -> dashboard().getAdapter() != null && dashboard().getAdapter().getItemCount() == 5
                && dashboard().getChildCount() > 0);
        return activity;
    }

    /**
     * Runs the main looper, with its clock, until the condition holds: the backend's answers need
     * real time, layout and the waterfall's delays need the clock.
     */
    private static void waitFor(Callable<Boolean> condition) {
        // Each step is 10 ms of looper time.
        TestBackend.advanceUntil(Duration.ofMillis(10), condition);
    }

    /**
     * The tile at a row and column of the featured grid.
     */
    private static View tile(ViewGroup grid, int row, int column) {
        // The grid holds one group per row, and each row holds cell wrappers whose first child is
        // the tile. row and column index those two levels.
        return ((ViewGroup) ((ViewGroup) grid.getChildAt(row)).getChildAt(column)).getChildAt(0);
    }

    private View tab(int index) {
        ViewPager pager = activity.findViewById(R.id.container);
        // Pages are taken from the adapter's fragments, not from the pager's child views, so a tab
        // that is not on screen can still be read while its fragment has a view.
        return ((TabPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private RecyclerView dashboard() {
        return tab(0).findViewById(R.id.recyclerview_items);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Class<?> nextScreen() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, Intent.class for an intent with no component, and
        // otherwise the target class. Each call consumes the next started intent.
        return next == null ? null : next.getComponent() == null ? Intent.class : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // The component must name a class on the test classpath; otherwise the test fails with
            // an AssertionError.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Fills in and submits the sign-in screen that the app opened last.
     */
    private void signInOnScreen(String email, String password) {
        // Consumes the next started intent, which must be the sign-in screen that the last click
        // opened.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthLockActivity.class.getName(), opened.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(AuthLockActivity.class, opened).setup().get();
        // The form's children are used by position: 2 is the email, 3 the password and 4 the
        // submit button. A layout change in that screen shifts these indexes.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(2)).setText(email);
        ((EditText) form.getChildAt(3)).setText(password);
        form.getChildAt(4).performClick();
        // idle runs the tasks the submit click queued without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsLoggedOutWithThreeTabsAndNoChips() {
        launch();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Signed out, there are three tabs, each with an icon, and the balance chip reads 0. The
        // account tab shows logout_layout and hides head_layout.
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.chip_balance));
        assertEquals(View.VISIBLE, tab(2).findViewById(R.id.logout_layout).getVisibility());
        assertEquals(View.GONE, tab(2).findViewById(R.id.head_layout).getVisibility());

        // The bonus chip switches the pager to page 1.
        activity.findViewById(R.id.bonus_chip_button).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.container)).getCurrentItem());
    }

    @Test
    public void signingInShowsThePlayersChipsAndNameAndSigningOutClearsThem() {
        launch();
        // While signed out, the account tab's button_cta opens the sign-in screen.
        tab(2).findViewById(R.id.button_cta).performClick();
        signInOnScreen("ada@example.com", "secret");
        // The chip shows credits with a grouping separator, so the wait is for "5,000".
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.chip_balance).equals("5,000"));
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, tab(2).findViewById(R.id.head_layout).getVisibility());
        // This account's name shows as the default_user_name string, with a member-since line
        // beneath.
        assertEquals(activity.getString(R.string.default_user_name), text(tab(2), R.id.text_name));
        assertTrue(text(tab(2), R.id.text_member_since).startsWith("Member since "));
        assertEquals("ada@example.com", AppDataCache.getInstance().getUser().getEmail());

        // Signed in, button_login signs out; the tab returns to logout_layout once that finishes.
        tab(2).findViewById(R.id.button_login).performClick();
        waitFor(() -> tab(2).findViewById(R.id.logout_layout).getVisibility() == View.VISIBLE);
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.chip_balance));
        assertEquals(View.GONE, tab(2).findViewById(R.id.head_layout).getVisibility());
    }

    @Test
    public void failedSignInsShowTheirToasts() throws Exception {
        launch();
        tab(2).findViewById(R.id.button_cta).performClick();
        // The first sign-in with this pair succeeds. Waiting for isLoggedIn makes sure it has
        // finished before signing out.
        signInOnScreen("bo@example.com", "first");
        waitFor(() -> AppDataCache.getInstance().isLoggedIn());
        tab(2).findViewById(R.id.button_login).performClick();

        tab(2).findViewById(R.id.button_cta).performClick();
        // The same email with another password is refused, and the login_failed toast is already
        // showing after the idle.
        signInOnScreen("bo@example.com", "other");
        assertEquals(activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());

        // With the backend stopped the request cannot be answered, and the toast then starts with
        // "Login Failure - ".
        TestBackend.whileStopped(() -> {
            tab(2).findViewById(R.id.button_cta).performClick();
            signInOnScreen("cy@example.com", "secret");
            waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Login Failure - "));
        });
    }

    @Test
    public void theOfferWallOpensEachTaskByItsKindAndStartsTheTrailersAfterAMinute() {
        // Signed in before launch so the tapped tasks open their own screens; the logged-out case
        // is covered in aTapWhileLoggedOutOpensSignIn.
        TestBackend.signIn("wall-player");
        launch();
        RecyclerView dash = dashboard();
        // The offers list below the dashboard holds two games.
        assertEquals(2, ((ListView) tab(0).findViewById(R.id.game_listView)).getAdapter().getCount());

        // Each task opens by its kind: position 0 opens the daily visit, 2 the prize wheel, 4
        // feedback and 1 a scratch card.
        dash.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(DailyVisitActivity.class, nextScreen());
        dash.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent spinner = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpinnerActivity.class, classOf(spinner));
        // The wheel task arrives as a Parcelable extra. A compare result of 0 against its own
        // parcel round trip shows that the ordering field survives parcelling.
        BaseTask wheel = spinner.getParcelableExtra("task");
        assertEquals("prize_wheel", wheel.getTaskId());
        assertEquals("the display order too", 0, wheel.compareTo(TestBackend.parcelled(wheel, BaseTask.CREATOR)));
        // Position 4 may be off screen, so it is scrolled to and its holder awaited before the
        // click.
        dash.scrollToPosition(4);
        waitFor(() -> dash.findViewHolderForAdapterPosition(4) != null);
        dash.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(FeedbackActivity.class, nextScreen());
        dash.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The scratch card screen starts only after the card has been dealt by the backend, so its
        // intent is awaited.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScratchCardActivity.class, classOf(card));
        assertEquals("austin_scratcher", ((ScratchCard) card.getParcelableExtra("scratchCard")).getTemplateId());

        ViewGroup grid = tab(0).findViewById(R.id.tile_grid);
        waitFor(() -> grid.getChildCount() > 0);
        View secondRowTile = tile(grid, 1, 0);
        // A second-row tile wider than two first-row tiles shows that it spans both columns.
        assertTrue("every third tile spans both columns", secondRowTile.getWidth() > 2 * tile(grid, 0, 1).getWidth());
        tile(grid, 0, 0).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ScratchCardActivity.class, nextScreen());

        // Sixty seconds of looper time with no input starts the trailers playlist, whose intent
        // carries trending_trailers as the offerwall name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Intent trailers = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubeVideoActivity.class, classOf(trailers));
        assertEquals("trending_trailers", trailers.getStringExtra("com.windfall.OFFERWALL_NAME"));
    }

    @Test
    public void theOfferWallsPullToRefreshComesBackAfterADragAndAnAnswerAfterTheScreenClosedIsDropped() {
        // Built without the launcher intent and waited on only until the dashboard adapter exists.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> dashboard().getAdapter() != null);
        SwipeRefreshLayout refresh = tab(0).findViewById(R.id.swipe_refresh_layout);
        // The dashboard's touch listener, taken from View's private listener info, is the code
        // that toggles pull-to-refresh.
        View.OnTouchListener guard = ReflectionHelpers.getField(ReflectionHelpers.getField(dashboard(), "mListenerInfo"), "mOnTouchListener");
        // A touch down on the list disables refresh so that scrolling the list does not start one.
        guard.onTouch(dashboard(), MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(refresh.isEnabled());
        // A cancel, not only the end of a touch, must enable refresh again.
        guard.onTouch(dashboard(), MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertTrue("a drag taken over by the parent ends the touch too", refresh.isEnabled());

        // The refresh is started by hand and its listener is called directly, as a pull would do.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The activity is destroyed while the refresh request is still out, and the spinner is
        // still expected to stop once the answer comes back.
        controller.pause().stop().destroy();
        TestBackend.idleUntil(() -> !refresh.isRefreshing());
    }

    @Test
    public void theAccountTabListensForSignInsOnceUntilItIsDestroyed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Two pause-resume cycles check that resuming does not register the receiver again.
        controller.pause().resume().pause().resume();
        // Reads the account fragment's private loginStatusReceiver and LocalBroadcastManager's
        // private receiver map, keyed by receiver, to count its registrations.
        Object receiver = ReflectionHelpers.getField(((TabPagerAdapter) ((ViewPager) activity.findViewById(R.id.container)).getAdapter()).getItem(2), "loginStatusReceiver");
        Map<?, List<?>> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(activity), "mReceivers");
        // Exactly one registration remains after the repeated resumes.
        assertEquals(1, receivers.get(receiver).size());
        controller.pause().stop().destroy();
        // After destroy the receiver has no entry, so it was unregistered.
        assertNull(receivers.get(receiver));
    }

    @Test
    public void aTapWhileLoggedOutOpensSignIn() {
        launch();
        // Tapping a task while signed out opens the sign-in screen instead of the task.
        dashboard().findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(AuthLockActivity.class, nextScreen());
    }

    @Test
    public void theBonusRowsOpenTrailersARewardedAdAndTheSurveysNotice() throws Exception {
        TestBackend.signIn("bonus-player");
        launch();
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.chip_balance).equals("5,000"));
        ListView bonus = tab(1).findViewById(R.id.listview_items);
        View offers = tab(0).findViewById(R.id.game_listView);

        // A row built directly from BonusListAdapter over this one-task list shows "No title" in
        // its subtitle field.
        View untitled = new BonusListAdapter(activity, Collections.singletonList(new BaseTask("untitled", null, "No title", "", "", null)), null).getView(0, null, bonus);
        assertEquals("No title", text(untitled, R.id.subtitle));

        ((ListView) offers).getChildAt(0).findViewById(R.id.play_button).performClick();
        // The first offer's play button opens the video screen.
        assertEquals(YouTubeVideoActivity.class, nextScreen());
        // Bonus row 2 shows the surveys notice as a toast and opens nothing.
        bonus.getChildAt(2).findViewById(R.id.bonus_background).performClick();
        assertEquals("Surveys not yet available. Check back soon.", ShadowToast.getTextOfLatestToast());

        // The tap time is recorded because the credit is only expected once 10.5 s of real time
        // have passed since the tap.
        long started = System.currentTimeMillis();
        bonus.getChildAt(1).findViewById(R.id.bonus_background).performClick();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertNotNull("an ad screen", ad);
        // Whatever ad screen was started is built from its own intent so that it can run.
        ActivityController<?> adScreen = Robolectric.buildActivity(classOf(ad).asSubclass(Activity.class), ad).setup();
        // Sleeps for whatever remains of 10,500 ms since the tap, never a negative time. The
        // looper then advances in 1 s steps until the balance goes from 5,000 to 5,100, a
        // 100-credit reward.
        Thread.sleep(Math.max(0, 10500 - (System.currentTimeMillis() - started)));
        TestBackend.advanceUntil(Duration.ofSeconds(1), () -> text(activity.getWindow().getDecorView(), R.id.chip_balance).equals("5,100"));
        assertEquals(activity.getString(R.string.video_reward_credited), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAnyAdTheRewardedRowSaysSoAndTheBalanceIsRefreshedOnResume() {
        TestBackend.signIn("no-fill-player");
        // With no ad fill, the rewarded row shows no_video_available and starts no activity.
        TestBackend.noAdFills();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.chip_balance).equals("5,000"));

        ((ListView) tab(1).findViewById(R.id.listview_items)).getChildAt(1).findViewById(R.id.bonus_background).performClick();
        assertEquals(activity.getString(R.string.no_video_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Answer holds the callback's outcome, so await blocks until the completion has been
        // reported.
        TestBackend.Answer<Boolean> credited = new TestBackend.Answer<>();
        // Paused first, so the new balance must come from the refresh on resume.
        controller.pause();
        // A preroll completion is expected to raise the balance by 25, from 5,000 to 5,025.
        AppDataCache.getInstance().saveVideoCompletion(new unnamed.VideoCompletionEvent("preroll", "SpotX"), credited);
        credited.await();
        controller.resume();
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.chip_balance).equals("5,025"));
    }

    @Test
    public void theAccountOptionsOpenTheirScreens() {
        TestBackend.signIn("account-player");
        launch();
        waitFor(() -> tab(2).findViewById(R.id.head_layout).getVisibility() == View.VISIBLE);
        ListView options = tab(2).findViewById(R.id.account_options_list);
        RecyclerView methods = tab(2).findViewById(R.id.recyclerView_payment_methods);

        // The options by position are 0 payment method, 1 withdrawal history and 2 edit account.
        // Option 3, help, starts nothing and shows a toast ending in "Help".
        options.performItemClick(options.getChildAt(0), 0, 0);
        assertEquals(PaymentMethodActivity.class, nextScreen());
        options.performItemClick(options.getChildAt(1), 1, 1);
        assertEquals(WithdrawalHistoryActivity.class, nextScreen());
        options.performItemClick(options.getChildAt(2), 2, 2);
        assertEquals(EditAccountActivity.class, nextScreen());
        options.performItemClick(options.getChildAt(3), 3, 3);
        assertNull(nextScreen());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Help"));

        waitFor(() -> methods.getAdapter() != null && methods.getChildCount() > 0);
        // Four payment method kinds are listed.
        assertEquals(4, methods.getAdapter().getItemCount());
        paymentMethodRow(methods, "Amazon").performClick();
        // Amazon only shows a coming-soon toast.
        assertEquals("Amazon payment method coming soon.", ShadowToast.getTextOfLatestToast());
        paymentMethodRow(methods, "PayPal").performClick();
        Intent unsaved = shadowOf(activity).getNextStartedActivity();
        // An unsaved PayPal opens the payment method screen with the withdrawal_redirect extra set
        // to true.
        assertEquals(PaymentMethodActivity.class, classOf(unsaved));
        assertTrue(unsaved.getBooleanExtra("withdrawal_redirect", false));

        // Saved elsewhere, the method shows after a pull to refresh and then leads to a withdrawal.
        TestBackend.savePayPal("pat@example.com");
        SwipeRefreshLayout refresh = tab(2).findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // The row is ready once its method has a non-empty id and the spinner has stopped. The tap
        // then goes straight to the withdrawal screen.
        waitFor(() -> !paymentMethodOf(methods, "PayPal").getId().isEmpty() && !refresh.isRefreshing());
        paymentMethodRow(methods, "PayPal").performClick();
        assertEquals(WithdrawalActivity.class, nextScreen());
    }

    /**
     * Searches by kind through the adapter's items; a missing kind fails the test.
     */
    private static int positionOf(RecyclerView methods, String kind) {
        PaymentMethodAdapter adapter = (PaymentMethodAdapter) methods.getAdapter();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (adapter.getItem(position).getKind().equals(kind)) {
                return position;
            }
        }
        throw new AssertionError("no " + kind + " row");
    }

    private static PaymentMethod paymentMethodOf(RecyclerView methods, String kind) {
        return ((PaymentMethodAdapter) methods.getAdapter()).getItem(positionOf(methods, kind));
    }

    /**
     * The account tab's row of a payment method kind, scrolled into view.
     */
    private static View paymentMethodRow(RecyclerView methods, String kind) {
        // A row that is off screen has no view holder until it is scrolled to and laid out, hence
        // the wait.
        int position = positionOf(methods, kind);
        methods.scrollToPosition(position);
        waitFor(() -> methods.findViewHolderForAdapterPosition(position) != null);
        return methods.findViewHolderForAdapterPosition(position).itemView;
    }
}
