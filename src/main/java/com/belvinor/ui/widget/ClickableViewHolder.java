package com.belvinor.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView row whose click is reported to a ViewHolderItemClickListener with the row's
 * adapter position.
 */
public class ClickableViewHolder extends RecyclerView.ViewHolder {

    public ClickableViewHolder(View itemView, final ViewHolderItemClickListener itemClickListener) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row that is being removed or laid out again has no position to report.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }
}
