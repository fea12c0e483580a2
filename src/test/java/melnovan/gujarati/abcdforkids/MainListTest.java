/*
 * Checks that MainList shows the right words for each category. One test goes through the home
 * screen's card taps, which set the statics MainList reads; the other sets MainActivity.JSON_DATA
 * directly. words parses a raw resource the way MainList does, so row counts and first rows can be
 * compared against the file itself.
 */
package melnovan.gujarati.abcdforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainListTest {

    @Before
    public void forgetEarlierTestsTaps() {
        // Reset so the first tapCard here is not dropped as a quick repeat of another test's tap.
        MainActivityTest.forgetEarlierTaps();
    }

    static ListAdapter rows(MainList list) {
        // SimpleAdapter's items are the row maps, so getItem returns a Map keyed by gujarati and
        // english.
        return ((ListView) list.findViewById(R.id.list_words)).getAdapter();
    }

    static JSONArray words(int raw) throws Exception {
        return new JSONArray(new java.util.Scanner(RuntimeEnvironment.getApplication().getResources().openRawResource(raw), "UTF-8")
                .useDelimiter("\\A").next());
    }

    @Test
    public void tappedCardListsItsWordsUnderItsName() throws Exception {
        MainActivity home = MainActivityTest.open();
        Intent opened = MainActivityTest.tapCard(home, R.id.card_2);
        // The intent is passed along, but MainList reads only the statics that the tap set.
        MainList birds = Robolectric.buildActivity(MainList.class, opened).setup().get();
        assertEquals(home.getString(R.string.categories_2), ((TextView) birds.findViewById(R.id.txt_title)).getText().toString());
        JSONArray expected = words(R.raw.birds);
        assertEquals(expected.length(), rows(birds).getCount());
        Map<?, ?> first = (Map<?, ?>) rows(birds).getItem(0);
        assertEquals(expected.getJSONObject(0).getString("gujarati"), first.get("gujarati"));
        assertEquals(expected.getJSONObject(0).getString("english"), first.get("english"));

        // tapCard moves the clock first, so this second tap is accepted and overwrites the statics
        // with card 8's values.
        MainList numbers = Robolectric.buildActivity(MainList.class, MainActivityTest.tapCard(home, R.id.card_8)).setup().get();
        assertEquals(home.getString(R.string.categories_8), ((TextView) numbers.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("૧ એક", ((Map<?, ?>) rows(numbers).getItem(0)).get("gujarati"));
    }

    @Test
    public void everyCategoryFileListsWords() throws Exception {
        for (int raw : MainActivityTest.RAWS) {
            // Setting the static skips the home screen. JSON_Name keeps whatever an earlier test
            // left, which this test does not check.
            MainActivity.JSON_DATA = raw;
            MainList list = Robolectric.buildActivity(MainList.class).setup().get();
            // Each category file must hold at least five words.
            assertTrue(rows(list).getCount() >= 5);
            assertEquals(words(raw).length(), rows(list).getCount());
        }
    }
}
