package com.belviza.jikexiu.jkx2018.base;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

/**
 * Base of the swipe-back detail fragments.
 */
public class BaseBackFragment extends SwipeBackFragment {

    /**
     * Work runs on the io scheduler and results come on the main thread.
     */
    public <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
