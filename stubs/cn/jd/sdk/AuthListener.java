// Plain stand-in for the JD authorisation service (cn.jd.sdk): told when the JD app can't do it.
package cn.jd.sdk;

public interface AuthListener {
    void onAppNotSupported();
}
