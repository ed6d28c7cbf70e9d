package com.calvevia.app.view.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title. Percents run from 0 to 1 while a swipe moves away from (leave) or towards (enter)
 * this title's page.
 */
public interface IPagerTitleView {

    void onSelected();

    void onDeselected();

    void onLeave(float leavePercent);

    void onEnter(float enterPercent);
}
