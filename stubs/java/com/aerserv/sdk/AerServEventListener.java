/*
 * Stand-in for the AerServ SDK's event listener (not served): AD_FAILED carries the reason.
 */
package com.aerserv.sdk;

import java.util.List;

public interface AerServEventListener {
    void onAerServEvent(AerServEvent event, List<Object> args);
}
