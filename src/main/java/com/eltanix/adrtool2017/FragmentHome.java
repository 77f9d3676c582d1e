/*
 * Searches ADR entries by UN, HIN or PSN text and lists the matches in a table, with a grid of
 * country flags picking the locale whose PSN is shown. Each search field's listener clears the
 * other two fields. A full query runs in SearchUNTask, which fills adrResultsList in the
 * background and then calls refreshAdrSearchResult on the UI thread. PSN typing is debounced by a
 * Timer, while partial UN and HIN input can open a spinner of candidates whose choice is written
 * back into the field. Query texts are kept in UnSearch across onPause and onResume.
 */
package com.eltanix.adrtool2017;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.eltanix.adrtool2017.commons.Globals;
import com.eltanix.adrtool2017.commons.Prefs;
import com.eltanix.adrtool2017.commons.Utils;
import com.eltanix.adrtool2017.database.DatabaseHelper;
import com.eltanix.adrtool2017.enums.SearchCriteria;
import com.eltanix.adrtool2017.grid.CountryGridAdapter;
import com.eltanix.adrtool2017.grid.FlagsGridStateHolder;
import com.eltanix.adrtool2017.models.Adr;
import com.eltanix.adrtool2017.models.Country;
import com.eltanix.adrtool2017.models.UnSearch;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class FragmentHome extends Fragment {

    /**
     * Last search result. It stays null until a SearchUNTask completes a lookup, is written from
     * the task's background thread, and is read on the UI thread when rows are built.
     */
    private List<Adr> adrResultsList;
    /**
     * Debounce timer for PSN input. refreshPsnDelayed replaces it on every keystroke because a
     * cancelled java.util.Timer cannot schedule new tasks.
     */
    private Timer timer = new Timer();

    /**
     * Input lengths enforced by a LengthFilter on each field. A UN query reaching MAX_UN_LENGTH
     * digits triggers a full search instead of the candidate spinner.
     */
    private static final int MAX_UN_LENGTH = 4;
    private static final int MAX_HIN_LENGTH = 4;
    private static final int MAX_PSN_LENGTH = 10;
    /**
     * PSN searches need at least 3 characters, checked again in SearchUNTask.
     */
    private static final int MIN_PSN_LENGTH = 3;

    public List<Adr> getAdrResultsList() {
        return adrResultsList;
    }

    public void setAdrResultsList(List<Adr> adrResultsList) {
        this.adrResultsList = adrResultsList;
    }

    public static FragmentHome newInstance() {
        return new FragmentHome();
    }

    /**
     * Saves the three query texts into UnSearch before the view can go away, so onResume can put
     * one of them back.
     */
    @Override
    public void onPause() {

        if (getView() != null) {
            UnSearch.setUn(((SearchView)getView().findViewById(R.id.svEnterUN)).getQuery());
            UnSearch.setPsn(((SearchView)getView().findViewById(R.id.svEnterPSN)).getQuery());
            UnSearch.setHin(((SearchView)getView().findViewById(R.id.svEnterHin)).getQuery());
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores at most one field, in the order UN, PSN, HIN. Setting a query passes the text
        // to that field's onQueryTextChange listener, which clears the other fields and reruns the
        // search.
        if (getView() != null) {

            CharSequence un = UnSearch.getUn();

            // A stored UN is restored only when it is all digits, matching what the UN listener
            // accepts; an empty or non-numeric value falls through to PSN.
            if (!StringUtils.isEmpty(un) && NumberUtils.isDigits(un.toString())) {
                setUnText(un);
                return;
            }

            CharSequence psn = UnSearch.getPsn();

            if (!StringUtils.isEmpty(psn)) {
                ((SearchView)getView().findViewById(R.id.svEnterPSN)).setQuery(psn, false);
                return;
            }

            // The HIN spinner is hidden first so an old candidate list is not shown. The HIN
            // listener makes it visible again if the lookup still returns several entries.
            getView().findViewById(R.id.llSelectHin).setVisibility(View.GONE);
            CharSequence hin = UnSearch.getHin();
            if (!StringUtils.isEmpty(hin)) {
                setHinText(hin);
            }
        }
    }

    /**
     * The text passes through the UN listener, so a four-digit value starts a search.
     */
    private void setUnText(CharSequence un) {
        if (getView() != null) {
            ((SearchView)getView().findViewById(R.id.svEnterUN)).setQuery(un, false);
        }
    }

    /**
     * The text passes through the HIN listener, which looks it up again.
     */
    private void setHinText(CharSequence hin) {
        if (getView() != null) {
            ((SearchView)getView().findViewById(R.id.svEnterHin)).setQuery(hin, false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Free builds show the notice about the paid version.
        if (BuildConfig.FLAVOR.equals("free")) {
            view.findViewById(R.id.tvBuyPaid).setVisibility(View.VISIBLE);
        }

        // The grid lists the countries picked in the PSN country preferences, and exactly one
        // locale starts selected.
        Set<String> filterLocales = Prefs.getInstance().getPsnCountries();
        Set<String> selectedLocales = new HashSet<>();

        List<Country> countries = Prefs.getInstance().deserializeCountryList(true, filterLocales);

        boolean psnLastCountrySelectedVisible = false;

        for (Country c : countries) {
            if (c.getLocale().equalsIgnoreCase(Prefs.getInstance().getPsnLastCountryFilter())) {
                psnLastCountrySelectedVisible = true;
                break;
            }
        }

        // The last chosen PSN country is preselected only if it is among the listed countries.
        // Otherwise DEFAULT_PSN_LOCALE is marked, and the saved preference is left unchanged.
        if (psnLastCountrySelectedVisible) {
            selectedLocales.add(Prefs.getInstance().getPsnLastCountryFilter());
        }
        else {
            selectedLocales.add(Globals.DEFAULT_PSN_LOCALE);
        }



        CountryGridAdapter countryGridAdapter = new CountryGridAdapter(getActivity(), countries, selectedLocales);
        GridView countryGridView = view.findViewById(R.id.cvFilterCountriesGrid);
        countryGridView.setAdapter(countryGridAdapter);

        countryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Resets every grid cell currently attached to the view to unchecked, with the
                // green-select colour. This leaves the clicked cell as the only one that can end
                // up marked.
                for(int i=0; i<parent.getChildCount(); i++ ) {

                    View currentView = parent.getChildAt(i);
                    FlagsGridStateHolder flagsGridStateHolder = (FlagsGridStateHolder) currentView.findViewById(R.id.gridItemName).getTag();
                    flagsGridStateHolder.setCheckedColor(ContextCompat.getColor(v.getContext(), R.color.green_select));
                    flagsGridStateHolder.uncheck();
                    currentView.setBackgroundColor(flagsGridStateHolder.getBackgroundColor());
                }

                TextView nameTextView = v.findViewById(R.id.gridItemName);
                FlagsGridStateHolder flagsGridStateHolder = (FlagsGridStateHolder) nameTextView.getTag();
                flagsGridStateHolder.setCheckedColor(ContextCompat.getColor(v.getContext(), R.color.green_select));
                // Flips the clicked cell's flag. Only when it ends up checked is its locale saved
                // as the PSN filter; if results exist, the table is then rebuilt so its PSN column
                // uses the new locale without querying again.
                flagsGridStateHolder.setChecked(!flagsGridStateHolder.getChecked());

                if (flagsGridStateHolder.getChecked()) {
                    flagsGridStateHolder.check();
                    Prefs.getInstance().setPsnLastCountryFilter(flagsGridStateHolder.getCountry().getLocale());

                    if (getAdrResultsList() != null) {
                        refreshAdrSearchResult();
                    }
                }
                else {
                    flagsGridStateHolder.uncheck();
                }

                v.setBackgroundColor(flagsGridStateHolder.getBackgroundColor());
            }
        });

        // The results header and the UN candidate picker stay hidden until a search or a partial
        // UN input needs them.
        view.findViewById(R.id.tvInfo).setVisibility(View.GONE);
        view.findViewById(R.id.llSelectUn).setVisibility(View.GONE);

        final SearchView searchViewUN = view.findViewById(R.id.svEnterUN);
        final SearchView searchViewPSN = view.findViewById(R.id.svEnterPSN);
        final SearchView searchViewHin = view.findViewById(R.id.svEnterHin);

        ((EditText)searchViewUN.findViewById(R.id.search_src_text)).setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_UN_LENGTH)});
        ((EditText)searchViewPSN.findViewById(R.id.search_src_text)).setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_PSN_LENGTH)});
        ((EditText)searchViewHin.findViewById(R.id.search_src_text)).setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_HIN_LENGTH)});

        // Inside the anonymous listeners "this" is the listener, so the fragment is captured here
        // for SearchUNTask.
        final FragmentHome self = this;


        searchViewUN.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            public boolean onQueryTextChange(String newText) {

                // Reacts only to all-digit text. Empty text fails NumberUtils.isDigits, so
                // clearing the field, including through clearSearchView, starts nothing. Digits
                // clear PSN, HIN and the old results; then 4 digits search directly, 2 or 3 digits
                // may open the candidate spinner, and a single digit does nothing further.
                if (NumberUtils.isDigits(newText) && getView() != null ) {
                    clearSearchView(SearchCriteria.PSN, SearchCriteria.HIN);
                    resultSetTableClear();
                    getView().findViewById(R.id.llSelectUn).setVisibility(View.GONE);

                    if (newText.length() == MAX_UN_LENGTH) {
                        new SearchUNTask(self, SearchCriteria.UN, newText).execute();
                    } else if (newText.length() > 1 ){
                        // The candidate list is read synchronously in the listener and shown only
                        // when it has more than one entry. For example, "12" lists what
                        // DatabaseHelper.getUnList returns for that text, while "1203" goes
                        // straight to SearchUNTask.
                        List<String> unListResult = DatabaseHelper.getUnList(newText);
                        if (unListResult.size() > 1) {
                            getView().findViewById(R.id.llSelectUn).setVisibility(View.VISIBLE);
                            Spinner sUN = getView().findViewById(R.id.sUN);
                            sUN.setFocusable(true);
                            sUN.setFocusableInTouchMode(true);
                            // With focusableInTouchMode the first tap only gives focus, so the
                            // focus listener performs the click that opens the dropdown.
                            sUN.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    if (hasFocus) {
                                        v.performClick();
                                    }
                                }
                            });
                            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getView().getContext(),
                                    R.layout.spinner_layout, unListResult);
                            sUN.setAdapter(spinnerAdapter);

                            sUN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Selections are acted on only while the spinner has focus;
                                    // ones reported while it lacks focus are ignored.
                                    if (getView().findViewById(R.id.sUN).isFocused()) {
                                        // Position 0 is not used as a UN value: it only hides the
                                        // keyboard and clears the table. Any later position goes
                                        // into the UN field through setUnText, which passes back
                                        // through this listener.
                                        if (i > 0) {
                                            clearSearchView(SearchCriteria.PSN, SearchCriteria.HIN);
                                            getView().findViewById(R.id.llSelectUn).setVisibility(View.GONE);
                                            String item = adapterView.getItemAtPosition(i).toString();
                                            setUnText(item);
                                        } else {
                                            Globals.hideKeyboard(getView());
                                            resultSetTableClear();
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                    }
                }

                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        searchViewHin.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            public boolean onQueryTextChange(String newText) {

                // Any non-empty text clears UN, PSN and the old results. The lookup's first entry
                // is not treated as a value, so a list of two means one match, searched at once
                // with index 1, and a longer list opens the HIN spinner. Lists of 0 or 1 entries
                // leave the results empty.
                if (!StringUtils.isEmpty(newText) && getView() != null) {
                    clearSearchView(SearchCriteria.UN, SearchCriteria.PSN);
                    resultSetTableClear();
                    getView().findViewById(R.id.llSelectHin).setVisibility(View.GONE);

                    if (newText.length() > 0) {

                        List<String> hinListResult = DatabaseHelper.getHinList(newText);
                        if (hinListResult.size() == 2) {
                            new SearchUNTask(self, SearchCriteria.HIN, hinListResult.get(1)).execute();
                        } else if (hinListResult.size() > 2) {
                            getView().findViewById(R.id.llSelectHin).setVisibility(View.VISIBLE);
                            Spinner sHin = getView().findViewById(R.id.sHin);
                            sHin.setFocusable(true);
                            sHin.setFocusableInTouchMode(true);
                            sHin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    if (hasFocus) {
                                        v.performClick();
                                    }
                                }
                            });
                            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getView().getContext(),
                                    R.layout.spinner_layout, hinListResult);
                            sHin.setAdapter(spinnerAdapter);

                            sHin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    if (getView().findViewById(R.id.sHin).isFocused()) {
                                        if (i > 0) {
                                            // A chosen HIN goes back into the field via
                                            // setHinText. This reruns this listener with that
                                            // text, and the listener hides the spinner before
                                            // looking the text up again.
                                            clearSearchView(SearchCriteria.UN, SearchCriteria.PSN);
                                            String item = adapterView.getItemAtPosition(i).toString();
                                            setHinText(item);
                                        } else {
                                            Globals.hideKeyboard(getView());
                                            resultSetTableClear();
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                    }
                }

                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        searchViewPSN.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            public boolean onQueryTextChange(String newText) {

                // Unlike UN and HIN, PSN input does not clear the result table here; the search
                // waits for the debounce in refreshPsnDelayed.
                if (!StringUtils.isEmpty(newText) && getView() != null) {
                    clearSearchView(SearchCriteria.UN, SearchCriteria.HIN);
                    refreshPsnDelayed(newText);
                }

                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        return view;
    }

    /**
     * Debounces PSN input: each call cancels the pending search and schedules a new one 1000 ms
     * later. Typing "dies" quickly therefore runs a single search for "dies" one second after the
     * last key. The scheduled task runs on the Timer's own thread.
     */
    private void refreshPsnDelayed(final String searchPsn) {

        timer.cancel();
        timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshPsn(searchPsn);
            }
        }, 1000);
    }

    private void refreshPsn(final CharSequence psn) {

        // Runs on the Timer thread. It drops the search when the fragment is detached or the text
        // is shorter than MIN_PSN_LENGTH, so "ab" never queries.
        if (getActivity() == null || StringUtils.isEmpty(psn) || psn.length() < MIN_PSN_LENGTH) {
            return;
        }

        // AsyncTask.execute must be called on the main thread, hence the hop through
        // runOnUiThread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                new SearchUNTask(FragmentHome.this, SearchCriteria.PSN, psn).execute();
            }
        });
    }

    /**
     * Empties each named field and hides its candidate picker (UN and HIN only); fields already
     * empty are left alone. The empty text reaching the listeners starts no search, since each
     * listener ignores empty input.
     */
    private void clearSearchView(SearchCriteria...criteria) {

        if (getView() == null) {
            return;
        }

        for (SearchCriteria criterion : criteria) {

            SearchView sView = null;

            switch (criterion) {
                case UN:
                    sView = getView().findViewById(R.id.svEnterUN);
                    getView().findViewById(R.id.llSelectUn).setVisibility(View.GONE);
                    break;

                case HIN:
                    sView = getView().findViewById(R.id.svEnterHin);
                    getView().findViewById(R.id.llSelectHin).setVisibility(View.GONE);
                    break;

                case PSN:
                    sView = getView().findViewById(R.id.svEnterPSN);
                    break;
            }

            if (sView != null && !StringUtils.isEmpty(sView.getQuery())) {
                sView.setQuery("", false);
            }
        }
    }

    /**
     * Rebuilds the results table from adrResultsList. It removes the old rows, then shows a toast
     * and hides the header for an empty list. Otherwise it adds one row per Adr and, when the Adr
     * has carriage data, a footer row right below it.
     */
    private void refreshAdrSearchResult() {

        if (getView() == null) {
            return;
        }

        TextView tvInfo = getView().findViewById(R.id.tvInfo);
        TableLayout tlAdr = getView().findViewById(R.id.tlAdrSearch);
        // removeRows returns the table it cleared, and that table is then filled.
        tlAdr = Utils.removeRows(tlAdr);

        if (getAdrResultsList() != null && getAdrResultsList().size() == 0) {
            Toast.makeText(getContext(), R.string.search_no_results, Toast.LENGTH_LONG).show();
            tvInfo.setVisibility(View.GONE);
            return;
        }

        tvInfo.setVisibility(View.VISIBLE);

        int rowCount = 0;
        for (final Adr adr : getAdrResultsList()) {

            TableRow r = (TableRow) LayoutInflater.from(getContext()).inflate(R.layout.row_attrib_adr_search, null);

            ((TextView)r.findViewById(R.id.tvSearchUn)).setText(adr.getUn1AsString());

            String psnLocale = Prefs.getInstance().getPsnLastCountryFilter();

            // The PSN column uses the selected country's locale and falls back to
            // DEFAULT_PSN_LOCALE when the Adr has no name for it.
            String psnLanguage = adr.getPsnMap().get(psnLocale);
            if (psnLanguage == null) {
                psnLanguage = adr.getPsnMap().get(Globals.DEFAULT_PSN_LOCALE);
            }

            ((TextView)r.findViewById(R.id.tvSearchPsn)).setText(psnLanguage);

            ((TextView)r.findViewById(R.id.tvSearchClass)).setText(adr.getClassificationCode3b());
            ((TextView)r.findViewById(R.id.tvSearchPg)).setText(adr.getPackingGroup4());
            ((TextView)r.findViewById(R.id.tvSearchLabels)).setText(adr.getLabels5());
            ((TextView)r.findViewById(R.id.tvSearchKemler)).setText(adr.getHazardIdentificationNo20());

            // Tapping a row opens FragmentTableA for that Adr in the container. Adding the
            // transaction to the back stack lets Back return to these results.
            final int adrId = adr.getAdrId();

            r.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    FragmentManager fragmentManager = getFragmentManager();

                    if (fragmentManager != null) {
                        fragmentManager.beginTransaction()
                            .replace(R.id.container, FragmentTableA.newInstance(adrId))
                            .addToBackStack(null)
                            .commit();
                    }
                }
            });

            // Stripes are counted over item rows only: rowCount 0 stays plain, 1 gets selector_bg,
            // 2 stays plain, and so on. Footer rows do not advance the count.
            if (rowCount++ % 2 == 1) {
                r.setBackgroundResource(R.drawable.selector_bg);
            }

            tlAdr.addView(r);

            if (adr.getCarriage() != null) {
                TableRow trFooter = (TableRow) LayoutInflater.from(getContext()).inflate(R.layout.row_footer_attrib_adr_search, null);
                String carriageDescription = adr.getCarriage().getDescription();

                // An allowed value of 0 colours the carriage footer light red; any other value
                // colours it light green.
                if (adr.getCarriage().getAllowed() == 0) {
                    trFooter.setBackgroundColor(getResources().getColor(R.color.lt_red));
                }
                else {
                    trFooter.setBackgroundColor(getResources().getColor(R.color.lt_green));
                }

                ((TextView)trFooter.findViewById(R.id.tvSearchRowFooter)).setText(carriageDescription);
                tlAdr.addView(trFooter);
            }
        }
    }

    /**
     * Removes the result rows and hides the header. The stored adrResultsList is kept, so a
     * country click can still redraw it.
     */
    private void resultSetTableClear() {

        if (getView() != null) {
            TableLayout tlAdr = getView().findViewById(R.id.tlAdrSearch);
            Utils.removeRows(tlAdr);
            getView().findViewById(R.id.tvInfo).setVisibility(View.GONE);
        }
    }

    /**
     * Runs one database search off the UI thread. It holds the fragment through a WeakReference
     * and checks in each phase that the fragment still exists and is not being removed.
     * doInBackground returns 1 after storing a result and -1 when it skips the lookup.
     */
    private static class SearchUNTask extends AsyncTask<String, Integer, Long> {

        private WeakReference<FragmentHome> fragmentReference;
        private SearchCriteria searchCriteria;
        /**
         * The value to search is passed in the constructor; the parameters given to execute are
         * not read.
         */
        private CharSequence searchValue;

        SearchUNTask(FragmentHome fragmentContext, SearchCriteria sc, CharSequence query) {

            fragmentReference = new WeakReference<>(fragmentContext);
            searchCriteria = sc;
            searchValue = query;
        }

        @Override
        protected void onPreExecute() {

            FragmentHome fragment = fragmentReference.get();

            // Hides the keyboard and shows the progress bar before the lookup starts.
            if (fragment != null && !fragment.isRemoving() && searchValue != null) {

                if (fragment.getView() != null) {
                    Globals.hideKeyboard(fragment.getView());
                    fragment.getView().findViewById(R.id.llProgress).setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected Long doInBackground(String... strings) {

            FragmentHome fragment = fragmentReference.get();

            if (fragment == null || fragment.isRemoving()) {
                return -1l;
            }

            // Each criterion checks its value again before querying. UN must be all digits and is
            // parsed to an int, HIN must be non-empty, and PSN needs MIN_PSN_LENGTH characters and
            // is searched in the current PSN country filter locale.
            switch (searchCriteria) {

                case UN:
                    if (NumberUtils.isDigits(searchValue.toString())) {
                        fragment.setAdrResultsList(DatabaseHelper.getByUn(NumberUtils.toInt(searchValue.toString())));
                    }
                    else {
                        return -1l;
                    }
                    break;

                case HIN:
                    if (!StringUtils.isEmpty(searchValue)) {
                        fragment.setAdrResultsList(DatabaseHelper.getByHin(searchValue));
                    }
                    else {
                        return -1l;
                    }
                    break;

                case PSN:
                    if (!StringUtils.isEmpty(searchValue)
                            && searchValue.length() >= MIN_PSN_LENGTH) {
                        fragment.setAdrResultsList(DatabaseHelper.getByPsn(searchValue, Prefs.getInstance().getPsnLastCountryFilter()));
                    }
                    else {
                        return -1l;
                    }
                    break;
            }

            return 1l;
        }

        @Override
        protected void onPostExecute(Long result) {

            FragmentHome fragment = fragmentReference.get();

            // If the fragment or its view is gone the results are not drawn. Otherwise the table
            // is rebuilt from whatever list is stored, and the progress bar is hidden.
            if (fragment == null || fragment.getView() == null || fragment.isRemoving()) {
                return;
            }

            fragment.refreshAdrSearchResult();
            fragment.getView().findViewById(R.id.llProgress).setVisibility(View.GONE);
        }
    }
}
