/*
 * Shows the words of one category. onCreate reads the static title and raw resource id that
 * MainActivity sets before it starts this screen, and reads nothing from the intent. It parses the
 * resource as a JSON array of objects and binds each object's gujarati and english strings to the
 * two text lines of a stock list row. The static fields must be set before this activity is
 * created.
 */
package melnovan.gujarati.abcdforkids;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.BaseActivity;

/**
 * Lists every word of the category chosen on the home screen: MainActivity.JSON_Name is the
 * title and the raw resource MainActivity.JSON_DATA holds the words.
 */
public class MainList extends BaseActivity {

    /**
     * Used both as the row map keys and as SimpleAdapter's from-columns, matched by position to
     * text1 and text2.
     */
    private static final String[] KEYS = {"gujarati", "english"};

    TextView txt_title;
    ListView list_words;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_list);
        txt_title = findViewById(R.id.txt_title);
        list_words = findViewById(R.id.list_words);
        txt_title.setText(MainActivity.JSON_Name);

        List<Map<String, String>> rows = new ArrayList<>();
        try (Scanner raw = new Scanner(getResources().openRawResource(MainActivity.JSON_DATA), "UTF-8")) {
            // The \A delimiter matches only the start of input, so next() returns the whole
            // resource as one token.
            JSONArray words = new JSONArray(raw.useDelimiter("\\A").next());
            for (int i = 0; i < words.length(); i++) {
                JSONObject word = words.getJSONObject(i);
                Map<String, String> row = new HashMap<>();
                for (String key : KEYS) {
                    // getString throws JSONException when a word lacks either key, and that
                    // exception ends the loop through the catch below.
                    row.put(key, word.getString(key));
                }
                rows.add(row);
            }
        } catch (JSONException e) {
            // Rethrown unchecked, so a malformed file or a missing key ends onCreate with an
            // exception instead of leaving the list empty.
            throw new IllegalStateException(e);
        }
        list_words.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, KEYS,
                new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
