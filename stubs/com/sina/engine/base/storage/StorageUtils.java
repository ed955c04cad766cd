// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// the app's storage folders, under the Context's files dir.
package com.sina.engine.base.storage;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    public static File getRootDir(Context context) {
        return context.getFilesDir();
    }

    /** A folder under the root dir, made when missing. */
    public static File getSubDir(Context context, String name) {
        File dir = new File(getRootDir(context), name);
        dir.mkdirs();
        return dir;
    }
}
