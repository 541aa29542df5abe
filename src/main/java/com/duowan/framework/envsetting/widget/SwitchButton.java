/*
 * Reports only real changes of the checked state, tagged by source. toggle raises a flag around
 * the base toggle, which reaches setChecked, so clicks report true and direct setChecked calls
 * report false.
 */
package com.duowan.framework.envsetting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off switch that tells its listener whether a change came from the user (a click or toggle)
 * or from code (setChecked).
 */
public class SwitchButton extends Switch {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton buttonView, boolean isChecked, boolean fromUser);
    }

    private OnCheckedChangeListener listener;
    private boolean toggling;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void toggle() {
        toggling = true;
        super.toggle();
        toggling = false;
    }

    @Override
    public void setChecked(boolean checked) {
        // Must be computed before super.setChecked, because afterwards isChecked already equals
        // checked and every call would look unchanged. Setting the current state again never
        // notifies.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && listener != null) {
            listener.onCheckedChanged(this, checked, toggling);
        }
    }
}
