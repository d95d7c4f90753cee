// Replaces Fragmentation's swipe-back part (me.yokeyword.fragmentation_swipeback), not served by any registry: SwipeBackFragment.
package me.yokeyword.fragmentation_swipeback;

import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * A {@link SupportFragment} whose view could be swiped away to go back. The stand-in has no swipe
 * gesture: back is the back key or the page's own back button.
 */
public class SwipeBackFragment extends SupportFragment {

    /** Returns the view to use as this fragment's view. */
    protected View attachToSwipeBack(View view) {
        return view;
    }
}
