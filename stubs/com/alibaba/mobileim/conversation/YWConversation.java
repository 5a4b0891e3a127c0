// Plain stand-in for the Alibaba OpenIM service: a conversation and its unread count (no IM
// server here, so nothing arrives and the count stays 0).
package com.alibaba.mobileim.conversation;

public class YWConversation {
    private int unreadCount;

    public int getUnreadCount() {
        return unreadCount;
    }
}
