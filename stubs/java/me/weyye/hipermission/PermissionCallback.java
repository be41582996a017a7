/*
 * Stand-in for HiPermission's me.weyye.hipermission.PermissionCallback (HiPermission is not served
 * by the registries the project builds from): results of a permission check.
 */
package me.weyye.hipermission;

public interface PermissionCallback {
    /** The request ended with at least one permission refused. */
    void onClose();

    /** Every permission asked for is granted. */
    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
