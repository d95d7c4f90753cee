// Replaces Skeleton (com.ethanhua:skeleton, not served): entry point that binds a loading placeholder to a RecyclerView.
package com.ethanhua.skeleton;

import android.support.v7.widget.RecyclerView;

public class Skeleton {
    private Skeleton() {
    }

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
