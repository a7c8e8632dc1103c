/*
 * Shared by the AdColony, AerServ and Tremor stand-ins (not served): the full-screen activity of a
 * plain ad. It plays once it is in front and closes at the end; back stops the ad early.
 */
package adstandin;

import android.app.Activity;
import android.os.Bundle;

public abstract class PlainAdActivity extends Activity implements PlainAd.Listener {
    private final PlainAd ad = new PlainAd(this);

    /** The network's colour, so that each network's ad can be told apart. */
    protected abstract int adColor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PlainAd.view(this, adColor()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ad.play();
    }

    @Override
    public void onBackPressed() {
        ad.stop();
    }

    @Override
    protected void onDestroy() {
        ad.stop();
        super.onDestroy();
    }

    @Override
    public void onAdQuarter(int quarter) {
    }

    /** Subclasses report the end first, then this closes the ad. */
    @Override
    public void onAdEnd(boolean completed) {
        if (!isFinishing()) {
            finish();
        }
    }
}
