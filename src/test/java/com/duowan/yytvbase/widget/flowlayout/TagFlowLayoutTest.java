/*
 * Checks TagFlowLayout with a FlowAdapter of three strings, where each item becomes one TextView
 * child. A click on a child reaches the tag listener with that child's position and the layout as
 * its parent. Replacing the adapter's items rebuilds the children, and the child at the previously
 * focused position must hold focus again.
 */
package com.duowan.yytvbase.widget.flowlayout;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagFlowLayoutTest {

    @Test
    public void tagClickReportsPositionAndFocusSurvivesDataChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagFlowLayout layout = new TagFlowLayout(activity);
        activity.setContentView(layout);
        // The adapter builds a new TextView for each item, so after setItems the children are new
        // views rather than relabelled old ones.
        FlowAdapter<String> adapter = new FlowAdapter<String>(Arrays.asList("low", "mid", "high")) {
            @Override
            public View getView(FlowLayout parent, int position, Object item) {
                TextView view = new TextView(parent.getContext());
                view.setText((String) item);
                return view;
            }
        };
        layout.setAdapter(adapter);
        final List<Integer> clicks = new ArrayList<>();
        layout.setOnTagClickListener((view, position, parent) -> {
            clicks.add(position);
            // The parent handed to the listener must be the layout itself.
            assertSame(layout, parent);
            return false;
        });

        assertEquals(3, layout.getChildCount());
        // A click on the third child must be reported as position 2.
        layout.getChildAt(2).performClick();
        assertEquals("[2]", clicks.toString());

        // rebuilding the tags keeps focus on the same position
        layout.getChildAt(1).requestFocus();
        layout.getAdapter().setItems(Arrays.asList("LOW", "MID", "HIGH"));
        // The rebuilt child at position 1 shows the new text, which shows the views were recreated
        // from the new items.
        assertEquals("MID", ((TextView) layout.getChildAt(1)).getText().toString());
        assertTrue(layout.getChildAt(1).isFocused());
    }
}
