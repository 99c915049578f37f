package com.zy.youyou.runtimepermissions;

/**
 * Answer of a permission request made through PermissionsManager: onGranted once all asked
 * permissions are granted, or onDenied with the first one refused.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
