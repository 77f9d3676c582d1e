/*
 * String name and value pair set through the all-args constructor, with @Data adding setters and
 * equality.
 */
package com.eltanix.adrtool2017.models;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TableARow {
    private String rowName;
    private String rowValue;

    public String getRowName() {
        return rowName;
    }

    public String getRowValue() {
        return rowValue;
    }
}
