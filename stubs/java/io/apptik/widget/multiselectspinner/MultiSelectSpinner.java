/*
 * Stand-in for io.apptik.widget.multiselectspinner.MultiSelectSpinner (not served by a registry):
 * the multi-choice spinner of BaseMultiSelectSpinner, as a layout names it.
 */
package io.apptik.widget.multiselectspinner;

import android.content.Context;
import android.util.AttributeSet;

public class MultiSelectSpinner extends BaseMultiSelectSpinner {

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
