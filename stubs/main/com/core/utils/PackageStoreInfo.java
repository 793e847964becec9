// Stand-in for the com.core platform library: a store listing identified by the app's package name.
package com.core.utils;

/**
 * The store listing of the app with this package name.
 */
public class PackageStoreInfo implements StoreInfo {
    public final String packageName;

    public PackageStoreInfo(String packageName) {
        this.packageName = packageName;
    }
}
