// Stand-in for the obfuscated HTTP library's request params: hands on to RequestParameters.
package com.d.a.a;

import com.web.http.client.RequestParameters;

public class p {
    final RequestParameters params = new RequestParameters();

    public void a(String key, String value) {
        params.put(key, value);
    }
}
