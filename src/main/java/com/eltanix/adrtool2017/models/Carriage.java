/*
 * Serializable holder for an ADR id, a description and an Integer allowed value; Lombok @Data adds
 * the setters, equals, hashCode and toString.
 */
package com.eltanix.adrtool2017.models;

import java.io.Serializable;

import lombok.Data;

@Data
public class Carriage implements Serializable {
    private Integer adrId;
    private String description;
    private Integer allowed;

    public Integer getAdrId() {
        return adrId;
    }

    public String getDescription() {
        return description;
    }

    public Integer getAllowed() {
        return allowed;
    }
}
