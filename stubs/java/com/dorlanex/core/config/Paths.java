/*
 * Stand-in for com.dorlanex.core.config.Paths of the maker's core library, which is not
 * available. It holds only the members this project calls, written from their callers.
 */
package com.dorlanex.core.config;

import android.os.Environment;

import java.io.File;

/**
 * Where the shared handwriting characters and symbol images are stored.
 */
public final class Paths {
    private Paths() {
    }

    /**
     * @return the file holding the handwritten character named characterName (PNG data)
     */
    public static String getHandwritingCharacterFile(final String characterName) {
        return root() + "handwriting/" + characterName + ".character";
    }

    /**
     * @return the image file of the symbol named iconName, or null when there is none
     */
    public static String getSymbolFile(final String iconName) {
        if (iconName == null || iconName.length() == 0) {
            return null;
        }
        File file = new File(getSymbolFolder(), iconName + ".png");
        return file.exists() ? file.getPath() : null;
    }

    /**
     * @return the folder of the symbol images, each named &lt;iconName&gt;.png
     */
    public static File getSymbolFolder() {
        return new File(root() + "symbols");
    }

    private static String root() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }
}
