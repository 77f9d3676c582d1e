/*
 * Checks the Table A fragment of a UN entry and its quantity calculator. setUp launches
 * MainActivity; each test opens an entry through the home search, then reads rows by their label
 * text through row and value. The first test walks the table rows, a provision dialog and the
 * views that the toggle button cycles through. The second enters quantities and reads the points,
 * the plate decision and a tank remark.
 */
package com.eltanix.adrtool2017;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An entry's Table A and its quantity calculator. */
@RunWith(RobolectricTestRunner.class)
public class TableATest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcessState();
        main = TestSupport.launch();
    }

    private TableLayout table() {
        // Looked up on each call, since toggling the view rebuilds what the container shows.
        return main.findViewById(R.id.tlTableA);
    }

    /**
     * Linear search by label text, expecting labels to be unique; a missing label fails with its
     * name rather than with a null pointer.
     */
    private View row(String label) {
        for (int i = 0; i < table().getChildCount(); i++) {
            View row = table().getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.tvTableLabel)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private String value(String label) {
        return ((TextView) row(label).findViewById(R.id.tvTableValue)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void tableAShowsRowsFlagsLabelsPlateAndProvisionDialogsAndToggles() throws Exception {
        TestSupport.openTableA(main, "1005");
        // At the default window, the value column has room and a provision button is whole in its row.
        assertTrue(((TextView) row("UN number").findViewById(R.id.tvTableValue)).getWidth() > 0);
        View provisionRow = row("Special provisions");
        View provisionButton = provisionRow.findViewById(R.id.ibOpenDialog);
        int[] rowAt = new int[2];
        int[] buttonAt = new int[2];
        provisionRow.getLocationInWindow(rowAt);
        provisionButton.getLocationInWindow(buttonAt);
        // In window coordinates, the button's left x plus its width must not pass the row's left x
        // plus its width, so the button is not clipped.
        assertTrue(buttonAt[0] + provisionButton.getWidth() <= rowAt[0] + provisionRow.getWidth());

        assertEquals("Table A (3.2)", text(R.id.tvTableAHeader));
        assertEquals("AMMONIA, ANHYDROUS", value("Proper shipping name [ EN ]"));
        assertEquals("AMMONIAK, WASSERFREI", value("Offizielle Benennung [ DE ]"));
        // Index 2 of getCompoundDrawables is the end drawable beside this name label.
        assertNotNull(((TextView) row("Proper shipping name [ EN ]").findViewById(R.id.tvTableLabel)).getCompoundDrawables()[2]);

        View labels = row("Labels");
        assertEquals("2.3+8", value("Labels"));
        // For labels 2.3+8, the second image is visible and built from the class 8 drawable, while
        // the third is GONE, so the image slots follow the label order and unused slots are
        // hidden.
        assertEquals(View.VISIBLE, labels.findViewById(R.id.ivTableALabel2).getVisibility());
        assertEquals(View.GONE, labels.findViewById(R.id.ivTableALabel3).getVisibility());
        Drawable label8 = ((ImageView) labels.findViewById(R.id.ivTableALabel2)).getDrawable();
        assertEquals(R.drawable.adr_8, shadowOf(label8).getCreatedFromResId());

        View plate = row("Hazard identification number");
        // The plate shows the hazard number on top and the UN number below it.
        assertEquals("268", ((TextView) plate.findViewById(R.id.tvTableAdrTop)).getText().toString());
        assertEquals("1005", ((TextView) plate.findViewById(R.id.tvTableAdrBottom)).getText().toString());

        row("Special provisions for carriage: loading, unloading and handling").findViewById(R.id.ibOpenDialog).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title appends the row's codes in parentheses; its text opens with the buy-app
        // notice before the provision texts.
        assertEquals("Special provisions for carriage: loading, unloading and handling (CV9 CV10 CV36)",
                ((TextView) dialog.findViewById(R.id.customDialogTitle)).getText().toString());
        String provisions = ((TextView) dialog.findViewById(R.id.customDialogText)).getText().toString();
        assertTrue(provisions.startsWith(main.getString(R.string.buy_app_dialog)));
        assertTrue(provisions.contains("* Packages shall not be thrown or subjected to impact."));
        dialog.findViewById(R.id.customDialogClose).performClick();
        // The close button dismisses the dialog rather than merely hiding its content.
        assertFalse(dialog.isShowing());

        // Each toggle swaps the view asynchronously, so the header is polled; four clicks cycle
        // through simplified, driver and incident views, then back to Table A.
        main.findViewById(R.id.ibToggleTableView).performClick();
        TestSupport.waitFor(() -> "Simplified view".equals(text(R.id.tvTableAHeader)));
        assertEquals("0", value("Limited quantities (3.4)"));
        assertNotNull(((TextView) row("Limit (1.1.3.6)").findViewById(R.id.tvTableLabel)).getCompoundDrawables()[2]);
        assertEquals("C, D, E", value("Passage forbidden through tunnels of category"));
        assertEquals("- Wheel chock\n- Two self-standing warning signs\n- Emergency escape mask",
                value("Vehicle and personal equipment for the crew (8.1.5)"));
        assertEquals("https://www.ericards.net", value("Cefic emergency response intervention cards (ERICards)"));
        List<String> equipment = TestSupport.texts(main.findViewById(R.id.gvEquipmentGrid));
        // The equipment grid lists the same three items as the text row, in the same order.
        assertEquals(Arrays.asList("Wheel chock", "Two self-standing warning signs", "Emergency escape mask"), equipment);

        main.findViewById(R.id.ibToggleTableView).performClick();
        TestSupport.waitFor(() -> "Driver view".equals(text(R.id.tvTableAHeader)));
        main.findViewById(R.id.ibToggleTableView).performClick();
        TestSupport.waitFor(() -> "Incident view".equals(text(R.id.tvTableAHeader)));
        main.findViewById(R.id.ibToggleTableView).performClick();
        TestSupport.waitFor(() -> "Table A (3.2)".equals(text(R.id.tvTableAHeader)));
    }

    @Test
    public void quantityGivesPointsPlateDecisionAndHcdg() throws Exception {
        TestSupport.openTableA(main, "1203");
        EditText quantity = main.findViewById(R.id.etEnterQuantity);
        TextView plates = main.findViewById(R.id.tvOrangePlates);

        quantity.setText("100");
        // For 1203, each unit counts three points, so 100 gives 300, which needs no plates, gets a
        // green border and shows no tank remark.
        assertEquals("300", text(R.id.tvPointsResult));
        assertEquals("Orange plates are not required", plates.getText().toString());
        assertEquals(R.drawable.border_green, shadowOf(plates.getBackground()).getCreatedFromResId());
        assertEquals("-", text(R.id.tvHcdgResult));

        quantity.setText("5000");
        // 5000 units give 15000 points, which requires plates with an orange border, and the tank
        // remark appears.
        assertEquals("15000", text(R.id.tvPointsResult));
        assertEquals("Orange plates are required", plates.getText().toString());
        assertEquals(R.drawable.border_orange, shadowOf(plates.getBackground()).getCreatedFromResId());
        assertEquals("HCDG in ADR TANKS and PORTABLE TANKS >3000L", text(R.id.tvHcdgResult));

        quantity.setText("");
        // The add button is disabled on an empty quantity, yet performClick still reaches its
        // listener, which answers with a toast and adds nothing.
        assertFalse(main.findViewById(R.id.ibAddTransport).isEnabled());
        main.findViewById(R.id.ibAddTransport).performClick();
        assertEquals("Enter a quantity first", ShadowToast.getTextOfLatestToast());
    }
}
