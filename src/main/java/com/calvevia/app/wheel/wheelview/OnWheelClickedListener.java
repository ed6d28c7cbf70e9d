package com.calvevia.app.wheel.wheelview;

/**
 * Interface for listening to clicks on a wheel item, reported by index.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
