// Stand-in for the customer-service chat-bot SDK (com.sytatia.botkit / botlib), written for this app; not the original library. No bot server is contacted.
package com.sytatia.botkit;

/** The bot's access key and robot name, read from the system properties botkit.accessKey and botkit.robotName (empty when unset). */
public class BotKitClient {
    private static final BotKitClient INSTANCE = new BotKitClient();

    public static BotKitClient getInstance() {
        return INSTANCE;
    }

    public String getAccessKey() {
        return System.getProperty("botkit.accessKey", "");
    }

    public String getRobotName() {
        return System.getProperty("botkit.robotName", "");
    }
}
