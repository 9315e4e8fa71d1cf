package com.renbevia.slotes.entities;

/**
 * Time format enum class. 12 or 24 hours.
 */

public enum FormatTypes {
    /**
     * Declaration order makes HOURS12 ordinal 0 and HOURS24 ordinal 1.
     */
    HOURS12,
    HOURS24;
}
