package com.calvevia.app.view.xrecyclerview;

/**
 * States are plain int codes 0 to 3 that implementations compare against these constants.
 */
interface BaseRefreshHeader {

    /** normal status */
    int STATE_NORMAL = 0;
    /** ready for refresh */
    int STATE_RELEASE_TO_REFRESH = 1;
    /** refreshing */
    int STATE_REFRESHING = 2;
    /** refresh completed */
    int STATE_DONE = 3;

    void refreshComplate();
    /**
     * @return visible height
     */
    int getVisiableHeight();

    /**
     * screen to refresh
     */
	void onMove(float delta);

    /**
     *
     * @return fresh or not
     */
	boolean releaseAction();
}
