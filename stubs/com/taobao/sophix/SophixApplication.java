// Stands in for Sophix hot fix's (com.taobao.sophix) SophixApplication: the stub Application the app extends to init
// Sophix early. No patch is ever loaded here, so it is a plain Application.
package com.taobao.sophix;

import android.app.Application;

public abstract class SophixApplication extends Application {
}
