/*
 * Bundle and intent keys for the personal screen's tab index and fragment parameters.
 */
package com.duowan.yytvmain.ui.personal;

public class PersonalKeys {
    public static final String PARAMS_KEY = "PERSONAL_MAIN_PARAMS_KEY";
    public static final String TAB_ID_KEY = "NAV_TO_PERSONAL_DEFAULT_TAB_ID";
}
