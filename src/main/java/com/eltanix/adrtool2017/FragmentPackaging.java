/*
 * Fills a table with the packaging entries of each country, adding one row for every country
 * resource whose locale matches a country in the stored country list and which has at least one
 * package. Country resources come from the CountryResourceReader singleton and the chosen
 * countries from Prefs. Added rows get alternating backgrounds, and the free flavor also shows a
 * label for the paid version. If reading the country list fails with a JsonSyntaxException, a
 * toast is shown and no view is returned.
 */
package com.eltanix.adrtool2017;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.eltanix.adrtool2017.commons.CountryResourceReader;
import com.eltanix.adrtool2017.commons.CountryResources;
import com.eltanix.adrtool2017.commons.Prefs;
import com.eltanix.adrtool2017.models.Country;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class FragmentPackaging extends Fragment {
    public static FragmentPackaging newInstance() {
        return new FragmentPackaging();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_packagings, container, false);

        if (BuildConfig.FLAVOR.equals("free")) {
            // set to visible the buy paid version label
            View tvBuy = v.findViewById(R.id.tvBuyPaid);
            tvBuy.setVisibility(View.VISIBLE);
        }

        try {
            CountryResourceReader resourceReader = CountryResourceReader.getInstance();
            // A JsonSyntaxException here is the only exception that the catch below handles.
            List<Country> countries = Prefs.getInstance().deserializeCountryList(false, null);

            TableLayout tablePackagings = v.findViewById(R.id.tlPackagings);
            // Only rows actually added are counted, so the striping alternates over the visible
            // rows, not over all resources.
            int row = 0;
            for (CountryResources res : resourceReader.getResources()) {
                boolean found = false;

                // A linear scan over the stored countries, so the cost grows with resources times
                // countries.
                for (Country c : countries) {
                    if (res.getLocale().equals(c.getLocale())) {
                        found = true;
                        break;
                    }
                }

                if (found && res.getPackages().size() != 0) {
                    LayoutInflater rowInflater = LayoutInflater.from(v.getContext());
                    TableRow rowPackage = (TableRow) rowInflater.inflate(R.layout.row_attrib_packaging, null);

                    // Package numbering starts at 1, so the n-th package goes into the view whose
                    // id is tvPackaging followed by n; for example, the third package fills
                    // tvPackaging3.
                    int packaging = 1;
                    TextView tv = rowPackage.findViewById(R.id.tvCountryName);
                    tv.setText(res.getName());
                    Drawable flagIcon = Prefs.getInstance().getDrawable(res.getFlagResourceId());
                    if (flagIcon != null) {
                        tv.setCompoundDrawablesWithIntrinsicBounds(flagIcon, null, null, null);
                    }
                    tv = rowPackage.findViewById(R.id.tvCountryIso);
                    tv.setText(res.getIso());

                    // Rows 0, 2, 4 and so on get the light grey background.
                    if ((row % 2) == 0) {
                        rowPackage.setBackgroundColor(getResources().getColor(R.color.lt_grey));
                    }

                    for (String pk : res.getPackages()) {
                        tv = rowPackage.findViewById(Prefs.getInstance().getResourceId("@id/tvPackaging" + packaging, TextView.class));
                        tv.setText(pk);
                        packaging++;
                    }

                    // add the row to the TableLayout
                    tablePackagings.addView(rowPackage);
                    row++;
                }
            }
        } catch (JsonSyntaxException e) {
            Log.e(getClass().getName(), e.getMessage());
            Toast.makeText(getContext(), R.string.error_get_packagings, Toast.LENGTH_LONG).show();
            // Returning null leaves the fragment with no view, so nothing of the inflated layout
            // is shown.
            return null;
        }

        return v;
    }
}
