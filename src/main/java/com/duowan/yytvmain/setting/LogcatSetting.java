/*
 * Declares a boolean test setting, off by default and with needRestart left unset, whose
 * implementations supply the log Printer to use.
 */
package com.duowan.yytvmain.setting;

import com.duowan.mobile.main.annotation.BooleanSetting;
import com.duowan.mobile.main.feature.OptionValue;

import tv.yy.com.ylog.printer.Printer;

@BooleanSetting(defaultValue = false, title = "构建包输出logcat", path = "/Test/Logcat_setting")
public abstract class LogcatSetting implements OptionValue {

    public abstract Printer getLogPrinter();

}
