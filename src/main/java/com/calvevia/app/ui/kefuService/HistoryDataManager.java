package com.calvevia.app.ui.kefuService;

import android.content.Context;

/**
 * Remembers the bots the user has been connected to: each access key with its robot name.
 */
public class HistoryDataManager {
    private static HistoryDataManager instance;

    public static synchronized HistoryDataManager getInstance() {
        if (instance == null) {
            instance = new HistoryDataManager();
        }
        return instance;
    }

    public void addHistory(Context context, String accessKey, String robotName) {
        context.getSharedPreferences("bot_history", Context.MODE_PRIVATE).edit().putString(accessKey, robotName).apply();
    }
}
