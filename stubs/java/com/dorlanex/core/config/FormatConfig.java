/*
 * Stand-in for com.dorlanex.core.config.FormatConfig of the maker's core library, which is not
 * available. It holds only the members this project calls, written from their callers.
 */
package com.dorlanex.core.config;

import java.util.Locale;

/**
 * The file formats of the note application.
 */
public final class FormatConfig {
    private FormatConfig() {
    }

    /**
     * @return true when fileName names a note file of this application (".hnf")
     */
    public static boolean isHandyNoteMimeType(final String fileName) {
        return fileName != null && fileName.toLowerCase(Locale.US).endsWith(".hnf");
    }
}
