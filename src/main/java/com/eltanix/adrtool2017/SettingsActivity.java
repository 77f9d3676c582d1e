/*
 * Builds the settings screen. Each control takes its starting state from the Prefs singleton or
 * LocaleManager and writes every change straight back. The controls are a merge-transport
 * checkbox, a language radio group, a view-type radio group and a grid of country flags for PSN
 * notifications. Picking a language is the exception: it stores the new locale, then finishes and
 * restarts this activity, so attachBaseContext rebuilds the screen in that language. Each flag
 * item keeps a FlagsGridStateHolder in its name TextView's tag, and each click toggles that holder
 * and rewrites the saved country set.
 */
package com.eltanix.adrtool2017;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltanix.adrtool2017.commons.Globals;
import com.eltanix.adrtool2017.commons.LocaleManager;
import com.eltanix.adrtool2017.commons.Prefs;
import com.eltanix.adrtool2017.enums.CountryLang;
import com.eltanix.adrtool2017.enums.TableAViewType;
import com.eltanix.adrtool2017.grid.CountryGridAdapter;
import com.eltanix.adrtool2017.grid.FlagsGridStateHolder;
import com.eltanix.adrtool2017.models.Country;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SettingsActivity extends AppCompatActivity {

    private static final String TAG = "SettingsActivity";

    /**
     * Wraps the base context with the saved locale before any resources load, so this screen's
     * labels appear in that language, including after the restart that follows a language change.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
        Log.d(TAG, "attachBaseContext");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the application context from Startup to LocaleManager.setLocale as well; unlike
        // in attachBaseContext, the returned context is not used.
        LocaleManager.setLocale(Startup.getContext());

        setContentView(R.layout.activity_settings);
        setTitle(R.string.action_settings);

        CheckBox chkMergeTransport = findViewById(R.id.chkMergeTransport);
        // The listener is attached only after setChecked, so loading the stored value does not
        // trigger a write back to Prefs.
        chkMergeTransport.setChecked(Prefs.getInstance().isMergeTransportActive());
        chkMergeTransport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Prefs.getInstance().setMergeTransportActive(isChecked);
            }
        });

        // set radiobutton labels
        RadioGroup rgLang = findViewById(R.id.rgLang);

        // Each radio button's tag holds a locale string, and its label gets that language's ISO
        // code appended, so a button with text A whose CountryLang ISO is B reads "A [ B ]".
        int rgChildCount = rgLang.getChildCount();

        for (int i = 0; i < rgChildCount; i++) {
            View rbView = rgLang.getChildAt(i);
            // Children of the group that are not RadioButtons are left as they are.
            if (rbView instanceof RadioButton) {
                RadioButton rb = (RadioButton) rbView;
                // The loop requires every RadioButton here to carry a tag that fromLocaleString
                // maps to a CountryLang, since getISO is called on the result without a null
                // check.
                CountryLang cl = CountryLang.fromLocaleString(rb.getTag().toString());
                String iso = cl.getISO();
                String oldTxt = rb.getText().toString();
                rb.setText(String.format("%s [ %s ]", oldTxt, iso));
            }
        }

        // set checked radiobutton
        CountryLang cl = CountryLang.fromLocaleString(LocaleManager.getLanguage(Startup.getContext()));
        // An unrecognised stored language falls back to English, and the switch's default does the
        // same for any CountryLang without its own case.
        if (cl == null) {
            cl = CountryLang.EN;
        }
        RadioButton rb;
        // Picks the button for the current language; enum names and view ids do not always match,
        // e.g. DK checks rbLangDa, SE checks rbLangSv and GR checks rbLangEl.
        switch (cl) {
            case CS:
                rb = findViewById(R.id.rbLangCz);
                rb.setChecked(true);
                break;
            case DK:
                rb = findViewById(R.id.rbLangDa);
                rb.setChecked(true);
                break;
            case DE:
                rb = findViewById(R.id.rbLangDe);
                rb.setChecked(true);
                break;
            case ES:
                rb = findViewById(R.id.rbLangEs);
                rb.setChecked(true);
                break;
            case FI:
                rb = findViewById(R.id.rbLangFi);
                rb.setChecked(true);
                break;
            case FR:
                rb = findViewById(R.id.rbLangFr);
                rb.setChecked(true);
                break;
            case HU:
                rb = findViewById(R.id.rbLangHu);
                rb.setChecked(true);
                break;
            case IT:
                rb = findViewById(R.id.rbLangIt);
                rb.setChecked(true);
                break;
            case NL:
                rb = findViewById(R.id.rbLangNl);
                rb.setChecked(true);
                break;
            case NO:
                rb = findViewById(R.id.rbLangNo);
                rb.setChecked(true);
                break;
            case PL:
                rb = findViewById(R.id.rbLangPl);
                rb.setChecked(true);
                break;
            case PT:
                rb = findViewById(R.id.rbLangPt);
                rb.setChecked(true);
                break;
            case RO:
                rb = findViewById(R.id.rbLangRo);
                rb.setChecked(true);
                break;
            case RU:
                rb = findViewById(R.id.rbLangRu);
                rb.setChecked(true);
                break;
            case SK:
                rb = findViewById(R.id.rbLangSk);
                rb.setChecked(true);
                break;
            case SE:
                rb = findViewById(R.id.rbLangSv);
                rb.setChecked(true);
                break;
            case TR:
                rb = findViewById(R.id.rbLangTr);
                rb.setChecked(true);
                break;
            case HR:
                rb = findViewById(R.id.rbLangHr);
                rb.setChecked(true);
                break;
            case SL:
                rb = findViewById(R.id.rbLangSl);
                rb.setChecked(true);
                break;
            case GR:
                rb = findViewById(R.id.rbLangEl);
                rb.setChecked(true);
                break;
            case EE:
                rb = findViewById(R.id.rbLangEt);
                rb.setChecked(true);
                break;
            case LV:
                rb = findViewById(R.id.rbLangLv);
                rb.setChecked(true);
                break;
            case LT:
                rb = findViewById(R.id.rbLangLt);
                rb.setChecked(true);
                break;
            case TH:
                rb = findViewById(R.id.rbLangTh);
                rb.setChecked(true);
                break;
            case IS:
                rb = findViewById(R.id.rbLangIs);
                rb.setChecked(true);
                break;
            default:
                rb = findViewById(R.id.rbLangEn);
                rb.setChecked(true);
                break;
        }

        // Registered only after the current language's button is checked, so the initial check
        // above does not store a locale or restart the activity.
        rgLang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton selectedLang = findViewById(checkedId);
                CountryLang cl = CountryLang.fromLocaleString(selectedLang.getTag().toString());
                if (cl != null) {
                    // Stores the chosen button's locale through LocaleManager; a tag that maps to
                    // no CountryLang stores English instead.
                    LocaleManager.setNewLocale(Startup.getContext(), cl.getLocale());
                } else {
                    LocaleManager.setNewLocale(Startup.getContext(), CountryLang.EN.getLocale());
                }
                // Finishing and then starting the same intent recreates the screen, so
                // attachBaseContext applies the new locale to every label.
                SettingsActivity.this.finish();
                SettingsActivity.this.startActivity(getIntent());
            }
        });

        // set checked view type radiobutton
        RadioGroup rgViewType = findViewById(R.id.rgViewType);

        // The stored view type picks the checked button; TABLE_VIEW_SIMPLIFIED and any other value
        // check rbViewSimplified.
        switch (Prefs.getInstance().getViewType()) {
            case TABLE_VIEW_TABLE:
                rb = findViewById(R.id.rbViewTable);
                rb.setChecked(true);
                break;
            case TABLE_VIEW_SIMPLIFIED_DRIVER:
                rb = findViewById(R.id.rbViewSimplifiedDriver);
                rb.setChecked(true);
                break;
            case TABLE_VIEW_SIMPLIFIED_INCIDENT:
                rb = findViewById(R.id.rbViewSimplifiedIncident);
                rb.setChecked(true);
                break;
            case TABLE_VIEW_SIMPLIFIED:
            default:
                rb = findViewById(R.id.rbViewSimplified);
                rb.setChecked(true);
                break;
        }

        // Attached after the initial check, so only user changes are saved; a checked id not
        // listed here saves TABLE_VIEW_SIMPLIFIED.
        rgViewType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbViewSimplifiedDriver:
                        Prefs.getInstance().setViewType(TableAViewType.TABLE_VIEW_SIMPLIFIED_DRIVER);
                        break;
                    case R.id.rbViewSimplifiedIncident:
                        Prefs.getInstance().setViewType(TableAViewType.TABLE_VIEW_SIMPLIFIED_INCIDENT);
                        break;
                    case R.id.rbViewTable:
                        Prefs.getInstance().setViewType(TableAViewType.TABLE_VIEW_TABLE);
                        break;
                    case R.id.rbViewSimplified:
                    default:
                        Prefs.getInstance().setViewType(TableAViewType.TABLE_VIEW_SIMPLIFIED);
                        break;
                }
            }
        });

        // PSN Notification country selection grid
        List<Country> countries = Prefs.getInstance().deserializeCountryList(true, null);
        // The adapter receives the set as it stands now; the click handler below reads it from
        // Prefs again rather than through this reference.
        Set<String> activeLocales = Prefs.getInstance().getPsnCountries();
        CountryGridAdapter flagsAdapter = new CountryGridAdapter(this, countries, activeLocales);
        GridView gvCountries = findViewById(R.id.cvCountriesGrid);
        gvCountries.setAdapter(flagsAdapter);
        gvCountries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                TextView tvItemName = v.findViewById(R.id.gridItemName);
                // The adapter must store a FlagsGridStateHolder as the tag of each item's name
                // TextView; the handler reads the item's locale and checked state from it.
                FlagsGridStateHolder holder = (FlagsGridStateHolder) tvItemName.getTag();
                // The checked color is set before the early return, so the default-locale item
                // receives it too.
                holder.setCheckedColor(ContextCompat.getColor(v.getContext(), R.color.green_select));

                // The default PSN locale cannot be toggled: a click on it returns before the saved
                // set or the item's state changes.
                if (holder.getLocale().equalsIgnoreCase(Globals.DEFAULT_PSN_LOCALE)) {
                    return;
                }

                // The set is read again from Prefs on every click, so it includes the clicks made
                // since the adapter was built. It is copied, as Prefs asks, so that the changed set
                // is written back.
                Set<String> activeLocales = new HashSet<>(Prefs.getInstance().getPsnCountries());

                // The state is flipped first and then read back to choose the branch; for example,
                // an unchecked item becomes checked and its locale is added to the set.
                holder.setChecked(!holder.getChecked());
                if (holder.getChecked()) {
                    activeLocales.add(holder.getLocale());
                    holder.check();
                } else {
                    activeLocales.remove(holder.getLocale());
                    // Removing the country that is the last-used filter resets the filter to the
                    // default locale, so the filter does not keep pointing at a deselected
                    // country.
                    if (Prefs.getInstance().getPsnLastCountryFilter().equalsIgnoreCase(holder.getLocale())) {
                        Prefs.getInstance().setPsnLastCountryFilter(Globals.DEFAULT_PSN_LOCALE);
                    }
                    holder.uncheck();
                }

                // The background color is read from the holder after check() or uncheck() has run.
                v.setBackgroundColor(holder.getBackgroundColor());
                // The whole set is written back on every click, not only the changed locale.
                Prefs.getInstance().setPsnCountries(activeLocales);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu_settings visible.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item starts a new MainActivity without finishing this screen, so settings stays
        // on the back stack below it.
        if (id == R.id.action_home) {
            Intent iHome = new Intent(this, MainActivity.class);
            startActivity(iHome);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
