/*
 * Holds one permission tip as three strings: a display label, a reason text and the platform
 * permission name, each set and read through plain accessors with no checks.
 */
package com.zennolio.gamesdk.net.model;

public class PermissionTipBean {

    /**
     * permissionCn : 拍摄照片和录制视频
     * permissionDesc : 更换头像时使用
     * permissionEn : android.permission.CAMERA
     */

    private String permissionCn;
    private String permissionDesc;
    /**
     * As in the sample, this holds the full dotted Android permission constant, not a short label.
     */
    private String permissionEn;

    public String getPermissionCn() {
        return permissionCn;
    }

    public String getPermissionDesc() {
        return permissionDesc;
    }

    public String getPermissionEn() {
        return permissionEn;
    }

    public void setPermissionCn(String permissionCn) {
        this.permissionCn = permissionCn;
    }

    public void setPermissionDesc(String permissionDesc) {
        this.permissionDesc = permissionDesc;
    }

    public void setPermissionEn(String permissionEn) {
        this.permissionEn = permissionEn;
    }
}
