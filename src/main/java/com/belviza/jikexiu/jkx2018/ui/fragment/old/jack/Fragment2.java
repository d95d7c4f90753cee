/*
 * Supplies the fragment_order_version layout to BaseFragment; overriding the layout resource is
 * all this class adds.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old.jack;

import com.belviza.jikexiu.jkx2018.base.BaseFragment;
import com.jikexiu.android.engineer.R;

public class Fragment2 extends BaseFragment {


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_order_version;
    }

}
