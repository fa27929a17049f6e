// Stand-in for EasyPermission's PermissionActivity: asks for the pending group, reports to the
// pending callback, then finishes.
package cn.ezandroid.ezpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public class PermissionActivity extends Activity {
    static b_2 group;
    static c_2 callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, group.permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        b_2 g = group;
        c_2 cb = callback;
        group = null;
        callback = null;
        boolean granted = results.length > 0;
        boolean never = false;
        for (int i = 0; i < results.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                never |= !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        if (cb != null) {
            if (granted) {
                cb.a(g);
            } else {
                cb.a(g, never);
            }
            cb.a();
        }
        finish();
    }
}
