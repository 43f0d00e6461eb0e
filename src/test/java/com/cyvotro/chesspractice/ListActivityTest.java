/*
 * Robolectric checks that ListActivity shows one row per puzzle, titled "(n)" plus kind and task.
 * A tap on a row starts GameActivity with the row position as the "Which" string and finishes the
 * list.
 */
package com.cyvotro.chesspractice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {
    @Test
    public void startsAndListsEveryPuzzle() {
        ListActivity activity = Robolectric.setupActivity(ListActivity.class);
        ListView listView = activity.findViewById(R.id.listView);
        assertEquals(3, listView.getCount());
        // Prints the rows for inspection only; nothing is asserted here.
        for (int i = 0; i < listView.getCount(); i++) System.out.println(listView.getItemAtPosition(i));
        assertEquals("(1)吃子题 黑先吃白二子", listView.getItemAtPosition(0));
        assertEquals("(3)吃子题 黑先提二子", listView.getItemAtPosition(2));
    }

    @Test
    public void tappingARowOpensItsPuzzle() {
        ListActivity activity = Robolectric.setupActivity(ListActivity.class);
        ListView listView = activity.findViewById(R.id.listView);
        // Position 1 becomes "Which" = "1", which GameActivity shows as puzzle 2 of 3.
        listView.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("Which"));
        assertTrue(activity.isFinishing());
    }
}
