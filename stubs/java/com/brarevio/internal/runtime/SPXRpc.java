/*
 * Stand-in for the SpotX SDK's runtime message (not served): a call or a notice with its id, method
 * and parameters; a reply keeps the call's id and method.
 */
package com.brarevio.internal.runtime;

import org.json.JSONObject;

import java.util.UUID;

public class SPXRpc {
    public final String id;
    public final String method;
    public final JSONObject params;
    private final boolean _response;

    public SPXRpc(String method, JSONObject params) {
        this(UUID.randomUUID().toString(), method, params, false);
    }

    private SPXRpc(String id, String method, JSONObject params, boolean response) {
        this.id = id;
        this.method = method;
        this.params = params;
        _response = response;
    }

    public SPXRpc reply(JSONObject result) {
        return new SPXRpc(id, method, result, true);
    }

    public boolean isResponse() {
        return _response;
    }
}
