// Stands in for the swipe-menu list library's OnSwipeListener (own code written for this app from
// its callers).
package library.swipemenu.interfaces;

public interface OnSwipeListener {

    void onSwipeStart(int position);

    void onSwipeEnd(int position);
}
