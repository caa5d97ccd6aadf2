/*
 * Contract through which a theory page reports its scroll position, reading progress and top state
 * to whoever hosts it.
 */
package pages;

/**
 * Told by a theory page where it is scrolled: y is the offset (-1 once the page is finished), read
 * whether its end is reached and atTop whether it is at its top.
 */
public interface ScrollStateListener {

    void onScrollChanged(int y, long theoryId, boolean read, boolean atTop);
}
