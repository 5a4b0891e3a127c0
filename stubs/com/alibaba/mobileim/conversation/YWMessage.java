// Plain stand-in for the Alibaba OpenIM service: a pushed message.
package com.alibaba.mobileim.conversation;

public class YWMessage {
}
