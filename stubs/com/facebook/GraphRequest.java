/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): there is no Graph server here, so
 * executeAsync answers the callback on the main thread with a JSONObject built from the request, for the user of the
 * access token whatever the node in the path: "id" = the token's user id, and for each name in the "fields"
 * parameter (from the params Bundle, else from the path's query): "token_for_business" = a UUID derived from the
 * token, "ids_for_business" = {"data":[{"id": <user id>}]}; other fields are left out. Without an access token the
 * response holds no JSONObject (null).
 */
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final Callback callback;

    /**
     * httpMethod is ignored here; the real request uses it for the call.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    /**
     * Unlike the SDK, which sends the request over the network and returns a
     * GraphRequestAsyncTask, this returns nothing and posts a locally built answer.
     */
    public void executeAsync() {
        final JSONObject json = accessToken == null ? null : answer();
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new GraphResponse(json)));
    }

    private JSONObject answer() {
        String fields = parameters != null && parameters.containsKey("fields")
                ? parameters.getString("fields") : Uri.parse(graphPath).getQueryParameter("fields");
        JSONObject json = new JSONObject();
        try {
            json.put("id", accessToken.getUserId());
            for (String field : (fields == null ? "" : fields).split(",")) {
                if (field.equals("token_for_business")) {
                    json.put(field, UUID.nameUUIDFromBytes(accessToken.getToken().getBytes(StandardCharsets.UTF_8)).toString());
                } else if (field.equals("ids_for_business")) {
                    json.put(field, new JSONObject().put("data", new JSONArray().put(new JSONObject().put("id", accessToken.getUserId()))));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
