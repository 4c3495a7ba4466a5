/*
 * Returns the app's package name from the given context.
 */
package com.app.radiokandela.utils;

import android.content.Context;

public class Constants {

    public static String GET_PACKAGE_NAME(Context context) {
        return context.getPackageName();
    }
}
