package com.cyridor.app.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager for lists whose RecyclerView wraps its content: the list takes the height of its
 * rows. LinearLayoutManager measures wrap_content lists itself (auto-measure) since support 23.2.
 */
public class DynamicLinearLayoutManager extends LinearLayoutManager {

    public DynamicLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
