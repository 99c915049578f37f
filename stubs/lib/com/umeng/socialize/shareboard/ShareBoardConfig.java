// Stand-in for the look of Umeng's share board; the stand-in board draws nothing.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_ROUNDED_SQUARE = 2;
    public static final int SHAREBOARD_POSITION_BOTTOM = 3;

    public void setCancelButtonVisibility(boolean visible) {
    }

    public void setMenuItemBackgroundShape(int shape) {
    }

    public void setShareboardPostion(int position) {
    }

    public void setShareboardBackgroundColor(int color) {
    }

    public void setMenuItemBackgroundColor(int color) {
    }
}
