/*
 * Both callbacks do nothing, so a subclass overrides only the outcome it cares about.
 */
package com.zennolio.gamesdk.utils.permissions.callback;

/**
 * 空实现，按需重写
 */
public class XxPermissionCallbackAdapter implements XxPermissionCallback {

    @Override
    public void hasPermission() {
    }

    @Override
    public void onPermissionsDenied(int code, String[] perms) {
    }
}
