/*
 * Makes the back key need two presses within two seconds to close the host activity, and gives
 * each activity started here an open animation.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.content.Intent;
import android.widget.Toast;

import com.jikexiu.android.engineer.R;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseMainFragment extends SupportFragment {
    private long TOUCH_TIME = 0;
    private static final long WAIT_TIME = 2000L;

    @Override
    public boolean onBackPressedSupport() {
        // TOUCH_TIME starts at 0, so the first press always takes the else branch; both branches
        // return true, consuming the back event.
        if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
            _mActivity.finish();
        } else {
            TOUCH_TIME = System.currentTimeMillis();
            Toast.makeText(_mActivity, "再按一次退出", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        _mActivity.overridePendingTransition(R.anim.anim_start_open, R.anim.anim_start_stay);
    }
}
