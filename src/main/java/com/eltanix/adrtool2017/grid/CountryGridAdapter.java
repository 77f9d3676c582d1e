/*
 * Binds a list of countries into grid cells showing ISO name and flag, and highlights in green any
 * country whose language code appears in the given set. Each bind builds a fresh
 * FlagsGridStateHolder, checks it on a match, paints the cell background from it and stores it in
 * the name view's tag, where other code can read the cell's state.
 */
package com.eltanix.adrtool2017.grid;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltanix.adrtool2017.R;
import com.eltanix.adrtool2017.models.Country;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/*
 *Adapter for select country view.
 * Countries contained in psnCountries are shown with a different color.
 */
public class CountryGridAdapter extends ArrayAdapter<Country> {
    private final Activity context;
    private final List<Country> list;
    private final Set<String> psnCountries;

    public CountryGridAdapter(Activity context, List<Country> list, Set<String> psnCountries) {
        super(context, R.layout.country_grid_item, list);
        this.context = context;
        this.list = list;
        this.psnCountries = psnCountries;
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {
        View rowView = view;
        ViewHolder viewHolder=new ViewHolder();
        // Views are inflated only when no recycled view is passed; the holder stored in the view's
        // tag is then reused so findViewById runs once per cell.
        if (rowView == null) {
            rowView = context.getLayoutInflater().inflate(R.layout.country_grid_item, null);
            viewHolder.name=rowView.findViewById(R.id.gridItemName);
            viewHolder.flag=rowView.findViewById(R.id.gridItemImage);
            rowView.setTag(viewHolder);
        }
        viewHolder=(ViewHolder)rowView.getTag();
        viewHolder.name.setText(list.get(position).getIso());
        viewHolder.flag.setImageDrawable(list.get(position).getFlag());

        FlagsGridStateHolder stateHolder = new FlagsGridStateHolder(list.get(position).getCountryLang());
        stateHolder.setCheckedColor(ContextCompat.getColor(context,R.color.green_select));

        //color countries contained in psnCountries
        if (psnCountries!=null)
            for (String country : psnCountries) {
                // Matching is case-insensitive against the country's language code, not its ISO
                // name; a null set leaves every cell unhighlighted.
                if (list.get(position).getLocale().equalsIgnoreCase(country)) {
                    stateHolder.check();
                }
            }
        // Set on every bind, so a recycled cell loses the highlight of the country it showed before.
        rowView.setBackgroundColor(stateHolder.getBackgroundColor());
        viewHolder.name.setTag(stateHolder);

        return rowView;
    }

    private static class ViewHolder {
        private TextView name;
        private ImageView flag;
    }
}
