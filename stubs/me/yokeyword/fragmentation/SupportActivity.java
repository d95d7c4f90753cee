// Replaces Fragmentation (me.yokeyword.fragmentation), not served by any registry: SupportActivity.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * An activity that hosts {@link SupportFragment}s: back goes first to the top shown fragment, then
 * pops the fragment back stack, and at the root fragment finishes the activity.
 */
public class SupportActivity extends AppCompatActivity {

    /** Puts the first fragment in the container; it stays the bottom entry of the back stack. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentationDelegate.loadRootFragment(getSupportFragmentManager(), containerId, toFragment);
    }

    /** Adds the fragments to the container, showing the one at showPosition (the tabs of a main screen). */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentationDelegate.loadMultipleRootFragment(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentationDelegate.showHideFragment(getSupportFragmentManager(), showFragment, hideFragment);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return FragmentationDelegate.findFragment(getSupportFragmentManager(), fragmentClass);
    }

    @Override
    public void onBackPressed() {
        if (FragmentationDelegate.dispatchBackPressed(getSupportFragmentManager())) {
            return;
        }
        onBackPressedSupport();
    }

    /** Back that no fragment handled: pops the top fragment, or finishes at the root fragment. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    /**
     * The page transition animations of this activity. They are not played: the fragment manager
     * keeps a fragment whose view animation has not ended, and views are never drawn on the
     * Robolectric host, so popped fragments would never be destroyed.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
}
