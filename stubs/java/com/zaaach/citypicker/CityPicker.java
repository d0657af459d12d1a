// Stand-in for CityPicker (com.zaaach:citypicker, not served): a dialog listing the located city
// and the hot cities; a tap picks one, "定位" asks the caller to locate again, and locateComplete
// puts the fix in the open picker as its located city.
package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {
    /** The state locateComplete is given for a fix. */
    private static final int LOCATE_SUCCESS = 132;
    /** The picker on screen, which locateComplete updates. */
    private static CityPicker shown;

    private final Fragment fragment;
    private final List<City> cities = new ArrayList<>();
    private LocatedCity locatedCity;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener listener;
    private ArrayAdapter<String> adapter;

    private CityPicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment);
    }

    public CityPicker setLocatedCity(LocatedCity locatedCity) {
        this.locatedCity = locatedCity;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> hotCities) {
        this.hotCities = hotCities == null ? new ArrayList<>() : hotCities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        adapter = new ArrayAdapter<>(fragment.requireContext(), android.R.layout.simple_list_item_1);
        fill();
        AlertDialog dialog = new AlertDialog.Builder(fragment.requireContext())
                .setTitle("选择城市")
                .setAdapter(adapter, (d, which) -> {
                    shown = null;
                    if (listener != null) listener.onPick(which, cities.get(which));
                })
                .setNeutralButton("定位", null)
                .setNegativeButton("取消", (d, which) -> d.cancel())
                .setOnCancelListener(d -> {
                    shown = null;
                    if (listener != null) listener.onCancel();
                })
                .create();
        dialog.show();
        // Locating keeps the picker open, so the fix can be shown in it.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
            if (listener != null) listener.onLocate();
        });
        shown = this;
    }

    /** Shows a fix (state 132) as the located city of the open picker. */
    public void locateComplete(LocatedCity city, int state) {
        CityPicker picker = shown;
        if (picker == null || state != LOCATE_SUCCESS) return;
        picker.locatedCity = city;
        picker.fill();
    }

    /**
     * Only the located city and the hot cities are listed, unlike the library's picker, which also
     * lists every city with an index bar and search.
     */
    private void fill() {
        cities.clear();
        if (locatedCity != null) cities.add(locatedCity);
        cities.addAll(hotCities);
        adapter.clear();
        for (City city : cities) {
            adapter.add(city == locatedCity ? "当前定位：" + city.getName() : city.getName());
        }
    }
}
