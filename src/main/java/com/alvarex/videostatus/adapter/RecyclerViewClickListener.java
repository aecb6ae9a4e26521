/*
 * Callback the adapters use to report a tapped item's view and adapter position.
 */
package com.alvarex.videostatus.adapter;

import android.view.View;

public interface RecyclerViewClickListener {
    void onClick(View view, int position);
}
