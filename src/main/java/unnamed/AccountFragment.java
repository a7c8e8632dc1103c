/*
 * Shows the account screen for a signed-in user: the name, the join date, a horizontal strip of
 * payment methods and a fixed list of account options. A logged-out user sees a separate panel
 * with a login button instead. Data comes from the AppDataCache singleton. updateUserViews paints
 * the screen from the cached user and payment methods, and loadPaymentMethods asks the cache to
 * refresh and then rebuilds the strip on either callback. updateUserViews runs on every resume
 * and, followed by loadPaymentMethods, whenever a login-status local broadcast arrives, so logging
 * in or out elsewhere switches the panels.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavia.app.MainActivity;
import com.pellavia.app.R;
import com.pellavia.app.WindfallApplication;
import com.pellavia.app.activities.EditAccountActivity;
import com.pellavia.app.activities.PaymentMethodActivity;
import com.pellavia.app.activities.WithdrawalActivity;
import com.pellavia.app.activities.WithdrawalHistoryActivity;
import com.pellavia.app.adapters.AccountOptionsAdapter;
import com.pellavia.app.adapters.PaymentMethodAdapter;
import com.pellavia.app.models.PaymentMethod;
import com.pellavia.app.models.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The FragmentCallback methods are empty here, so all repainting hangs off onResume, the
 * login-status receiver and pull-to-refresh.
 */
public class AccountFragment extends BaseFragment implements FragmentCallback {

    TextView nameText;
    TextView memberSinceText;
    List<String> options;
    AccountOptionsAdapter optionsAdapter;

    RecyclerView paymentMethodsView;
    PaymentMethodAdapter paymentMethodAdapter;
    List<PaymentMethod> paymentMethods;
    /**
     * Kinds of payment method that can pay out. A tapped method whose kind is not in this list
     * only shows a coming-soon toast.
     */
    List<String> payoutProviders = Arrays.asList(new String[] {
            "PayPal"
    });

    private SwipeRefreshLayout refreshLayout;

    /**
     * Acts only on the login-status action it is registered for in onResume. Both steps read the
     * cache again, so the panels and the payment strip follow the new state.
     */
    private BroadcastReceiver loginStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction may return null, hence the null check before the comparison.
            String action = intent.getAction();
            if (action != null && action.equals("com.windfall.LOGIN_STATUS_CHANGED")) {
                updateUserViews();
                loadPaymentMethods();
            }
        }
    };

    public AccountFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);

        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh work is posted 1000 ms later on the layout's own queue. The spinner
                // is cleared only by the user-refresh callback, on success or failure, not by the
                // payment-method or balance refresh.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPaymentMethods();
                        AppDataCache.getInstance().refreshBalance();
                        AppDataCache.getInstance().refreshUser(new Listener<User>() {
                            @Override
                            public void onValue(User user) {
                                updateUserViews();
                                refreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onEvent(String message, int errorCode) {
                                WindfallLog.logDebug("Failed to refresh user");
                                refreshLayout.setRefreshing(false);
                            }
                        });
                    }
                }, 1000);
            }
        });
        // Configure the refreshing colors
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark);

        // These four view fields are declared further down, next to updateUserViews, which
        // switches the two layouts.
        loggedInLayout = view.findViewById(R.id.head_layout);
        loggedOutLayout = view.findViewById(R.id.logout_layout);

        logoutButton = view.findViewById(R.id.button_login);
        ctaButton = view.findViewById(R.id.button_cta);
        // ctaButton starts the login flow through MainActivity, while logoutButton runs logout()
        // on the cache. See the listeners below.
        ctaButton.setOnClickListener(loginClickListener);
        logoutButton.setOnClickListener(logoutClickListener);

        nameText = view.findViewById(R.id.text_name);
        memberSinceText = view.findViewById(R.id.text_member_since);

        ListView optionsList = view.findViewById(R.id.account_options_list);
        // The labels double as keys: optionClickListener switches on the exact text. Renaming one
        // here without changing its case label sends it to the in-progress toast, which is what
        // Help already gets.
        options = new ArrayList<>();
        options.add("Edit Payment Methods");
        options.add("Withdrawal History");
        options.add("Edit Account");
        options.add("Help");
        optionsAdapter = new AccountOptionsAdapter(getActivity(), options);
        optionsList.setAdapter(optionsAdapter);

        optionsList.setOnItemClickListener(optionClickListener);

        // Returning false leaves the event to the list itself. Pull-to-refresh stays disabled from
        // the first touch event until an ACTION_UP or ACTION_CANCEL arrives.
        optionsList.setOnTouchListener(new View.OnTouchListener() {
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

        paymentMethodsView = view.findViewById(R.id.recyclerView_payment_methods);
        // A horizontal, non-reversed layout. The adapter is attached later by updateUserViews or
        // loadPaymentMethods, not here.
        LinearLayoutManager photoLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        paymentMethodsView.setLayoutManager(photoLayoutManager);
        paymentMethodsView.setItemAnimator(new DefaultItemAnimator());
        paymentMethodsView.setHasFixedSize(true);

        // Same guard as on the options list, so touches inside the payment strip cannot start a
        // pull-to-refresh.
        paymentMethodsView.setOnTouchListener(new View.OnTouchListener() {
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

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Register for local broadcast messages
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.windfall.LOGIN_STATUS_CHANGED");
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(WindfallApplication.getInstance());
        // Registered through LocalBroadcastManager, so only broadcasts sent within this app's
        // process reach loginStatusReceiver. It stays registered while paused, once however often
        // the tab resumes, until onDestroy.
        lbm.unregisterReceiver(loginStatusReceiver);
        // The application context is used here and in onDestroy, so both calls address the same
        // manager instance.
        lbm.registerReceiver(loginStatusReceiver, filter);

        // Runs on every resume, so returning from the edit or withdrawal screens repaints from
        // whatever the cache now holds.
        updateUserViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume and is the only place the receiver is removed
        // for good.
        LocalBroadcastManager.getInstance(WindfallApplication.getInstance()).unregisterReceiver(loginStatusReceiver);
    }

    RelativeLayout loggedInLayout;
    RelativeLayout loggedOutLayout;
    Button logoutButton;
    Button ctaButton;

    /**
     * Switches between the two panels by the cache's login state and fills the logged-in panel.
     * The name falls back in this order: both names joined by a space, then the first name alone,
     * then the last name alone, then the default string resource. A null or empty part counts as
     * missing, so first "Ann" and last "" gives "Ann".
     */
    private void updateUserViews() {
        if (AppDataCache.getInstance().isLoggedIn()) {
            User user = AppDataCache.getInstance().getUser();

            if (user.getFirstName() != null && user.getLastName() != null && user.getFirstName().length() > 0 && user.getLastName().length() > 0) {
                nameText.setText(String.format("%s %s", user.getFirstName(), user.getLastName()));
            } else if (user.getFirstName() != null && user.getFirstName().length() > 0) {
                nameText.setText(String.format("%s", user.getFirstName()));
            } else if (user.getLastName() != null && user.getLastName().length() > 0) {
                nameText.setText(String.format("%s", user.getLastName()));
            } else {
                nameText.setText(R.string.default_user_name);
            }

            // Prints the join date as month/day/two-digit year without padding. A user with no
            // join date shows today's date instead.
            DateFormat df = new DateFormat();
            String memberSince = (String) df.format("M/d/yy", user.getJoinDate() != null ? user.getJoinDate() : new Date());
            memberSinceText.setText(String.format("Member since %s", memberSince));

            // A non-empty cached list is sorted in place and shown at once. A null or empty one
            // triggers a refresh instead, which repaints the strip when it answers. The adapter is
            // built only while the fragment still has an activity.
            paymentMethods = AppDataCache.getInstance().getPaymentMethods();
            if (paymentMethods != null && paymentMethods.size() > 0) {
                Collections.sort(paymentMethods, paymentMethodComparator);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    paymentMethodAdapter = new PaymentMethodAdapter(activity, paymentMethods);
                    paymentMethodAdapter.setClickListener(paymentMethodClickListener);
                    paymentMethodsView.setAdapter(paymentMethodAdapter);
                }
            } else {
                loadPaymentMethods();
            }

            loggedOutLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
        } else {
            loggedInLayout.setVisibility(View.GONE);
            loggedOutLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both callbacks rebuild the strip, each sorting by amount first: success uses the fresh list,
     * failure uses whatever the cache still holds. Each builds a new adapter rather than updating
     * the old one, and leaves the view alone once getActivity is null.
     */
    private void loadPaymentMethods() {
        AppDataCache.getInstance().refreshPaymentMethods(new Listener<List<PaymentMethod>>() {
            @Override
            public void onValue(List<PaymentMethod> paymentMethodList) {
                paymentMethods = paymentMethodList;
                Collections.sort(paymentMethods, paymentMethodComparator);
                if (getActivity() != null) {
                    paymentMethodAdapter = new PaymentMethodAdapter(getActivity(), paymentMethods);
                    paymentMethodAdapter.setClickListener(paymentMethodClickListener);
                    paymentMethodsView.setAdapter(paymentMethodAdapter);
                }
            }

            @Override
            public void onEvent(String message, int errorCode) {
                paymentMethods = AppDataCache.getInstance().getPaymentMethods();
                Collections.sort(paymentMethods, paymentMethodComparator);
                if (getActivity() != null) {
                    paymentMethodAdapter = new PaymentMethodAdapter(getActivity(), paymentMethods);
                    paymentMethodAdapter.setClickListener(paymentMethodClickListener);
                    paymentMethodsView.setAdapter(paymentMethodAdapter);
                }
            }
        });
    }

    /**
     * Orders ascending by amount, so the smallest amount sits leftmost in the horizontal strip;
     * amounts 500, 100 and 250 display as 100, 250, 500.
     */
    private Comparator<PaymentMethod> paymentMethodComparator = new Comparator<PaymentMethod>() {
        @Override
        public int compare(PaymentMethod paymentMethod1, PaymentMethod paymentMethod2) {
            return compareAmounts(paymentMethod1, paymentMethod2);
        }

        public int compareAmounts(PaymentMethod first, PaymentMethod second) {
            return Integer.valueOf(first.getAmount()).compareTo(Integer.valueOf(second.getAmount()));
        }
    };

    private View.OnClickListener logoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The panels are not switched here. They switch when updateUserViews next runs, from
            // the login-status receiver or the next resume.
            AppDataCache.getInstance().logout();
        }
    };

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLogin();
        }
    };

    /**
     * The position indexes the current adapter, which is replaced on every reload. A payout kind
     * with a non-empty id opens the withdrawal screen. One with an empty id opens the
     * payment-method screen with withdrawal_redirect set to true.
     */
    PaymentMethodAdapter.PaymentMethodClickListener paymentMethodClickListener = new PaymentMethodAdapter.PaymentMethodClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            PaymentMethod method = paymentMethodAdapter.getItem(position);
            if (method != null && payoutProviders.contains(method.getKind()) ) {
                if (method.getId().length() > 0) {
                    Intent intent = new Intent(getActivity(), WithdrawalActivity.class);
                    intent.putExtra("payment_method", method);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), PaymentMethodActivity.class);
                    intent.putExtra("payment_method", method);
                    intent.putExtra("withdrawal_redirect", true);
                    startActivity(intent);
                }
            } else {
                Toast.makeText(getActivity(), String.format("%s payment method coming soon.", method.getDisplayName()), Toast.LENGTH_SHORT).show();
            }
        }
    };

    private AdapterView.OnItemClickListener optionClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            String option = options.get(position);
            switch (option) {
                case "Edit Account":
                    Intent intent = new Intent(getActivity(), EditAccountActivity.class);
                    startActivity(intent);
                    break;
                case "Withdrawal History":
                    intent = new Intent(getActivity(), WithdrawalHistoryActivity.class);
                    startActivity(intent);
                    break;
                case "Edit Payment Methods":
                    // Always edits the PayPal method, whatever methods the user has. The copy from
                    // the cache goes to the editor as the payment_method extra.
                    PaymentMethod method = AppDataCache.getInstance().copyPaymentMethod("PayPal");
                    intent = new Intent(getActivity(), PaymentMethodActivity.class);
                    intent.putExtra("payment_method", method);
                    startActivity(intent);
                    break;
                default:
                    Toast.makeText(getActivity(), String.format("Feature In-Progress. Check back soon to access: %s", option), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onFragmentHidden(BaseFragment fragment) {

    }

    @Override
    public void onFragmentShown(BaseFragment fragment) {

    }

    /**
     * Casts the host to MainActivity, so this fragment must be hosted there.
     */
    private void startLogin() {
        ((MainActivity) getActivity()).startLogin();
    }

}
