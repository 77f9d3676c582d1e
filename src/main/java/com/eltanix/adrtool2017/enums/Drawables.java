/*
 * Holds Android drawable resource references for quantity, tunnel and limit icons, each read
 * through getDrawableName.
 */
package com.eltanix.adrtool2017.enums;

/**
 * Enum holding Android drawable names for tunnel and quantity limitations
 */
public enum  Drawables {
    DRAWABLE_LIMITED_QUANTITY("@drawable/limited_quantity"),
    DRAWABLE_EXCEPTED_QUANTITY("@drawable/accepted_quantities"),

    DRAWABLE_TUNNELS_FORBIDDEN("@drawable/tunnels_forbidden"),
    DRAWABLE_TUNNELS_ALLOWED("@drawable/tunnels_allowed"),

    DRAWABLE_LIMIT_1_1_3_6("@drawable/no_tables"),

    /**
     * The lone semicolon ends the constant list so the field and constructor can follow.
     */
    ;

    private String drawableName;

    public String getDrawableName() {
        return drawableName;
    }

    Drawables(String drawableName) {
        this.drawableName=drawableName;
    }
}
