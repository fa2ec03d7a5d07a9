package com.prirara.effects.video.status.maker.utils;

import java.text.DecimalFormat;

/**
 * The catalogue's address and key, and the short texts the lists show for counts and sizes.
 */
public class Utility {

    public static final String baseUrl = "https://catalogue.example/api/videos/";
    public static final String apiKey = "stub-catalogue-key";

    /**
     * A count as it is read: 999, 1.2K, 3.4M, 5.6B.
     */
    public static String getViews(double count) {
        String[] units = {"", "K", "M", "B"};
        int unit = 0;
        // Stops at B, so 5e12 becomes "5000B".
        while (count >= 1000 && unit < units.length - 1) {
            count = count / 1000;
            unit++;
        }
        // "#.#" keeps at most one decimal: 1234 gives "1.2K" and 1000 gives "1K".
        return new DecimalFormat("#.#").format(count) + units[unit];
    }

    /**
     * A file size as it is read: 0, 512 B, 1.5 KB, 2.3 MB, 1.1 GB.
     */
    public static String getFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The integer part of the log base 1024 picks the unit. E.g. 1536 gives 1.06, so KB, and
        // the result is "1.5 KB".
        int unit = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#.#").format(size / Math.pow(1024, unit)) + " " + units[unit];
    }
}
