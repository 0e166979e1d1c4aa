// Stand-in for the relocated SoulPermission library (permission request helper), which no
// registry here serves: only the members this project calls.
package com.zennolio.gamesdk.utils.permissions.bean;

public class Permissions {

    private final String[] permissions;

    private Permissions(String[] permissions) {
        this.permissions = permissions;
    }

    public static Permissions build(String... permissions) {
        return new Permissions(permissions == null ? new String[0] : permissions.clone());
    }

    public String[] getPermissionsString() {
        return permissions.clone();
    }
}
