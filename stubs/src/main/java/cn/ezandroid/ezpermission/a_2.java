// Stand-in for EasyPermission: checks a permission group and asks for it through PermissionActivity.
package cn.ezandroid.ezpermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class a_2 {
    private final b_2 group;

    private a_2(b_2 group) {
        this.group = group;
    }

    public static a_2 a(b_2 group) {
        return new a_2(group);
    }

    public boolean a(Context context) {
        for (String p : group.permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void a(Context context, c_2 callback) {
        if (a(context)) {
            callback.a(group);
            callback.a();
            return;
        }
        PermissionActivity.group = group;
        PermissionActivity.callback = callback;
        context.startActivity(new Intent(context, PermissionActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
