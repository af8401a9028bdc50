// Stand-in for the swipe-recyclerview library's SwipeMenuItemClickListener: a row-menu button was tapped.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
