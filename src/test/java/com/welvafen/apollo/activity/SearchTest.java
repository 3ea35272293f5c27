/*
 * Robolectric tests of the search screen. Typing alone must send no query, while the keyboard's
 * search action fills the result list. Each result row marks every match of the query in red and
 * routes a tap to a player or to the command screen, depending on the hit's lock and type.
 * search() fires the action the same way the keyboard would, and red() reads the highlighted spans
 * back as one string for comparison. The second test checks that a later search without a match
 * empties the list instead of hiding it.
 */
package com.welvafen.apollo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvafen.apollo.AppTestBase;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.model.SearchListData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTestBase {

    /**
     * Setting the text and then firing IME_ACTION_SEARCH runs the screen's editor-action listener,
     * the same path as the keyboard's search key.
     */
    static void search(SearchActivity s, String what) {
        EditText edit = s.findViewById(R.id.search_edit);
        edit.setText(what);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The red parts of a row's title, joined by "|". */
    static String red(View row) {
        // The cast works only if the row set styled text on the title; a title left as plain text
        // fails here.
        Spanned t = (Spanned) ((TextView) row.findViewById(R.id.hot_personal_content_tv)).getText();
        StringBuilder out = new StringBuilder();
        // Every color span must be exactly red. Its covered text is appended with "|" between
        // parts, so a title matching "眼" twice reads "眼|眼".
        for (ForegroundColorSpan s : t.getSpans(0, t.length(), ForegroundColorSpan.class)) {
            assertEquals(Color.RED, s.getForegroundColor());
            out.append(out.length() == 0 ? "" : "|").append(t.subSequence(t.getSpanStart(s), t.getSpanEnd(s)));
        }
        // A title without any color span gives the empty string.
        return out.toString();
    }

    /** Typing sends nothing; the search action lists marked hits; taps route by lock and type. */
    @Test
    public void searchActionListsMarkedHitsAndTapsRouteByLockAndType() throws Exception {
        signIn("13800000001");
        // Doctor 1 creates a live so that a live hit exists, and its video name is kept to match
        // against the first tap's data.
        String live = APIService.appolo(RuntimeEnvironment.getApplication())
                .createLiveStream("眼科直播：护眼小常识", "0", "").execute().body().ret.svideoname;
        SearchActivity s = open(SearchActivity.class);
        ListView list = s.findViewById(R.id.search_lv_tips);
        ((EditText) s.findViewById(R.id.search_edit)).setText("眼");
        // Half a second of real time gives any typing-driven query a chance to run; after it no
        // result may be bound.
        long until = System.currentTimeMillis() + 500;
        waitFor("a moment", () -> System.currentTimeMillis() > until);
        assertNull(list.getAdapter());
        assertEquals(View.GONE, list.getVisibility());

        search(s, "眼");
        waitFor("the hits", () -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getCount());
        // The expected values per row: row 0 is the new live with two matches in its title, row 1
        // is the only locked row, and row 2 is a plain video.
        String[] redParts = {"眼|眼", "眼", "眼"};
        int[] lock = {View.GONE, View.VISIBLE, View.GONE}, liveMark = {View.VISIBLE, View.GONE, View.GONE};
        Intent[] taps = new Intent[3];
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(redParts[i], red(row));
            assertEquals(lock[i], row.findViewById(R.id.search_lock_iv).getVisibility());
            assertEquals(liveMark[i], row.findViewById(R.id.search_live_iv).getVisibility());
            // performItemClick calls the list's item-click listener as a real tap would, and it
            // returns true only if a listener is set.
            assertTrue(list.performItemClick(row, i, i));
            // Each tap's started intent is collected here and checked after the loop.
            taps[i] = nextStarted(s);
        }
        assertEquals(SearchLiveVideoPlayerActivity.class.getName(), taps[0].getComponent().getClassName());
        assertEquals(live, ((SearchListData.SearchList) taps[0].getSerializableExtra("data")).svideoname);
        // The live hit carries livetype 3 and its row index 0, while the video hit below carries 4
        // and 2.
        assertEquals(3, taps[0].getIntExtra("livetype", 0));
        assertEquals(0, taps[0].getIntExtra("positon", -1));
        // The locked row opens the command screen with the video name and image address, not a
        // player.
        assertEquals(CommandActivity.class.getName(), taps[1].getComponent().getClassName());
        assertEquals("a1f0c3d2e4b5467890abcdef01234564", taps[1].getStringExtra("svideoname"));
        assertTrue(taps[1].getStringExtra("simageurl").startsWith("http://"));
        assertEquals(SearchVODVideoPlayerActivity.class.getName(), taps[2].getComponent().getClassName());
        assertEquals("青光眼的早期筛查", ((SearchListData.SearchList) taps[2].getSerializableExtra("data")).slivetitle);
        assertEquals(4, taps[2].getIntExtra("livetype", 0));
        assertEquals(2, taps[2].getIntExtra("positon", -1));
    }

    /** A search without a match replaces the earlier hits with an empty list. */
    @Test
    public void searchWithoutMatchEmptiesTheList() {
        signIn("13800000001");
        SearchActivity s = open(SearchActivity.class);
        ListView list = s.findViewById(R.id.search_lv_tips);
        // A first search with one hit gives the second search something to replace.
        search(s, "青光眼");
        waitFor("the hit", () -> list.getCount() == 1);
        search(s, "无此内容");
        waitFor("the empty list", () -> list.getCount() == 0);
        // A search with no hits keeps the list visible but with zero rows.
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
