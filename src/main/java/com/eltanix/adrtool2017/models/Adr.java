/*
 * Holds one record of about fifty text and number columns read from an Android Cursor, plus
 * helpers that turn stored text into numbers or display strings. toAdr fills the fields by column
 * position, so the query feeding it must return columns in exactly that order. The numeric getters
 * parse the stored strings and fall back to 99, 0 or null when the text is not a number.
 * getHcdgLimit builds on three private parsers to pick the smallest usable limit, and
 * getDictionaryListAsString formats a Dictionary list as bulleted text.
 */
package com.eltanix.adrtool2017.models;

import android.database.Cursor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field, but skips a
 * method that is already written by hand, so getCarriageRestrictions21 below replaces the
 * generated one.
 */
@Data
public class Adr implements Serializable {

    /**
     * Two line breaks, so the bullets built by getDictionaryListAsString are separated by a blank
     * line.
     */
    private static String NEWLINE = "\n\n";

    private Integer adrId;
    private Integer un1;
    private String class3a;
    private String classificationCode3b;
    private String packingGroup4;
    private String labels5;
    private String specialProvisions6;
    private String limitedQuantities7a;
    private String exceptedQuantities7b;
    private String packingInstructions8;
    private String specialPackingProvisions9a;
    private String mixedPackingProvisions9b;
    private String portableTanksAndBulkContainersInstructions10;
    private String portableTanksAndBulkContainersSpecialProvisions11;
    private String adrTankCode12;
    private String adrTankSpecialProvisions13;
    private String vehicleForTankCarriage14;
    private String transportCategoryTunnelRestrictionCode15;
    private String specialProvisionsForCarriagePackages16;
    private String specialProvisionsForCarriageBulk17;
    private String specialProvisionsForCarriageLoadingUnloadingHandling18;
    private String specialProvisionsForCarriageOperation19;
    private String hazardIdentificationNo20;
    private String carriageRestrictions21;
    private String technicalName22;
    private String alternativeName23;
    private String lqLimit46;
    private String eqLimit24;

    private String transportCategory44;
    private String limit25;
    private String multiplier26;
    private String hcdgLimitPackages27;
    private String hcdgLimitBulk28;
    private String hcdgLimitTanks29;

    private String foodPrecautions30;
    private String label31;
    private String supervisionOfVehicles32;

    private String tunnelRestrictionCode45;
    private String tunnelRestrictionCode45b;

    private String passageForbiddenThroughTunnelsOfCategory35;
    private String passageAllowedThroughTunnelsOfCategory36;

    private String hazardIdentificationNo38;
    private String vehicleAndPersonalEquipmentForCrew39;

    private String hcdgSpecialProvisions43b;
    private String maxQuantityPerTransportUnit47;
    private String classificationCodeMeaning48;
    private String additionalRemarks49;
    private String mixedLoadingRestrictions50;

    private Integer hcdgId51;
    private String eurotunnelRestrictions52;

    /**
     * Starts empty and is not filled by toAdr.
     */
    private HashMap<String, String> psnMap = new HashMap<>();

    /**
     * Neither this field nor the four lists below are set by toAdr, so they stay null until a
     * setter assigns them.
     */
    private Carriage carriage;

    private List<Dictionary> specialProvisionsList;
    private List<Dictionary> specialProvisionsLoadingUnloadingList;
    private List<Dictionary> specialProvisionsPackagesList;
    private List<Dictionary> specialProvisionsCarriageOperation;

    /**
     * Cursor column i maps to the i-th field in declaration order, up to column 49. Columns 0 and
     * 1 go through Integer.parseInt, so null or non-numeric text there throws
     * NumberFormatException and aborts the whole mapping; the other columns are copied as stored.
     */
    public static Adr toAdr(Cursor cursor) {
        Adr adr = new Adr();
        adr.setAdrId(Integer.parseInt(cursor.getString(0)));
        adr.setUn1(Integer.parseInt(cursor.getString(1)));
        adr.setClass3a(cursor.getString(2));
        adr.setClassificationCode3b(cursor.getString(3));
        adr.setPackingGroup4(cursor.getString(4));
        adr.setLabels5(cursor.getString(5));
        adr.setSpecialProvisions6(cursor.getString(6));
        adr.setLimitedQuantities7a(cursor.getString(7));
        adr.setExceptedQuantities7b(cursor.getString(8));
        adr.setPackingInstructions8(cursor.getString(9));
        adr.setSpecialPackingProvisions9a(cursor.getString(10));
        adr.setMixedPackingProvisions9b(cursor.getString(11));
        adr.setPortableTanksAndBulkContainersInstructions10(cursor.getString(12));
        adr.setPortableTanksAndBulkContainersSpecialProvisions11(cursor.getString(13));
        adr.setAdrTankCode12(cursor.getString(14));
        adr.setAdrTankSpecialProvisions13(cursor.getString(15));
        adr.setVehicleForTankCarriage14(cursor.getString(16));
        adr.setTransportCategoryTunnelRestrictionCode15(cursor.getString(17));
        adr.setSpecialProvisionsForCarriagePackages16(cursor.getString(18));
        adr.setSpecialProvisionsForCarriageBulk17(cursor.getString(19));
        adr.setSpecialProvisionsForCarriageLoadingUnloadingHandling18(cursor.getString(20));
        adr.setSpecialProvisionsForCarriageOperation19(cursor.getString(21));
        adr.setHazardIdentificationNo20(cursor.getString(22));
        adr.setCarriageRestrictions21(cursor.getString(23));
        adr.setTechnicalName22(cursor.getString(24));
        adr.setAlternativeName23(cursor.getString(25));
        adr.setLqLimit46(cursor.getString(26));
        adr.setEqLimit24(cursor.getString(27));
        adr.setTransportCategory44(cursor.getString(28));
        adr.setLimit25(cursor.getString(29));
        adr.setMultiplier26(cursor.getString(30));
        adr.setHcdgLimitPackages27(cursor.getString(31));
        adr.setHcdgLimitBulk28(cursor.getString(32));
        adr.setHcdgLimitTanks29(cursor.getString(33));
        adr.setFoodPrecautions30(cursor.getString(34));
        adr.setLabel31(cursor.getString(35));
        adr.setSupervisionOfVehicles32(cursor.getString(36));
        adr.setTunnelRestrictionCode45(cursor.getString(37));
        adr.setTunnelRestrictionCode45b(cursor.getString(38));
        adr.setPassageForbiddenThroughTunnelsOfCategory35(cursor.getString(39));
        adr.setPassageAllowedThroughTunnelsOfCategory36(cursor.getString(40));
        adr.setHazardIdentificationNo38(cursor.getString(41));
        adr.setVehicleAndPersonalEquipmentForCrew39(cursor.getString(42));
        adr.setHcdgSpecialProvisions43b(cursor.getString(43));
        adr.setMaxQuantityPerTransportUnit47(cursor.getString(44));
        adr.setClassificationCodeMeaning48(cursor.getString(45));
        adr.setAdditionalRemarks49(cursor.getString(46));
        adr.setMixedLoadingRestrictions50(cursor.getString(47));
        adr.setHcdgId51(cursor.getInt(48));
        adr.setEurotunnelRestrictions52(cursor.getString(49));
        return adr;
    }

    public String getUn1AsString() {
        // Zero-pads to four digits with the default locale, so a value of 42 becomes "0042".
        return String.format(Locale.getDefault(), "%04d", un1);
    }

    public String getCarriageRestrictions21() {
        // Never returns null; an unset value comes back as an empty string, so callers can use
        // string methods without a null check.
        return carriageRestrictions21 == null ? "" : carriageRestrictions21;
    }

    // Smallest of the packages, bulk and tanks limits that parse as numbers
    public Integer getHcdgLimit() {
        // Starts from packages, then lets bulk and tanks replace the current value when they are
        // not larger. Example: packages "100", bulk "abc", tanks " 50 " gives 100, bulk is skipped
        // as unparseable, then 50. Returns null only when none of the three parse. Each helper may
        // run twice, parsing its field again.
        Integer hcdgLimit = null;
        if (getHcdgLimitPackages27Integer() != null) {
            hcdgLimit = getHcdgLimitPackages27Integer();
        }
        if (getHcdgLimitBulk28Integer() != null && (hcdgLimit == null || hcdgLimit >= getHcdgLimitBulk28Integer())) {
            hcdgLimit = getHcdgLimitBulk28Integer();
        }
        if (getHcdgLimitTanks29Integer() != null && (hcdgLimit == null || hcdgLimit >= getHcdgLimitTanks29Integer())) {
            hcdgLimit = getHcdgLimitTanks29Integer();
        }
        return hcdgLimit;
    }

    public Integer getTransportCategory44Integer() {
        try {
            // Null or non-numeric text yields 99 instead of null, so callers always get a number
            // back.
            return Integer.parseInt(transportCategory44);
        } catch (Exception e) {
            return 99;
        }
    }

    public Integer getLimit25Integer() {
        try {
            // Unlike the category and multiplier getters this returns null on failure, and it does
            // not trim, so text with surrounding spaces such as " 10" fails to parse and also
            // gives null.
            return Integer.parseInt(limit25);
        } catch (Exception e) {
            return null;
        }
    }

    public Integer getMultiplier26Integer() {
        // A null multiplier26 stays null here and gives 0 below, like non-numeric text.
        String multiplierTrimmed = StringUtils.trim(multiplier26);

        try {
            // Trimming first lets padded text parse, e.g. " 3 " gives 3.
            return Integer.parseInt(multiplierTrimmed);
        } catch (Exception e) {
            return 0;
        }
    }

    private Integer getHcdgLimitPackages27Integer() {
        try {
            // Calling trim on a null field throws NullPointerException, which the catch turns into
            // null, the same result as non-numeric text.
            return Integer.parseInt(hcdgLimitPackages27.trim());
        } catch (Exception e) {
            return null;
        }
    }

    private Integer getHcdgLimitBulk28Integer() {
        try {
            return Integer.parseInt(hcdgLimitBulk28.trim());
        } catch (Exception e) {
            return null;
        }
    }

    private Integer getHcdgLimitTanks29Integer() {
        try {
            return Integer.parseInt(hcdgLimitTanks29.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each entry becomes "* " plus its description, with NEWLINE only between entries, so entries
     * A and B give "* A", a blank line, then "* B" with no trailing break. A null list throws when
     * size is read.
     */
    public String getDictionaryListAsString(List<Dictionary> dicList) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < dicList.size(); i++) {
            sb.append("* ");
            sb.append(dicList.get(i).getDescription());
            if (i < (dicList.size() - 1)) {
                sb.append(Adr.NEWLINE);
            }
        }

        // An empty list produces a lone "-" so the result is never an empty string.
        if (dicList.size() == 0) {
            sb.append("-");
        }

        return sb.toString();
    }
}
