package com.eltanix.adrtool2017;

import android.text.SpannedString;

import com.eltanix.adrtool2017.commons.DecimalDigitsInputFilter;
import com.eltanix.adrtool2017.commons.Globals;
import com.eltanix.adrtool2017.commons.LocaleManager;
import com.eltanix.adrtool2017.commons.Prefs;
import com.eltanix.adrtool2017.commons.Utils;
import com.eltanix.adrtool2017.enums.CountryLang;
import com.eltanix.adrtool2017.enums.TableAViewType;
import com.eltanix.adrtool2017.models.Adr;
import com.eltanix.adrtool2017.models.Country;
import com.eltanix.adrtool2017.models.Dictionary;
import com.eltanix.adrtool2017.models.TransportList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: 1.1.3.6 points and plates, HCDG, labels, parsing, countries, languages. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcessState();
    }

    private static Adr adr(int un, String category, String limit, String multiplier) {
        Adr adr = new Adr();
        adr.setUn1(un);
        adr.setTransportCategory44(category);
        adr.setLimit25(limit);
        adr.setMultiplier26(multiplier);
        return adr;
    }

    @Test
    public void orangePlatesAreForcedNeverCountedOrCountedAboveThousandPoints() {
        Adr petrol = adr(1203, "2", "333", "3");
        assertEquals(300f, Globals.get1136Points(petrol, 100f), 0f);
        assertFalse(Globals.isOrangePlatesRequired(petrol, 333.33f));
        assertTrue(Globals.isOrangePlatesRequired(petrol, 333.34f));
        assertEquals(Globals.ORANGE_PLATES_YES, Globals.checkOrangePlates(adr(3166, "", "", "0"), 1f), 0f);
        assertEquals(Globals.ORANGE_PLATES_YES, Globals.checkOrangePlates(adr(2814, "0", "0", "0"), 1f), 0f);
        assertEquals(Globals.ORANGE_PLATES_NO, Globals.checkOrangePlates(adr(2800, "4", "unlimited", "0"), 99999f), 0f);
        assertFalse(Globals.isOrangePlatesRequired(adr(2800, "4", "unlimited", "0"), 99999f));
    }

    @Test
    public void hcdgTextShowsOnlyAboveTheSmallestLimit() {
        Adr adr = adr(1203, "2", "333", "3");
        adr.setHcdgId51(2);
        adr.setHcdgLimitPackages27("1000");
        adr.setHcdgLimitBulk28("abc");
        adr.setHcdgLimitTanks29(" 333 ");
        assertEquals(Integer.valueOf(333), adr.getHcdgLimit());
        assertEquals("-", Globals.getHcdg(adr, 333f));
        assertEquals("HCDG in ADR TANKS and PORTABLE TANKS >3000L", Globals.getHcdg(adr, 334f));
        adr.setHcdgId51(0);
        assertEquals("-", Globals.getHcdg(adr, 334f));
        adr.setHcdgId51(10);
        assertEquals("Check an activity of radionuclide and transport security threshold", Globals.getHcdg(adr, 0f));
    }

    @Test
    public void labelsAndNumbersAreFormattedForTheScreen() {
        assertArrayEquals(new String[] {"2_3", "8"}, Globals.getLabels("2.3+8"));
        assertArrayEquals(new String[] {"5_1", "6_1"}, Globals.getLabels("5.1 + 6.1\n"));
        assertEquals(0, Globals.getLabels(null).length);

        assertEquals("300", Globals.floatToString(300f));
        assertEquals("2.5", Globals.floatToString(2.5f));
        assertEquals("10", Globals.floatToString(3.334f * 3));
        assertEquals("20.5", Globals.floatToString(20.501f, 2));
        assertEquals("0.125", Globals.floatToString(0.125f, 3));
    }

    @Test
    public void entryFieldsParseWithTheirFallbacks() {
        Adr adr = adr(42, " 2", "unlimited", " 50 ");
        assertEquals("0042", adr.getUn1AsString());
        assertEquals(Integer.valueOf(99), adr.getTransportCategory44Integer());
        assertNull(adr.getLimit25Integer());
        assertEquals(Integer.valueOf(50), adr.getMultiplier26Integer());
        adr.setMultiplier26("-");
        assertEquals(Integer.valueOf(0), adr.getMultiplier26Integer());
        adr.setMultiplier26(null);
        assertEquals(0f, Globals.get1136Points(adr, 100f), 0f);
        assertNull(adr.getHcdgLimit());
        assertEquals("", adr.getCarriageRestrictions21());
        assertEquals("-", adr.getDictionaryListAsString(Collections.<Dictionary>emptyList()));
        assertEquals("* a\n\n* b", adr.getDictionaryListAsString(Arrays.asList(new Dictionary("1", "a"), new Dictionary("2", "b"))));
    }

    @Test
    public void quantitiesTakeFiveDigitsAndThreeDecimals() {
        DecimalDigitsInputFilter filter = new DecimalDigitsInputFilter(5, 3);
        assertNull(filter.filter("5", 0, 1, new SpannedString("1234"), 4, 4));
        assertEquals("", filter.filter("6", 0, 1, new SpannedString("12345"), 5, 5));
        assertNull(filter.filter(".", 0, 1, new SpannedString("12"), 2, 2));
        assertEquals("", filter.filter("4", 0, 1, new SpannedString("1.123"), 5, 5));
        assertEquals("", filter.filter("a", 0, 1, new SpannedString("1"), 1, 1));
    }

    @Test
    public void viewTypesCycleAndUnknownPositionsFallBackToTheTable() {
        assertEquals(TableAViewType.TABLE_VIEW_TABLE, TableAViewType.fromViewPosition(7));
        Globals.toggleTableViewType(TableAViewType.TABLE_VIEW_SIMPLIFIED_INCIDENT);
        assertEquals(TableAViewType.TABLE_VIEW_TABLE, Globals.getTableViewType());
        Globals.toggleTableViewType(TableAViewType.TABLE_VIEW_TABLE);
        assertEquals(TableAViewType.TABLE_VIEW_SIMPLIFIED, Globals.getTableViewType());
    }

    @Test
    public void countryLanguagesMatchTheirLocaleCodes() {
        assertEquals(CountryLang.DK, CountryLang.fromLocaleString("da"));
        assertEquals(CountryLang.EN, CountryLang.fromLocaleString("dk"));
        assertEquals(CountryLang.EN, CountryLang.fromLocaleString(null));
        assertTrue(CountryLang.isLocaleEqualToAnyCountry("sv", new CountryLang[] {CountryLang.DE, CountryLang.SE}));
        assertFalse(CountryLang.isLocaleEqualToAnyCountry("SE", new CountryLang[] {CountryLang.SE}));
        assertFalse(CountryLang.isLocaleEqualToAnyCountry("EN", new CountryLang[0]));
    }

    @Test
    public void countryListsFollowTheFreeBuildThePsnFilterAndTheResourceFile() {
        Prefs prefs = Prefs.getInstance();
        assertEquals(new HashSet<>(Arrays.asList("EN", "SV", "DA", "DE")), prefs.getPsnCountries());
        assertEquals(new HashSet<>(Arrays.asList("DA", "DE", "EN", "FR", "SV")), prefs.getAllCountryCodes(true));

        List<String> names = new ArrayList<>();
        for (Country country : prefs.deserializeCountryList(false, null)) {
            names.add(country.getName());
        }
        assertEquals(Arrays.asList("Danmark", "Deutschland", "Sverige", "United Kingdom"), names);

        List<Country> filtered = prefs.deserializeCountryList(true, new HashSet<>(Arrays.asList("en", "DA")));
        assertEquals(2, filtered.size());
        Country denmark = filtered.get(0);
        assertEquals("Officiel godsbetegnelse [ DK ]", denmark.getPsnLabel());
        assertNull(denmark.getInstructionsUrl());
        assertEquals("https://www.gov.uk/guidance/moving-dangerous-goods", filtered.get(1).getInstructionsUrl().toString());
    }

    @Test
    public void theAppLanguageIsStoredAppliedAndFallsBackForProvisions() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertEquals("EN", LocaleManager.getLanguage(app));
        assertEquals("EN", Utils.getAppLocale());

        LocaleManager.setNewLocale(app, "SV");
        assertEquals("SV", LocaleManager.getLanguage(app));
        assertEquals("sv", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals("SV", Utils.getAppLocale());

        LocaleManager.setNewLocale(app, "IT");
        assertEquals("EN", Utils.getAppLocale());
        assertEquals("it", LocaleManager.setLocale(app).getResources().getConfiguration().locale.getLanguage());
        assertEquals(app.getString(R.string.dialog_yes), Prefs.getInstance().getLocalizedString(R.string.dialog_yes, null));
    }

    @Test
    public void savedLoadingListsAreFoundByNameAndDeleted() {
        Prefs prefs = Prefs.getInstance();
        prefs.setTransports(new TransportList());
        TransportList monday = new TransportList(1700000000000L, "Monday");
        monday.getTransportSet().add("4;2.5;1700000000000");
        prefs.setTransports(monday);

        assertEquals(Collections.singleton(1700000000000L), prefs.getAllTransportId());
        assertEquals(Long.valueOf(1700000000000L), prefs.getTransportIdByName("MONDAY"));
        assertEquals(Collections.singleton("4;2.5;1700000000000"), prefs.getTransports(1700000000000L).getTransportSet());
        assertNull(prefs.getTransportIdByName("Tuesday"));
        assertTrue(prefs.deleteTransport(1700000000000L));
        assertTrue(prefs.getAllTransportId().isEmpty());
        assertTrue(prefs.getTransports(1700000000000L).getTransportSet().isEmpty());
    }
}
