/*
 * Stand-in for AdColony's zone (not served): the zone of a request that was not filled.
 */
package com.adcolony.sdk;

public class AdColonyZone {
}
