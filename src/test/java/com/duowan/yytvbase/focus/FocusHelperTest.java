/*
 * Checks FocusHelper's color border. On each focus change the helper calls the listener with the
 * old and new focused views and applies the effect it returns: the new view is scaled and the old
 * one is restored to scale 1. A null effect leaves everything where it is, applyEffect moves the
 * effect without a focus change, and AbsFocusBorder.clearFocusEffect restores a view's scale.
 */
package com.duowan.yytvbase.focus;

import android.app.Activity;
import android.app.Application;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FocusHelperTest {

    @Test
    public void borderFollowsFocusWithTheListenersEffect() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        Button first = button(activity, root);
        Button second = button(activity, root);
        activity.setContentView(root);

        // The border and shadow widths are given in dip, and both use the same color.
        FocusHelper helper = new FocusHelper.FocusBuilder().asColorBorder()
                .borderColor(0xFFFFD200).borderWidth(TypedValue.COMPLEX_UNIT_DIP, 1.5f)
                .shadowColor(0xFFFFD200).shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 4.5f)
                .build(activity);
        final List<View[]> calls = new ArrayList<>();
        // Each call is recorded as an {old, new} pair, so later checks can see which views the
        // helper reported.
        helper.setListener((oldFocus, newFocus) -> {
            calls.add(new View[]{oldFocus, newFocus});
            return FocusHelper.FocusEffects.scale(1.2f, 1.1f);
        });

        first.requestFocus();
        second.requestFocus();

        // One call for the first focus and one for the move; the second call must name first as
        // old and second as new.
        assertEquals(2, calls.size());
        assertSame(first, calls.get(1)[0]);
        assertSame(second, calls.get(1)[1]);
        // the new view takes the effect, the old one is back to its size
        assertEquals(1.2f, second.getScaleX(), 0f);
        assertEquals(1.1f, second.getScaleY(), 0f);
        assertEquals(1f, first.getScaleX(), 0f);

        // a null effect leaves the border (and the scales) where they are
        helper.setListener((oldFocus, newFocus) -> null);
        first.requestFocus();
        // With a null effect, second keeps its 1.2 scale even though focus has moved to first.
        assertEquals(1.2f, second.getScaleX(), 0f);
        assertEquals(1f, first.getScaleX(), 0f);

        // an explicit effect moves it too; clearFocusEffect restores the size
        helper.applyEffect(first, FocusHelper.FocusEffects.scale(1.5f, 1.5f, 10f));
        // Moving the effect to first restores second to scale 1, just as a focus change does.
        assertEquals(1f, second.getScaleX(), 0f);
        assertEquals(1.5f, first.getScaleX(), 0f);
        AbsFocusBorder.clearFocusEffect(first);
        assertEquals(1f, first.getScaleX(), 0f);
    }

    private static Button button(Activity activity, LinearLayout root) {
        Button button = new Button(activity);
        button.setFocusable(true);
        root.addView(button, new LinearLayout.LayoutParams(200, 80));
        return button;
    }
}
