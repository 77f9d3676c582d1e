/*
 * Shows one ADR entry, looked up by the id in the fragment arguments, as a table of labelled rows,
 * together with a quantity field, load decisions and a button that opens a transport screen.
 * onCreateView reads the id, loads the Adr and its equipment from DatabaseHelper and wires the
 * listeners. onStart then runs RefreshTableTask, which picks a row map for the current view type
 * off the main thread and inflates one UI row per entry on the main thread. The quantity field
 * feeds refreshCalculations, which stores the value that the add button later reads. The adr,
 * countryList and equipmentList fields are filled in onCreateView, and the task and the
 * calculations depend on them.
 */
package com.eltanix.adrtool2017;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.eltanix.adrtool2017.commons.CustomDialog;
import com.eltanix.adrtool2017.commons.DecimalDigitsInputFilter;
import com.eltanix.adrtool2017.commons.Globals;
import com.eltanix.adrtool2017.commons.Prefs;
import com.eltanix.adrtool2017.commons.TableA;
import com.eltanix.adrtool2017.database.DatabaseHelper;
import com.eltanix.adrtool2017.enums.Drawables;
import com.eltanix.adrtool2017.enums.TableAViewType;
import com.eltanix.adrtool2017.grid.EquipmentGridAdapter;
import com.eltanix.adrtool2017.models.Adr;
import com.eltanix.adrtool2017.models.Country;
import com.eltanix.adrtool2017.models.Equipment;
import com.eltanix.adrtool2017.models.TableARow;
import com.eltanix.adrtool2017.models.TransportList;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.math.NumberUtils;

public class FragmentTableA extends Fragment {

	/**
	 * Filled only in onCreateView from the arguments bundle; it stays null when the fragment has
	 * no arguments.
	 */
	private Integer adrId; // passed as fragment argument
	/**
	 * Shared by newInstance, which writes the id, and onCreateView, which reads it back.
	 */
	private static final String ARG_ADR_ID = "adr_id"; // the key of the fragment argument

	private Adr adr;
	/**
	 * Last value parsed from the quantity field; it starts at 0, so the add button only shows a
	 * toast until a positive number is typed.
	 */
	private Float quantity = 0f;
	/**
	 * Countries whose proper shipping name gets its own row; their order here is the order of the
	 * PSN rows in the table.
	 */
	private List<Country> countryList;
	/**
	 * Loaded once in onCreateView; it feeds both the equipment grid and the text of the
	 * mandatory-equipment table row.
	 */
	private List<Equipment> equipmentList;


	public Float getQuantity() {
		return quantity;
	}

	/**
	 * Called only from refreshCalculations, so the stored quantity always matches the last text
	 * the watcher saw.
	 */
	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}

	public Adr getAdr() {
		return adr;
	}

	public void setAdr(Adr adr) {
		this.adr = adr;
	}

	public List<Equipment> getEquipmentList() {
		return equipmentList;
	}

	/**
	 * The framework recreates fragments through a public no-argument constructor, so all input
	 * goes through the arguments bundle instead.
	 */
	public FragmentTableA() {}

	/**
	 * Use this factory method to create a new instance of this fragment using the provided parameters.
	 *
	 * @param adrId	ADR primary key
	 * @return A new instance of fragment FragmentTableA.
	 */
	public static FragmentTableA newInstance(int adrId) {
		// The id goes into the arguments rather than a field, so it survives the fragment being
		// recreated by the framework.
		FragmentTableA fragment = new FragmentTableA();
		Bundle args = new Bundle();
		args.putInt(ARG_ADR_ID, adrId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_table_a, container, false);
		Prefs prefs = Prefs.getInstance();

		Bundle args = getArguments();
		// Without arguments adrId keeps its current value, which is null on a fresh instance.
		if (args != null) {
			adrId = args.getInt(ARG_ADR_ID);
		}

		Set<String> psnCountries = prefs.getPsnCountries();
		// Builds the list from the PSN countries chosen in preferences; the task later adds one
		// PSN row per entry.
		countryList = prefs.deserializeCountryList(false, psnCountries);

		// button for adding transport
		view.findViewById(R.id.ibAddTransport).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quantity is re-read when the button is pressed, so it reflects the last edit
				// that refreshCalculations stored.
				if (getQuantity() > 0) {
					addTransport(getAdr().getAdrId(), getQuantity());
				} else {
					Toast.makeText(getContext(), R.string.message_enter_quantity, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// add quantity calculation
		EditText etEnterQuantity = view.findViewById(R.id.etEnterQuantity);
		// Limits what can be typed; the number of decimal places comes from
		// Globals.ADR_QUANTITY_DECIMALS.
		etEnterQuantity.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, Globals.ADR_QUANTITY_DECIMALS)});
		etEnterQuantity.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				// Text that NumberUtils cannot parse, such as "" or "abc", counts as 0, which
				// disables the add button; "12.5" gives 12.5f.
				if (NumberUtils.isCreatable(editable.toString())) {
					refreshCalculations(NumberUtils.createFloat(editable.toString()));
				} else {
					refreshCalculations(0f);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
		});

		// Must run before the equipment lookup below, which reads its key from this Adr; the task
		// and the calculations also read the same object.
		setAdr(DatabaseHelper.getByAdrId(adrId)); // fetch adr from database
		equipmentList = DatabaseHelper.getEquipment(getAdr().getVehicleAndPersonalEquipmentForCrew39());
		EquipmentGridAdapter meGridAdapter = new EquipmentGridAdapter(getActivity(), equipmentList);
		GridView equipmentGrid = view.findViewById(R.id.gvEquipmentGrid);
		equipmentGrid.setAdapter(meGridAdapter);
		// there are no equipment for this position - hide box with mandatory equipment
		if (equipmentList.size() == 0) {
			view.findViewById(R.id.llEquipment).setVisibility(View.GONE);
		}

		// button for changing table view (simplified/detailed)
		view.findViewById(R.id.ibToggleTableView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Switches the global view type, then calls onStart again so that a new
				// RefreshTableTask rebuilds the table for that type.
				Globals.toggleTableViewType(Globals.getTableViewType());
				onStart();
			}
		});

		// hide part for adding quantity to loading if transport is already created
		if (adr.getCarriage() != null) {
			view.findViewById(R.id.llAddToLoading).setVisibility(View.GONE);
		}

		// Overwrites the global view type with the stored preference each time the view is built,
		// before onStart starts the task that reads it.
		Globals.setTableViewType(prefs.getViewType());

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start runs a fresh task; onStart follows onCreateView, so adr and the lists are
		// already set.
		new RefreshTableTask(this).execute();
	}

	/**
	 * Splits one table refresh into three steps: showing the progress bar, choosing the row map
	 * and title in the background, and inflating the rows in onPostExecute. A result of -1 means
	 * the fragment was gone, and onPostExecute then does nothing.
	 */
	private static class RefreshTableTask extends AsyncTask<String, Integer, Long> {
		/**
		 * Written in doInBackground and read in onPostExecute; each run uses its own task
		 * instance, so runs do not share these values.
		 */
		private CharSequence tableTitle;
		private Iterator iterator;

		/**
		 * Use WeakReference to avoid leaking the fragment while the task runs
		 */
		private WeakReference<FragmentTableA> fragmentReference;

		RefreshTableTask(FragmentTableA fragment) { fragmentReference = new WeakReference<>(fragment); }

		@Override
		protected void onPreExecute() {
			FragmentTableA fragment = fragmentReference.get();
			// Nothing is shown if the fragment has been collected or is being removed.
			if (fragment == null || fragment.isRemoving()) {
				return;
			}

			if (fragment.getView() != null) {
				fragment.getView().findViewById(R.id.llProgress).setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Long doInBackground(String... inputs) {
			FragmentTableA fragment = fragmentReference.get();
			// Returning -1 tells onPostExecute to skip building the table.
			if (fragment == null || fragment.getView() == null || fragment.isRemoving()) {
				return -1L;
			}

			// prepare table
			TableAViewType tableViewType = Globals.getTableViewType();
			TableA tableA = new TableA(Startup.getContext(), fragment.getAdr());
			// Each simplified type has its own map and header text; any other type falls back to
			// the full table map.
			switch (tableViewType) {
				case TABLE_VIEW_SIMPLIFIED:
					iterator = tableA.getSimplifiedMap().entrySet().iterator();
					tableTitle = fragment.getText(R.string.view_simplified);
					break;
				case TABLE_VIEW_SIMPLIFIED_DRIVER:
					iterator = tableA.getSimplifiedMapDriver().entrySet().iterator();
					tableTitle = fragment.getText(R.string.view_simplified_driver);
					break;
				case TABLE_VIEW_SIMPLIFIED_INCIDENT:
					iterator = tableA.getSimplifiedMapIncident().entrySet().iterator();
					tableTitle = fragment.getText(R.string.view_simplified_incident);
					break;
				default:
					iterator = tableA.getTableAMap().entrySet().iterator();
					tableTitle = fragment.getText(R.string.view_table_a_3_2);
			}
			return 1L;
		}

		@Override
		protected void onPostExecute(Long result) {
			FragmentTableA fragment = fragmentReference.get();
			if (fragment == null || fragment.getView() == null || fragment.isRemoving()) {
				return;
			}

			if (result > 0) {
				Adr adr = fragment.getAdr();
				Context context = fragment.getContext();
				// Even-numbered entries get this grey background, so the rows alternate in shade.
				int background = fragment.getResources().getColor(R.color.lt_grey);
				final Activity activity = fragment.getActivity();
				ViewGroup rootView = fragment.getView().findViewById(android.R.id.content);
				TableLayout tableLayout = fragment.getView().findViewById(R.id.tlTableA);
				// Clears the rows of an earlier run, so toggling the view does not append a second
				// copy of the table.
				tableLayout.removeAllViews();
				((TextView) fragment.getView().findViewById(R.id.tvTableAHeader)).setText(tableTitle);

				// Counts map entries, not UI rows: all country rows of the PSN entry share one
				// parity, so if that entry has i = 0 every one of them is grey.
				int i = 0;
				// loop through table and translate it to UI row elements
				while (iterator.hasNext()) {
					// The iterator is raw; the keys are Integer row ids used in the switch below,
					// and the values are TableARow.
					Map.Entry pair = (Map.Entry) iterator.next();
					TableARow tableARow = (TableARow) pair.getValue();

					// avoid NPE for empty values
					if (tableARow.getRowValue() == null) {
						tableARow.setRowValue("");
					}

					switch((Integer)pair.getKey()) {
						case TableA.TABLE_A_2_PSN: { // PSN row (all supported countries)
							// Each country row shows the PSN looked up in the Adr's map by the
							// country's locale, with the country flag to the right of the label.
							for (Country country : fragment.countryList) {
								TableRow row = (TableRow) LayoutInflater.from(context).inflate(R.layout.row_attrib_table_a_psn, rootView);
								String psn = adr.getPsnMap().get(country.getLocale());
								((TextView) row.findViewById(R.id.tvTableLabel)).setText(country.getPsnLabel());
								((TextView) row.findViewById(R.id.tvTableValue)).setText(psn);

								((TextView)row.findViewById(R.id.tvTableLabel)).setCompoundDrawablesWithIntrinsicBounds(null, null, country.getFlag(), null);

								if (i % 2 == 0) { row.setBackgroundColor(background); }
								tableLayout.addView(row);
							}
							break;
						}
						case TableA.TABLE_A_5_LABELS: { // Transport labels - label icons
							TableRow row = (TableRow) LayoutInflater.from(context).inflate(R.layout.row_attrib_table_a_labels, rootView);
							((TextView) row.findViewById(R.id.tvTableLabel)).setText(tableARow.getRowName());
							((TextView) row.findViewById(R.id.tvTableValue)).setText(tableARow.getRowValue());

							// At most four labels can be shown, in the fixed image views
							// ivTableALabel1 to 4; any index past 3 matches no case and is
							// ignored.
							String[] labels = Globals.getLabels(tableARow.getRowValue());
							// An exception stops the loop, leaving the later image views unset,
							// but the row is still added below.
							try {
								for (int j = 0; j < labels.length; j++) {
									// A label "3" gives the drawable name "@drawable/adr_3".
									String imagePath = "@drawable/adr_" + labels[j]; // load drawable
									switch (j) { // use ids from xml (stackable)
										case 0:
											row.findViewById(R.id.ivTableALabel1).setVisibility(View.VISIBLE);
											((ImageView) row.findViewById(R.id.ivTableALabel1)).setImageDrawable(Prefs.getInstance().getDrawable(imagePath));
											break;
										case 1:
											row.findViewById(R.id.ivTableALabel2).setVisibility(View.VISIBLE);
											((ImageView) row.findViewById(R.id.ivTableALabel2)).setImageDrawable(Prefs.getInstance().getDrawable(imagePath));
											break;
										case 2:
											row.findViewById(R.id.ivTableALabel3).setVisibility(View.VISIBLE);
											((ImageView) row.findViewById(R.id.ivTableALabel3)).setImageDrawable(Prefs.getInstance().getDrawable(imagePath));
											break;
										case 3:
											row.findViewById(R.id.ivTableALabel4).setVisibility(View.VISIBLE);
											((ImageView) row.findViewById(R.id.ivTableALabel4)).setImageDrawable(Prefs.getInstance().getDrawable(imagePath));
											break;
									}
								}
							} catch (Exception e) {
								System.out.println(e.getMessage());
							}

							if (i % 2 == 0) { row.setBackgroundColor(background); }
							tableLayout.addView(row);
							break;
						}
						case TableA.TABLE_A_6_SPECIAL_PROVISIONS:
						case TableA.TABLE_A_16_SPECIAL_PROVISIONS_FOR_CARRIAGE_PACKAGES:
						case TableA.TABLE_A_18_SPECIAL_PROVISIONS_FOR_CARRIAGE_LOADING_UNLOADING_AND_HANDLING:
						// These rows show a button that opens a dialog with the provisions text
						// matching the row key.
						case TableA.TABLE_A_19_SPECIAL_PROVISIONS_FOR_CARRIAGE_OPERATION: { // special label dialog rows
							TableRow row = (TableRow) LayoutInflater.from(context).inflate(R.layout.row_attrib_table_a_button, rootView);
							((TextView) row.findViewById(R.id.tvTableLabel)).setText(tableARow.getRowName());

							// The inner switch repeats the outer cases only, so every row that
							// reaches here gets a dictionary text.
							String text = "";

							// translate dictionary text items
							switch ((Integer)pair.getKey()) {
								case TableA.TABLE_A_6_SPECIAL_PROVISIONS: { text = adr.getDictionaryListAsString(adr.getSpecialProvisionsList()); break; }
								case TableA.TABLE_A_16_SPECIAL_PROVISIONS_FOR_CARRIAGE_PACKAGES: { text = adr.getDictionaryListAsString(adr.getSpecialProvisionsPackagesList()); break; }
								case TableA.TABLE_A_18_SPECIAL_PROVISIONS_FOR_CARRIAGE_LOADING_UNLOADING_AND_HANDLING: { text = adr.getDictionaryListAsString(adr.getSpecialProvisionsLoadingUnloadingList()); break; }
								case TableA.TABLE_A_19_SPECIAL_PROVISIONS_FOR_CARRIAGE_OPERATION: { text = adr.getDictionaryListAsString(adr.getSpecialProvisionsCarriageOperation()); break; }
								default:
							}

							// inject application info text in the free version
							if (BuildConfig.FLAVOR.equals("free")) {
								// Free builds put the purchase text in front of the provisions
								// text in each dialog.
								text = fragment.getString(R.string.buy_app_dialog) + "\n\n" + text;
							}

							// A row named "X" with value "274" gives the dialog title "X (274)".
							final String title = tableARow.getRowName() + " (" + tableARow.getRowValue() + ")";
							// The anonymous click listener can capture only final or effectively
							// final locals, so the built text is copied here.
							final String message = text; // make text as unchangeable;

							ImageButton button = row.findViewById(R.id.ibOpenDialog);
							// hide the icon for empty fields (to give a hint for user)
							button.setVisibility(tableARow.getRowValue().isEmpty() ? View.INVISIBLE : View.VISIBLE);

							// The bundle keys "title" and "text" are what CustomDialog receives;
							// the dialog is created fresh on each click.
							button.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// pass data to dialog
									Bundle bundle = new Bundle();
									bundle.putString("title", title);
									bundle.putString("text", message);
									
									// create dialog
									CustomDialog dialog = new CustomDialog(activity, bundle);

									dialog.show();
								}
							});

							((TextView) row.findViewById(R.id.tvTableValue)).setText(tableARow.getRowValue());
							if (i % 2 == 0) { row.setBackgroundColor(background); }
							tableLayout.addView(row);
							break;
						}
						// ADR Label
						case TableA.TABLE_A_20_HAZARD_IDENTIFICATION_NO: {
							// The row value goes in the top half of the row and the Adr's UN
							// number in the bottom half.
							TableRow row = (TableRow) LayoutInflater.from(context).inflate(R.layout.row_attrib_table_a_adr, rootView);
							((TextView) row.findViewById(R.id.tvTableLabel)).setText(tableARow.getRowName());
							((TextView) row.findViewById(R.id.tvTableAdrTop)).setText(tableARow.getRowValue());
							((TextView) row.findViewById(R.id.tvTableAdrBottom)).setText(adr.getUn1AsString());
							if (i % 2 == 0) { row.setBackgroundColor(background); }
							tableLayout.addView(row);
							break;
						}
												// This case and the four that follow use the same
												// icon layout and differ only in the drawable placed
												// to the right of the label.
												case TableA.TABLE_A_24_EXCEPTED_QUANTITIES_LIMIT_3_5: { // excepted quantity
							TableRow row = (TableRow) LayoutInflater.from(context).inflate(R.layout.row_attrib_table_a_icons, rootView);
							((TextView) row.findViewById(R.id.tvTableLabel)).setText(tableARow.getRowName());
							((TextView) row.findViewById(R.id.tvTableLabel)).setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									Prefs.getInstance().getDrawable(Drawables.DRAWABLE_EXCEPTED_QUANTITY.getDrawableName()),
									null);
							((TextView) row.findViewById(R.id.tvTableValue)).setText(tableARow.getRowValue());
							if (i % 2 == 0) { row.setBackgroundColor(background); }
							tableLayout.addView(row);
							break;
						}
												// Same layout as the excepted-quantity row, with the
												// limited-quantity drawable.
												case TableA.TABLE_A_46_LIMITED_QUANTITIES_3_4: { // limited quantity
							TableRow row = (TableRow) LayoutInflater.from(context).inflate(R.layout.row_attrib_table_a_icons, rootView);
							((TextView) row.findViewById(R.id.tvTableLabel)).setText(tableARow.getRowName());
							((TextView) row.findViewById(R.id.tvTableLabel)).setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									Prefs.getInstance().getDrawable(Drawables.DRAWABLE_LIMITED_QUANTITY.getDrawableName()),
									null);
							((TextView) row.findViewById(R.id.tvTableValue)).setText(tableARow.getRowValue());
							if (i % 2 == 0) { row.setBackgroundColor(background); }
							tableLayout.addView(row);
							break;
						}
						// Same icon layout, with the drawable for tunnels where passage is
						// forbidden.
						case TableA.TABLE_A_35_PASSAGE_FORBIDDEN_THROUGH_TUNNELS_OF_CATEGORY: { // tunnels forbidden
							TableRow row = (TableRow) LayoutInflater.from(context).inflate(R.layout.row_attrib_table_a_icons, rootView);
							((TextView) row.findViewById(R.id.tvTableLabel)).setText(tableARow.getRowName());
							((TextView) row.findViewById(R.id.tvTableLabel)).setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									Prefs.getInstance().getDrawable(Drawables.DRAWABLE_TUNNELS_FORBIDDEN.getDrawableName()),
									null);
							((TextView) row.findViewById(R.id.tvTableValue)).setText(tableARow.getRowValue());
							if (i % 2 == 0) { row.setBackgroundColor(background); }
							tableLayout.addView(row);
							break;
						}
						case TableA.TABLE_A_25_LIMIT_1_1_3_6: { // 1.1.3.6 limit
							TableRow row = (TableRow) LayoutInflater.from(context).inflate(R.layout.row_attrib_table_a_icons, rootView);
							((TextView) row.findViewById(R.id.tvTableLabel)).setText(tableARow.getRowName());
							((TextView) row.findViewById(R.id.tvTableLabel)).setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									Prefs.getInstance().getDrawable(Drawables.DRAWABLE_LIMIT_1_1_3_6.getDrawableName()),
									null);
							((TextView) row.findViewById(R.id.tvTableValue)).setText(tableARow.getRowValue());
							if (i % 2 == 0) { row.setBackgroundColor(background); }
							tableLayout.addView(row);
							break;
						}
						// Same icon layout, with the drawable for tunnels where passage is
						// allowed.
						case TableA.TABLE_A_36_PASSAGE_ALLOWED_THROUGH_TUNNELS_OF_CATEGORY: { // tunnels allowed
							TableRow row = (TableRow) LayoutInflater.from(context).inflate(R.layout.row_attrib_table_a_icons, rootView);
							((TextView) row.findViewById(R.id.tvTableLabel)).setText(tableARow.getRowName());
							((TextView) row.findViewById(R.id.tvTableLabel)).setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									Prefs.getInstance().getDrawable(Drawables.DRAWABLE_TUNNELS_ALLOWED.getDrawableName()),
									null);
							((TextView) row.findViewById(R.id.tvTableValue)).setText(tableARow.getRowValue());
							if (i % 2 == 0) { row.setBackgroundColor(background); }
							tableLayout.addView(row);
							break;
						}
						// Ignores the row value and lists the equipment loaded in onCreateView,
						// one item per line.
						case TableA.TABLE_A_39_VEHICLE_AND_PESONAL_EQUIPMENT_FOR_CREW_8_1_5: { // mandatory equipment
							TableRow row = (TableRow) LayoutInflater.from(context).inflate(R.layout.row_attrib_table_a, rootView);
							((TextView) row.findViewById(R.id.tvTableLabel)).setText(tableARow.getRowName());

							// Three items a, b and c give "- a<br/>- b<br/>- c"; an empty list
							// gives an empty string.
							StringBuilder sb = new StringBuilder();
							for (int e = 0; e < fragment.getEquipmentList().size(); e++) {
								sb.append("- ");
								sb.append(fragment.getEquipmentList().get(e).getEquipmentName());
								// The break is added only between items, so no blank line follows
								// the last one.
								sb.append(e == (fragment.getEquipmentList().size()-1) ? "" : "<br/>");
							}
							((TextView) row.findViewById(R.id.tvTableValue)).setText(Html.fromHtml(sb.toString()));
							if (i % 2 == 0) { row.setBackgroundColor(background); }
							tableLayout.addView(row);

							break;
						}
						// The auto-link mask is set before setText, because links are found when
						// the text is set.
						case TableA.TABLE_A_THE_CEFIC_EMERGENCY_RESPONSE_INTERVENTION_CARDS_ERICARDS: // values with clickable web links
						case TableA.TABLE_A_INTERNATIONAL_CHEMICAL_SAFETY_CARDS:
						case TableA.TABLE_A_x_EMERGENCY_RESPONSE_GUIDEBOOK: {
							TableRow row = (TableRow) LayoutInflater.from(context).inflate(R.layout.row_attrib_table_a, rootView);
							((TextView) row.findViewById(R.id.tvTableLabel)).setText(tableARow.getRowName());
							((TextView) row.findViewById(R.id.tvTableValue)).setAutoLinkMask(Linkify.WEB_URLS);
							((TextView) row.findViewById(R.id.tvTableValue)).setText(tableARow.getRowValue());
							if (i % 2 == 0) { row.setBackgroundColor(background); }
							tableLayout.addView(row);
							break;
						}
						default: {
							TableRow row = (TableRow) LayoutInflater.from(context).inflate(R.layout.row_attrib_table_a, rootView);
							((TextView) row.findViewById(R.id.tvTableLabel)).setText(tableARow.getRowName());
							((TextView) row.findViewById(R.id.tvTableValue)).setText(tableARow.getRowValue());
							if (i % 2 == 0) { row.setBackgroundColor(background); }
							tableLayout.addView(row);
						}
					}

					// Incremented once per map entry, even when that entry added several rows.
					i++; // count rows
				}
				iterator.remove();

				fragment.getView().findViewById(R.id.llProgress).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Opens the transport screen for the default transport list with this entry and quantity,
	 * unless that list is already at its size limit.
	 */
	private void addTransport(Integer adrId, Float quantity) {
		Prefs prefs = Prefs.getInstance();

		// application supports up to 10 transports
		if (prefs.getTransports(TransportList.LIST_DEFAULT_ID).getTransportSet().size() >= Globals.TRANSPORT_LIST_MAX) {
			// The toast fills the allowed maximum into the message, and no screen change happens.
			Toast.makeText(getContext(), getString(R.string.transportMaxSize, Globals.TRANSPORT_LIST_MAX), Toast.LENGTH_LONG).show();
			return;
		}

		// Hides the keyboard before the current screen is replaced.
		Globals.hideKeyboard(getView());
		FragmentManager fm = getFragmentManager();

		// getFragmentManager returns null once the fragment is detached, and then the transport
		// screen is not opened.
		if (fm != null) {
			fm.beginTransaction()
					.replace(R.id.container, FragmentTransport.newInstance(TransportList.LIST_DEFAULT_ID, adrId, quantity))
					.commit();
		}
	}

	/**
	 * Runs on every edit of the quantity field and updates the add button and the three decision
	 * texts from the same quantity.
	 */
	private void refreshCalculations(Float quantity) {
		// Skipped while there is no view, so the stored quantity also stays unchanged until the
		// view exists.
		if (getView() != null) {
			ImageButton addButton = getView().findViewById(R.id.ibAddTransport);

			// Stored first, so the enabled state below and the add button's click handler both
			// read this value.
			setQuantity(quantity);
			// if there is any quantity - enable add button
			addButton.setEnabled(getQuantity() > 0);

			/* Text Section BEGIN */

			// Decision 1.1.3.6
			String values = Globals.get1136PointsString(getAdr(), quantity);
			((TextView) getView().findViewById(R.id.tvPointsResult)).setText(values);

			// The result switches both the text and the border colour: orange when plates are
			// required, green when they are not.
			boolean isOrangePlatesReq = Globals.isOrangePlatesRequired(getAdr(), quantity);

			TextView tvOrangePlatesResult = getView().findViewById(R.id.tvOrangePlates);

			if (isOrangePlatesReq) {
				tvOrangePlatesResult.setText(R.string.decision1136OrangePlates);
				tvOrangePlatesResult.setBackgroundResource(R.drawable.border_orange);
			} else {
				tvOrangePlatesResult.setText(R.string.decision1136NoOrangePlates);
				tvOrangePlatesResult.setBackgroundResource(R.drawable.border_green);
			}

			// Decision HCDG
			String hcdg = Globals.getHcdg(getAdr(), quantity);
			// Shows the HCDG decision text that Globals works out for this Adr and quantity.
			TextView tvHcdgResult = getView().findViewById(R.id.tvHcdgResult);
			tvHcdgResult.setText(hcdg);
			/* Text Section END */
		}
	}

}
