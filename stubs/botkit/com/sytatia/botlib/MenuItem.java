// Stand-in for the customer-service chat-bot SDK (com.sytatia.botkit / botlib), written for this app; not the original library. No bot server is contacted.
package com.sytatia.botlib;

/** A suggested question the bot offers (none here). */
public class MenuItem {
}
