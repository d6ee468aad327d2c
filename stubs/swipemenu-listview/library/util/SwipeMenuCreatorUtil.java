// Stands in for the swipe-menu list library's SwipeMenuCreatorUtil (own code written for this app
// from its callers).
package library.util;

import android.content.Context;
import android.graphics.Color;

import library.PullToRefreshSwipeMenuListView;
import library.swipemenu.bean.SwipeMenu;

public class SwipeMenuCreatorUtil {

    /**
     * 给列表装上侧滑菜单，只有一项“删除”（index 0）；须在 setAdapter 之前调用
     *
     * @param canSwipe 是否允许侧滑
     */
    public void SwipeMenuCreatorUtil(Context context, PullToRefreshSwipeMenuListView listView, boolean canSwipe) {
        SwipeMenu menu = new SwipeMenu();
        menu.addMenuItem("删除", Color.rgb(0xF9, 0x3F, 0x25));
        listView.setMenu(menu);
        listView.setOnSwipeListenerCanAble(canSwipe);
    }
}
