// Replaces ARouter's IProvider (com.alibaba:arouter-api): a service ARouter creates once and initialises.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    /** Called once, with the application context, before first use. */
    void init(Context context);
}
