// Replaces Fragmentation (me.yokeyword.fragmentation), not served by any registry: SupportFragment.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * A fragment that can start another in its own container (keeping the back stack), pop, load and
 * switch child fragments, and handle back before its activity.
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    /** The activity this fragment is attached to. */
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        _mActivity = context instanceof FragmentActivity ? (FragmentActivity) context : getActivity();
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onEnterAnimationEnd(savedInstanceState);
    }

    /** Called when the view of this fragment has been created and it is shown. */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    /** Returns true to keep back from going on to the activity. */
    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Puts toFragment over this one in the same container, as a new back-stack entry. */
    public void start(ISupportFragment toFragment) {
        FragmentationDelegate.start(this, toFragment);
    }

    /** Goes back to the fragment under the top one. */
    public void pop() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.popBackStack();
        }
    }

    /** Adds the child fragments to the container and shows the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentationDelegate.loadMultipleRootFragment(getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentManager fm = ((Fragment) showFragment).getFragmentManager();
        FragmentationDelegate.showHideFragment(fm != null ? fm : getChildFragmentManager(), showFragment, hideFragment);
    }

    /** Finds a fragment of this class among the children of this fragment, then beside it. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        T found = isAdded() ? FragmentationDelegate.findFragment(getChildFragmentManager(), fragmentClass) : null;
        return found != null ? found : FragmentationDelegate.findFragment(getFragmentManager(), fragmentClass);
    }

    public void hideSoftInput() {
        FragmentationDelegate.hideSoftInput(getActivity(), getView());
    }
}
