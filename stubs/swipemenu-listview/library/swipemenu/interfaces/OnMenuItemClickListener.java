// Stands in for the swipe-menu list library's OnMenuItemClickListener (own code written for this
// app from its callers).
package library.swipemenu.interfaces;

import library.swipemenu.bean.SwipeMenu;

public interface OnMenuItemClickListener {

    /**
     * @param position 数据行号（不含下拉刷新头）
     * @param index    菜单项序号
     */
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
