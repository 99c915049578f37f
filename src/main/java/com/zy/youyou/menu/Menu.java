package com.zy.youyou.menu;

/**
 * The add menu of the contact screens. REQUEST_CODE_SCAN is the request code of the QR scanner, which
 * MainActivity handles.
 */
public class Menu {
    public static final int REQUEST_CODE_SCAN = 200;
}
