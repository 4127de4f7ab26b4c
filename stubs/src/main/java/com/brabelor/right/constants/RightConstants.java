// Stand-in for the maker's class com.brabelor.right.constants.RightConstants: whether the platform's data-authority service decides data rights (system property fast.right, off by default).
package com.brabelor.right.constants;

public final class RightConstants {
    private RightConstants() {}

    public static boolean isFastRight = Boolean.getBoolean("fast.right");
}
