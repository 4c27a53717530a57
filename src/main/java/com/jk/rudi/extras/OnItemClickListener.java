/*
 * Callbacks that RecyclerTouchListener invokes with the touched child view and its position.
 */
package com.jk.rudi.extras;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
