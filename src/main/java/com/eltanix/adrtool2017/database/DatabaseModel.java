package com.eltanix.adrtool2017.database;

public final class DatabaseModel {

    static final String
            DATABASE_TABLE_ADR_DATA = "adr_data",
            DATABASE_TABLE_ADR_DESCRIPTION = "adr_description",
            DATABASE_TABLE_CARRIAGE = "carriage",
            DATABASE_TABLE_EQUIPMENT = "equipment",
            DATABASE_TABLE_SPECIAL_PROVISIONS = "special_provisions",
            DATABASE_TABLE_NEWS = "news",
            DATABASE_TABLE_CONFIG = "config",
    //Configuration table parameters
    CONFIG_PARAM_SYNC_DATE = "sync_date";

	static final String[] ADR_DATA_COLUMNS  = new String[] {
	        "adrId","col_1","col_3a","col_3b","col_4","col_5", "col_6", "col_7a",
            "col_7b", "col_8", "col_9a","col_9b", "col_10","col_11","col_12","col_13",
            "col_14","col_15","col_16","col_17",
            "col_18","col_19","col_20","col_21","col_22","col_23",
            "col_46", "col_24","col_44","col_25","col_26",
            "col_27","col_28","col_29","col_30","col_31","col_32",
            "col_45","col_45b", "col_35", "col_36", "col_38", "col_39", "col_43b", "col_47", "col_48",
            "col_49", "col_50", "col_51", "col_52"
    };

    static final String[] DESCRIPTION_SEARCH_COLUMNS  = new String[] {
            "adrId"
	};

    static final String[] CARRIAGE_COLUMNS  = new String[] {
			"adrId","description","allowed"};

    static final String[] EQUIPMENT_COLUMNS  = new String[] {
            "equipment_group", "equipment_name", "equipment_icon"};

    public static final String[] SPECIAL_PROVISIONS_COLUMNS  = new String[] {
            "code","EN","PL", "NL", "DE", "FR", "ES", "CS",
            "NO", "HU", "SV", "DA", "SK", "FI", "RU", "RO", "PT"
    };

    static final String[] NEWS_COLUMNS  = new String[] {
            "id","language", "title", "text", "startDate", "endDate",
            "readDate", "state"
    };

    static final String[] CONFIG_COLUMNS  = new String[] {
            "param", "value"
    };

    /**
     * creates comma separated string based on space separated criteria
     * e.g. it splits criteria provided in the form of "UN 1918 XXX"
     * into following form: 'UN','1918','XXX' which can be used with IN filter in SQL
     * @param criteria String representing criteria in the form e.g. "UN 1918 XXX"
     * @return String in the form: 'UN','1918','XXX'
     */
    static String buildInFilter(String criteria){
        // Splitting on a single space turns two adjacent spaces into an empty item, emitted as ''.
        // An empty criteria gives just ''. Trailing empty items are dropped by split, so a
        // trailing space adds nothing. A null criteria throws.
        String[] criteriaArray=criteria.split(" ");
        StringBuilder builder=new StringBuilder();
        for (int i=0; i< criteriaArray.length;i++){
            //escape quotes so the value stays a single SQL literal
            builder.append("'").append(criteriaArray[i].replace("'", "''")).append("'");
            // The comma goes only between items, so "UN 1918" becomes 'UN','1918' with no trailing
            // comma, and "O'X" becomes 'O''X'.
            if (i<criteriaArray.length-1) builder.append(",");
        }

        return builder.toString();
    }


}
