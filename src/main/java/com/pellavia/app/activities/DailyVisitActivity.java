/*
 * Shows a seven-day list of visit rewards with a claim button. onCreate builds one
 * DailyVisitReward per day from a fixed reward table and hands the list to a DailyVisitAdapter.
 * Clicking claim hides the button, has the adapter mark the claim, and redraws the list.
 */
package com.pellavia.app.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellavia.app.R;
import com.pellavia.app.adapters.DailyVisitAdapter;

import java.util.ArrayList;

import unnamed.DailyVisitReward;

public class DailyVisitActivity extends AppCompatActivity {

    @BindView
    Button claimButton;

    @BindView
    RecyclerView dailyVisitView;

    private ArrayList<DailyVisitReward> visits;

    DailyVisitAdapter adapter;

    @OnClick
    public void onClaimClicked() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        claimButton.setVisibility(View.INVISIBLE);
        adapter.markClaimed();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_visit);
        ButterKnife.bind(this);

        // Reward for each day
        int[] serverDailyRewards = new int[]{
                1,
                3,
                6,
                9,
                12,
                15,
                25
        };

        visits = new ArrayList<>();

        for (int i = 0; i < serverDailyRewards.length; i++) {
            // Days count from 1, so index 0 becomes day 1 with 1 reward and index 6 becomes day 7
            // with 25.
            visits.add(new DailyVisitReward(i + 1, serverDailyRewards[i]));
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        dailyVisitView.setLayoutManager(mLayoutManager);
        dailyVisitView.setItemAnimator(new DefaultItemAnimator());
        dailyVisitView.setHasFixedSize(true);
        dailyVisitView.setClickable(false);

        setupRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupRecyclerView() {
        // Reads the list built in onCreate, so that loop must run before this call.
        adapter = new DailyVisitAdapter(this, visits, 1);
        dailyVisitView.setAdapter(adapter);
    }

}
