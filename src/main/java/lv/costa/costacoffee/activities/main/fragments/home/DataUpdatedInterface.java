/*
 * Single callback, dataUpdated, through which MainFragment is told to redraw its coffee-cup count.
 */
package lv.costa.costacoffee.activities.main.fragments.home;

public interface DataUpdatedInterface {

    void dataUpdated();

}
