// Stand-in for EasyPermission's permission group; i is the storage group.
package cn.ezandroid.ezpermission;

import android.Manifest;

public class b_2 {
    public static final b_2 i = new b_2(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);

    final String[] permissions;

    b_2(String... permissions) {
        this.permissions = permissions;
    }
}
