/*
 * Keeps the un, psn and hin search values in static fields shared by all code in the process. The
 * fields are public and can also be written directly. Each getter returns the last value stored,
 * or null if nothing was stored.
 */
package com.eltanix.adrtool2017.models;

/**
 * Static holder for the current UN search criteria
 */
public class UnSearch {
    public static CharSequence hin;
    public static CharSequence psn;
    public static CharSequence un;

    public static CharSequence getUn() {
        return un;
    }

    public static void setUn(CharSequence un) {
        UnSearch.un = un;
    }

    public static CharSequence getPsn() {
        return psn;
    }

    public static void setPsn(CharSequence psn) {
        UnSearch.psn = psn;
    }

    public static CharSequence getHin() {
        return hin;
    }

    public static void setHin(CharSequence hin) {
        UnSearch.hin = hin;
    }
}
