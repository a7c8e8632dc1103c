/*
 * Stand-in for AdColony's reward (not served); the app registers no reward listener with the SDK.
 */
package com.adcolony.sdk;

public class AdColonyReward {
}
