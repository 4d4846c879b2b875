// Stand-in for the Cloopen (Yuntongxun) IM SDK: entry point to the chat manager.
package com.yuntongxun.ecsdk;

public class ECDevice {

    private static final ECChatManager chatManager = new ECChatManager();

    public static ECChatManager getECChatManager() {
        return chatManager;
    }
}
