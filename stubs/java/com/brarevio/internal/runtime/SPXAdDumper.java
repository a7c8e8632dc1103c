/*
 * Stand-in for the SpotX SDK's ad loader and player driver (not served): describes the request
 * with the in-tree app, device, advertising-id and consent info, loads the configuration and ads
 * through runtime calls (SPXRpcTask) and passes the player's commands on to the runtime.
 */
package com.brarevio.internal.runtime;

import com.brarevio.internal.AdvertisingInfo;
import com.brarevio.internal.AppInfo;
import com.brarevio.internal.SPXContext;
import com.brarevio.internal.util.info.DeviceInfo;
import com.brarevio.internal.util.info.SPXGDPRCMP;
import com.brarevio.v4.SpotXAdRequest;
import com.brarevio.v4.datamodel.SPXConfig;
import com.brarevio.v4.datamodel.SpotXAd;
import com.brarevio.v4.datamodel.SpotXAdGroup;
import com.brarevio.v4.exceptions.SPXException;
import com.brarevio.v4.exceptions.SPXRpcException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SPXAdDumper {
    private static final long REPLY_TIMEOUT_SECONDS = 10;

    private final SPXContext _ctx;
    private final SPXRuntime _runtime;
    private final AdvertisingInfo _advertisingInfo;

    public SPXAdDumper(SPXContext context, SPXRuntime runtime) {
        _ctx = context;
        _runtime = runtime;
        _advertisingInfo = new AdvertisingInfo(context);
        _advertisingInfo.load();
    }

    public SPXConfig loadConfig(SpotXAdRequest request) throws SPXException {
        JSONObject moat = _call("loadConfig", _describe(request)).optJSONObject("moat");
        if (moat == null) {
            return new SPXConfig(false, null);
        }
        return new SPXConfig(moat.optBoolean("enabled"), moat.optString("partnerCode", null));
    }

    public SpotXAdGroup loadAds(SpotXAdRequest request) throws SPXException {
        JSONArray ads = _call("loadAds", _describe(request)).optJSONArray("ads");
        List<SpotXAd> list = new ArrayList<>();
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            list.add(new SpotXAd(ad.optString("id"), ad.optDouble("duration")));
        }
        return new SpotXAdGroup(list);
    }

    public void start() {
        _command("start");
    }

    public void play() {
        _command("play");
    }

    public void pause() {
        _command("pause");
    }

    public void resume() {
        _command("resume");
    }

    public void stop() {
        _command("stop");
    }

    public void skip() {
        _command("skip");
    }

    public void close() {
        _command("close");
    }

    public void shutdown() {
        _command("shutdown");
    }

    private void _command(String method) {
        _runtime.postMessage(new SPXRpc(method, new JSONObject()));
    }

    private JSONObject _call(String method, JSONObject params) throws SPXException {
        SPXRpcTask task = new SPXRpcTask(new SPXRpc(method, params), _runtime);
        SPXRpc reply;
        try {
            reply = task.get(REPLY_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new SPXRpcException(e);
        }
        if (task.lastError() != null) {
            throw task.lastError();
        }
        if (reply == null) {
            throw new SPXRpcException(null);
        }
        return reply.params;
    }

    /** What an ad server is told about the request. */
    private JSONObject _describe(SpotXAdRequest request) {
        JSONObject params = new JSONObject();
        AppInfo app = new AppInfo(_ctx);
        DeviceInfo device = new DeviceInfo(_ctx);
        SPXGDPRCMP consent = new SPXGDPRCMP(_ctx);
        AdvertisingInfo.Info advertising = _advertisingInfo.getInfo();
        try {
            params.put("channel", request.channel)
                .put("placement_type", request.placementType)
                .put("app_pkg", app.getPkgName())
                .put("app_uid", app.getAppUid())
                .put("sdk_version", AppInfo.getSdkVersion())
                .put("connection", device.getConnectionType())
                .put("ifa", advertising.id)
                .put("lmt", advertising.isLimitAdTrackingEnabled)
                .put("gdpr", consent.isSubjectToGDPR())
                .put("gdpr_consent", consent.consentString());
        } catch (JSONException e) {
            // not reached: every value put is valid
        }
        return params;
    }
}
