package com.eltanix.adrtool2017;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.eltanix.adrtool2017.commons.CountryResourceReader;
import com.eltanix.adrtool2017.database.DatabaseHelper;
import com.eltanix.adrtool2017.models.UnSearch;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: starting the app from its launcher and waiting for its work. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The app keeps process-wide singletons; each test is a new process start, so they are
     * dropped before it.
     */
    public static void resetProcessState() throws Exception {
        for (String[] field : new String[][] {
                {DatabaseHelper.class.getName(), "sInstance"},
                {CountryResourceReader.class.getName(), "instance"}}) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        UnSearch.setUn(null);
        UnSearch.setPsn(null);
        UnSearch.setHin(null);
    }

    /** Starts SplashActivity as the launcher does, lets the splash delay pass, opens what it starts. */
    public static MainActivity launch() {
        return launchController().get();
    }

    /** As launch, keeping the controller, which recreates MainActivity as a rotation does. */
    public static ActivityController<MainActivity> launchController() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Searches the UN number on the home screen and taps its first result row: its Table A. */
    public static FragmentTableA openTableA(MainActivity main, String un) throws InterruptedException {
        View home = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        ((SearchView) home.findViewById(R.id.svEnterUN)).setQuery(un, false);
        TableLayout results = home.findViewById(R.id.tlAdrSearch);
        waitFor(() -> results.getChildCount() > 0);
        results.getChildAt(0).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentTableA
                && ((TableLayout) main.findViewById(R.id.tlTableA)).getChildCount() > 0);
        return (FragmentTableA) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the cell of a country flag grid that shows the ISO code. */
    public static void tapFlag(GridView grid, String iso) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(iso)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no flag " + iso);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** The texts of every shown TextView below the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return result;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }
}
