package com.eltanix.adrtool2017.enums;

/**
 * There are three search criterias:
 * 1. UN number
 * 2. PSN
 * 3. HIN number
 */

public enum SearchCriteria {
    /**
     * Reordering these constants changes their ordinal values.
     */
    UN,
    PSN,
    HIN
}
