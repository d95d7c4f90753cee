// Replaces Fragmentation (me.yokeyword.fragmentation), not served by any registry: the fragment transactions shared by SupportActivity and SupportFragment.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Loads, starts, shows and hides {@link ISupportFragment}s with plain fragment transactions, finds
 * them by class and hands back presses to the top one.
 */
final class FragmentationDelegate {

    private FragmentationDelegate() {
    }

    static String tagOf(Object fragment) {
        return fragment.getClass().getName();
    }

    /** Adds the root fragment of a container as the first entry of the back stack. */
    static void loadRootFragment(FragmentManager fm, int containerId, ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        fm.beginTransaction()
                .add(containerId, fragment, tagOf(fragment))
                .addToBackStack(tagOf(fragment))
                .commitAllowingStateLoss();
    }

    /** Adds all the fragments to the container and hides all but the one at showPosition. */
    static void loadMultipleRootFragment(FragmentManager fm, int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment fragment = (Fragment) toFragments[i];
            ft.add(containerId, fragment, tagOf(fragment));
            if (i != showPosition) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    static void showHideFragment(FragmentManager fm, ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            hideFragment = null;
        }
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) showFragment);
        if (hideFragment != null) {
            ft.hide((Fragment) hideFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /** Adds toFragment over fromFragment in the same container, hiding it, as a new back-stack entry. */
    static void start(Fragment fromFragment, ISupportFragment toFragment) {
        FragmentManager fm = fromFragment.getFragmentManager();
        if (fm == null) {
            return;
        }
        Fragment fragment = (Fragment) toFragment;
        fm.beginTransaction()
                .add(fromFragment.getId(), fragment, tagOf(fragment))
                .hide(fromFragment)
                .addToBackStack(tagOf(fragment))
                .commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T findFragment(FragmentManager fm, Class<T> fragmentClass) {
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.getClass() == fragmentClass) {
                return (T) fragment;
            }
        }
        return null;
    }

    /**
     * Asks the top shown ISupportFragment of this manager (after its own shown children) to handle
     * back; true if one did.
     */
    static boolean dispatchBackPressed(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && fragment.isAdded() && !fragment.isHidden()
                    && !fragment.isRemoving() && fragment.getUserVisibleHint()) {
                if (dispatchBackPressed(fragment.getChildFragmentManager())) {
                    return true;
                }
                return ((ISupportFragment) fragment).onBackPressedSupport();
            }
        }
        return false;
    }

    static void hideSoftInput(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = view != null ? view : activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
