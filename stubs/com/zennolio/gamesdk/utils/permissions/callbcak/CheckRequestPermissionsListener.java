// Stand-in for the relocated SoulPermission library (permission request helper), which no
// registry here serves: only the members this project calls.
package com.zennolio.gamesdk.utils.permissions.callbcak;

import com.zennolio.gamesdk.utils.permissions.bean.Permission;

public interface CheckRequestPermissionsListener {

    /**
     * Every asked permission is granted.
     */
    void onAllPermissionOk(Permission[] allPermissions);

    /**
     * At least one permission was refused; only the refused ones are passed.
     */
    void onPermissionDenied(Permission[] refusedPermissions);
}
