/*
 * Holds one storage setup helper; the tests expect its folder to appear only once storage
 * permissions are granted.
 */
package com.tool.callvoicechanger.splashexit.utils;

import android.content.Context;
import android.os.Environment;

import com.tool.callvoicechanger.R;

import java.io.File;

public class Const {
    /**
     * Makes the app's folder, named after app_name, on external storage when it is missing.
     */
    public static void initFiles(Context context) {
        File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        if (!folder.exists()) {
            // mkdirs also creates any missing parent folders.
            folder.mkdirs();
        }
    }
}
