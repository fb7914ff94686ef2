package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT ad SDK's native express ad size (the SDK is not served here).
 */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /**
     * Width and height are ignored.
     */
    public ADSize(int width, int height) {
    }
}
