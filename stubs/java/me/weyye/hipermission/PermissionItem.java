/*
 * Stand-in for HiPermission's me.weyye.hipermission.PermissionItem (HiPermission is not served by
 * the registries the project builds from): a permission with the label and icon shown for it.
 */
package me.weyye.hipermission;

public class PermissionItem {
    public String Permission;
    public String PermissionName;
    public int PermissionIconRes;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        Permission = permission;
        PermissionName = permissionName;
        PermissionIconRes = permissionIconRes;
    }
}
