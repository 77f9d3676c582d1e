/*
 * Collects static helpers for Adr records: an HCDG message from a record and a quantity, a points
 * total from a per-record multiplier, and an orange-plate decision based on that total. It also
 * formats numbers, splits labels and hides the keyboard. checkOrangePlates returns either a
 * sentinel or the points, and isOrangePlatesRequired turns that result into a yes or no against a
 * limit of 1000 points. The current table view type is process-wide mutable state, changed through
 * the static setter and the toggle.
 */
package com.eltanix.adrtool2017.commons;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.eltanix.adrtool2017.Startup;
import com.eltanix.adrtool2017.enums.CountryLang;
import com.eltanix.adrtool2017.enums.TableAViewType;
import com.eltanix.adrtool2017.models.Adr;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class Globals {

    public static String getFacebookId() {

        return facebookId;
    }

    /**
     * Returns "-" unless the HCDG limit is set and strictly below the quantity. With a limit of
     * 3000, quantity 3000 gives "-" and 3001 gives the message for the record's id. Id 10 returns
     * its message before any limit check.
     */
    public static String getHcdg(Adr adr, Float quantity) {

        if (adr.getHcdgId51() != null && adr.getHcdgId51().equals(10)) {
            return "Check an activity of radionuclide and transport security threshold";
        }

        boolean limitSecure = adr.getHcdgLimit() != null && adr.getHcdgLimit() < quantity;

        if (limitSecure && adr.getHcdgId51() != null) {

            switch (adr.getHcdgId51()) {
                case 1:
                    return "HCDG in ADR TANKS >3000L";
                case 2:
                    return "HCDG in ADR TANKS and PORTABLE TANKS >3000L";
                case 3:
                    return "HCDG in BULK and ADR TANKS and PORTABLE TANKS >3000L";
                case 4:
                    return "HCDG in BULK and PORTABLE TANKS >3000L";
                case 5:
                    return "HCDG in PACKAGES";
                case 6:
                    return "HCDG in PACKAGES and ADR TANKS";
                case 7:
                    return "HCDG in PACKAGES and ADR TANKS and PORTABLE TANKS";
                case 8:
                    return "HCDG in PACKAGES and PORTABLE TANKS";
                case 9:
                    return "HCDG in PORTABLE TANKS >3000L";
                case 10:
                    return "Check an activity of radionuclide and transport security threshold";
                default:
                    return "-";
            }
        } else {
            return "-";
        }
    }


    public static float get1136Points(Adr adr, float quantity) {

        // Points are the quantity times the record's integer multiplier, e.g. 25 × 50 = 1250.
        int multiplier = adr.getMultiplier26Integer();

        return quantity * multiplier;
    }

    public static String get1136PointsString(Adr adr, float quantity) {

        return floatToString(get1136Points(adr, quantity));
    }


    public static String floatToString(float value) {

        return floatToString(value, 1);
    }

    /**
     * With decimals 1 the format becomes %.1f. Whole values print with no fraction. Other values
     * are rounded, a comma from the default locale becomes a dot, and trailing zeros and then the
     * dot are stripped. So 2.5 gives "2.5", 3.0 gives "3", and 2.04 gives "2.0" and then "2".
     */
    public static String floatToString(float value, int decimals) {
        String pattern = "%%.%df";
        pattern = String.format(Locale.getDefault(), pattern, decimals);

        long truncated = (long) value;
        if (value == truncated) {
            return String.format(Locale.getDefault(), "%d", truncated);
        } else {
            String result = String.format(Locale.getDefault(), pattern, value);
            result = result.replace(",", ".");
            result = StringUtils.stripEnd(StringUtils.stripEnd(result, "0"), ".");
            return result;
        }
    }

    //checks orange plates necessity of display based on database readings
    //returns:
    //-2 -> always display
    //-1 -> never display
    // (positive number) -> display based on actual value
    public static float checkOrangePlates(Adr adrData, float quantity) {

        // Three UN numbers always need plates, and so do records with transport category 0 and
        // limit 0. A missing limit never does; in every other case the points total decides.
        if (adrData.getUn1().intValue() == 1043 || adrData.getUn1().intValue() == 3166 || adrData.getUn1().intValue() == 3171)
            return ORANGE_PLATES_YES;
        else if (adrData.getTransportCategory44Integer() != null && adrData.getLimit25Integer() != null && adrData.getTransportCategory44Integer().equals(0) && adrData.getLimit25Integer().equals(0))
            return ORANGE_PLATES_YES;
            // limit(25) -> "limited quantities (LQ)"
            // no limit on LQ leaves the 'limit' field empty
        else if (adrData.getLimit25Integer() == null)
            return ORANGE_PLATES_NO;
        else
            return get1136Points(adrData, quantity);
    }

    public static boolean isOrangePlatesRequired(Adr adr, float quantity) {

        boolean result;

        float points = checkOrangePlates(adr, quantity);

        // The cast only picks out the sentinel cases. The default branch compares the float
        // itself, so 1000.5 points is over the limit while exactly 1000 is not.
        switch ((int) points) {

            case ORANGE_PLATES_YES:

                result = true;

                break;

            case ORANGE_PLATES_NO:

                result = false;

                break;

            default:

                result = points > ORANGE_PLATES_MAX_POINTS;

                break;
        }

        return result;
    }

    public static String[] getLabels(String label) {

        String[] labels = new String[0];

        if (label != null) {
            // Splits on '+', so "2.1+6.1\n" gives ["2_1", "6_1"]. A null label gives an empty
            // array.
            labels = label.toLowerCase().split("\\+");
            for (int i = 0; i < labels.length; i++) {
                labels[i] = labels[i].replace(".", "_").replace("\n", "").trim();
            }
        }

        return labels;
    }

    /**
     * Negative sentinels returned by checkOrangePlates, kept apart from the point totals of
     * non-negative quantities.
     */
    public static final int ORANGE_PLATES_NO = -1;
    public static final int ORANGE_PLATES_YES = -2;
    public static final int ORANGE_PLATES_MAX_POINTS = 1000;

    public static final int TRANSPORT_LIST_MAX = 10;
    public static final int ADR_QUANTITY_DECIMALS = 3;

    private static TableAViewType tableViewType;
    private static final String TAG = "Globals";

    public static TableAViewType getTableViewType() {
        return tableViewType;
    }

    public static void setTableViewType(TableAViewType tableViewType) {
        Globals.tableViewType = tableViewType;
    }

    public static void toggleTableViewType(TableAViewType currentValue) {

        // Moves to the next view position and wraps to 0 when it reaches values().length; with
        // three types, position 2 goes to 0.
        long nextValue = currentValue.getViewPosition() + 1L;

        tableViewType = TableAViewType.fromViewPosition((nextValue == TableAViewType.values().length ? 0L : nextValue));
    }

    public static void hideKeyboard(View view) {
        // A null view or a missing input service ends in a logged NullPointerException instead of
        // a crash.
        try {
            InputMethodManager imm = (InputMethodManager) Startup.getContext()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            Log.e(TAG, "hideKeyboard " + e.getMessage());
        }
    }

    public final static String DEFAULT_PSN_LOCALE = CountryLang.EN.getLocale();

    public static final int NOTIFICATION_ID = 691209574;

    private static String facebookId = "YOUR_FACEBOOK_APP_ID";
}
