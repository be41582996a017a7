/*
 * Stand-in for HiPermission (me.weyye.hipermission.HiPermission), a runtime-permission helper not
 * served by the registries the project builds from. Permissions already granted are reported at
 * once; the others are asked for with the platform request from PermissionActivity, which lists
 * them with their labels and icons under the title and message.
 */
package me.weyye.hipermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HiPermission {
    private final Context mContext;
    private String mTitle;
    private String mMsg;
    private List<PermissionItem> mItems;
    private int mAnimStyle;

    private HiPermission(Context context) {
        mContext = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission title(String title) {
        mTitle = title;
        return this;
    }

    public HiPermission msg(String msg) {
        mMsg = msg;
        return this;
    }

    public HiPermission permissions(List<PermissionItem> items) {
        mItems = items;
        return this;
    }

    /** Window animation style of the request screen. */
    public HiPermission animStyle(int animStyle) {
        mAnimStyle = animStyle;
        return this;
    }

    /** Colour style of the request screen (unused; the stand-in draws plain views). */
    public HiPermission style(int style) {
        return this;
    }

    /** onFinish at once when every listed permission is granted, otherwise asks for the rest. */
    public void checkMutiPermission(PermissionCallback callback) {
        List<PermissionItem> items = mItems != null ? mItems : Collections.<PermissionItem>emptyList();
        ArrayList<PermissionItem> missing = new ArrayList<>();
        for (PermissionItem item : items) {
            if (!granted(item.Permission)) {
                missing.add(item);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
        } else {
            request(missing, callback);
        }
    }

    /** onGuarantee at once when the permission is granted, otherwise asks for it. */
    public void checkSinglePermission(String permission, PermissionCallback callback) {
        if (granted(permission)) {
            callback.onGuarantee(permission, 0);
        } else {
            ArrayList<PermissionItem> missing = new ArrayList<>();
            missing.add(new PermissionItem(permission, permission, 0));
            request(missing, callback);
        }
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void request(ArrayList<PermissionItem> items, PermissionCallback callback) {
        Intent intent = PermissionActivity.intent(mContext, items, callback, mTitle, mMsg, mAnimStyle);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
