// Stand-in for the swipe-recyclerview library's SwipeMenuBridge: which row and which menu button.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {
    private final int adapterPosition;
    private final int position;

    SwipeMenuBridge(int adapterPosition, int position) {
        this.adapterPosition = adapterPosition;
        this.position = position;
    }

    /** The row's position in the app's adapter (header views not counted). */
    public int getAdapterPosition() {
        return adapterPosition;
    }

    /** The index of the tapped button in its menu. */
    public int getPosition() {
        return position;
    }
}
