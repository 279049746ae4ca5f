/*
 * Stand-in for io.apptik.widget.multiselectspinner, which no registry serves: a spinner-like
 * field that opens a multi-choice list of its adapter's items and reports the choices to its
 * listener. Only the members this app calls.
 */
package io.apptik.widget.multiselectspinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

public class BaseMultiSelectSpinner extends TextView implements View.OnClickListener {

    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

    private ListAdapter listAdapter;
    private boolean[] selected = new boolean[0];
    private MultiSpinnerListener listener;
    private String title;
    private String allCheckedText;
    private int minSelectedItems;

    public BaseMultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public BaseMultiSelectSpinner setListAdapter(ListAdapter listAdapter) {
        this.listAdapter = listAdapter;
        selected = new boolean[listAdapter.getCount()];
        showSelection();
        return this;
    }

    public BaseMultiSelectSpinner setListener(MultiSpinnerListener listener) {
        this.listener = listener;
        return this;
    }

    public BaseMultiSelectSpinner setTitle(String title) {
        this.title = title;
        showSelection();
        return this;
    }

    public BaseMultiSelectSpinner setAllCheckedText(String allCheckedText) {
        this.allCheckedText = allCheckedText;
        return this;
    }

    public BaseMultiSelectSpinner setMinSelectedItems(int minSelectedItems) {
        this.minSelectedItems = minSelectedItems;
        return this;
    }

    /**
     * Marks an item without telling the listener, as a preset choice.
     */
    public void selectItem(int item, boolean value) {
        selected[item] = value;
        showSelection();
    }

    @Override
    public void onClick(View v) {
        CharSequence[] items = new CharSequence[selected.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(listAdapter.getItem(i));
        }
        final boolean[] choice = selected.clone();
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMultiChoiceItems(items, choice, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        choice[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (count(choice) >= minSelectedItems) {
                            selected = choice;
                            showSelection();
                            if (listener != null) {
                                listener.onItemsSelected(selected.clone());
                            }
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static int count(boolean[] choice) {
        int n = 0;
        for (boolean c : choice) {
            if (c) {
                n++;
            }
        }
        return n;
    }

    private void showSelection() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                text.append(text.length() > 0 ? ", " : "").append(listAdapter.getItem(i));
            }
        }
        if (selected.length > 0 && count(selected) == selected.length && allCheckedText != null) {
            setText(allCheckedText);
        } else {
            setText(text.length() > 0 ? text : title);
        }
    }
}
