/*
 * Contract every MVP view implements so presenters can obtain a Context.
 */
package com.duowan.yytvmain.mvp.view;

import android.content.Context;

//Mvp中的View层是指UI元素，包括View和数据
public interface MvpView {

    Context getViewContext();

}
