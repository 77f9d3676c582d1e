/*
 * Numbers the Table A view modes by position so a stored or selected position can be turned back
 * into a mode.
 */
package com.eltanix.adrtool2017.enums;

/**
 *Simple Enum representing different view types in Table A
 */
public enum  TableAViewType {
    TABLE_VIEW_TABLE(0),
    TABLE_VIEW_SIMPLIFIED(1),
    TABLE_VIEW_SIMPLIFIED_DRIVER(2),
    TABLE_VIEW_SIMPLIFIED_INCIDENT(3);


    long viewPosition;

    TableAViewType(long viewPosition) {
        this.viewPosition = viewPosition;
    }

    public long getViewPosition() {
        return viewPosition;
    }

    /**
     * Scans for a matching position; anything outside 0 to 3 falls back to the full table view.
     */
    public static TableAViewType fromViewPosition(long viewPosition){
            for (TableAViewType type: TableAViewType.values()){
                if (type.getViewPosition()==viewPosition)
                    return type;
            }
            return TableAViewType.TABLE_VIEW_TABLE;
    }
}
