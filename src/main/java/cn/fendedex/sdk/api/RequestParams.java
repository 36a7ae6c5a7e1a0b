/*
 * Builds the JSON body of one SDK request: a service name, an optional data object, and game and
 * client sections kept in static fields shared by all instances. Each constructor refreshes the
 * shared client info, replacing it when it is absent or has no session id. It then collects device
 * info and caches GameState.gameParams if nothing is cached yet. toString assembles the envelope
 * and stamps a new id from the clock on each call.
 */
package cn.fendedex.sdk.api;

import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.entity.GameParams;
import cn.fendedex.sdk.entity.IJson;
import cn.fendedex.sdk.entity.SdkInfo;
import cn.fendedex.sdk.log.Logger;

import org.json.JSONObject;

public final class RequestParams {

    private String service;
    private JSONObject data;

    private boolean sent = false;

    public RequestParams(String service, IJson data) {
        if (clientInfo == null) {
            clientInfo = new SdkInfo();
        } else if (!clientInfo.hasSessionId()) { // 没有sessionid时重新生成
            clientInfo = new SdkInfo();
        }
        clientInfo.collectDeviceInfo();

        // The cache is filled only once, so a later reassignment of GameState.gameParams is not
        // seen while this field is non-null.
        if (gameParams == null) {
            gameParams = GameState.gameParams;
        }

        this.service = service;
        if (data != null) {
            this.data = data.toJson();
        }
    }

    public RequestParams(String service) {
        if (clientInfo == null) {
            clientInfo = new SdkInfo();
        } else if (!clientInfo.hasSessionId()) { // 没有sessionid时重新生成
            clientInfo = new SdkInfo();
        }
        clientInfo.collectDeviceInfo();

        if (gameParams == null) {
            gameParams = GameState.gameParams;
        }

        this.service = service;
    }

    /**
     * The argument must be non-null; its toJson result replaces any data given to the constructor.
     */
    public final void setData(IJson jsonSerializable) {
        this.data = jsonSerializable.toJson();
    }

    private static SdkInfo clientInfo;
    private static GameParams gameParams;
    private long requestTime;

    @Override
    public final String toString() {
        JSONObject root = new JSONObject();
        try {
            // The id is the millisecond clock at serialization, so two toString calls give
            // different ids unless they fall in the same millisecond.
            requestTime = System.currentTimeMillis();
            root.put("id", requestTime);
            root.put("service", service);
            if (data != null) {
                root.put("data", data);
            } else {
                // Missing sections are sent as empty strings rather than left out, so data, game
                // and client keys are all present when no put fails.
                root.put("data","");
            }
            if (gameParams != null) {
                root.put("game", gameParams.toJson());
            } else {
                root.put("game","");
            }
            if (clientInfo != null) {
                root.put("client", clientInfo.toJson());
            } else {
                root.put("client","");
            }
        } catch (Exception e) {
            // After a failure the partly built object is still serialized and returned.
            Logger.error("RequestParams","toString","生成请求字符串操作出错",e);
        }
        return root.toString();
    }
}
