// Stand-in for com.tbruyelle.rxpermissions2.Permission (RxPermissions 0.10.x): the library is
// published on JitPack only, not on Maven Central, so the project carries this small copy of the
// members it calls.
package com.tbruyelle.rxpermissions2;

/**
 * The result of one runtime permission request.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
