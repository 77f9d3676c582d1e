/*
 * Tracks whether a country's grid cell is selected and which background color that implies;
 * Lombok's @Data generates the accessors the check and uncheck methods call.
 */
package com.eltanix.adrtool2017.grid;

import android.graphics.Color;

import com.eltanix.adrtool2017.enums.CountryLang;

import lombok.Data;

@Data
public class FlagsGridStateHolder  {

    private final int UNCHECKED_COLOR=Color.TRANSPARENT;
    private int backgroundColor, checkedColor;
    private Boolean checked;
    private CountryLang country;

    FlagsGridStateHolder(CountryLang country) {
        this.backgroundColor = UNCHECKED_COLOR;
        this.checkedColor = Color.LTGRAY;
        this.checked = false;
        this.country=country;
    }

    /**
     * Checking paints the checked color, light gray unless set otherwise; unchecking restores
     * transparent.
     */
    public void check() {
        this.setBackgroundColor(checkedColor);
        this.setChecked(true);
    }


    public void uncheck() {
        this.setBackgroundColor(UNCHECKED_COLOR);
        this.setChecked(false);
    }

    public String getLocale(){
        return country.getLocale();
    }

}
