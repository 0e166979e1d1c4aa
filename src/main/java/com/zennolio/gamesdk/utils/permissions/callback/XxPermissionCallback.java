package com.zennolio.gamesdk.utils.permissions.callback;

/**
 * 权限申请结果
 */
public interface XxPermissionCallback {

    /**
     * 权限已全部获得(或无需申请)
     */
    void hasPermission();

    /**
     * 有权限被拒绝
     */
    void onPermissionsDenied(int code, String[] perms);
}
