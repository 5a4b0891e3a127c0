// Plain stand-in for the Alibaba OpenIM service: a contact.
package com.alibaba.mobileim.contact;

public interface IYWContact {
    String getUserId();
}
