// Stand-in for an async HTTP library's JSON response handler: callbacks, all empty by default.
package com.web.http.client;

import net.http.core.message.ResponseHeader;

import org.json.JSONObject;

public class JsonResponseHandler {
    public void onSuccess(int statusCode, ResponseHeader[] headers, JSONObject response) {
    }

    public void onFailure(int statusCode, ResponseHeader[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    public void onFailure(int statusCode, ResponseHeader[] headers, String responseString, Throwable throwable) {
    }

    public void onRetry(int retryNo) {
    }
}
