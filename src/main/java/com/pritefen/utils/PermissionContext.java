/*
 * Per-thread Boolean flag that stays set until removeAll clears it.
 */
package com.pritefen.utils;

public class PermissionContext {
    private static final ThreadLocal<Boolean> permissionThreadLocal = new ThreadLocal<>();
    public static void setFlag(Boolean flag){permissionThreadLocal.set(flag);}

    public static Boolean getFlag(){return permissionThreadLocal.get();}

    public static void removeAll() {
        permissionThreadLocal.remove();
    }

    // permission release
    public static boolean isReleasePermission() {
        // Only an explicit TRUE makes this false; an unset flag or FALSE both count as released.
        return !Boolean.TRUE.equals(permissionThreadLocal.get());
    }
}
