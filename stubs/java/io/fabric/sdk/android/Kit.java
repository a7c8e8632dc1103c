/*
 * Stand-in for Fabric's kit base class (not served): what Fabric.with registers.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
