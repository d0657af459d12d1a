/*
 * Loads a city list in two steps. parseJson reads and parses the asset on a new thread, then posts
 * the result to the main looper, where deliver stores it and calls any listener.
 * setOnParsedListener replays a stored result at once, so the listener hears the result whether it
 * is set before or after parsing ends, provided it is set on the main thread.
 */
package com.melvoria.housekeeper.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.melvoria.housekeeper.mvp.model.bean.CityBean;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a city file from the assets (a JSON array of {code, name}) off the main thread and hands
 * the result to the listener on the main thread, so the listener may be set right after
 * parseJson. A file that can't be read gives an empty list.
 */
public class CityJsonLoader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OnParsedListener listener;
    private ParsedCities parsed;

    public void parseJson(Context context, String assetName) {
        // The application context is used so the worker thread does not keep the calling activity
        // alive.
        Context app = context.getApplicationContext();
        new Thread(() -> {
            List<CityBean> cities;
            try (InputStream in = app.getAssets().open(assetName);
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                cities = GsonUtils.fromJson2(readAll(reader), new TypeToken<List<CityBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                cities = null;
            }
            // Any failure, or a parse that yields null, becomes an empty list, so listeners never
            // receive a null list.
            ParsedCities result = new ParsedCities(cities != null ? cities : new ArrayList<>());
            // Posting runs deliver on the main thread, so parsed and listener are written there
            // rather than on the worker.
            MAIN.post(() -> deliver(result));
        }, "city-json").start();
    }

    public void setOnParsedListener(OnParsedListener listener) {
        this.listener = listener;
        if (parsed != null) {
            listener.onParsed(parsed);
        }
    }

    private void deliver(ParsedCities result) {
        parsed = result;
        if (listener != null) {
            listener.onParsed(result);
        }
    }

    private static String readAll(Reader reader) throws java.io.IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        // read returns -1 at the end of the stream, which ends the loop; each chunk of up to 4096
        // chars is appended.
        for (int n; (n = reader.read(buffer)) > 0; ) {
            text.append(buffer, 0, n);
        }
        return text.toString();
    }

    public interface OnParsedListener {
        void onParsed(ParsedCities all);
    }

    /** The parsed file: the provinces, the picker's first column. */
    public static class ParsedCities {
        private final List<CityBean> options1Items;

        ParsedCities(List<CityBean> options1Items) {
            this.options1Items = options1Items;
        }

        public List<CityBean> getOptions1Items() {
            return options1Items;
        }
    }
}
