/*
 * Builds a table of each country from Prefs that has an instructions URL, showing its name with
 * its ISO code, the URL and, when present, its flag. Countries without a URL are skipped, and free
 * builds also show the paid-version notice.
 */
package com.eltanix.adrtool2017;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.eltanix.adrtool2017.commons.Prefs;
import com.eltanix.adrtool2017.models.Country;

import java.util.List;

public class FragmentInstructions extends Fragment {

    public static FragmentInstructions newInstance() {
        return new FragmentInstructions();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_instructions, container, false);

        if (BuildConfig.FLAVOR.equals("free")) {
            view.findViewById(R.id.llBuyPaid).setVisibility(View.VISIBLE);
        }

        // Called with false and a null filter set, unlike the PSN grid in FragmentHome, which
        // passes true and the chosen PSN countries.
        List<Country> countries = Prefs.getInstance().deserializeCountryList(false, null);
        TableLayout tableLayout = view.findViewById(R.id.tlInstructions);
        int rowsCount = 0;
        for (Country country : countries) {

            if (country.getInstructionsUrl() == null) {
                continue;
            }

            // The name column shows the country name followed by its ISO code in brackets.
            TableRow row = (TableRow) LayoutInflater.from(view.getContext()).inflate(R.layout.row_attrib_instructions, null);
            ((TextView) row.findViewById(R.id.tvCountryName)).setText(String.format("%s [ %s ]", country.getName(), country.getIso()));
            ((TextView) row.findViewById(R.id.tvUrl)).setText(country.getInstructionsUrl().toString());

            if (country.getFlag() != null) {
                ((ImageView) row.findViewById(R.id.ivCountryFlag)).setImageDrawable(country.getFlag());
            }

            // Stripes count shown rows only: the first, third and so on get light grey, and
            // skipped countries do not shift the pattern.
            if (rowsCount++ % 2 == 0) {
                row.setBackgroundColor(getResources().getColor(R.color.lt_grey));
            }

            tableLayout.addView(row);
        }

        return view;
    }
}
