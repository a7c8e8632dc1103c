/*
 * Stand-in for AdColony's reward listener (not served).
 */
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
