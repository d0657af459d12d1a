// Stand-in for CityPicker (com.zaaach:citypicker, not served): what the picker tells its caller.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    /** A city was tapped: its position in the list (the located city first) and the city. */
    void onPick(int position, City data);

    /** The located city was asked for again; the caller answers with locateComplete. */
    void onLocate();

    void onCancel();
}
