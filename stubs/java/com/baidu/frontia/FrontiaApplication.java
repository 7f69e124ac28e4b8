// Stand-in for the Baidu Frontia SDK's application base class (not on any registry): a plain Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
