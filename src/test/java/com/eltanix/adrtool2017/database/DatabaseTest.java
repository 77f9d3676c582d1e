package com.eltanix.adrtool2017.database;

import com.eltanix.adrtool2017.TestSupport;
import com.eltanix.adrtool2017.models.Adr;
import com.eltanix.adrtool2017.models.Dictionary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The sample database read through DatabaseHelper: filters, missing texts, candidate lists. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcessState();
    }

    @Test
    public void inFiltersQuoteEachCodeAndEscapeQuotes() {
        assertEquals("'UN','1918','XXX'", DatabaseModel.buildInFilter("UN 1918 XXX"));
        assertEquals("'O''X'", DatabaseModel.buildInFilter("O'X"));
        assertEquals("'a','','b'", DatabaseModel.buildInFilter("a  b"));
    }

    @Test
    public void missingNamesAndProvisionTextsShowTheDisclaimer() {
        Adr vehicle = DatabaseHelper.getByUn(3166).get(0);
        assertEquals("VEHICLE, FLAMMABLE GAS POWERED", vehicle.getPsnMap().get("EN"));
        assertEquals("This text is not available in this language.", vehicle.getPsnMap().get("DA"));

        List<Dictionary> provisions = DatabaseHelper.getByUn(1203).get(0).getSpecialProvisionsList();
        assertEquals(3, provisions.size());
        assertEquals("664 This text is not available in this language.", provisions.get(2).getDescription());
        assertNull(DatabaseHelper.getByAdrId(999));
    }

    @Test
    public void candidateListsStartWithAPlaceholder() {
        assertEquals(Arrays.asList("...", "1005", "1043", "1072", "1090"), DatabaseHelper.getUnList("10"));
        assertEquals(Arrays.asList("..."), DatabaseHelper.getUnList("99"));
        assertEquals(Arrays.asList(), DatabaseHelper.getUnList("1"));
        assertEquals(Arrays.asList("...", "20", "25", "268"), DatabaseHelper.getHinList("2"));
        assertEquals(2, DatabaseHelper.getByHin("33").size());
    }
}
