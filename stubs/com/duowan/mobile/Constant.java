// Stand-in for the media SDK's constants (com.duowan.mobile.Constant).
package com.duowan.mobile;

public class Constant {

    /** Audio scene the engine is tuned for; this app never sets one. */
    public enum AudioSceneMode {
    }
}
