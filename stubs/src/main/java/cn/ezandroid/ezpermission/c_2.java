// Stand-in for EasyPermission's callback: a(granted), a(denied, neverAskAgain), then a() when done.
package cn.ezandroid.ezpermission;

public interface c_2 {
    void a(b_2 granted);

    void a(b_2 denied, boolean neverAskAgain);

    void a();
}
