/*
 * Builds the main earning screen from cached task lists: a horizontal strip of daily tasks, a
 * two-column grid of up to nine featured tiles, and a list of offerwall tasks. onCreate reads the
 * lists from AppDataCache, shuffles the tiles and schedules an auto-start one minute later; it
 * plays the trailers video if the fragment is then visible and the user is logged in. onPause and
 * onFragmentHidden cancel that auto-start. onCreateView wires the views and builds the adapters
 * from the cache, or calls reloadData when no featured tiles are cached; pull-to-refresh also
 * calls reloadData, after a second. Taps route by task kind to activities, and logged-out users
 * are sent to login.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.felipecsl.asymmetricgridview.library.Utils;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.pellavia.app.MainActivity;
import com.pellavia.app.R;
import com.pellavia.app.activities.DailyVisitActivity;
import com.pellavia.app.activities.FeedbackActivity;
import com.pellavia.app.activities.ScratchCardActivity;
import com.pellavia.app.activities.SpinnerActivity;
import com.pellavia.app.activities.YouTubeVideoActivity;
import com.pellavia.app.adapters.DailyDashAdapter;
import com.pellavia.app.adapters.FeaturedTileAdpater;
import com.pellavia.app.adapters.GameListAdapter;
import com.pellavia.app.adapters.OfferwallListAdapter;
import com.pellavia.app.models.BaseTask;
import com.pellavia.app.models.FeaturedTileTask;
import com.pellavia.app.models.ScratchCard;

import java.util.Collections;
import java.util.List;

public class OfferwallFragment extends BaseFragment implements FragmentCallback {

    RecyclerView taskRecycler;
    DailyDashAdapter dailyDashAdapter;
    List<BaseTask> dashTasks;

    AsymmetricGridView tileGrid;
    AdListAdapter tileAdapter;
    List<FeaturedTileTask> featuredTiles;

    ListView gameListView;
    OfferwallListAdapter offerwallAdapter;
    List<BaseTask> offerwallTasks;

    ScrollView scrollView;

    GameListAdapter gameAdapter;
    List<BaseTask> games;

    private final int autoStartDelaySeconds = 60;
    /**
     * Set by the host through setUserVisibleHint. The auto-start runnable reads it so the video
     * opens only while this page is the visible one.
     */
    private boolean visibleToUser;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }

    public OfferwallFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dashTasks = AppDataCache.getInstance().getGameTasks();
        featuredTiles = AppDataCache.getInstance().getFeaturedTiles();
        games = AppDataCache.getInstance().getBaseGameTasks();
        offerwallTasks = AppDataCache.getInstance().getRewardTasks();
        // Shuffling here gives a new tile order, and new double-width positions, each time the
        // fragment is created.
        shuffleFeaturedTiles();

        // Scheduled only here, so it fires at most once per creation unless cancelled first. The
        // delay is autoStartDelaySeconds * 1000 = 60000 ms.
        scheduleAutoStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate from XML
        View view = inflater.inflate(R.layout.fragment_offerwall, container, false);

        scrollView = view.findViewById(R.id.sv);

        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadData();
                    }
                }, 1000);
            }
        });
        // Configure the refreshing colors
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark);

        taskRecycler = view.findViewById(R.id.recyclerview_items);
        // Same touch guard as elsewhere: pull-to-refresh is off from the first touch until
        // ACTION_UP or ACTION_CANCEL.
        taskRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Disable the swipe layout while the list is touched
                refreshLayout.setEnabled(false);

                // Enable it again once the touch ends, or is taken over by a parent
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    refreshLayout.setEnabled(true);
                }

                return false;
            }
        });

        tileGrid = view.findViewById(R.id.tile_grid);
        gameListView = view.findViewById(R.id.game_listView);

        // The offerwall list is built once from onCreate's cache read. reloadData does not refresh
        // offerwallTasks or this adapter.
        offerwallAdapter = new OfferwallListAdapter(getActivity(), offerwallTasks, this);
        gameListView.setAdapter(offerwallAdapter);

        // With no featured tiles cached, the adapters wait for reloadData; otherwise they are
        // built from the cache right away. featuredTiles must be non-null here.
        if (featuredTiles.size() > 0) {
            setupAdapters();
        } else {
            reloadData();
        }
        return view;
    }

    /**
     * Both callbacks stop the refresh spinner, but only success rebuilds the adapters, and only
     * while the fragment is added. The balance refresh is fired without waiting for its answer.
     */
    private void reloadData() {
        AppDataCache.getInstance().refreshBalance();

        AppDataCache.getInstance().refreshGames(new Listener<GamesResponse>() {
            @Override
            public void onValue(GamesResponse value) {
                dashTasks = AppDataCache.getInstance().getGameTasks();
                featuredTiles = AppDataCache.getInstance().getFeaturedTiles();
                games = AppDataCache.getInstance().getBaseGameTasks();
                shuffleFeaturedTiles();

                // Once the fragment has left its activity there is nothing to show the games in.
                if (isAdded()) {
                    setupAdapters();
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onEvent(String message, int errorCode) {
                refreshLayout.setRefreshing(false);
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Unable to load games", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reorders the list in place, so the grid and tileClickListener see the same shuffled order.
     */
    private void shuffleFeaturedTiles() {
        Collections.shuffle(featuredTiles);
        // Every third tile spans two columns
        int span = 1;
        // With nine tiles, indexes 2, 5 and 8 get span 2 and the rest span 1. In the two-column
        // grid a span-2 tile fills a whole row.
        for (int i = 0; i < featuredTiles.size(); i++) {
            if ((i + 1) % 3 == 0) {
                span = 2;
            } else {
                span = 1;
            }
            featuredTiles.get(i).setColumnSpan(span);
        }
    }

    private void setupAdapters() {
        LinearLayoutManager photoLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        taskRecycler.setLayoutManager(photoLayoutManager);
        taskRecycler.setItemAnimator(new DefaultItemAnimator());
        taskRecycler.setHasFixedSize(true);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (dashTasks != null) {
                // Sorts by BaseTask's natural ordering, in place in the cached list. The sort and
                // the strip adapter are skipped when getActivity is null.
                Collections.sort(dashTasks);
                dailyDashAdapter = new DailyDashAdapter(activity, dashTasks);
                dailyDashAdapter.setOnItemClickListener(gameClickListener);
                taskRecycler.setAdapter(dailyDashAdapter);
            }
        }

        // computeTileWidth returns dp, which is converted to pixels for the grid, as are the 15 dp
        // spacing and the divider height.
        int columnWidth = computeTileWidth();
        tileGrid.setRequestedColumnWidth(Utils.dpToPx(getActivity(), columnWidth));
        tileGrid.setRequestedHorizontalSpacing(Utils.dpToPx(getActivity(), 15.0f));

        int maxTiles = 9;
        // At most nine tiles are shown: 12 cached tiles give the first 9, 4 give all 4, and an
        // empty list gives an empty grid.
        tileAdapter = new FeaturedTileAdpater(getActivity(), featuredTiles.subList(0, Math.min(maxTiles, featuredTiles.size())));

        // The library adapter wraps tileAdapter and lays the tiles out by their column spans
        // across the two requested columns.
        final AsymmetricGridViewAdapter gridAdapterWrapper = new AsymmetricGridViewAdapter(getActivity(), tileGrid, tileAdapter);
        tileGrid.setAllowReordering(true);
        tileGrid.setRequestedColumnCount(2);
        tileGrid.setDivider(getResources().getDrawable(R.drawable.gridview_divider));
        tileGrid.setDividerHeight(Utils.dpToPx(getActivity(), 15.0f));
        tileGrid.setAdapter(gridAdapterWrapper);
        tileGrid.setOnItemClickListener(tileClickListener);

        gameAdapter = new GameListAdapter(getActivity(), games);

        // Scrolls to the top at once and again 100 ms later, after the new adapters have had a
        // chance to lay out and shift the scroll position.
        scrollView.smoothScrollTo(0, 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }, 100);
    }

    /**
     * For example, 1080 px at density 3.0 is 360 dp, giving (360 - 55) / 2 = 152, which is capped
     * to 140; a 320 dp screen gives 132.
     */
    private int computeTileWidth() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int dpWidth = (int)(displayMetrics.widthPixels / displayMetrics.density);

        // Half of the remaining width in dp, capped at 140
        int columnWidth = (dpWidth - 55) / 2;

        return (columnWidth > 140 ? 140 : columnWidth);
    }

    /**
     * Kinds are matched ignoring case: visit, feedback, scratchCard and spinner each open a
     * screen. Any other kind, or no task at the position, shows a toast.
     */
    GameListAdapter.ItemClickListener gameClickListener = new GameListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (!AppDataCache.getInstance().isLoggedIn()) {
                startLogin();
            } else {
                BaseTask task = dailyDashAdapter.getTask(position);
                if (task != null) {
                    String type = task.getKind();
                    if (type.equalsIgnoreCase("visit")) {
                        Intent intent = new Intent(getActivity(), DailyVisitActivity.class);
                        startActivity(intent);
                    } else if (type.equalsIgnoreCase("feedback")) {
                        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                        startActivity(intent);
                    } else if (type.equalsIgnoreCase("scratchCard")) {
                        openScratchCard(task.getTaskId());
                    } else if (type.equalsIgnoreCase("spinner")) {
                        openSpinner(task);
                    } else {
                        Toast.makeText(getActivity(), "Unable to open selected item", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Task not found", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private AdapterView.OnItemClickListener tileClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!AppDataCache.getInstance().isLoggedIn()) {
                startLogin();
            } else {
                // The position indexes featuredTiles directly. The grid was built from the first
                // entries of this same list, so the two line up.
                BaseTask task = featuredTiles.get(position);
                if (task != null) {
                    openScratchCard(task.getTaskId());
                } else {
                    Toast.makeText(getActivity(), "Game not found", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        cancelAutoStart();
    }

    /**
     * Loads the card asynchronously by id. A null card and an error both end in the same toast,
     * and only a loaded card opens its screen.
     */
    private void openScratchCard(final String id) {
        AppDataCache.getInstance().loadScratchCard(id, new Listener<ScratchCard>() {
            @Override
            public void onValue(ScratchCard scratchCard) {
                if (scratchCard != null) {
                    Intent intent = new Intent(getActivity(), ScratchCardActivity.class);
                    intent.putExtra("scratchCard", scratchCard);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Unable to load scratch card", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onEvent(String message, int errorCode) {
                Toast.makeText(getActivity(), "Unable to load scratch card", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openSpinner(BaseTask task) {
        Intent intent = new Intent(getActivity(), SpinnerActivity.class);
        intent.putExtra("task", task);
        startActivity(intent);
    }

    @Override
    public void onFragmentHidden(BaseFragment fragment) {
        cancelAutoStart();
    }

    @Override
    public void onFragmentShown(BaseFragment fragment) {

    }

    /**
     * Same position mapping as the bonus list: 0 plays the video, 1 starts the ad waterfall, 2
     * shows the surveys notice, and anything else shows an error toast. Logged-out users go to
     * login.
     */
    public void openFeature(int position) {
        if (AppDataCache.getInstance().isLoggedIn()) {
            switch (position) {
                case 0:
                    openVideo();
                    break;
                case 1:
                    startAdWaterfall();
                    break;
                case 2:
                    showSurveysUnavailable();
                    break;
                default:
                    Toast.makeText(getActivity(), "Unable to load selected feature", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            startLogin();
        }
    }

    private void openVideo() {
        Intent intent = new Intent(getActivity(), YouTubeVideoActivity.class);
        intent.putExtra("com.windfall.OFFERWALL_NAME", "trending_trailers");
        startActivity(intent);
    }

    private void showSurveysUnavailable() {
        Toast.makeText(getActivity(), "Surveys not yet available. Check back soon.", Toast.LENGTH_SHORT).show();
    }

    private void startAdWaterfall() {
        ((MainActivity) getActivity()).startAdWaterfall(InterstitialAdWaterfall.DisplayMode.None);
    }

    private void startLogin() {
        ((MainActivity) getActivity()).startLogin();
    }

    final Handler handler = new Handler();
    /**
     * Visibility and login are checked when the delay expires, not when the runnable is scheduled,
     * so a login or a page switch during the minute changes the outcome.
     */
    final Runnable autoStartRunnable = new Runnable() {
        @Override
        public void run() {
            if (visibleToUser && AppDataCache.getInstance().isLoggedIn()) {
                openVideo();
            } else {
                WindfallLog.logDebug("Skip auto start");
            }
        }
    };

    private void scheduleAutoStart() {
        handler.postDelayed(autoStartRunnable, autoStartDelaySeconds * 1000);
    }

    /**
     * Removes only pending posts of this runnable from handler. If the runnable has already fired,
     * this has no effect.
     */
    private void cancelAutoStart() {
        handler.removeCallbacks(autoStartRunnable);
    }
}
