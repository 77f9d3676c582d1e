/*
 * Checks four screens under Robolectric: the packagings table, the instructions table, the terms
 * text and the activation activity. Each test first drops process-wide singletons. It then reaches
 * its screen either through MainActivity's menu, via open, or by building the activity directly.
 * Assertions read rendered views through TestSupport.texts, so they depend on which views are
 * visible and on their layout order.
 */
package com.eltanix.adrtool2017;

import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.eltanix.adrtool2017.commons.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Packagings, instructions, terms and the activation screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so that database and country data cached by an earlier test do not
        // carry over into this one.
        TestSupport.resetProcessState();
    }

    /**
     * Launches through the splash and picks the menu item. It then polls until the container no
     * longer holds the home fragment, because the fragment swap finishes on the main looper rather
     * than inside the click.
     */
    private MainActivity open(int menuItem) throws Exception {
        MainActivity main = TestSupport.launch();
        shadowOf(main).clickMenuItem(menuItem);
        TestSupport.waitFor(() -> !(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentHome));
        return main;
    }

    @Test
    public void packagingsShowOneRowPerCountryWithFlagIsoAndNames() throws Exception {
        MainActivity main = open(R.id.action_packagings);
        TableLayout table = main.findViewById(R.id.tlPackagings);
        // One row per country. Only the first and last rows are read below, and their texts come
        // out as name, ISO code, then the packaging names in order.
        assertEquals(4, table.getChildCount());
        assertEquals(Arrays.asList("Danmark", "DK", "Tromle", "Dunk", "Kasse"), TestSupport.texts(table.getChildAt(0)));
        assertEquals(Arrays.asList("United Kingdom", "EN", "Drum", "Jerrican", "Box", "Bag"), TestSupport.texts(table.getChildAt(3)));
        // Index 0 of getCompoundDrawables is the start drawable, where the country flag is placed.
        assertTrue(((TextView) table.getChildAt(0).findViewById(R.id.tvCountryName)).getCompoundDrawables()[0] != null);
        int grey = main.getResources().getColor(R.color.lt_grey);
        // Row 2 carries the light grey colour while row 1 has no background at all, so rows are
        // shaded by position.
        assertEquals(grey, ((ColorDrawable) table.getChildAt(2).getBackground()).getColor());
        assertNull(table.getChildAt(1).getBackground());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvBuyPaid).getVisibility());
    }

    @Test
    public void instructionsListTheCountriesWithAnAddress() throws Exception {
        MainActivity main = open(R.id.action_instructions);
        TableLayout table = main.findViewById(R.id.tlInstructions);
        // Only countries with an address get a row, so there are three rows here against four in
        // the packagings table.
        assertEquals(3, table.getChildCount());
        assertEquals(Arrays.asList("Deutschland [ DE ]", "https://www.bam.de/gefahrgut"), TestSupport.texts(table.getChildAt(0)));
        assertEquals("Sverige [ SE ]", TestSupport.texts(table.getChildAt(1)).get(0));
        assertEquals("United Kingdom [ EN ]", TestSupport.texts(table.getChildAt(2)).get(0));
    }

    @Test
    public void termsShowNameVersionAndClickableLinks() throws Exception {
        MainActivity main = open(R.id.action_terms);
        assertEquals("ADR Tool (v. 1.5.9): terms and conditions",
                ((TextView) main.findViewById(R.id.tvTermsTitle)).getText().toString());
        TextView terms = main.findViewById(R.id.tvTerms);
        // Collects every URLSpan over the full text length; only the first is checked, so the
        // order of links in the terms text matters.
        URLSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.getText().length(), URLSpan.class);
        assertEquals("https://unece.org/about-adr", links[0].getURL());
        // Without LinkMovementMethod the spans would render but would not respond to taps.
        assertTrue(terms.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void activationStoresTheCodeAndTheLicenceCheckRefusesIt() {
        // The device identifier is set before the activity is built, so its creation reads this
        // value and shows it in the device id field.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f2d9c0e1a7b3344");
        ActivateAppActivity activation = Robolectric.buildActivity(ActivateAppActivity.class).setup().get();
        assertEquals("5f2d9c0e1a7b3344", ((TextView) activation.findViewById(R.id.textViewDeviceId)).getText().toString());
        EditText code = activation.findViewById(R.id.editTextActivationCode);
        View activate = activation.findViewById(R.id.buttonActivate);

        code.setText("ABCD-EFGH");
        activate.performClick();
        // A code of the wrong shape is refused before it is stored: the toast carries no try count
        // and the stored code stays empty.
        assertEquals("Wrong activation code", ShadowToast.getTextOfLatestToast());
        assertEquals("", Prefs.getInstance().getActivationCode());

        code.setText("ABCD-EFGH-IJKL-MNOP");
        activate.performClick();
        // A code of full shape has its dashes removed and is stored, yet it is still refused, and
        // from here each refusal counts the remaining tries down.
        assertEquals("ABCDEFGHIJKLMNOP", Prefs.getInstance().getActivationCode());
        assertEquals("Wrong activation code, 2 tries left", ShadowToast.getTextOfLatestToast());
        activate.performClick();
        assertEquals("Wrong activation code, 1 try left", ShadowToast.getTextOfLatestToast());
        assertFalse(activation.isFinishing());
        activate.performClick();
        // The third refusal of a full-shape code finishes the activity without starting another
        // one.
        assertTrue(activation.isFinishing());
        assertNull(shadowOf(activation).getNextStartedActivity());
    }
}
