/*
 * Carries a vertical scroll offset that is fixed at construction for subscribers.
 */
package app.sda.airtabv2.Events;

public class PageScrollEvent {

    private int scrollY = 0;

    public int getScrollY() {
        return scrollY;
    }

    public PageScrollEvent(int y)
    {
        this.scrollY = y;
    }
}
