// Stand-in for the RongCloud IMKit: emoji are shown as the system font draws them, so the text is returned as is.
package io.rong.imkit.util;

public class AndroidEmoji {

    public static CharSequence ensure(String input) {
        return input;
    }
}
