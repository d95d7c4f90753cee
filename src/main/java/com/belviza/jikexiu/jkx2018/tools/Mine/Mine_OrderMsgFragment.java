/*
 * Empty fragment that adds nothing to BaseBackFragment.
 */
package com.belviza.jikexiu.jkx2018.tools.Mine;

import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;

public class Mine_OrderMsgFragment extends BaseBackFragment {

}
