/*
 * Tests the hot-anchor list and an anchor's personal page. It checks ordering and row text, that a
 * row and its button start HotPersonalActivity with the same docid, and the header, lives and
 * videos layout. It also checks button rebinding on recycled rows and that the page's response is
 * Serializable. The static helpers build rows straight from a ListView's adapter and read their
 * text.
 */
package com.welvafen.apollo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvafen.apollo.AppTestBase;
import com.welvafen.apollo.R;
import com.welvafen.apollo.api.APIService;
import com.welvafen.apollo.api.model.LocalUserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AnchorsTest extends AppTestBase {

    static View row(ListView list, int position, View recycled) {
        // Calls the adapter directly, so rows exist without layout; passing a non-null recycled
        // view exercises the adapter's reuse path the way ListView scrolling would.
        return list.getAdapter().getView(position, recycled, list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void waitForRows(ListView list) {
        // Waits until the list has an adapter; counts and rows are read only after this.
        waitFor("rows", () -> list.getAdapter() != null);
    }

    /** The anchors most watched first; a row and its button both open that anchor's page. */
    @Test
    public void anchorRowAndItsButtonOpenTheAnchorPage() {
        signIn("13800000001");
        MoreHotActivity more = open(MoreHotActivity.class);
        ListView list = more.findViewById(R.id.more_hot_list);
        waitForRows(list);
        assertEquals(3, list.getCount());
        assertEquals("张静", text(row(list, 0, null), R.id.name_tv));
        View wang = row(list, 1, null);
        assertEquals("王明", text(wang, R.id.name_tv));
        assertEquals("主任医师", text(wang, R.id.job_tv));

        assertTrue(wang.findViewById(R.id.once_btn).performClick());
        Intent byButton = nextStarted(more);
        // performItemClick returns true only when an item click listener is set; position and id 1
        // match the row built for position 1.
        assertTrue(list.performItemClick(wang, 1, 1));
        Intent byRow = nextStarted(more);
        assertEquals(HotPersonalActivity.class.getName(), byRow.getComponent().getClassName());
        assertEquals(byButton.getStringExtra("docid"), byRow.getStringExtra("docid"));

        HotPersonalActivity page = open(HotPersonalActivity.class, byRow);
        waitFor("the anchor's name", () -> "王明".equals(text(page, R.id.head_name_tv)));
    }

    /** The anchor page's header and the anchor's open live before the videos, newest first. */
    @Test
    public void anchorPageShowsHeaderLivesAndVideos() throws Exception {
        signIn("13800000001");
        // Creates an open live for the signed-in doctor, code 0 meaning success, so the page has a
        // live to list before the videos.
        assertEquals(0, APIService.appolo(RuntimeEnvironment.getApplication())
                .createLiveStream("白内障术后复查答疑", "0", "").execute().body().code);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), HotPersonalActivity.class)
                .putExtra("docid", LocalUserInfo.get(RuntimeEnvironment.getApplication()).getApnid());
        HotPersonalActivity page = open(HotPersonalActivity.class, in);
        ListView list = page.findViewById(R.id.hot_personal_lv);
        waitForRows(list);
        assertEquals("王明", text(page, R.id.head_name_tv));
        assertEquals("眼科  主任医师", text(page, R.id.head_job_tv));
        // Rows 1 to 3 follow the titles array: the live created above, then the two videos.
        assertEquals(4, list.getCount()); // header + live + two videos
        String[] titles = {"白内障术后复查答疑", "青光眼的早期筛查", "白内障手术术前须知"};
        for (int i = 0; i < titles.length; i++) {
            View r = row(list, i + 1, null);
            assertEquals(titles[i], text(r, R.id.hot_personal_content_iv));
            assertEquals("王医生", text(r, R.id.hot_personal_name_tv));
        }
    }

    /** A recycled row's button opens the anchor the row now shows. */
    @Test
    public void recycledRowButtonOpensTheAnchorItNowShows() {
        signIn("13800000001");
        MoreHotActivity more = open(MoreHotActivity.class);
        ListView list = more.findViewById(R.id.more_hot_list);
        waitForRows(list);
        View row = row(list, 0, null);
        row.findViewById(R.id.once_btn).performClick();
        String first = nextStarted(more).getStringExtra("docid");
        // Item-clicking position 2 yields the third anchor's docid without building that row, for
        // comparison below.
        assertTrue(list.performItemClick(row, 2, 2));
        String third = nextStarted(more).getStringExtra("docid");
        assertTrue(!first.equals(third));
        // Rebinds the same view to position 2; if the button kept its listener from position 0,
        // the next click would start the first anchor again.
        row(list, 2, row);
        assertEquals("李华", text(row, R.id.name_tv));
        row.findViewById(R.id.once_btn).performClick();
        assertEquals(third, nextStarted(more).getStringExtra("docid"));
    }

    /** The anchor page's response, with its header, lives and videos, can go into an intent extra. */
    @Test
    public void anchorPageResponseSerializes() throws Exception {
        signIn("13800000001");
        String docid = LocalUserInfo.get(RuntimeEnvironment.getApplication()).getApnid();
        // ObjectOutputStream throws NotSerializableException when any object in the response graph
        // is not Serializable, so finishing without an exception is the check.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(APIService.appolo(RuntimeEnvironment.getApplication())
                .getHotPersonalList(docid, 1, 10).execute().body());
    }
}
