/*
 * Holds an equipment name and its icon; the icon is looked up once, at construction, through the
 * Prefs singleton.
 */
package com.eltanix.adrtool2017.models;

import android.graphics.drawable.Drawable;

import com.eltanix.adrtool2017.commons.Prefs;

import java.io.Serializable;

public class Equipment implements Serializable {

    private String equipmentName;
    private Drawable equipmentIconDrawable;

    public Equipment(String name, String iconName){
        this.equipmentName = name;
        // Prefixes the icon name with "@drawable/", e.g. "helmet" becomes "@drawable/helmet",
        // before the Prefs lookup.
        this.equipmentIconDrawable = Prefs.getInstance().getDrawable("@drawable/" + iconName);
    }

    public String getEquipmentName(){
        return equipmentName;
    }

    public Drawable getEquipmentIconDrawable(){
        return equipmentIconDrawable;
    }
}
