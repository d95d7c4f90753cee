// Replaces Fragmentation (me.yokeyword.fragmentation), not served by any registry: ISupportFragment.
package me.yokeyword.fragmentation;

import android.os.Bundle;

/**
 * A fragment that the Fragmentation calls can load, start, show and hide, and that is asked first
 * when back is pressed.
 */
public interface ISupportFragment {
    /** Returns true when the fragment handled back itself. */
    boolean onBackPressedSupport();

    /** Called once the fragment's view has been created and it is shown. */
    void onEnterAnimationEnd(Bundle savedInstanceState);
}
