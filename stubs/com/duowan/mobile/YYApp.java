// Stand-in for the media SDK's application holder (com.duowan.mobile.YYApp): the application
// context, set when the media interface is initialized.
package com.duowan.mobile;

import android.content.Context;

public class YYApp {

    public static volatile Context appContext;
}
