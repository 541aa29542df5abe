/*
 * Hosts the personal screen. It decides which menu tab opens first, builds the dependency
 * component that children get through getComponent(), and sets a colour-border focus highlight. It
 * then puts a PersonalMainFragment into its content container. The start tab index comes from
 * saved state first, then from the launching intent, and reaches the fragment inside
 * PersonalMainParams.
 */
package com.duowan.yytvmain.ui.personal;

import android.os.Bundle;

import com.duowan.yytvbase.focus.FocusHelper;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.di.Provider;
import com.duowan.yytvmain.di.component.FollowHistoryComponentImpl;
import com.duowan.yytvmain.di.component.MainComponent;
import com.duowan.yytvmain.ui.BaseActivity;
import com.duowan.yytvmain.ui.personal.menu.MenuTabEnum;

public class PersonalActivity extends BaseActivity implements Provider {
    private static final String logTag = "PersonalActivity";

    /**
     * Ordinal of a MenuTabEnum value; the fragment turns it back with values()[index], so it must
     * stay a valid ordinal.
     */
    private int defaultTabIndex = MenuTabEnum.MINE_FOLLOWED.ordinal();

    private MainComponent personalComponent;
    @Override
    public Object getComponent() {
        return getPersonalComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            // Bundle.getInt returns 0 when the key is missing, so a saved state without this key
            // selects the enum's first value.
            defaultTabIndex = savedInstanceState.getInt(PersonalKeys.TAB_ID_KEY);
        } else if (null != getIntent()){
            defaultTabIndex = getIntent().getIntExtra(PersonalKeys.TAB_ID_KEY, MenuTabEnum.MINE_FOLLOWED.ordinal());
        }
        // The component is built before setContentView so getComponent() can return it as soon as
        // any fragment asks.
        initComponent();
        setContentView(R.layout.activity_personal);
        // focusManager is inherited, and it is only built here when the base class has not already
        // set it.
        if (focusManager == null) {
            focusManager = new FocusHelper.FocusBuilder()
                    .asColorBorder()
                    .borderColor(getResources().getColor(R.color.tv_color_1))
                    .borderWidth(1, 1.5f)
                    .shadowColor(getResources().getColor(R.color.tv_color_1))
                    .shadowWidth(1, 4.5f)
                    .build(this);
        }
        // Every focus change gets FocusEffects.scale with 1.0 on both axes.
        focusManager.setListener((oldFocus, newFocus) -> FocusHelper.FocusEffects.scale(1.0f, 1.0f));

        initFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // defaultTabIndex is only assigned in onCreate, so this stores the tab the activity opened
        // with, not a tab picked later in the fragment.
        outState.putInt(PersonalKeys.TAB_ID_KEY, defaultTabIndex);
    }

    private void initFragment() {
        PersonalMainParams params = new PersonalMainParams();
        params.initTabItemIdx = defaultTabIndex;
        replaceFragment(R.id.rl_personal_content_container, PersonalMainFragment.create(params), PersonalMainFragment.FRAGMENT_TAG);
    }

    private void initComponent() {
        personalComponent = FollowHistoryComponentImpl.builder()
                .appComponent(getAppComponent())
                .dialogDelegate(getDialogDelegate())
                .build();
    }

    public MainComponent getPersonalComponent() {
        // Lazy fallback; once built, every later call returns the same instance.
        if (personalComponent == null) {
            initComponent();
        }
        return personalComponent;
    }
}
