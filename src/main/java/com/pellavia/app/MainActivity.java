/*
 * Hosts the three-tab main screen, the chip balance display, login through an AuthLock, and
 * rewarded interstitial ads. onCreate binds the views and registers loginReceiver for login-status
 * and balance broadcasts. It then builds the pager, refreshes cached data through the shared
 * AppDataCache singleton, and starts the ad SDK and waterfall. Login results arrive in
 * authCallback, and later login or balance broadcasts redraw the balance and rebuild the ad setup.
 * Ads can start only after the waterfall's init listener sets adWaterfallReady, and each ad
 * outcome comes back through the DisplayContentListener methods.
 */
package com.pellavia.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aerserv.sdk.AerServSdk;
import com.auth0.android.lock.utils.LockException;
import com.pellavia.app.models.User;

import java.text.DecimalFormat;
import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import unnamed.AdNetworkConfig;
import unnamed.AppDataCache;
import unnamed.AuthCallback;
import unnamed.AuthCallbackAdapter;
import unnamed.AuthConfig;
import unnamed.AuthLock;
import unnamed.AuthTokens;
import unnamed.BaseFragment;
import unnamed.BonusFragment;
import unnamed.AccountFragment;
import unnamed.DisplayContentListener;
import unnamed.FragmentCallback;
import unnamed.InterstitialAdWaterfall;
import unnamed.Listener;
import unnamed.OfferwallFragment;
import unnamed.SharedPrefsStore;
import unnamed.TabPagerAdapter;
import unnamed.TokenStore;
import unnamed.VideoCompletionEvent;
import unnamed.WindfallLog;

public class MainActivity extends FragmentActivity implements DisplayContentListener {

    @BindView
    TabLayout mTabLayout;

    @BindView
    ViewPager mViewPager;

    @BindView
    TextView chipBalance;

    @BindView
    ImageButton bonusChipButton;

    @BindView
    LinearLayout chipBalanceLayout;

    private TabPagerAdapter pagerAdapter;

    private AuthLock authLock;

    private InterstitialAdWaterfall adWaterfall;

    private boolean adWaterfallReady = false;

    AuthConfig authConfig;

    /**
     * Receives the AuthLock result. On success it shows a toast, stores the tokens, calls
     * setPreviouslyLoggedIn (startLogin later reads wasPreviouslyLoggedIn to choose the first
     * screen), then fetches the user. A successful fetch needs nothing here, a failed one shows
     * the error text, and cancelling does nothing.
     */
    private final AuthCallback authCallback = new AuthCallbackAdapter() {

        @Override
        public void onAuthentication(AuthTokens credentials) {
            Toast.makeText(MainActivity.this.getApplicationContext(), R.string.login_success, Toast.LENGTH_SHORT).show();
            TokenStore.saveTokens(MainActivity.this, credentials);
            SharedPrefsStore.setPreviouslyLoggedIn(MainActivity.this);

            AppDataCache.getInstance().fetchUser(new Listener<User>() {
                @Override
                public void onValue(User object) {
                }

                @Override
                public void onEvent(String errorMessage, int statusCode) {
                    Toast.makeText(MainActivity.this, String.format("Login Failure - %s", errorMessage), Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public void onAuthenticationError(LockException error) {
            Toast.makeText(MainActivity.this.getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Must run right after setContentView and before any annotated field such as
        // bonusChipButton is used, because those fields stay null until binding fills them.
        ButterKnife.bind(this);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Nunito-Bold.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        bonusChipButton.setOnClickListener(bonusClickListener);

        // Registered with the local broadcast manager only, so only broadcasts sent inside this
        // process reach it; onDestroy unregisters the same instance.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.windfall.LOGIN_STATUS_CHANGED");
        iFilter.addAction("com.windfall.BALANCE_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, iFilter);

        setupViewPager();
        initSession();
        initAerServSdk();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Update the balance
        AppDataCache.getInstance().refreshBalance();
        updateChipBalance();
    }

    /**
     * Any exception from the SDK init is logged and swallowed, so initAdWaterfall still runs
     * afterwards.
     */
    private void initAerServSdk() {
        try {
            WindfallLog.logDebug("MainActivity - init Aerserv Sdk");
            AerServSdk.init(this, getString(R.string.aerserv_app_id));
        } catch (Exception e) {
            WindfallLog.logError("MainActivity - failed to init Aerserv Sdk");
        }

        initAdWaterfall();
    }

    private void initSession() {
        // Init other things
        AppDataCache.getInstance().refreshGames(null);

        // Games are refreshed for everyone; balance, user and payment methods only when the cache
        // reports a login, each with no listener.
        if (AppDataCache.getInstance().isLoggedIn()) {
            AppDataCache.getInstance().refreshBalance();
            AppDataCache.getInstance().refreshUser(null);
            AppDataCache.getInstance().refreshPaymentMethods(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the lock created by startLogin, if a login was started, and drops the reference
        // so it is not released twice.
        if (authLock != null) {
            authLock.onDestroy(this);
            authLock = null;
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    /**
     * Builds a new AuthLock from the auth string resources on each call and launches its login
     * activity; the result is delivered to authCallback.
     */
    public void startLogin() {
        String CLIENT_ID = getString(R.string.auth_client_id);
        String DOMAIN = getString(R.string.auth_domain);
        String SCHEME = getString(R.string.auth_scheme);
        String AUDIENCE = getString(R.string.auth_audience);

        // Staging builds use the staging auth strings
        if ("release".equalsIgnoreCase("staging")) {
            CLIENT_ID = getString(R.string.auth_client_id_staging);
            DOMAIN = getString(R.string.auth_domain_staging);
            SCHEME = getString(R.string.auth_scheme_staging);
            AUDIENCE = getString(R.string.auth_audience_staging);
        }

        // Pick the initial screen based on whether we've logged in before
        int initialScreen = SharedPrefsStore.wasPreviouslyLoggedIn(this)
                ? 0 : 1;

        // Create the authentication lock
        authConfig = new AuthConfig(CLIENT_ID, DOMAIN);
        authConfig.setLoggingEnabled(true);

        // Requests the openid and user_metadata scopes, allows closing and sign-up, and opens on
        // screen index 0 when wasPreviouslyLoggedIn is true, otherwise 1.
        authLock = AuthLock.newBuilder(authConfig, authCallback)
                .withScope("openid user_metadata")
                .withScheme(SCHEME)
                .withAudience(AUDIENCE)
                .setClosable(true)
                .setSignUpEnabled(true)
                .withTitle(getString(R.string.login_title))
                .withSubtitle(getString(R.string.login_subtitle))
                .setKeepPassword(true)
                .setInitialScreen(initialScreen)
                .build(this);

        startActivity(authLock.newIntent(this));
    }

    /**
     * A login-status change redraws the balance and reloads the ad network config. Once that load
     * succeeds, the waterfall is created if it does not exist yet, or otherwise re-initialised
     * with a null listener, which leaves adWaterfallReady unchanged. A load failure is only
     * logged, a balance change just redraws, and intents with no action are ignored.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null) {

                if (action.equals("com.windfall.LOGIN_STATUS_CHANGED")) {
                    updateChipBalance();

                    // Refresh the ad config, then set up the ad waterfall
                    AppDataCache.getInstance().loadAdConfig(new Listener<AdNetworkConfig>() {
                        @Override
                        public void onValue(AdNetworkConfig object) {
                            if (adWaterfall == null) {
                                initAdWaterfall();
                            } else {
                                adWaterfall.init(null);
                            }
                        }

                        @Override
                        public void onEvent(String errorMessage, int statusCode) {
                            WindfallLog.logErrorWithTag("ERROR saving video complete contentFinished.", errorMessage);
                        }
                    });
                }
                else if (action.equals("com.windfall.BALANCE_CHANGED")) {
                    // Update the users chip balance
                    updateChipBalance();
                }
            }
        }
    };

    /**
     * Shows the cached balance with grouping and no decimals, or "0" when the cache reports no
     * login; for example 12345.6 becomes "12,346".
     */
    private void updateChipBalance() {
        if (AppDataCache.getInstance().isLoggedIn()) {

            double currentBalance = AppDataCache.getInstance().getBalance();
            String balance = new DecimalFormat("#,###").format(currentBalance);

            chipBalance.setText(String.format("%s", balance));
        }
        else {
            chipBalance.setText("0");
        }
    }

    /**
     * Index of the page last reported as selected, starting at the first tab; onPageSelected hides
     * that page before showing the new one.
     */
    int currentTab = 0;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Adapter items must implement FragmentCallback and extend BaseFragment, or these
            // casts throw. Hide runs before show, so moving from tab 0 to tab 2 calls
            // onFragmentHidden on item 0, then onFragmentShown on item 2.
            FragmentCallback prevCallback = (FragmentCallback) pagerAdapter.getItem(currentTab);
            prevCallback.onFragmentHidden((BaseFragment) prevCallback);

            FragmentCallback callback = (FragmentCallback) pagerAdapter.getItem(position);
            callback.onFragmentShown((BaseFragment) callback);
            currentTab = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            return;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            return;
        }

    };

    private View.OnClickListener bonusClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Index 1 is the BonusFragment, the second page added in setupViewPager.
            mViewPager.setCurrentItem(1);
        }
    };

    private void setupViewPager() {
        ArrayList<BaseFragment> controllers = new ArrayList<>();
        ArrayList<Drawable> tabIcons = new ArrayList<>();

        OfferwallFragment offerwall = new OfferwallFragment();
        controllers.add(offerwall);
        Drawable offerwallIcon = loadTintedIcon(R.drawable.ic_tab_offerwall);
        tabIcons.add(offerwallIcon);

        BonusFragment bonus = new BonusFragment();
        controllers.add(bonus);
        Drawable bonusIcon = loadTintedIcon(R.drawable.ic_tab_bonus);
        tabIcons.add(bonusIcon);

        AccountFragment account = new AccountFragment();
        controllers.add(account);
        Drawable accountIcon = loadTintedIcon(R.drawable.ic_tab_account);
        tabIcons.add(accountIcon);

        pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager(), this, controllers);

        // With three pages the limit is 2, so every fragment stays alive off screen instead of
        // being recreated on swipes.
        mViewPager.setOffscreenPageLimit(controllers.size()-1);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);

        mTabLayout.setupWithViewPager(mViewPager);
        // Must follow setupWithViewPager, which creates one tab per page; before that, getTabAt
        // returns null.
        setTabIcons(tabIcons);
    }

    void setTabIcons(ArrayList<Drawable> icons) {
        for (int i = 0; i < icons.size(); i++) {
            mTabLayout.getTabAt(i).setIcon(icons.get(i));
        }
    }

    /**
     * The matrix zeroes the first four columns of the colour rows, so red, green and blue come
     * only from the offset column while alpha passes through. The icon keeps its shape but takes a
     * flat colour; for white, the red offset is 16711680 / 65535 = 255 in integer division.
     */
    private Drawable loadTintedIcon(int resourceId) {
        Drawable icon = getResources().getDrawable(resourceId);

        int color = Color.parseColor("#ffffff");

        float[] colorTransform = {
                0, 0, 0, 0, (0xff0000 & color) / 65535,
                0, 0, 0, 0, (0xff00 & color) / 255,
                0, 0, 0, 0, color & 0xff,
                0, 0, 0, 1, 0};

        ColorFilter colorFilter = new ColorMatrixColorFilter(colorTransform);

        icon.setColorFilter(colorFilter);

        return icon;
    }

    // ~~~ Ad Waterfall ~~~

    private void initAdWaterfall() {

        // Creates the waterfall at most once; later calls only log. adWaterfallReady becomes true
        // when init reports a value and false when it reports an event.
        if (this.adWaterfall == null) {
            WindfallLog.logDebug("MainActivity - Initialize the ad waterfall");
            this.adWaterfall = new InterstitialAdWaterfall(this, null, this, InterstitialAdWaterfall.WaterfallMode.Rewarded);

            this.adWaterfall.init((new Listener<Boolean>() {
                    @Override
                    public void onValue(Boolean object) {
                        // Got it.
                        WindfallLog.logDebug("MainActivity - Ad waterfall successfully initialized");
                        adWaterfallReady = true;
                    }

                    @Override
                    public void onEvent(String message, int event) {
                        WindfallLog.logDebug("MainActivity - Ad waterfall successfully initialized");
                        adWaterfallReady = false;
                    }
                }));
        } else {
            WindfallLog.logDebug("MainActivity - Ad waterfall already initialized");
        }

    }

    public void startAdWaterfall(InterstitialAdWaterfall.DisplayMode mode) {
        // Starting is refused, with only a debug log, until the init listener has set
        // adWaterfallReady.
        if (adWaterfallReady) {
            WindfallLog.logDebug("MainActivity - startAdWaterfall: " + mode);
            this.adWaterfall.startWaterfall(mode);
        } else {
            WindfallLog.logDebug("MainActivity - ad waterfall not initialized");
        }

    }

    @Override
    public void onDisplayMessage(String message) {
    }

    @Override
    public void onDisplayResult(String placementId, Boolean redeemResult, InterstitialAdWaterfall.DisplayMode mode) {
        // A redeemed video is saved as a "rewardedvideo" completion for its placement. The reward
        // toast and balance refresh follow only a successful save.
        if (redeemResult) {
            VideoCompletionEvent videoCompletionEvent = new VideoCompletionEvent("rewardedvideo", placementId);
            AppDataCache.getInstance().saveVideoCompletion(videoCompletionEvent, new Listener<Boolean>() {
                @Override
                public void onValue(Boolean success) {
                    Toast.makeText(getApplicationContext(), R.string.video_reward_credited, Toast.LENGTH_SHORT).show();
                    AppDataCache.getInstance().refreshBalance();
                }

                @Override
                public void onEvent(String message, int event) {
                    Toast.makeText(getApplicationContext(), "Unable to save your video reward", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this.getApplicationContext(), R.string.no_video_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDisplayComplete(InterstitialAdWaterfall.DisplayMode mode) {
    }

}
