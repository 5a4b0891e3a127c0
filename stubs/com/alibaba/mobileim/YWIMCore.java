// Plain stand-in for the Alibaba OpenIM service: the IM account of one user and its conversations.
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.IYWConversationService;

public class YWIMCore {
    private final IYWConversationService conversationService = new IYWConversationService();
    String wxAccount;

    /** The signed-in account, or null before a successful login. */
    public String getWxAccount() {
        return wxAccount;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }
}
