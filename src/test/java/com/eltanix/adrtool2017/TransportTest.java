/*
 * Exercises the loading list. It covers entries added from Table A, merging by UN number, points,
 * transport categories and the plate decision, editing and removing rows, and persistence across
 * recreation and restarts. It also covers saving a list under a name and the saved lists in the
 * options menu. setUp keeps the MainActivity controller so that a test can recreate the activity
 * as a rotation does. Some tests seed stored lists directly through Prefs to probe the size limit
 * and malformed items.
 */
package com.eltanix.adrtool2017;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TextView;

import com.eltanix.adrtool2017.commons.Prefs;
import com.eltanix.adrtool2017.models.TransportList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The loading list, saving it by name, and the saved lists in the menu. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    /**
     * Kept so that a test can recreate the activity; main is reassigned after each recreation or
     * relaunch.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcessState();
        controller = TestSupport.launchController();
        main = controller.get();
    }

    /**
     * Returns home first so that openTableA finds the search view. It then enters the quantity,
     * adds, and waits until the loading list replaces Table A.
     */
    private void add(String un, String quantity) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_home);
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentHome);
        TestSupport.openTableA(main, un);
        ((EditText) main.findViewById(R.id.etEnterQuantity)).setText(quantity);
        main.findViewById(R.id.ibAddTransport).performClick();
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentTransport);
    }

    private TableLayout list() {
        return main.findViewById(R.id.tlTransport);
    }

    /** The entry rows' texts, the summary row left out. */
    private List<List<String>> entries() {
        List<List<String>> rows = new ArrayList<>();
        // The last child is the summary row, so it is excluded; with only the summary present, the
        // result is empty.
        for (int i = 0; i < list().getChildCount() - 1; i++) {
            rows.add(TestSupport.texts(list().getChildAt(i)));
        }
        return rows;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Menu menu() {
        // Builds the options menu into a detached popup menu and runs both create and prepare, so
        // that visibility set during prepare shows in the result.
        PopupMenu popup = new PopupMenu(main, main.findViewById(R.id.container));
        main.onCreateOptionsMenu(popup.getMenu());
        main.onPrepareOptionsMenu(popup.getMenu());
        return popup.getMenu();
    }

    @Test
    public void addedEntriesMergeGivePointsCategoriesPlatesAndCanBeEditedAndRemoved() throws Exception {
        add("1203", "100");
        // Columns are UN number, classification, packing group, transport category, quantity and
        // points; 100 units of 1203 give 300 points and fill category 2.
        assertEquals(Arrays.asList(Arrays.asList("1203", "F1", "II", "2", "100", "300")), entries());
        assertEquals("300", text(R.id.tvTransportPointsSum));
        assertEquals("Orange plates are not required", text(R.id.tvTransportPlates));
        assertEquals("100", text(R.id.tvCategory2));
        assertEquals("0", text(R.id.tvCategory0));

        // Recreated, as on rotation, the screen does not add the entry again.
        main = controller.recreate().get();
        // The recreated activity shows the same single row, with quantity 100, not a doubled
        // entry.
        TestSupport.waitFor(() -> main.findViewById(R.id.tlTransport) != null && list().getChildCount() > 1);
        assertEquals("100", entries().get(0).get(4));

        add("1203", "50");
        // With merging on, a second add of the same UN number is summed into the existing row: 100
        // + 50 = 150 units and 450 points.
        assertEquals(Arrays.asList(Arrays.asList("1203", "F1", "II", "2", "150", "450")), entries());

        Prefs.getInstance().setMergeTransportActive(false);
        add("1203", "50");
        add("2814", "1");
        // With merging off, the same UN number gets a row of its own, giving three rows, and the
        // newest entry, 2814, comes first.
        assertEquals(3, entries().size());
        assertEquals("2814", entries().get(0).get(0));
        assertEquals("Orange plates are required", text(R.id.tvTransportPlates));
        assertEquals("1", text(R.id.tvCategory0));
        // One unit of 2814 counts in category 0 and triggers plates; category 2 sums 100 + 50 + 50
        // = 200.
        assertEquals("200", text(R.id.tvCategory2));

        // The list is kept across a restart of the app.
        main = TestSupport.launch();
        // A fresh launch rebuilds the list from the stored preferences.
        shadowOf(main).clickMenuItem(R.id.action_transport);
        TestSupport.waitFor(() -> main.findViewById(R.id.tlTransport) != null && entries().size() == 3);

        list().getChildAt(0).findViewById(R.id.ibRemoveTransport).performClick();
        assertEquals(2, entries().size());
        // Removing the 2814 row leaves only category 2 entries, so plates are no longer required.
        assertEquals("Orange plates are not required", text(R.id.tvTransportPlates));
        ((EditText) list().getChildAt(0).findViewById(R.id.etTransportQuantity)).setText("400");
        assertEquals("1200", entries().get(0).get(5));
        // The first remaining row, the 50-unit one, becomes 400 units and 1200 points; the total
        // is 1200 + 450 = 1650 and category 2 is 400 + 150 = 550, which requires plates.
        assertEquals("1650", text(R.id.tvTransportPointsSum));
        assertEquals("Orange plates are required", text(R.id.tvTransportPlates));
        assertEquals("550", text(R.id.tvCategory2));

        list().getChildAt(list().getChildCount() - 1).findViewById(R.id.ibRemoveTransportAll).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The remove-all button sits in the summary row and asks first; the list empties only
        // after the positive button.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> entries().isEmpty());
        assertEquals("0", text(R.id.tvTransportPointsSum));
    }

    @Test
    public void aFullListTakesNoEleventhEntry() throws Exception {
        TransportList full = new TransportList();
        for (int i = 0; i < 10; i++) {
            // Stored items are semicolon-separated strings, and each of these ten differs in its
            // third field, filling the list to its limit.
            full.getTransportSet().add("4;1.0;" + i);
        }
        Prefs.getInstance().setTransports(full);
        TestSupport.openTableA(main, "1090");
        ((EditText) main.findViewById(R.id.etEnterQuantity)).setText("5");
        main.findViewById(R.id.ibAddTransport).performClick();
        // An eleventh entry is refused with a toast, and the screen stays on Table A.
        assertEquals("The loading list holds at most 10 entries", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentTableA);
    }

    @Test
    public void storedItemsWithoutAQuantityAreSkippedAndOnesWithoutATimeKept() throws Exception {
        TransportList stored = new TransportList();
        // "4;2.5" lacks a time field and is kept, shown as 1090 with 2.5 units and 7.5 points; "7"
        // lacks a quantity and is dropped.
        stored.getTransportSet().addAll(Arrays.asList("4;2.5", "7"));
        Prefs.getInstance().setTransports(stored);
        shadowOf(main).clickMenuItem(R.id.action_transport);
        TestSupport.waitFor(() -> main.findViewById(R.id.tlTransport) != null && list().getChildCount() > 0);
        assertEquals(Arrays.asList(Arrays.asList("1090", "F1", "II", "2", "2.5", "7.5")), entries());
    }

    @Test
    public void aListIsSavedByNameAndOverwrittenOnlyAfterAsking() throws Exception {
        add("1090", "10");
        main.findViewById(R.id.ibTransportSave).performClick();
        // Saving without a name only shows a hint.
        assertEquals("Enter a name for the loading list", ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.etTransportName)).setText("Monday");
        main.findViewById(R.id.ibTransportSave).performClick();
        assertEquals("Loading list saved", ShadowToast.getTextOfLatestToast());
        // After saving, the list's id can be found by its name.
        Long id = Prefs.getInstance().getTransportIdByName("Monday");
        assertNotNull(id);

        ShadowToast.reset();
        ((EditText) main.findViewById(R.id.etTransportName)).setText("monday");
        main.findViewById(R.id.ibTransportSave).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("A loading list named \"monday\" exists already. Overwrite it?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Names match regardless of case, so "monday" finds the existing list, and a dialog asks
        // before overwriting; no toast is shown yet.
        assertNull(ShadowToast.getTextOfLatestToast());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "Loading list saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("monday", Prefs.getInstance().getTransports(id).getTransportListName());
        // Confirming renames the list in place under the same id, so there is still one saved
        // list.
        assertEquals(1, Prefs.getInstance().getAllTransportId().size());

        main.findViewById(R.id.ibTransportInfo).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, info.findViewById(R.id.customDialogTitleLayout).getVisibility());
        String text = ((TextView) info.findViewById(R.id.customDialogText)).getText().toString();
        // The info dialog hides its title and joins the buy notice and the panel text with a blank
        // line.
        assertEquals(main.getString(R.string.buy_app_dialog) + "\n\n" + main.getString(R.string.panel_1136_info), text);
    }

    @Test
    public void theMenuOpensAndDeletesSavedLists() throws Exception {
        add("1202", "500");
        ((EditText) main.findViewById(R.id.etTransportName)).setText("Depot run");
        main.findViewById(R.id.ibTransportSave).performClick();

        Menu menu = menu();
        MenuItem saved = menu.findItem(R.id.action_saved_transports);
        assertTrue(saved.isVisible());
        // Once a list is saved, the saved-lists item becomes visible, with a submenu entry titled
        // by the list's name.
        assertEquals("Depot run", saved.getSubMenu().getItem(0).getTitle().toString());

        shadowOf(main).clickMenuItem(R.id.action_home);
        main.onOptionsItemSelected(saved.getSubMenu().getItem(0));
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentTransport
                && entries().size() == 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvTransportHead).getVisibility());
        // Opening the saved list from home shows its name in the header above its single entry.
        assertEquals("Depot run", text(R.id.tvTransportHead));
        assertEquals("1202", entries().get(0).get(0));

        // An entry added to a named list is kept in it, and the default list stays as it was.
        Long id = Prefs.getInstance().getTransportIdByName("Depot run");
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, FragmentTransport.newInstance(id, 4, 5f)).commit();
        TestSupport.waitFor(() -> entries().size() == 2);
        assertEquals(2, Prefs.getInstance().getTransports(id).getTransportSet().size());
        assertEquals(1, Prefs.getInstance().getTransports(TransportList.LIST_DEFAULT_ID).getTransportSet().size());

        main.onOptionsItemSelected(menu.findItem(R.id.action_delete_transport).getSubMenu().getItem(0));
        assertTrue(Prefs.getInstance().getAllTransportId().isEmpty());
        // Deleting through the delete submenu removes the only saved list; a freshly built menu
        // then hides the saved-lists item.
        assertFalse(menu().findItem(R.id.action_saved_transports).isVisible());
    }
}
