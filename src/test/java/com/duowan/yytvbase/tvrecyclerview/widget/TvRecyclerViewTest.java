/*
 * Checks that TvRecyclerView asks its in-border listener only when a focus search would leave the
 * list, and uses the view the listener returns as the result. The list holds three 80 px rows in a
 * 300 px tall frame, so all rows are laid out as children, with a button below the list. The item
 * listener must report select and deselect in pairs as focus moves through the rows and then out
 * of the list.
 */
package com.duowan.yytvbase.tvrecyclerview.widget;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvRecyclerViewTest {

    @Test
    public void inBorderListenerNamesTheViewFocusLeavesTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TvRecyclerView list = new TvRecyclerView(activity, null);
        list.setLayoutManager(new V7LinearLayoutManager(activity));
        list.setAdapter(new TextAdapter(3));
        // Three 80 px rows take 240 px of the 300, so children 0 to 2 all exist after layout.
        root.addView(list, new LinearLayout.LayoutParams(300, 300));
        Button below = new Button(activity);
        root.addView(below, new LinearLayout.LayoutParams(300, 80));
        activity.setContentView(root);
        // Runs the queued layout pass, so getChildAt returns row views before focus is requested.
        ShadowLooper.idleMainLooper();

        final List<Integer> asked = new ArrayList<>();
        // The listener records each direction it is asked about and hands back the button only for
        // FOCUS_UP, returning null for any other direction.
        list.setOnInBorderEventListener(direction -> {
            asked.add(direction);
            return direction == View.FOCUS_UP ? below : null;
        });
        final List<String> items = new ArrayList<>();
        // Entries are recorded as strings, so the whole selection order can be compared with one
        // toString.
        list.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                items.add("selected " + position);
            }

            @Override
            public void onItemDeselected(TvRecyclerView parent, View itemView, int position) {
                items.add("deselected " + position);
            }
        });

        View first = list.getChildAt(0);
        first.requestFocus();
        // inside the list focus moves as usual and the listener is not asked
        assertSame(list.getChildAt(1), first.focusSearch(View.FOCUS_DOWN));
        assertEquals(0, asked.size());
        // nothing above the first row: the listener's view takes focus
        assertSame(below, first.focusSearch(View.FOCUS_UP));
        assertEquals(1, asked.size());

        list.getChildAt(1).requestFocus();
        below.requestFocus();
        // Focusing row 0 selects it; moving to row 1 deselects 0 and selects 1; leaving for the
        // button deselects 1.
        assertEquals("[selected 0, deselected 0, selected 1, deselected 1]", items.toString());
        assertEquals(3, list.getItemCount());
        assertEquals(0, list.getFirstVisiblePosition());
    }

    /**
     * A fixed number of focusable 300x80 TextViews, each showing "item" and its position.
     */
    private static final class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        TextAdapter(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setFocusable(true);
            view.setLayoutParams(new RecyclerView.LayoutParams(300, 80));
            // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("item " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
