// Replaces Fragmentation (me.yokeyword.fragmentation), not served by any registry: DefaultHorizontalAnimator.
package me.yokeyword.fragmentation.anim;

/**
 * Horizontal page transitions made of the platform's slide animations.
 */
public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super(android.R.anim.slide_in_left, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.slide_out_right);
    }
}
