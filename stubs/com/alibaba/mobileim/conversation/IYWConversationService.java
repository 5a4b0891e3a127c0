// Plain stand-in for the Alibaba OpenIM service: the conversations of the signed-in account, kept
// on this machine (no IM server: nothing arrives, so unread counts stay 0).
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWPushListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IYWConversationService {
    private final Map<String, YWConversation> conversations = new HashMap<String, YWConversation>();
    private final List<IYWPushListener> pushListeners = new ArrayList<IYWPushListener>();

    private synchronized YWConversation conversation(String id) {
        YWConversation c = conversations.get(id);
        if (c == null) {
            c = new YWConversation();
            conversations.put(id, c);
        }
        return c;
    }

    public void addPushListener(IYWPushListener listener) {
        pushListeners.add(listener);
    }

    public YWConversation getConversation(EServiceContact contact) {
        return conversation("eservice:" + contact.getUserId());
    }

    public YWConversation getConversationByUserId(String userId) {
        return conversation("p2p:" + userId);
    }

    public YWConversation getTribeConversation(long tribeId) {
        return conversation("tribe:" + tribeId);
    }
}
