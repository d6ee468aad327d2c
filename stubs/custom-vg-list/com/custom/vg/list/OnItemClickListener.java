// Stands in for the com.custom.vg.list library's OnItemClickListener (own code written for this app
// from its callers).
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {

    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
