/*
 * A LinearLayoutManager that passes orientation and the reverse-layout flag straight to its parent
 * and adds no behaviour of its own.
 */
package com.belvinor.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager of the ticketing lists.
 */
public class TicketingLinearLayoutManager extends LinearLayoutManager {

    public TicketingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
