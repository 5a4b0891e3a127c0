// Plain stand-in for the Alibaba Wantu media SDK: an upload token of one namespace.
package com.alibaba.sdk.android.media.upload;

class TokenInfo {
    final String namespace;
    final String token;
    final long expire;

    TokenInfo(String namespace, String token, long expire) {
        this.namespace = namespace;
        this.token = token;
        this.expire = expire;
    }
}
