/*
 * Builds a form body; add converts each value with String.valueOf, so null is sent as the text
 * null, and calls can be chained.
 */
package com.yc.basis.http;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class HttpBody {

    private final FormBody.Builder builder = new FormBody.Builder();

    public HttpBody add(String key, Object value) {
        builder.add(key, String.valueOf(value));
        return this;
    }

    public RequestBody build() {
        return builder.build();
    }
}
