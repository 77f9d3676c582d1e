/*
 * Serializable code-and-description pair set through the all-args constructor, with @Data adding
 * setters, equals, hashCode and toString.
 */
package com.eltanix.adrtool2017.models;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class Dictionary implements Serializable {
    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
