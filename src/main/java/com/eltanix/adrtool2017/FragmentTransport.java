/*
 * Shows, edits and stores a list of dangerous-goods transport entries, each an ADR id with a
 * quantity, and decides from them whether orange plates are required. Lists are stored through
 * Prefs as a TransportList of "adrId;quantity;timestamp" strings, built by saveTransports and
 * parsed back by getSavedTransports. onStart loads the list chosen by the fragment arguments and
 * may merge one new entry into it. populateTransportList then rebuilds the table rows, equipment
 * grid, summary row and per-category totals from the shared transportList field. Row edits and
 * removals change that field in place and refresh the derived views; the default list is saved on
 * pause, named lists only through the save button or a merge.
 */
package com.eltanix.adrtool2017;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.eltanix.adrtool2017.commons.CustomDialog;
import com.eltanix.adrtool2017.commons.DecimalDigitsInputFilter;
import com.eltanix.adrtool2017.commons.Globals;
import com.eltanix.adrtool2017.commons.Prefs;
import com.eltanix.adrtool2017.commons.Utils;
import com.eltanix.adrtool2017.database.DatabaseHelper;
import com.eltanix.adrtool2017.grid.EquipmentGridAdapter;
import com.eltanix.adrtool2017.models.Equipment;
import com.eltanix.adrtool2017.models.Transport;
import com.eltanix.adrtool2017.models.TransportList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Fragment for one transport list, configured only through the argument Bundle written by the
 * newInstance factories and read back in onStart.
 */
@SuppressWarnings("Convert2Diamond")
public class FragmentTransport extends Fragment {
    /**
     * Argument keys; the quantity entry is reset to 0 in onStart after a merge, so the same entry
     * is not merged twice.
     */
    private static final String ARG_QUANTITY = "quantity";
    private static final String ARG_ADR_ID = "adr_id";
    private static final String ARG_LIST_ID = "list_id";
    /**
     * Set by mergeTransports; it lives on this instance, while the cleared quantity argument is
     * what survives a recreation.
     */
    private boolean merged = false;
    /**
     * Confirmation dialog for removing every entry, built in onCreateView and shown by the summary
     * row's remove-all button.
     */
    private AlertDialog.Builder builder;
    /**
     * Working copy shared by every method below; onStart and onResume replace it with a fresh read
     * from Prefs, and removals and quantity edits mutate it in place.
     */
    private List<Transport> transportList;
    /**
     * Read from the arguments in onStart; onPause compares it with the default id to decide
     * whether to save automatically.
     */
    private Long listId;

    public List<Transport> getTransportList() {
        return transportList;
    }

    public Long getListId() {
        return listId;
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @return A new instance of fragment FragmentTransport.
     */
    public static FragmentTransport newInstance() {
        // With adrId and quantity both 0, the merge condition in onStart is false, so this only
        // opens the default list.
        FragmentTransport fragment = new FragmentTransport();
        Bundle args = new Bundle();
        args.putLong(ARG_LIST_ID, TransportList.LIST_DEFAULT_ID);
        args.putInt(ARG_ADR_ID, 0);
        args.putFloat(ARG_QUANTITY, 0);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An adrId above 0 with a quantity above 0 makes onStart merge that entry into the list with
     * id listId, e.g. (listId, 1203, 20f) adds 20 of entry 1203.
     */
    public static FragmentTransport newInstance(long listId, int adrId, float quantity) {
        FragmentTransport fragment = new FragmentTransport();
        Bundle args = new Bundle();
        args.putLong(ARG_LIST_ID, listId);
        args.putInt(ARG_ADR_ID, adrId);
        args.putFloat(ARG_QUANTITY, quantity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        final View fragmentView = inflater.inflate(R.layout.fragment_transport, container, false);

        // Hide the title.
        fragmentView.getRootView().findViewById(R.id.tvTransportHead).setVisibility(View.GONE);

        // Set an alert dialog.
        builder = new AlertDialog.Builder(fragmentView.getContext());
        // The same builder is reused for every remove-all click, each click creating a fresh
        // dialog from it.
        builder.setTitle(getText(R.string.dialog_warning_title));
        builder.setMessage(getText(R.string.dialog_delete_loading_list));
        builder.setPositiveButton(getText(R.string.dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the shared list and redraws; the cleared state reaches Prefs only through
                // a later save.
                removeTransportAll();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Save the transport list.
        ImageButton ibSave = fragmentView.findViewById(R.id.ibTransportSave);
        ibSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText etTransportName = v.getRootView().findViewById(R.id.etTransportName);
                // A blank name stops the save with a warning toast, so no list is stored under an
                // empty name.
                if (etTransportName.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), R.string.transport_name_empty_warning, Toast.LENGTH_SHORT).show();
                    return;
                }
                final String transportName = etTransportName.getText().toString();
                // A non-null id means a list with this name already exists; it is reused so the
                // overwrite replaces that entry instead of creating a duplicate.
                final Long transportId = Prefs.getInstance().getTransportIdByName(transportName);
                if (transportId != null) {
                    // Overwrite the existing transport list
                    AlertDialog.Builder overwriteBuilder = new AlertDialog.Builder(v.getRootView().getContext());
                    overwriteBuilder.setTitle(getText(R.string.dialog_warning_title))
                            .setMessage(String.format(getText(R.string.transport_list_overwrite).toString(), transportName))
                            .setPositiveButton(getText(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Runs only after the user confirms, writing the current
                                    // entries under the existing id and name.
                                    saveTransports(transportId, transportName);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog overwriteDialog = overwriteBuilder.create();
                    overwriteDialog.show();
                    // The message view is looked up only after show(), once the dialog's content
                    // has been built.
                    TextView textView = overwriteDialog.findViewById(android.R.id.message);
                    if (textView != null) {
                        // The one-argument setTextAppearance exists from API 23 on; older versions
                        // need the Context overload.
                        if (Build.VERSION.SDK_INT > 22) {
                            textView.setTextAppearance(android.R.style.TextAppearance_Medium);
                        } else {
                            //noinspection deprecation
                            textView.setTextAppearance(Startup.getContext(), android.R.style.TextAppearance_Medium);
                        }
                    }
                } else {
                    // Save a new transport list
                    Long id = System.currentTimeMillis();
                    saveTransports(id, transportName);
                }
                // Runs as soon as the button is handled, even while the overwrite dialog is still
                // open.
                Globals.hideKeyboard(fragmentView);
            }
        });

        // Show additional information.
        ImageButton ibInfo = fragmentView.findViewById(R.id.ibTransportInfo);
        ibInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info;
                // The free flavour takes the text from Prefs in the app locale and later gets the
                // purchase notice placed before it; other flavours use the resource, falling back
                // to present_adr when it is blank.
                if (BuildConfig.FLAVOR.equals("free")) {
                    info = Prefs.getInstance().getLocalizedString(R.string.panel_1136_info, Utils.getAppLocale());
                } else {
                    info = getString(R.string.panel_1136_info);
                    if (info.isEmpty()) info = getString(R.string.present_adr);
                }

                if (BuildConfig.FLAVOR.equals("free")) {
                    info = getString(R.string.buy_app_dialog) + "\n\n" + info;
                }

                Bundle bundle = new Bundle();
                bundle.putString("text", info);
                // CustomDialog reads the text from the "text" key of this bundle.
                CustomDialog dialog = new CustomDialog(getActivity(), bundle, true);
                dialog.show();
            }
        });

        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle arguments = getArguments();
        if (arguments != null) {
            listId = arguments.getLong(ARG_LIST_ID);
            int adrId = arguments.getInt(ARG_ADR_ID);
            float quantity = arguments.getFloat(ARG_QUANTITY);

            // getSavedTransports needs the view, which exists by onStart; with no view it would
            // return an empty list.
            transportList = getSavedTransports(listId);
            // Arguments stay on the fragment, also when it is recreated, so the merged flag and the
            // quantity cleared in them stop the same adrId and quantity being added again each
            // time onStart runs. The list is then re-read so it shows the saved, sorted result of
            // the merge.
            if ((adrId > 0) && (quantity > 0) && !merged) {
                mergeTransports(adrId, quantity, Prefs.getInstance().isMergeTransportActive());
                arguments.putFloat(ARG_QUANTITY, 0);
                transportList = getSavedTransports(listId);
            }
            populateTransportList(transportList);
        }
    }

    /**
     * Rebuilds the whole table from the given list each time, so row indices captured in listeners
     * always match positions in transportList after a removal.
     */
    private void populateTransportList(List<Transport> transportList) {

        TableLayout tlTransport = null;
        if (getView() != null) {
            // Utils.removeRows clears the old rows and returns the layout to refill; when there is
            // no view, only the summary and category refresh below run, and both return early.
            tlTransport = Utils.removeRows(getView().findViewById(R.id.tlTransport));
        }
        if (tlTransport != null) {
            if (transportList != null && transportList.size() > 0) {
                int i = 0;
                List<String> equipmentLists = new ArrayList<>();
                for (Transport transport : transportList) {
                    // Each row keeps its own index copy for the quantity and remove listeners.
                    final int idx = i;
                    final TableRow row = (TableRow) LayoutInflater.from(getContext()).inflate(R.layout.row_attrib_transport, null);

                    // Equipment codes from every entry are collected so the grid shows the
                    // equipment for the whole load.
                    if (transport.getAdr().getVehicleAndPersonalEquipmentForCrew39() != null) {
                        equipmentLists.add(transport.getAdr().getVehicleAndPersonalEquipmentForCrew39());
                    }

                    // UN
                    TextView tvUN = row.findViewById(R.id.tvTransportUN1);
                    tvUN.setText(transport.getAdr().getUn1AsString());

                    // Class Code
                    TextView tvClassCode = row.findViewById(R.id.tvTransportClassCode3b);
                    tvClassCode.setText(transport.getAdr().getClassificationCode3b());

                    // Packing Group
                    TextView tvPackingGroup = row.findViewById(R.id.tvTransportPG4);
                    tvPackingGroup.setText(transport.getAdr().getPackingGroup4());

                    // Category
                    TextView tvCategory = row.findViewById(R.id.tvTransportCategory44);
                    tvCategory.setText(transport.getAdr().getTransportCategory44());

                    // Points
                    TextView tvPoints = row.findViewById(R.id.tvTransportPoints);
                    tvPoints.setText(Globals.floatToString(transport.getPoints()));

                    // Quantity
                    EditText etQuantity = row.findViewById(R.id.etTransportQuantity);
                    // Limits input to at most 5 integer digits and Globals.ADR_QUANTITY_DECIMALS
                    // decimals, matching the format used to fill the field.
                    etQuantity.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, Globals.ADR_QUANTITY_DECIMALS)});
                    etQuantity.setText(Globals.floatToString(transport.getQuantity(), Globals.ADR_QUANTITY_DECIMALS));
                    etQuantity.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Text that NumberUtils.isCreatable rejects leaves points and totals
                            // untouched, so partial input does not change the list.
                            if (NumberUtils.isCreatable(s.toString())) {
                                float quantity = s.length() > 0 ? Float.parseFloat(s.toString()) : 0;
                                // Updates the entry in transportList and the summary row, then the
                                // row's points cell and the category totals are refreshed without
                                // rebuilding the table.
                                float points = recalculatePoints(idx, quantity);
                                TextView newPointsView = row.findViewById(R.id.tvTransportPoints);
                                newPointsView.setText(Globals.floatToString(points));
                                updateQuantityCategoryMap();
                            }
                        }
                    });

                    // Remove
                    ImageButton ibRemove = row.findViewById(R.id.ibRemoveTransport);
                    ibRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removal redraws the table, which reassigns indices to the remaining
                            // rows.
                            removeTransport(idx);
                        }
                    });

                    // Row background
                    if (i % 2 == 0) {
                        row.setBackgroundColor(getResources().getColor(R.color.lt_grey));
                    }

                    // Add transport row to the list
                    tlTransport.addView(row);

                    i++;
                }

                // The grid is hidden here when no equipment is found, but updateSummary runs
                // afterwards and sets the equipment block's visibility again from the orange-plate
                // decision, so that result wins.
                List<Equipment> equipmentList = DatabaseHelper.getEquipment(equipmentLists.toArray(new String[0]));
                EquipmentGridAdapter equipmentAdapter = new EquipmentGridAdapter(getActivity(), equipmentList);
                GridView gvGrid = getView().findViewById(R.id.gvEquipmentGrid);
                gvGrid.setAdapter(equipmentAdapter);
                if (equipmentList.size() == 0) {
                    getView().findViewById(R.id.llEquipment).setVisibility(View.GONE);
                }
            }
            // Summary
            TableRow rowSummary = (TableRow) LayoutInflater.from(getContext()).inflate(R.layout.row_attrib_transport_summary, null);

            // Remove all
            ImageButton ibRemoveAll = rowSummary.findViewById(R.id.ibRemoveTransportAll);
            ibRemoveAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.create().show();
                }
            });

            // Add transport summary row to the list
            tlTransport.addView(rowSummary);
        }

        // Runs after the summary row has been added, because updateSummary looks that row up by
        // id.
        updateSummary();

        updateQuantityCategoryMap();
    }

    /**
     * Sums quantities per transport category and writes the totals into the cells tvCategory0 to
     * tvCategory4.
     */
    private void updateQuantityCategoryMap() {
        if (getView() == null) return;

        // Each put stores a new holder carrying the running sum; e.g. two entries of category "2"
        // with 100 and 50 give a holder of 150, shown in tvCategory2.
        class CategoryMap {
            private float quantity = 0;

            private String getQuantity() {
                return Globals.floatToString(quantity);
            }
        }

        Map<String, CategoryMap> quantities = new HashMap<>();

        for (Transport transport : this.transportList) {
            String category = transport.getAdr().getTransportCategory44();
            CategoryMap categoryMap = new CategoryMap();
            if (quantities.containsKey(category)) {
                categoryMap.quantity = quantities.get(category).quantity + transport.getQuantity();
            } else {
                categoryMap.quantity = transport.getQuantity();
            }
            quantities.put(category, categoryMap);
        }

        TableLayout tlCategory = getView().findViewById(R.id.tlTransportCategory);
        TableRow trQuantity = tlCategory.findViewById(R.id.trTransportQuantity);
        // Only category keys "0" to "4" are displayed; totals under any other category string are
        // computed but not shown.
        for (int i = 0; i < 5; i++) {
            String key = "" + i;
            // A category with no entries keeps this fresh holder, so its cell shows the formatted
            // value of 0 instead of an older total.
            CategoryMap quantityMap = new CategoryMap();
            if (quantities.containsKey(key)) {
                quantityMap = quantities.get(key);
            }
            if (quantityMap != null) {
                // The cell id is resolved by name from the loop index, which requires ids
                // tvCategory0 to tvCategory4 to exist in the layout.
                int tvId = Prefs.getInstance().getResourceId("@id/tvCategory" + i, TextView.class);
                TextView category = trQuantity.findViewById(tvId);
                category.setText(quantityMap.getQuantity());
            }
        }
    }

    /**
     * Refreshes the save block, points total and plate decision from transportList; needs the
     * summary row already added to tlTransport.
     */
    private void updateSummary() {
        if (getView() == null) return;
        TableLayout tlTransport = getView().findViewById(R.id.tlTransport);
        TableRow trSummary = tlTransport.findViewById(R.id.trTransportSummary);
        LinearLayout llSave = getView().findViewById(R.id.llTransportSave);
        // The save controls are hidden while the list is empty, so an empty list cannot be saved
        // under a name.
        if (transportList == null || transportList.isEmpty()) {
            llSave.setVisibility(View.GONE);
        } else {
            llSave.setVisibility(View.VISIBLE);
        }

        // Points
        TextView pointsSum = trSummary.findViewById(R.id.tvTransportPointsSum);
        pointsSum.setText(Globals.floatToString(getPointsTotal()));

        // Orange plates are required
        if (isOrangePlateRequired()) {
            TextView tvPlates = trSummary.findViewById(R.id.tvTransportPlates);
            tvPlates.setText(R.string.decision1136OrangePlates);
            trSummary.findViewById(R.id.tvTransportPlates).setBackgroundResource(R.drawable.border_orange);
            trSummary.setBackgroundColor(getResources().getColor(R.color.orange));
            getView().findViewById(R.id.llEquipment).setVisibility(View.VISIBLE);

        } else { // Orange plates are not required
            TextView tvPlates = trSummary.findViewById(R.id.tvTransportPlates);
            tvPlates.setText(R.string.decision1136NoOrangePlates);
            trSummary.findViewById(R.id.tvTransportPlates).setBackgroundResource(R.drawable.border_green);
            trSummary.setBackgroundColor(getResources().getColor(R.color.green));
            getView().findViewById(R.id.llEquipment).setVisibility(View.GONE);
        }
    }

    /**
     * Plain sum of each entry's points, 0 for a null or empty list; this is the shown total and
     * may differ from the sum used for the plate decision.
     */
    private float getPointsTotal() {
        float pointsTotal = 0;
        if (transportList != null && !transportList.isEmpty()) {
            for (Transport transport : transportList) {
                pointsTotal += transport.getPoints();
            }
        }
        return pointsTotal;
    }

    /**
     * Globals.checkOrangePlates returns either one of two marker values or a point count; the
     * float is cast to int only to compare it against the markers.
     */
    private boolean isOrangePlateRequired() {
        float pointsSum = 0;
        if (transportList != null && !transportList.isEmpty()) {
            for (Transport transport : transportList) {
                float orangePlates = Globals.checkOrangePlates(transport.getAdr(), transport.getQuantity());
                switch ((int) orangePlates) {
                    case Globals.ORANGE_PLATES_YES: // Force orange plates.
                        // A single entry that always needs plates decides the whole list, so the
                        // loop stops here.
                        return true;
                    case Globals.ORANGE_PLATES_NO: // Ignore this entry.
                        break;
                    default:
                        // Ordinary entries add their full float value, not the truncated int used
                        // for the switch.
                        pointsSum += orangePlates;
                        break;
                }
            }
        }
        // The summed points must be strictly greater than the limit; a sum exactly at the limit
        // needs no plates.
        return pointsSum > Globals.ORANGE_PLATES_MAX_POINTS;
    }

    /**
     * Returns the entry's new points after Transport.recalculatePoints, or 0 when the index is out
     * of range.
     */
    private float recalculatePoints(int idx, float quantity) {
        float points = 0;
        if (transportList != null && !transportList.isEmpty() && transportList.size() > idx) {
            transportList.get(idx).recalculatePoints(quantity);
            // The summary is refreshed before reading the points so totals and the plate decision
            // follow every keystroke.
            updateSummary();
            points = transportList.get(idx).getPoints();
        }
        return points;
    }

    private void removeTransport(int idx) {
        // Guards against an index left over from a row whose list has already changed.
        if (transportList != null && !transportList.isEmpty() && transportList.size() > idx) {
            transportList.remove(idx);
            populateTransportList(transportList);
        }
    }

    /**
     * Does nothing for a list that is already empty, so no redraw happens then.
     */
    private void removeTransportAll() {
        if (transportList != null && !transportList.isEmpty()) {
            transportList.clear();
            populateTransportList(transportList);
        }
    }

    private void mergeTransports(int adrId, float quantity, final boolean merge) {
        boolean found = false;
        // With merging on, the first entry with the same adrId takes the summed quantity, e.g. 10
        // and then 5 give one entry of 15 with a new timestamp; with merging off, or when no such
        // entry exists, a new entry is appended.
        if (merge) {
            for (int i = 0; i < transportList.size(); i++) {
                if (transportList.get(i).getAdrId() == adrId) {
                    found = true;
                    float updatedQuantity = transportList.get(i).getQuantity() + quantity;
                    Date date = new Date();
                    transportList.set(i, new Transport(adrId, updatedQuantity, date));
                    break;
                }
            }
        }

        if (!found) {
            transportList.add(new Transport(adrId, quantity));
        }

        // A merge is stored at once under the list's own id and name, so it survives even if the
        // fragment is left before onPause.
        saveTransports(listId, Prefs.getInstance().getTransports(listId).getTransportListName());
        merged = true;
    }

    /**
     * Returns a new list each call; an unknown id or a missing view yields an empty list.
     */
    private List<Transport> getSavedTransports(final Long id) {
        List<Transport> transportListLocal = new ArrayList<>();
        TransportList savedList = Prefs.getInstance().getTransports(id);
        if (getView() == null || savedList == null) {
            return transportListLocal;
        }
        // Only named lists show their name in the heading and prefill the name field; the default
        // list keeps the heading hidden.
        if (!savedList.getTransportListId().equals(TransportList.LIST_DEFAULT_ID)) {
            TextView tvTransportName = getView().findViewById(R.id.tvTransportHead);
            tvTransportName.setVisibility(View.VISIBLE);
            tvTransportName.setText(savedList.getTransportListName());
            EditText etTransportName = getView().getRootView().findViewById(R.id.etTransportName);
            etTransportName.setText(savedList.getTransportListName());
        }
        for (String item : savedList.getTransportSet()) {
            String[] attrib = item.split(";");
            // Items with fewer than two fields are skipped; a missing third field leaves the
            // timestamp at the current time.
            if (attrib.length >= 2) {
                Integer adrId = Integer.parseInt(attrib[0]);
                Float quantity = Float.parseFloat(attrib[1]);
                Date date = new Date();
                if (attrib.length >= 3) {
                    date.setTime(Long.parseLong(attrib[2]));
                }
                transportListLocal.add(new Transport(adrId, quantity, date));
            }
        }
        // Sorted in the reverse of Transport's natural order, so row indices follow this sorted
        // order, not the stored order.
        Collections.sort(transportListLocal, Collections.<Transport>reverseOrder());
        return transportListLocal;
    }

    /**
     * Builds a new TransportList from the current entries and passes it to Prefs, so the stored
     * list matches transportList exactly.
     */
    private void saveTransports(Long id, String name) {
        TransportList tl = new TransportList(id, name);
        for (Transport transport : transportList) {
            // Each entry becomes "adrId;quantity;timestamp", the format that getSavedTransports
            // splits on ";"; a float quantity such as 20 is written as 20.0.
            String savedItem = transport.getAdrId() + ";" + transport.getQuantity() + ";" + transport.getTimestamp();
            tl.getTransportSet().add(savedItem);
        }
        tl.resetDateTime();
        Prefs.getInstance().setTransports(tl);
        // Saving the default list is silent; a toast confirms only saves of named lists.
        if (!id.equals(TransportList.LIST_DEFAULT_ID)) {
            Toast.makeText(getContext(), R.string.transport_list_saved, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the default list is saved automatically. Named lists are written through the save
        // button, or when an entry is merged into them.
        if (listId.equals(TransportList.LIST_DEFAULT_ID)) {
            // Saves the in-memory list, including quantity edits and removals made since the last
            // read.
            saveTransports(TransportList.LIST_DEFAULT_ID, TransportList.LIST_DEFAULT_NAME);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads from Prefs after onStart, so the view shows stored data, including any merge
        // onStart has just saved.
        transportList = getSavedTransports(getListId());
        populateTransportList(transportList);
    }
}
