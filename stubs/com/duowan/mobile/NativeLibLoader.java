// Stand-in for the media SDK's native library loader (com.duowan.mobile.NativeLibLoader).
package com.duowan.mobile;

public class NativeLibLoader {

    public static void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }
}
