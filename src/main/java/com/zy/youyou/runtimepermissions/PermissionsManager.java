/*
 * Keeps one shared instance with a list of pending requests, each an action plus the permissions
 * it still waits for. requestAllManifestPermissionsIfNecessary either answers at once or records
 * the missing set and asks the system. notifyPermissionsChange matches every result against every
 * pending entry by name, shrinking an entry's set on grants and dropping the entry on its first
 * denial. Both methods are synchronized, so the callbacks run under the instance lock.
 */
package com.zy.youyou.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Asks for the dangerous permissions the manifest requests and that are not granted yet. The
 * activity forwards its onRequestPermissionsResult to notifyPermissionsChange, which answers the
 * waiting actions.
 */
public class PermissionsManager {
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager instance;

    private final List<Pending> mPending = new ArrayList<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        Set<String> missing = new HashSet<>();
        for (String permission : getManifestPermissions(activity)) {
            // A permission counts as missing only if it is both ungranted and dangerous, so normal
            // permissions, granted at install, are never asked for.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && isDangerous(activity.getPackageManager(), permission)) {
                missing.add(permission);
            }
        }
        // Nothing to ask: onGranted fires at once and nothing is recorded.
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        if (action != null) {
            mPending.add(new Pending(action, missing));
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        if (permissions == null || results == null) {
            return;
        }
        // Math.min keeps the loop inside both arrays if their lengths differ; empty arrays, which
        // the system passes when a request is interrupted, leave every pending entry waiting.
        int size = Math.min(permissions.length, results.length);
        for (int i = 0; i < size; i++) {
            Iterator<Pending> it = mPending.iterator();
            while (it.hasNext()) {
                Pending pending = it.next();
                if (!pending.waiting.contains(permissions[i])) {
                    continue;
                }
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    pending.waiting.remove(permissions[i]);
                    if (pending.waiting.isEmpty()) {
                        it.remove();
                        pending.action.onGranted();
                    }
                } else {
                    // Example: waiting {CAMERA, RECORD_AUDIO}; a granted CAMERA leaves
                    // {RECORD_AUDIO}; a denied RECORD_AUDIO then removes the entry and calls
                    // onDenied(RECORD_AUDIO), so only the first refusal is reported.
                    it.remove();
                    pending.action.onDenied(permissions[i]);
                }
            }
        }
    }

    private static String[] getManifestPermissions(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests none; that case, like a
            // failed lookup, yields an empty array, and the request then answers onGranted.
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new String[0];
    }

    // A permission the system does not describe is treated as one to ask for.
    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            // Masking with PROTECTION_MASK_BASE drops the extra flag bits, so a dangerous
            // permission that also carries flags still compares equal.
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    private static class Pending {
        final PermissionsResultAction action;
        final Set<String> waiting;

        Pending(PermissionsResultAction action, Set<String> waiting) {
            this.action = action;
            this.waiting = waiting;
        }
    }
}
