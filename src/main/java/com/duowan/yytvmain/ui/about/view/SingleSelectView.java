/*
 * Builds a one-button confirm panel inflated from layout_single_select. Construction finds the
 * button, sends its clicks to a listener stored later by setBtnConfirmOnClickListener, gives it
 * the color-border focus highlight and asks for focus after a delay. The click handler reads the
 * field at click time, so the listener may be set at any point after construction as long as it is
 * set before the first click.
 */
package com.duowan.yytvmain.ui.about.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.duowan.yytvbase.focus.AbsFocusBorder;
import com.duowan.yytvbase.focus.FocusHelper;
import com.duowan.yytvmain.R;

import tv.yy.com.ylog.YLog;

/**
 *  功能：单按钮的选择控件
 */
public class SingleSelectView extends RelativeLayout {
    public static final String TAG = "SingleSelectView";
    private Button confirmButton;

    /** 确定按钮的回调接口 */
    private View.OnClickListener confirmListener;

    public void setBtnConfirmOnClickListener(View.OnClickListener listener) { confirmListener = listener; }

    public SingleSelectView(Context context) {
        super(context);
        init();
    }

    private void init() {
        findViews();
        bindConfirmClick();
        initFocus();
    }

    public SingleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SingleSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /** 查找子布局文件组件 */
    private void findViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_single_select, this);
        confirmButton = (Button) findViewById(R.id.btn_ok);

    }
    
   private void bindConfirmClick(){
    confirmButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmListener.onClick(v);
        }
    });
   }

    private void initFocus() {
        // Uses the same border and shadow styling as the two-button panel, built over this view.
        FocusHelper focusController = new FocusHelper.FocusBuilder().asColorBorder().borderColor(getResources().getColor(R.color.tv_color_1)).borderWidth(1, 1.5f).shadowColor(getResources().getColor(R.color.tv_color_1)).
                shadowWidth(1, 4.5f).build(this);
        focusController.setListener(new FocusHelper.FocusListener() {
            @Override
            public FocusHelper.FocusResult onFocusChanged(final View oldFocus, final View newFocus) {
                YLog.logFormat(TAG, "onFocus: oldFocus:%s, id:%d, \n newFocus:%s, id:%d", oldFocus, oldFocus != null ? oldFocus.getId() : -999, newFocus, newFocus != null ? newFocus.getId() : -9999);

                // A scale of 1.0 keeps the button's size, so only the border shows focus.
                return FocusHelper.FocusEffects.scale(1.0f, 1.0f);
            }
        });

        confirmButton.setOnFocusChangeListener(AbsFocusBorder.FocusListeners.create(focusController));

        // Focus is requested 500 ms after construction, posted on the button's queue, and
        // requestFocusFromTouch is also called so the button takes focus in touch mode too.
        confirmButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                confirmButton.requestFocus();
                confirmButton.requestFocusFromTouch();
            }
        }, 500);

    }
}
