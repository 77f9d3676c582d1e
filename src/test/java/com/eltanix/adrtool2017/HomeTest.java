package com.eltanix.adrtool2017;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.eltanix.adrtool2017.commons.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home screen's searches and its flag filter. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity main;
    private View home;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcessState();
        main = TestSupport.launch();
        home = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private SearchView field(int id) {
        return home.findViewById(id);
    }

    private TableLayout results() {
        return home.findViewById(R.id.tlAdrSearch);
    }

    private List<List<String>> rows() {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < results().getChildCount(); i++) {
            rows.add(TestSupport.texts(results().getChildAt(i)));
        }
        return rows;
    }

    private List<String> spinnerItems(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add(spinner.getAdapter().getItem(i).toString());
        }
        return items;
    }

    @Test
    public void unNumberListsEveryEntryWithCarriageFootersAndCandidates() throws Exception {
        field(R.id.svEnterUN).setQuery("1791", false);
        TestSupport.waitFor(() -> results().getChildCount() == 2);
        assertEquals(Arrays.asList("1791", "HYPOCHLORITE SOLUTION", "C9", "II", "8", "80"), rows().get(0));
        assertEquals("III", rows().get(1).get(3));

        // Carriage footers: red when not allowed, green when allowed.
        field(R.id.svEnterUN).setQuery("1043", false);
        TestSupport.waitFor(() -> results().getChildCount() == 2);
        assertEquals(Arrays.asList("Carriage in tanks is prohibited for this entry"), rows().get(1));
        assertEquals(main.getResources().getColor(R.color.lt_red),
                ((ColorDrawable) results().getChildAt(1).getBackground()).getColor());
        field(R.id.svEnterUN).setQuery("3171", false);
        TestSupport.waitFor(() -> results().getChildCount() == 2 && rows().get(0).get(0).equals("3171"));
        assertEquals(main.getResources().getColor(R.color.lt_green),
                ((ColorDrawable) results().getChildAt(1).getBackground()).getColor());

        // Two or three digits offer the candidates; picking one fills the field and searches.
        field(R.id.svEnterUN).setQuery("120", false);
        Spinner candidates = home.findViewById(R.id.sUN);
        assertEquals(View.VISIBLE, home.findViewById(R.id.llSelectUn).getVisibility());
        assertEquals(Arrays.asList("...", "1202", "1203"), spinnerItems(candidates));
        candidates.requestFocus();
        candidates.setSelection(2);
        TestSupport.waitFor(() -> results().getChildCount() == 1);
        assertEquals("1203", field(R.id.svEnterUN).getQuery().toString());
        assertEquals("MOTOR SPIRIT or GASOLINE or PETROL", rows().get(0).get(1));

        field(R.id.svEnterUN).setQuery("9999", false);
        TestSupport.waitFor(() -> "No results".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, results().getChildCount());
    }

    @Test
    public void psnSearchesOneSecondAfterTheLastKeyInTheFlagLanguage() throws Exception {
        Prefs.getInstance().setPsnLastCountryFilter("DE");
        field(R.id.svEnterPSN).setQuery("schw", false);
        TestSupport.waitFor(() -> results().getChildCount() == 1);
        assertEquals(Arrays.asList("1830", "SCHWEFELSÄURE", "C1", "II", "8", "80"), rows().get(0));
    }

    @Test
    public void hinWithOneCandidateSearchesAtOnceAndSeveralShowTheSpinner() throws Exception {
        field(R.id.svEnterHin).setQuery("60", false);
        TestSupport.waitFor(() -> results().getChildCount() == 1);
        assertEquals("2814", rows().get(0).get(0));

        field(R.id.svEnterHin).setQuery("3", false);
        assertEquals(View.VISIBLE, home.findViewById(R.id.llSelectHin).getVisibility());
        assertEquals(Arrays.asList("...", "30", "33"), spinnerItems((Spinner) home.findViewById(R.id.sHin)));
    }

    @Test
    public void tappingAFlagRedrawsTheResultsInItsLanguageAndIsRemembered() throws Exception {
        field(R.id.svEnterUN).setQuery("1202", false);
        TestSupport.waitFor(() -> results().getChildCount() == 1);
        assertEquals("DIESEL FUEL", rows().get(0).get(1));

        GridView grid = home.findViewById(R.id.cvFilterCountriesGrid);
        TestSupport.tapFlag(grid, "SE");
        assertEquals("DIESELBRÄNSLE", rows().get(0).get(1));
        assertEquals("SV", Prefs.getInstance().getPsnLastCountryFilter());

        // The highlighted SE cell, recycled by the grid for DK, loses its highlight.
        View cell = grid.getAdapter().getView(0, grid.getChildAt(2), grid);
        assertEquals(Arrays.asList("DK"), TestSupport.texts(cell));
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) cell.getBackground()).getColor());
    }
}
