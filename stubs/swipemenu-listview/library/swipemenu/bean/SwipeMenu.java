// Stands in for the swipe-menu list library's SwipeMenu (own code written for this app from its
// callers): the buttons a list row shows when it is swiped open, each a title on a colour.
package library.swipemenu.bean;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<String> mTitles = new ArrayList<String>();
    private final List<Integer> mBackgrounds = new ArrayList<Integer>();

    public void addMenuItem(String title, int background) {
        mTitles.add(title);
        mBackgrounds.add(background);
    }

    public int getMenuItemCount() {
        return mTitles.size();
    }

    public String getTitle(int index) {
        return mTitles.get(index);
    }

    public int getBackground(int index) {
        return mBackgrounds.get(index);
    }
}
