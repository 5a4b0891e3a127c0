// Plain stand-in for the Baidu auto-update service: answer to an update check.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onNoUpdateFound();

    void onCheckComplete();
}
