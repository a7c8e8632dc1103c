/*
 * Lists offer tasks read from the cache and maps a chosen row position to a feature. Position 0
 * plays the trending trailers video, 1 starts the ad waterfall with display mode None, 2 shows
 * that surveys are unavailable, and any other position shows an error toast. A logged-out user is
 * sent to login instead, whatever the position.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.pellavia.app.MainActivity;
import com.pellavia.app.R;
import com.pellavia.app.activities.YouTubeVideoActivity;
import com.pellavia.app.adapters.BonusListAdapter;
import com.pellavia.app.models.BaseTask;

import java.util.List;

public class BonusFragment extends BaseFragment implements FragmentCallback {

    ListView listView;
    List<BaseTask> tasks;
    BonusListAdapter bonusAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bonus, container, false);

        listView = view.findViewById(R.id.listview_items);
        // tasks is filled in onCreate, which runs before onCreateView, so the adapter gets the
        // cached list. The adapter is also handed this fragment.
        bonusAdapter = new BonusListAdapter(getActivity(), tasks, this);
        listView.setAdapter(bonusAdapter);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once per creation. Later changes in the cache reach this list only if the cache
        // hands back the same list object.
        tasks = AppDataCache.getInstance().getOfferTasks();
    }

    /**
     * Public entry point that takes a row position. Logged-in state is checked on every call, not
     * once.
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

    @Override
    public void onFragmentHidden(BaseFragment fragment) {

    }

    @Override
    public void onFragmentShown(BaseFragment fragment) {

    }

    /**
     * Both helpers cast the host to MainActivity, so this fragment must live in it.
     */
    private void startLogin() {
        ((MainActivity) getActivity()).startLogin();
    }

    private void startAdWaterfall() {
        ((MainActivity) getActivity()).startAdWaterfall(InterstitialAdWaterfall.DisplayMode.None);
    }

}
