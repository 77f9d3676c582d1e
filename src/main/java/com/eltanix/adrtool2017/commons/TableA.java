/*
 * Builds four ordered lists of labelled rows from one Adr record and the app's string resources,
 * each showing the record's Table A data at a different level of detail. The constructor does all
 * the work. It reads each label from resources and each value from an Adr getter. It wraps the
 * pair in a TableARow and puts it into a LinkedHashMap, whose insertion order becomes the listing
 * order. The integer constants are keys shared by all four maps, so one key finds the same kind of
 * row in whichever map holds it. The getters then hand out the maps themselves.
 */
package com.eltanix.adrtool2017.commons;

import android.content.Context;

import com.eltanix.adrtool2017.R;
import com.eltanix.adrtool2017.models.Adr;
import com.eltanix.adrtool2017.models.TableARow;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps no reference to the Context or the Adr after construction. The rows are therefore a
 * snapshot of what the getters returned at that moment, and a changed Adr needs a new TableA to be
 * reflected.
 */
public class TableA {

    /**
     * Row keys. Their values must stay distinct: putting a second row under a key already in a
     * LinkedHashMap replaces that row's value but keeps its first position, so a clash would
     * silently drop one row. The numbers in the names do not match the values (for example
     * TABLE_A_44_... is 28) and need not. Keys only identify rows; the order comes from the put
     * calls in the constructor.
     */
    private static final int TABLE_A_1_UN = 0;
    /**
     * Public, like several other keys, so code outside this class can name this row in any of the
     * maps by the same key.
     */
    public static final int TABLE_A_2_PSN = 1;
    private static final int TABLE_A_3A_CLASS = 2;
    private static final int TABLE_A_3B_CLASS_CODE = 3;
    private static final int TABLE_A_4_PACKING_GROUP = 4;
    public static final int TABLE_A_5_LABELS = 5;
    public static final int TABLE_A_6_SPECIAL_PROVISIONS = 6;
    private static final int TABLE_A_7A_LIMITED_QUANTITIES = 7;
    private static final int TABLE_A_7B_EXCEPTED_QUANTITIES = 8;
    private static final int TABLE_A_8_PACKING_INSTRUCTIONS = 9;
    private static final int TABLE_A_9A_SPECIAL_PACKING_PROVISIONS = 10;
    private static final int TABLE_A_9B_MIXED_PACKING_PROVISIONS = 11;
    private static final int TABLE_A_10_PORTABLE_TANKS_AND_BULK_CONTAINERS_INSTRUCTIONS = 12;
    private static final int TABLE_A_11_PORTABLE_TANKS_AND_BULK_CONTAINERS_SPECIAL_PROVISIONS = 13;
    private static final int TABLE_A_12_ADR_TANK_CODE = 14;
    private static final int TABLE_A_13_ADR_TANK_SPECIAL_PROVISIONS = 15;
    private static final int TABLE_A_14_VEHICLE_FOR_TANK_CARRIAGE = 16;
    private static final int TABLE_A_15_TRANSPORT_CATEGORY_TUNNEL_RESTRICTION_CODE = 17;
    public static final int TABLE_A_16_SPECIAL_PROVISIONS_FOR_CARRIAGE_PACKAGES = 18;
    private static final int TABLE_A_17_SPECIAL_PROVISIONS_FOR_CARRIAGE_BULK = 19;
    public static final int TABLE_A_18_SPECIAL_PROVISIONS_FOR_CARRIAGE_LOADING_UNLOADING_AND_HANDLING = 20;
    public static final int TABLE_A_19_SPECIAL_PROVISIONS_FOR_CARRIAGE_OPERATION = 21;
    public static final int TABLE_A_20_HAZARD_IDENTIFICATION_NO = 22;
    private static final int TABLE_A_21_CARRIAGE_RESTRICTIONS = 23;
    private static final int TABLE_A_22_TECHNICAL_NAME_SP_274_318_61_220 = 24;
    private static final int TABLE_A_23_ALTERNATIVE_PSN = 25;
    /**
     * From 26 upward the values are assigned out of name order. Checked one by one, 26 through 49
     * each appear once except 37, which is unused.
     */
    public static final int TABLE_A_24_EXCEPTED_QUANTITIES_LIMIT_3_5 = 27;
    public static final int TABLE_A_25_LIMIT_1_1_3_6 = 29;
    private static final int TABLE_A_26_MULTIPLIER_1_1_3_6 = 30;
    private static final int TABLE_A_27_HCDG_LIMIT_PACKAGES_1_10 = 31;
    private static final int TABLE_A_28_HCDG_LIMIT_BULK_1_10 = 32;
    private static final int TABLE_A_29_HCDG_LIMIT_TANKS_1_10 = 33;
    private static final int TABLE_A_30_FOOD_PRECAUTIONS_7_5_4_CV28 = 40;
    private static final int TABLE_A_32_SUPERVISION_OF_VEHICLES_8_5 = 41;
    public static final int TABLE_A_35_PASSAGE_FORBIDDEN_THROUGH_TUNNELS_OF_CATEGORY = 35;
    public static final int TABLE_A_36_PASSAGE_ALLOWED_THROUGH_TUNNELS_OF_CATEGORY = 36;
    private static final int TABLE_A_38_HAZARD_IDENTIFICATION_NO_MEANING_5_3_2_3 = 38;
    public static final int TABLE_A_39_VEHICLE_AND_PESONAL_EQUIPMENT_FOR_CREW_8_1_5 = 45;
    private static final int TABLE_A_44_TRANSPORT_CATEGORY_1_1_3_6 = 28;
    private static final int TABLE_A_45_TUNNEL_RESTRICTION_CODE_8_6 = 34;
    public static final int TABLE_A_46_LIMITED_QUANTITIES_3_4 = 26;
    /**
     * Key for one of three reference rows, together with the ICSC and x keys below. Their values
     * come from string resources, not from the Adr record.
     */
    public static final int TABLE_A_THE_CEFIC_EMERGENCY_RESPONSE_INTERVENTION_CARDS_ERICARDS = 46;
    private static final int TABLE_A_48_CLASSIFICATION_CODE_MEANING_2_2_X = 39;
    private static final int TABLE_A_47_MAX_QUANTITY_PER_TRANSPORT_UNIT_CV3_CV15 = 42;
    private static final int TABLE_A_49_ADDITIONAL_SELECTED_REMARKS_3_3 = 43;
    private static final int TABLE_A_50_MIXED_LOADING_RESTRICTIONS_7_5_2 = 44;
    public static final int TABLE_A_INTERNATIONAL_CHEMICAL_SAFETY_CARDS = 47;
    private static final int TABLE_A_52_EUROTUNNEL_RESTRICTIONS = 48;
    public static final int TABLE_A_x_EMERGENCY_RESPONSE_GUIDEBOOK = 49;


    /**
     * Full column set: keys 0 to 22 inserted in ascending order, so iteration runs from the UN row
     * to the hazard identification number row.
     */
    private Map<Integer, TableARow> tableAMap;
    /**
     * Broader summary of 33 rows. It mixes columns also found in tableAMap with the later columns
     * and the three reference rows, and its order starts with carriage restrictions rather than
     * following key order.
     */
    private Map<Integer, TableARow> simplifiedMap;
    /**
     * Short 11-row subset. Two of its values carry trailing blank lines for spacing.
     */
    private Map<Integer, TableARow> simplifiedMapDriver;
    /**
     * 12-row subset of identification, class and hazard meaning rows plus the three reference
     * rows.
     */
    private Map<Integer, TableARow> simplifiedMapIncident;

    /**
     * Both arguments must be non-null, because every put dereferences context and nearly every one
     * dereferences adr, so a null throws NullPointerException on the first row. An Adr getter runs
     * once per map that includes its row; getUn1AsString, for example, runs four times because the
     * UN row is in all four maps.
     */
    public TableA(Context context, Adr adr) {
        // LinkedHashMap rather than HashMap, so iteration follows insertion order. A HashMap would
        // list rows in an order unrelated to the put sequence below.
        tableAMap = new LinkedHashMap<>();
        simplifiedMap = new LinkedHashMap<>();
        simplifiedMapDriver = new LinkedHashMap<>();
        simplifiedMapIncident = new LinkedHashMap<>();
        // Rows go in column order. Moving a put line moves that row wherever this map is iterated,
        // without changing its key.
        tableAMap.put(TABLE_A_1_UN, new TableARow(context.getResources().getString(R.string.table_a_1_un), adr.getUn1AsString()));
        // The PSN row gets only its label; its value is an empty string here and in the other
        // three maps, so this constructor gives it no text of its own.
        tableAMap.put(TABLE_A_2_PSN, new TableARow(context.getResources().getString(R.string.table_a_2_psn), ""));
        // The class and class-code rows use different label resources, table_a_3_class and
        // table_a_3b_class_code, although both columns share the number 3 in their key names.
        tableAMap.put(TABLE_A_3A_CLASS, new TableARow(context.getResources().getString(R.string.table_a_3_class), adr.getClass3a()));
        tableAMap.put(TABLE_A_3B_CLASS_CODE, new TableARow(context.getResources().getString(R.string.table_a_3b_class_code), adr.getClassificationCode3b()));
        tableAMap.put(TABLE_A_4_PACKING_GROUP, new TableARow(context.getResources().getString(R.string.table_a_4_packing_group), adr.getPackingGroup4()));
        tableAMap.put(TABLE_A_5_LABELS, new TableARow(context.getResources().getString(R.string.table_a_5_labels), adr.getLabels5()));
        tableAMap.put(TABLE_A_6_SPECIAL_PROVISIONS, new TableARow(context.getResources().getString(R.string.table_a_6_special_provisions), adr.getSpecialProvisions6()));
        tableAMap.put(TABLE_A_7A_LIMITED_QUANTITIES, new TableARow(context.getResources().getString(R.string.table_a_7a_limited_quantities), adr.getLimitedQuantities7a()));
        tableAMap.put(TABLE_A_7B_EXCEPTED_QUANTITIES, new TableARow(context.getResources().getString(R.string.table_a_7b_excepted_quantities), adr.getExceptedQuantities7b()));
        tableAMap.put(TABLE_A_8_PACKING_INSTRUCTIONS, new TableARow(context.getResources().getString(R.string.table_a_8_packing_instructions), adr.getPackingInstructions8()));
        tableAMap.put(TABLE_A_9A_SPECIAL_PACKING_PROVISIONS, new TableARow(context.getResources().getString(R.string.table_a_9a_special_packing_provisions), adr.getSpecialPackingProvisions9a()));
        tableAMap.put(TABLE_A_9B_MIXED_PACKING_PROVISIONS, new TableARow(context.getResources().getString(R.string.table_a_9b_mixed_packing_provisions), adr.getMixedPackingProvisions9b()));
        tableAMap.put(TABLE_A_10_PORTABLE_TANKS_AND_BULK_CONTAINERS_INSTRUCTIONS, new TableARow(context.getResources().getString(R.string.table_a_10_portable_tanks_and_bulk_containers_instructions), adr.getPortableTanksAndBulkContainersInstructions10()));
        tableAMap.put(TABLE_A_11_PORTABLE_TANKS_AND_BULK_CONTAINERS_SPECIAL_PROVISIONS, new TableARow(context.getResources().getString(R.string.table_a_11_portable_tanks_and_bulk_containers_special_provisions), adr.getPortableTanksAndBulkContainersSpecialProvisions11()));
        tableAMap.put(TABLE_A_12_ADR_TANK_CODE, new TableARow(context.getResources().getString(R.string.table_a_12_adr_tank_code), adr.getAdrTankCode12()));
        tableAMap.put(TABLE_A_13_ADR_TANK_SPECIAL_PROVISIONS, new TableARow(context.getResources().getString(R.string.table_a_13_adr_tank_special_provisions), adr.getAdrTankSpecialProvisions13()));
        tableAMap.put(TABLE_A_14_VEHICLE_FOR_TANK_CARRIAGE, new TableARow(context.getResources().getString(R.string.table_a_14_vehicle_for_tank_carriage), adr.getVehicleForTankCarriage14()));
        tableAMap.put(TABLE_A_15_TRANSPORT_CATEGORY_TUNNEL_RESTRICTION_CODE, new TableARow(context.getResources().getString(R.string.table_a_15_transport_category_tunnel_restriction_code), adr.getTransportCategoryTunnelRestrictionCode15()));
        tableAMap.put(TABLE_A_16_SPECIAL_PROVISIONS_FOR_CARRIAGE_PACKAGES, new TableARow(context.getResources().getString(R.string.table_a_16_special_provisions_for_carriage_packages), adr.getSpecialProvisionsForCarriagePackages16()));
        tableAMap.put(TABLE_A_17_SPECIAL_PROVISIONS_FOR_CARRIAGE_BULK, new TableARow(context.getResources().getString(R.string.table_a_17_special_provisions_for_carriage_bulk), adr.getSpecialProvisionsForCarriageBulk17()));
        tableAMap.put(TABLE_A_18_SPECIAL_PROVISIONS_FOR_CARRIAGE_LOADING_UNLOADING_AND_HANDLING, new TableARow(context.getResources().getString(R.string.table_a_18_special_provisions_for_carriage_loading_unloading_and_handling), adr.getSpecialProvisionsForCarriageLoadingUnloadingHandling18()));
        tableAMap.put(TABLE_A_19_SPECIAL_PROVISIONS_FOR_CARRIAGE_OPERATION, new TableARow(context.getResources().getString(R.string.table_a_19_special_provisions_for_carriage_operation), adr.getSpecialProvisionsForCarriageOperation19()));
        // Last row of the full set. Carriage restrictions, technical name and all later columns
        // are put only into the other maps.
        tableAMap.put(TABLE_A_20_HAZARD_IDENTIFICATION_NO, new TableARow(context.getResources().getString(R.string.table_a_20_hazard_identification_no), adr.getHazardIdentificationNo20()));

        // Carriage restrictions lead the summary, ahead of the UN number, even though its key (23)
        // is larger than UN's (0). Position follows put order, not key.
        simplifiedMap.put(TABLE_A_21_CARRIAGE_RESTRICTIONS, new TableARow(context.getResources().getString(R.string.table_a_21_carriage_restrictions), adr.getCarriageRestrictions21()));
        // These rows repeat labels and values from tableAMap but as new TableARow objects.
        // Changing a row in one map does not change the matching row in another.
        simplifiedMap.put(TABLE_A_1_UN, new TableARow(context.getResources().getString(R.string.table_a_1_un), adr.getUn1AsString()));
        simplifiedMap.put(TABLE_A_2_PSN, new TableARow(context.getResources().getString(R.string.table_a_2_psn), ""));
        simplifiedMap.put(TABLE_A_22_TECHNICAL_NAME_SP_274_318_61_220, new TableARow(context.getResources().getString(R.string.table_a_22_technical_name_sp_274_318_61_220), adr.getTechnicalName22()));
        simplifiedMap.put(TABLE_A_23_ALTERNATIVE_PSN, new TableARow(context.getResources().getString(R.string.table_a_23_alternative_psn), adr.getAlternativeName23()));
        simplifiedMap.put(TABLE_A_3A_CLASS, new TableARow(context.getResources().getString(R.string.table_a_3_class), adr.getClass3a()));
        simplifiedMap.put(TABLE_A_3B_CLASS_CODE, new TableARow(context.getResources().getString(R.string.table_a_3b_class_code), adr.getClassificationCode3b()));
        simplifiedMap.put(TABLE_A_4_PACKING_GROUP, new TableARow(context.getResources().getString(R.string.table_a_4_packing_group), adr.getPackingGroup4()));
        simplifiedMap.put(TABLE_A_5_LABELS, new TableARow(context.getResources().getString(R.string.table_a_5_labels), adr.getLabels5()));
        // The limited-quantity and excepted-quantity limit rows follow the labels row, before the
        // transport-category group.
        simplifiedMap.put(TABLE_A_46_LIMITED_QUANTITIES_3_4, new TableARow(context.getResources().getString(R.string.table_a_46_limited_quantities_3_4), adr.getLqLimit46()));
        simplifiedMap.put(TABLE_A_24_EXCEPTED_QUANTITIES_LIMIT_3_5, new TableARow(context.getResources().getString(R.string.table_a_24_excepted_quantities_limit_3_5), adr.getEqLimit24()));
        // Transport category, limit and multiplier are inserted together, grouping the three
        // values whose keys share the 1_1_3_6 suffix in their names.
        simplifiedMap.put(TABLE_A_44_TRANSPORT_CATEGORY_1_1_3_6, new TableARow(context.getResources().getString(R.string.table_a_44_transport_category_1_1_3_6), adr.getTransportCategory44()));
        simplifiedMap.put(TABLE_A_25_LIMIT_1_1_3_6, new TableARow(context.getResources().getString(R.string.table_a_25_limit_1_1_3_6), adr.getLimit25()));
        simplifiedMap.put(TABLE_A_26_MULTIPLIER_1_1_3_6, new TableARow(context.getResources().getString(R.string.table_a_26_multiplier_1_1_3_6), adr.getMultiplier26()));
        // The three HCDG limits, for packages, bulk and tanks, are kept adjacent with consecutive
        // keys 31 to 33.
        simplifiedMap.put(TABLE_A_27_HCDG_LIMIT_PACKAGES_1_10, new TableARow(context.getResources().getString(R.string.table_a_27_hcdg_limit_packages_1_10), adr.getHcdgLimitPackages27()));
        simplifiedMap.put(TABLE_A_28_HCDG_LIMIT_BULK_1_10, new TableARow(context.getResources().getString(R.string.table_a_28_hcdg_limit_bulk_1_10), adr.getHcdgLimitBulk28()));
        simplifiedMap.put(TABLE_A_29_HCDG_LIMIT_TANKS_1_10, new TableARow(context.getResources().getString(R.string.table_a_29_hcdg_limit_tanks_1_10), adr.getHcdgLimitTanks29()));
        // The forbidden and allowed tunnel category rows follow the tunnel restriction code row,
        // and the Eurotunnel row comes right after them.
        simplifiedMap.put(TABLE_A_45_TUNNEL_RESTRICTION_CODE_8_6, new TableARow(context.getResources().getString(R.string.table_a_45_tunnel_restriction_code_8_6), adr.getTunnelRestrictionCode45()));
        simplifiedMap.put(TABLE_A_35_PASSAGE_FORBIDDEN_THROUGH_TUNNELS_OF_CATEGORY, new TableARow(context.getResources().getString(R.string.table_a_35_passage_forbidden_through_tunnels_of_category), adr.getPassageForbiddenThroughTunnelsOfCategory35()));
        simplifiedMap.put(TABLE_A_36_PASSAGE_ALLOWED_THROUGH_TUNNELS_OF_CATEGORY, new TableARow(context.getResources().getString(R.string.table_a_36_passage_allowed_through_tunnels_of_category), adr.getPassageAllowedThroughTunnelsOfCategory36()));
        simplifiedMap.put(TABLE_A_52_EUROTUNNEL_RESTRICTIONS, new TableARow(context.getResources().getString(R.string.table_a_52_eurotunnel_restrictions), adr.getEurotunnelRestrictions52()));
        // The hazard identification number sits directly before its meaning row (key 38) so the
        // two are listed as a pair. The incident map keeps the same pairing.
        simplifiedMap.put(TABLE_A_20_HAZARD_IDENTIFICATION_NO, new TableARow(context.getResources().getString(R.string.table_a_20_hazard_identification_no), adr.getHazardIdentificationNo20()));
        simplifiedMap.put(TABLE_A_38_HAZARD_IDENTIFICATION_NO_MEANING_5_3_2_3, new TableARow(context.getResources().getString(R.string.table_a_38_hazard_identification_no_meaning_5_3_2_3), adr.getHazardIdentificationNo38()));
        // Food precautions, vehicle supervision and crew equipment rows come between the hazard
        // rows and the transport-unit quantity row, regardless of their key values 40, 41 and 45.
        simplifiedMap.put(TABLE_A_30_FOOD_PRECAUTIONS_7_5_4_CV28, new TableARow(context.getResources().getString(R.string.table_a_30_food_precautions_7_5_4_cv28), adr.getFoodPrecautions30()));
        simplifiedMap.put(TABLE_A_32_SUPERVISION_OF_VEHICLES_8_5, new TableARow(context.getResources().getString(R.string.table_a_32_supervision_of_vehicles_8_5), adr.getSupervisionOfVehicles32()));
        simplifiedMap.put(TABLE_A_39_VEHICLE_AND_PESONAL_EQUIPMENT_FOR_CREW_8_1_5, new TableARow(context.getResources().getString(R.string.table_a_39_vehicle_and_pesonal_equipment_for_crew_8_1_5), adr.getVehicleAndPersonalEquipmentForCrew39()));
        simplifiedMap.put(TABLE_A_47_MAX_QUANTITY_PER_TRANSPORT_UNIT_CV3_CV15, new TableARow(context.getResources().getString(R.string.table_a_47_max_quantity_per_transport_unit_cv3_cv15), adr.getMaxQuantityPerTransportUnit47()));
        simplifiedMap.put(TABLE_A_48_CLASSIFICATION_CODE_MEANING_2_2_X, new TableARow(context.getResources().getString(R.string.table_a_48_classification_code_meaning_2_2_x), adr.getClassificationCodeMeaning48()));
        simplifiedMap.put(TABLE_A_49_ADDITIONAL_SELECTED_REMARKS_3_3, new TableARow(context.getResources().getString(R.string.table_a_49_additional_selected_remarks_3_3), adr.getAdditionalRemarks49()));
        simplifiedMap.put(TABLE_A_50_MIXED_LOADING_RESTRICTIONS_7_5_2, new TableARow(context.getResources().getString(R.string.table_a_50_mixed_loading_restrictions_7_5_2), adr.getMixedLoadingRestrictions50()));
        // The three reference rows take both label and value from string resources, not from adr,
        // so they are identical for every record. In this map they close the list in the order
        // CEFIC, ICSC, x.
        simplifiedMap.put(TABLE_A_THE_CEFIC_EMERGENCY_RESPONSE_INTERVENTION_CARDS_ERICARDS, new TableARow(context.getResources().getString(R.string.table_a_the_cefic_emergency_response_intervention_cards_ericards), context.getResources().getString(R.string.table_a_the_cefic_emergency_response_intervention_cards_ericards_url)));
        simplifiedMap.put(TABLE_A_INTERNATIONAL_CHEMICAL_SAFETY_CARDS, new TableARow(context.getResources().getString(R.string.table_a_international_chemical_safety_cards), context.getResources().getString(R.string.table_a_international_chemical_safety_cards_url)));
        simplifiedMap.put(TABLE_A_x_EMERGENCY_RESPONSE_GUIDEBOOK, new TableARow(context.getResources().getString(R.string.table_a_x_emergency_response_guidebook), context.getResources().getString(R.string.table_a_x_emergency_response_guidebook_url)));

        // Driver subset. Concatenation appends two line breaks to the carriage restrictions value,
        // leaving blank space after it wherever the text is shown. A null from the getter would
        // become the text "null" followed by the breaks, as Java string concatenation does.
        simplifiedMapDriver.put(TABLE_A_21_CARRIAGE_RESTRICTIONS, new TableARow(context.getResources().getString(R.string.table_a_21_carriage_restrictions), adr.getCarriageRestrictions21()+"\n\n"));
        simplifiedMapDriver.put(TABLE_A_1_UN, new TableARow(context.getResources().getString(R.string.table_a_1_un), adr.getUn1AsString()));
        simplifiedMapDriver.put(TABLE_A_2_PSN, new TableARow(context.getResources().getString(R.string.table_a_2_psn), ""));
        simplifiedMapDriver.put(TABLE_A_22_TECHNICAL_NAME_SP_274_318_61_220, new TableARow(context.getResources().getString(R.string.table_a_22_technical_name_sp_274_318_61_220), adr.getTechnicalName22()));
        // Labels are put before packing group here, the reverse of the other maps. Swapping these
        // two lines changes only the driver listing.
        simplifiedMapDriver.put(TABLE_A_5_LABELS, new TableARow(context.getResources().getString(R.string.table_a_5_labels), adr.getLabels5()));
        simplifiedMapDriver.put(TABLE_A_4_PACKING_GROUP, new TableARow(context.getResources().getString(R.string.table_a_4_packing_group), adr.getPackingGroup4()));
        // The tunnel restriction code also gets two trailing line breaks, separating it from the
        // hazard meaning row that follows.
        simplifiedMapDriver.put(TABLE_A_45_TUNNEL_RESTRICTION_CODE_8_6, new TableARow(context.getResources().getString(R.string.table_a_45_tunnel_restriction_code_8_6), adr.getTunnelRestrictionCode45()+"\n\n"));
        simplifiedMapDriver.put(TABLE_A_38_HAZARD_IDENTIFICATION_NO_MEANING_5_3_2_3, new TableARow(context.getResources().getString(R.string.table_a_38_hazard_identification_no_meaning_5_3_2_3), adr.getHazardIdentificationNo38()));
        // Only the 1_1_3_6 limit is included here, without the transport category or multiplier
        // rows that accompany it in simplifiedMap.
        simplifiedMapDriver.put(TABLE_A_25_LIMIT_1_1_3_6, new TableARow(context.getResources().getString(R.string.table_a_25_limit_1_1_3_6), adr.getLimit25()));
        simplifiedMapDriver.put(TABLE_A_30_FOOD_PRECAUTIONS_7_5_4_CV28, new TableARow(context.getResources().getString(R.string.table_a_30_food_precautions_7_5_4_cv28), adr.getFoodPrecautions30()));
        // Mixed loading restrictions end the driver list; no reference rows are put into this map.
        simplifiedMapDriver.put(TABLE_A_50_MIXED_LOADING_RESTRICTIONS_7_5_2, new TableARow(context.getResources().getString(R.string.table_a_50_mixed_loading_restrictions_7_5_2), adr.getMixedLoadingRestrictions50()));

        // Incident subset. It begins with the same identification rows, including the PSN row with
        // an empty value.
        simplifiedMapIncident.put(TABLE_A_1_UN, new TableARow(context.getResources().getString(R.string.table_a_1_un), adr.getUn1AsString()));
        simplifiedMapIncident.put(TABLE_A_2_PSN, new TableARow(context.getResources().getString(R.string.table_a_2_psn), ""));
        simplifiedMapIncident.put(TABLE_A_3A_CLASS, new TableARow(context.getResources().getString(R.string.table_a_3_class), adr.getClass3a()));
        simplifiedMapIncident.put(TABLE_A_4_PACKING_GROUP, new TableARow(context.getResources().getString(R.string.table_a_4_packing_group), adr.getPackingGroup4()));
        simplifiedMapIncident.put(TABLE_A_5_LABELS, new TableARow(context.getResources().getString(R.string.table_a_5_labels), adr.getLabels5()));
        simplifiedMapIncident.put(TABLE_A_20_HAZARD_IDENTIFICATION_NO, new TableARow(context.getResources().getString(R.string.table_a_20_hazard_identification_no), adr.getHazardIdentificationNo20()));
        simplifiedMapIncident.put(TABLE_A_38_HAZARD_IDENTIFICATION_NO_MEANING_5_3_2_3, new TableARow(context.getResources().getString(R.string.table_a_38_hazard_identification_no_meaning_5_3_2_3), adr.getHazardIdentificationNo38()));
        // The class code and its meaning come after the hazard rows here. In the other maps the
        // class code directly follows the class.
        simplifiedMapIncident.put(TABLE_A_3B_CLASS_CODE, new TableARow(context.getResources().getString(R.string.table_a_3b_class_code), adr.getClassificationCode3b()));
        simplifiedMapIncident.put(TABLE_A_48_CLASSIFICATION_CODE_MEANING_2_2_X, new TableARow(context.getResources().getString(R.string.table_a_48_classification_code_meaning_2_2_x), adr.getClassificationCodeMeaning48()));
        // The reference rows end this list in the order CEFIC, x, ICSC, which differs from their
        // order in simplifiedMap.
        simplifiedMapIncident.put(TABLE_A_THE_CEFIC_EMERGENCY_RESPONSE_INTERVENTION_CARDS_ERICARDS, new TableARow(context.getResources().getString(R.string.table_a_the_cefic_emergency_response_intervention_cards_ericards), context.getResources().getString(R.string.table_a_the_cefic_emergency_response_intervention_cards_ericards_url)));
        simplifiedMapIncident.put(TABLE_A_x_EMERGENCY_RESPONSE_GUIDEBOOK, new TableARow(context.getResources().getString(R.string.table_a_x_emergency_response_guidebook), context.getResources().getString(R.string.table_a_x_emergency_response_guidebook_url)));
        simplifiedMapIncident.put(TABLE_A_INTERNATIONAL_CHEMICAL_SAFETY_CARDS, new TableARow(context.getResources().getString(R.string.table_a_international_chemical_safety_cards), context.getResources().getString(R.string.table_a_international_chemical_safety_cards_url)));

    }

    /**
     * Returns the map object itself, not a copy. A caller that adds, removes or edits entries
     * changes what every later caller of this getter sees.
     */
    public Map<Integer, TableARow> getTableAMap() {
        return tableAMap;
    }

    /**
     * Returns the live summary map. Its iteration order is the put order from the constructor,
     * starting with carriage restrictions.
     */
    public Map<Integer, TableARow> getSimplifiedMap() {
        return simplifiedMap;
    }

    /**
     * Returns the live driver map, whose carriage restrictions and tunnel code values include the
     * appended line breaks.
     */
    public Map<Integer, TableARow> getSimplifiedMapDriver() {
        return simplifiedMapDriver;
    }

    /**
     * Returns the live incident map, ending with the three reference rows taken from resources.
     */
    public Map<Integer, TableARow> getSimplifiedMapIncident() {
        return simplifiedMapIncident;
    }
}
