// Stand-in for the obfuscated HTTP library's JSON handler: wraps a JsonResponseHandler, both failure kinds go to one method.
package com.d.a.a;

import a.a.a.a.e_2;

import com.web.http.client.JsonResponseHandler;

import net.http.core.message.ResponseHeader;

import org.json.JSONObject;

public abstract class h {
    public abstract void a(int statusCode, e_2[] headers, JSONObject response);

    public abstract void a(int statusCode, e_2[] headers, String responseString, Throwable throwable);

    JsonResponseHandler handler() {
        return new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ResponseHeader[] headers, JSONObject response) {
                a(statusCode, convert(headers), response);
            }

            @Override
            public void onFailure(int statusCode, ResponseHeader[] headers, Throwable throwable, JSONObject errorResponse) {
                a(statusCode, convert(headers), errorResponse == null ? null : errorResponse.toString(), throwable);
            }

            @Override
            public void onFailure(int statusCode, ResponseHeader[] headers, String responseString, Throwable throwable) {
                a(statusCode, convert(headers), responseString, throwable);
            }
        };
    }

    private static e_2[] convert(ResponseHeader[] headers) {
        e_2[] out = new e_2[headers.length];
        for (int i = 0; i < headers.length; i++) {
            out[i] = new e_2(headers[i].getName(), headers[i].getValue());
        }
        return out;
    }
}
