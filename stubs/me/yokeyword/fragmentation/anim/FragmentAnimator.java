// Replaces Fragmentation (me.yokeyword.fragmentation), not served by any registry: FragmentAnimator.
package me.yokeyword.fragmentation.anim;

import android.support.annotation.AnimRes;

/**
 * The animations a page transition would use: enter and exit when a fragment is started on top of
 * another, popEnter and popExit when going back. The stand-in Fragmentation does not play them
 * (see {@link me.yokeyword.fragmentation.SupportActivity#onCreateFragmentAnimator()}).
 */
public class FragmentAnimator {
    @AnimRes
    protected final int enter;
    @AnimRes
    protected final int exit;
    @AnimRes
    protected final int popEnter;
    @AnimRes
    protected final int popExit;

    public FragmentAnimator(@AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }
}
