// Stand-in for the obfuscated HTTP library's JSON handler: both failure kinds go to one method.
package com.d.a.a;

import a.a.a.a.e_2;

import org.json.JSONObject;

public abstract class h {
    public abstract void a(int statusCode, e_2[] headers, JSONObject response);

    public abstract void a(int statusCode, e_2[] headers, String responseString, Throwable throwable);
}
