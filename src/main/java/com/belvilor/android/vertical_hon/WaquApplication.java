/*
 * The app's own Application class, inheriting the static instance setup.
 */
package com.belvilor.android.vertical_hon;

import com.belvilor.android.framework.Application;

public class WaquApplication extends Application {
}
