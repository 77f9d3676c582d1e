/*
 * Serializable row with an Integer code and one text column per language, named GB, PL, NL, DE, FR
 * and ES; with only the default constructor, each field stays null until @Data's setters fill it.
 */
package com.eltanix.adrtool2017.models;

import java.io.Serializable;

import lombok.Data;

@Data
public class SpecialProvisions implements Serializable {
    private Integer code;
    private String GB;
    private String PL;
    private String NL;
    private String DE;
    private String FR;
    private String ES;

    public Integer getCode() {
        return code;
    }

    public String getGB() {
        return GB;
    }

    public String getPL() {
        return PL;
    }

    public String getNL() {
        return NL;
    }

    public String getDE() {
        return DE;
    }

    public String getFR() {
        return FR;
    }

    public String getES() {
        return ES;
    }
}
