/*
 * Exercises the settings activity as reached from MainActivity's menu. setUp launches the app,
 * clicks the settings item and builds SettingsActivity from the intent that the click started. The
 * tests change preferences through the widgets and read them back from the Prefs singleton. They
 * also check that a language change restarts the screen and reaches strings, database texts and
 * the home screen.
 */
package com.eltanix.adrtool2017;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltanix.adrtool2017.commons.LocaleManager;
import com.eltanix.adrtool2017.commons.Prefs;
import com.eltanix.adrtool2017.database.DatabaseHelper;
import com.eltanix.adrtool2017.enums.TableAViewType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, reached from MainActivity's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Replaced when the language test restarts the screen, so text and tapFlag always read the
     * current instance.
     */
    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcessState();
        MainActivity main = TestSupport.launch();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        settings = start(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Confirms that the captured intent targets SettingsActivity before building from it; used
     * both in setUp and after the restart.
     */
    private SettingsActivity start(Intent intent) {
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private void tapFlag(String iso) {
        TestSupport.tapFlag((GridView) settings.findViewById(R.id.cvCountriesGrid), iso);
    }

    @Test
    public void mergeViewTypeAndPsnCountriesAreStored() {
        CheckBox merge = settings.findViewById(R.id.chkMergeTransport);
        // Merging starts enabled, and one click stores the new value at once, without leaving the
        // screen.
        assertTrue(merge.isChecked());
        merge.performClick();
        assertFalse(Prefs.getInstance().isMergeTransportActive());

        assertTrue(((RadioButton) settings.findViewById(R.id.rbViewTable)).isChecked());
        settings.findViewById(R.id.rbViewSimplifiedDriver).performClick();
        assertEquals(TableAViewType.TABLE_VIEW_SIMPLIFIED_DRIVER, Prefs.getInstance().getViewType());

        // The free build offers its four PSN countries, each shown selected.
        assertEquals(Arrays.asList("DK", "DE", "SE", "EN"), TestSupport.texts(settings.findViewById(R.id.cvCountriesGrid)));
        tapFlag("EN");
        tapFlag("DE");
        // The stored set uses SV and DA where the grid shows SE and DK; after these two taps, DE
        // is absent from it.
        assertEquals(new HashSet<>(Arrays.asList("EN", "SV", "DA")), Prefs.getInstance().getPsnCountries());
        Prefs.getInstance().setPsnLastCountryFilter("SV");
        tapFlag("SE");
        // Because the country removed here was the last chosen filter, the filter moves to EN,
        // which is still in the set.
        assertEquals("EN", Prefs.getInstance().getPsnLastCountryFilter());
        assertEquals(new HashSet<>(Arrays.asList("EN", "DA")), Prefs.getInstance().getPsnCountries());

        shadowOf(settings).clickMenuItem(R.id.action_home);
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The home screen's filter grid shows only the stored countries, under their shown codes
        // DK and EN.
        assertEquals(Arrays.asList("DK", "EN"), TestSupport.texts(main.findViewById(R.id.cvFilterCountriesGrid)));
    }

    @Test
    public void choosingALanguageRestartsTheScreenAndTheAppFollows() {
        assertEquals("English [ EN ]", text(R.id.rbLangEn));
        assertEquals("Dansk [ DK ]", text(R.id.rbLangDa));
        assertEquals("Svenska [ SE ]", text(R.id.rbLangSv));
        assertTrue(((RadioButton) settings.findViewById(R.id.rbLangEn)).isChecked());

        settings.findViewById(R.id.rbLangDe).performClick();
        assertEquals("DE", LocaleManager.getLanguage(settings));
        // Picking German stores the language and finishes the activity, which starts a new
        // SettingsActivity; the test builds that one to see the translated title and labels.
        assertTrue(settings.isFinishing());
        settings = start(shadowOf(settings).getNextStartedActivity());
        assertEquals("Einstellungen", settings.getTitle().toString());
        assertTrue(TestSupport.texts(settings.findViewById(android.R.id.content)).contains("Sprache"));
        assertTrue(((RadioButton) settings.findViewById(R.id.rbLangDe)).isChecked());

        // Not only the restarted screen follows the new language: strings read through the
        // application context, database provision texts and equipment names do too.
        assertEquals("Ladeliste", Startup.getContext().getString(R.string.action_transport));
        assertEquals("* Dieser Stoff ist entzündbar, aber nur schwer zu entzünden.\n\n* An einen Feststoff adsorbiertes "
                        + "wasserfreies Ammoniak unterliegt unter den genannten Bedingungen nicht dem ADR.",
                DatabaseHelper.getByUn(1005).get(0).getDictionaryListAsString(DatabaseHelper.getByUn(1005).get(0).getSpecialProvisionsList()));
        assertEquals("Unterlegkeil", DatabaseHelper.getEquipment("A").get(0).getEquipmentName());
    }
}
