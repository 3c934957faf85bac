package com.tellenix.database;

import com.tellenix.global.AppProductManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Removes the question data a test installed: the product folder and the database helpers the
 * app keeps in a static map (Robolectric runs later test classes in the same process, and
 * QuestionDataInstallTest expects a first start).
 */
public final class InstalledData {

    private InstalledData() {
    }

    /**
     * Helpers are closed before the map is cleared, so no open database outlives its entry.
     * Clearing the map makes the next getInstance open a fresh helper.
     */
    public static void remove() throws Exception {
        Field field = DatabaseHelper.class.getDeclaredField("instances");
        field.setAccessible(true);
        Map<?, ?> helpers = (Map<?, ?>) field.get(null);
        for (Object helper : helpers.values()) {
            ((DatabaseHelper) helper).close();
        }
        helpers.clear();
        // The folder goes only after the helpers are closed, so no open database file is left in
        // it.
        delete(new File(AppProductManager.getCurrentProduct().getFolderInSd()));
    }

    /**
     * This is a depth-first delete. Children go first because File.delete fails on a folder that
     * is not empty. listFiles returns null for a plain file, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
