// Plain stand-in for the Alibaba OpenIM service: a customer-service contact (account and group).
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

public class EServiceContact implements IYWContact {
    private final String userId;
    private final int groupId;

    public EServiceContact(String userId) {
        this(userId, 0);
    }

    public EServiceContact(String userId, int groupId) {
        this.userId = userId;
        this.groupId = groupId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public int getGroupId() {
        return groupId;
    }
}
