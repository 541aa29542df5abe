/*
 * Builds a prompt panel with a tip text and two buttons, inflated from a layout into this
 * RelativeLayout. Construction first finds the child views, then gives both buttons a shared
 * color-border focus highlight, then wires the clicks, so each step finds the buttons already set.
 * Both clicks go to one OnSelectListener, which must be set with setClickListerner before a button
 * is clicked. The host can move focus to the left button with requestLeftFocus.
 */
package com.duowan.yytvmain.ui.about.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.yytvbase.focus.AbsFocusBorder;
import com.duowan.yytvbase.focus.FocusHelper;
import com.duowan.yytvmain.R;

import tv.yy.com.ylog.YLog;

public class DoubleSelectView extends RelativeLayout {

    private static final String TAG = "SelectView";

    private TextView tipView;
    private Button leftButton;

    private Button rightButton;

    /**
     * Receives both button clicks; it stays null until setClickListerner is called.
     */
    private OnSelectListener listener;

    /**
     * One border helper is shared by both buttons, so the highlight moves between them.
     */
    private FocusHelper focusController;

    public void setClickListerner(OnSelectListener listener){
        this.listener = listener;
    }

    /**
     * 提示文本的设置
     * @param tip
     */
    public void setTipContent(String tip){
        tipView.setText(tip);
    }

    /**
     * 左侧球体文本的设置
     * @param str
     */
    public void setLeftBtnText(String str){
        leftButton.setText(str);
    }

    /**
     * 右侧球体文本的设置
     * @param str
     */
    public void setRightBtnText(String str){
        rightButton.setText(str);
    }


    public DoubleSelectView(Context context) {
        super(context);
        init();
    }

    public DoubleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoubleSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        findViews();
        initFocus();
        bindClickListeners();
    }

    /**
     * 查找控件
     */
    private void findViews(){
        // Inflated with this view as root, so the layout's views become its children and the
        // lookups search them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_select_view, this);
        leftButton = (Button) view.findViewById(R.id.btn_left);
        rightButton = (Button) view.findViewById(R.id.btn_right);
        tipView= (TextView) findViewById(R.id.tv_tip_content);
    }

    /**
     * 绑定监听器
     */
    private void bindClickListeners() {
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                YLog.log(TAG,"[mLeftBtn] :onClick :startUpdate");
                // The listener is called directly, so it must be set before the first click.
                listener.onLeftClick();
            }
        });

        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                YLog.log(TAG,"[mRightBtn] :onClick");
               listener.onRightClick();
            }
        });
    }

    /**
     * 初始化焦点信息
     */
    private void initFocus(){

        focusController = new FocusHelper.FocusBuilder()
                .asColorBorder()
                .borderColor(getResources().getColor(R.color.tv_color_1))
                .borderWidth(1, 1.5f)
                .shadowColor(getResources().getColor(R.color.tv_color_1))
                .shadowWidth(1, 4.5f)
                .build(this);

        focusController.setListener(new FocusHelper.FocusListener() {
            @Override
            public FocusHelper.FocusResult onFocusChanged(final View oldFocus, final View newFocus) {

                YLog.logFormat(TAG,"onFocus: oldFocus:%s, id:%d, \n newFocus:%s, id:%d", oldFocus, oldFocus != null ? oldFocus.getId() : -999, newFocus, newFocus != null ? newFocus.getId() : -9999);

                // A scale of 1.0 on both axes keeps the button's size, so only the border marks
                // focus.
                return FocusHelper.FocusEffects.scale(1.0f, 1.0f);
            }
        });

        // Each button gets its own focus-change listener created from the same helper.
        rightButton.setOnFocusChangeListener(AbsFocusBorder.FocusListeners.create(focusController));
        leftButton.setOnFocusChangeListener(AbsFocusBorder.FocusListeners.create(focusController));
    }

    /**
     * The request is posted 100 ms later on the button's queue rather than run at once;
     * requestFocusFromTouch is also called so the button takes focus even in touch mode.
     */
    public void requestLeftFocus(){
        leftButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                leftButton.requestFocus();
                leftButton.requestFocusFromTouch();
            }
        },100);
    }

    /**
     * Has the same effect as setTipContent.
     */
    public void setTextViewContent(String content){
        tipView.setText(content);

    }


    /**
     * Each method runs when the matching button is clicked.
     */
    public interface OnSelectListener {

        /**
         * 对左侧球体点击事件的监听
         */
        public void onLeftClick();

        /**
         * 对右侧球体点击时间的监听
         */
        public void onRightClick();
    }
}
