/*
 * Tells the app edition apart by the end of the package name. It reads this through
 * EyuApplication.I, so onCreate must have run first.
 */
package net.cylalix.app.utils;

import net.cylalix.app.EyuApplication;

public class AppUtil {
    public static boolean isJiazhang() {
        return EyuApplication.I.getPackageName().endsWith("jz");
    }

    public static boolean isJigou() {
        return EyuApplication.I.getPackageName().endsWith("jg");
    }

    public static boolean isGuanli() {
        return EyuApplication.I.getPackageName().endsWith("gl");
    }
}
