/*
 * Stand-in for HiPermission's me.weyye.hipermission.PermissionActivity (HiPermission is not served
 * by the registries the project builds from): lists the permissions asked for, requests them with
 * the platform runtime-permission request and reports each result to the caller's callback:
 * onGuarantee or onDeny per permission, then onFinish when all are granted, otherwise onClose.
 */
package me.weyye.hipermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends Activity {
    private static final SparseArray<Pending> PENDING = new SparseArray<>();
    private static int sNextId = 1;

    private int mId;

    private static class Pending {
        List<PermissionItem> items;
        PermissionCallback callback;
    }

    static synchronized Intent intent(Context context, List<PermissionItem> items, PermissionCallback callback,
                                      String title, String msg, int animStyle) {
        Pending pending = new Pending();
        pending.items = items;
        pending.callback = callback;
        int id = sNextId++;
        PENDING.put(id, pending);
        return new Intent(context, PermissionActivity.class)
                .putExtra("id", id).putExtra("title", title).putExtra("msg", msg).putExtra("anim", animStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getIntExtra("id", 0);
        Pending pending = PENDING.get(mId);
        if (pending == null) {
            finish();
            return;
        }
        int anim = getIntent().getIntExtra("anim", 0);
        if (anim != 0) {
            getWindow().setWindowAnimations(anim);
        }
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        String msg = getIntent().getStringExtra("msg");
        if (msg != null) {
            TextView text = new TextView(this);
            text.setText(msg);
            root.addView(text);
        }
        String[] permissions = new String[pending.items.size()];
        for (int i = 0; i < permissions.length; i++) {
            PermissionItem item = pending.items.get(i);
            permissions[i] = item.Permission;
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, pad / 2, 0, 0);
            if (item.PermissionIconRes != 0) {
                ImageView icon = new ImageView(this);
                icon.setImageResource(item.PermissionIconRes);
                row.addView(icon, new LinearLayout.LayoutParams(2 * pad, 2 * pad));
            }
            TextView name = new TextView(this);
            name.setText(item.PermissionName);
            name.setPadding(pad / 2, 0, 0, 0);
            row.addView(name);
            root.addView(row);
        }
        setContentView(root);
        if (savedInstanceState == null) {
            requestPermissions(permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Pending pending;
        synchronized (PermissionActivity.class) {
            pending = PENDING.get(mId);
            PENDING.remove(mId);
        }
        if (pending != null) {
            boolean all = grantResults.length == pending.items.size();
            for (int i = 0; i < permissions.length; i++) {
                // The results come in the order of the items asked for, so i is the item's position.
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    pending.callback.onGuarantee(permissions[i], i);
                } else {
                    all = false;
                    pending.callback.onDeny(permissions[i], i);
                }
            }
            if (all) {
                pending.callback.onFinish();
            } else {
                pending.callback.onClose();
            }
        }
        finish();
    }
}
