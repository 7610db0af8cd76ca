/*
 * Row holder for CommonAdapter that tags the item view with itself, so a recycled view leads back
 * to its holder.
 */
package com.yc.basis.base;

import android.view.View;

public class ViewHolder {

    public final View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }
}
