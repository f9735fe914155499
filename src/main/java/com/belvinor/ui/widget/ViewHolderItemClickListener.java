package com.belvinor.ui.widget;

import android.view.View;

/**
 * Receives row clicks from a ClickableViewHolder with the row's adapter position.
 */
public interface ViewHolderItemClickListener {
    void onItemClick(View v, int position);
}
