// Stand-in for SearchableSpinner (com.toptoche.searchablespinner:searchablespinnerlibrary), which
// the registry does not serve: the app only inflates it from layouts and uses Spinner's own
// setAdapter/setOnItemSelectedListener, so it is a plain Spinner without the search dialog.
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner inflated from layouts; items are picked from the normal spinner popup.
 */
public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
