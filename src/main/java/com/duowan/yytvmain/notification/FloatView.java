/*
 * Shows a heads-up notification card as a floating view, built either from a stock layout (icon,
 * title, message and up to three action buttons) or from a caller-supplied view, inside a
 * focusable root container. setNotification stores the notification, restarts an auto-dismiss
 * timer and fills the card. Enter on the focused card runs joinChannel, arrow keys dismiss it, and
 * button clicks fire their PendingIntent and dismiss. Every dismissal path cancels the timer and
 * then asks FloatViewManager to hide or remove the view, so headsUp and timerDisposable are the
 * state these paths share.
 */
package com.duowan.yytvmain.notification;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.datacore.bizapi.live.LiveInfoConverter;
import com.duowan.datacore.sdkwrapper.statistic.HiidoStatisticReporter;
import com.duowan.yytvbase.notify.NotifyInfo;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.GlobalActivityManager;
import com.duowan.yytvmain.ui.LiveRoomNavigator;
import com.yy.hiidostatis.defs.obj.Property;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import tv.yy.com.ylog.Logger;

/**
 * The lint check is silenced because the only constructor takes a gravity argument instead of the
 * usual AttributeSet forms.
 */
@SuppressLint("ViewConstructor")
public class FloatView extends LinearLayout {

    private static final String TAG = "FloatView";

    /**
     * Screen width in pixels, read once in the constructor and not refreshed afterwards.
     */
    public int screenWidth;

    /**
     * Vertical offset, set to 0 in the constructor; nothing in this class changes it later.
     */
    public int offsetY;

    /**
     * Container inside the inflated background; default content and custom views are appended to
     * it, and it holds the focus that delivers key events.
     */
    public LinearLayout rootLayout;

    /**
     * A single static instance shared by every FloatView, so a change made for one view affects
     * all of them.
     */
    public static WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    /**
     * Notification last passed to setNotification; it stays null until then, and joinChannel
     * dereferences it.
     */
    private HeadsUpNotification headsUp;

    /**
     * Handle of the pending auto-dismiss timer, disposed before it is replaced and on every
     * dismissal.
     */
    private Disposable timerDisposable;

    public FloatView(Context context, int layoutGravity) {
        super(context);
        // Inflated without a parent and attached to this view by the addView call at the end of
        // the constructor.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.notification_bg, null);
        rootLayout = (LinearLayout) layout.findViewById(R.id.rootView);
        rootLayout.setFocusable(true);
        // Focusable in touch mode so the card can take focus and receive Enter and D-pad events.
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is acted on, so one press runs its action once rather than
                // again on ACTION_UP.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        Logger.log(TAG, "JOIN CHANNEL");
                        joinChannel();
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        dismiss();
                        break;
                }


                // Returns false even for handled keys, so the event still reaches other handlers.
                return false;
            }
        });
        addView(layout);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        offsetY = 0;

    }

    public void setCustomView(View view) {
        rootLayout.addView(view);
    }

    public HeadsUpNotification getHeadsUp() {
        return headsUp;
    }

    /**
     * The parameter shadows the field; a null handle or an already disposed timer is skipped.
     */
    private void disposeTimer(Disposable timerDisposable) {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    @SuppressLint("HandlerLeak")
    public void setNotification(final HeadsUpNotification notification) {
        this.headsUp = notification;
        // Cancels the previous notification's timer first so it cannot dismiss this one early; the
        // new timer fires after getDuration() seconds, e.g. 5 gives a dismissal 5 s later.
        disposeTimer(timerDisposable);
        // delay to dismiss
        timerDisposable = Observable.timer(notification.getDuration(), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A timer failure is only logged; the card then stays until a key or
                        // button dismisses it.
                        Logger.logError(TAG, "cancel error ", throwable);
                    }
                });

        // Without a custom view the stock card is inflated and added to rootLayout.
        if (notification.getCustomView() == null) {
            View content = LayoutInflater.from(getContext()).inflate(R.layout.notification, rootLayout, false);
            rootLayout.addView(content);
            final ImageView iconIM = (ImageView) content.findViewById(R.id.iconIM);
            final TextView titleTV = (TextView) content.findViewById(R.id.titleTV);
            final TextView messageTV = (TextView) content.findViewById(R.id.messageTV);

            // A resource id of 0 or less leaves the layout's default icon in place.
            if (notification.getIconRes() > 0) {
                iconIM.setImageResource(notification.getIconRes());
            }
            CharSequence title = notification.getTitle();
            // With no title the title row is hidden and the message gets 3 lines instead of 2,
            // using the freed space.
            if (title == null || title.length() == 0) {
                titleTV.setVisibility(GONE);
                messageTV.setMaxLines(3);
            } else {
                titleTV.setText(notification.getTitle());
                messageTV.setMaxLines(2);
            }
            messageTV.setText(notification.getMessage());

            //需要显示菜单按钮组，并设置图标
            if (notification.hasMenu() && notification.getActions().size() > 0) {
                content.findViewById(R.id.menuL).setVisibility(View.VISIBLE);
                content.findViewById(R.id.line).setVisibility(View.VISIBLE);

                View menu1 = content.findViewById(R.id.menu1);
                menu1.setVisibility(View.VISIBLE);
                ImageView menuIM1 = (ImageView) content.findViewById(R.id.menuIM1);
                ImageView menuIM2 = (ImageView) content.findViewById(R.id.menuIM2);
                ImageView menuIM3 = (ImageView) content.findViewById(R.id.menuIM3);
                TextView menuText1 = (TextView) content.findViewById(R.id.menuText1);
                TextView menuText2 = (TextView) content.findViewById(R.id.menuText2);
                TextView menuText3 = (TextView) content.findViewById(R.id.menuText3);

                menuIM1.setImageResource(notification.getActions().get(0).icon);
                menuText1.setText(notification.getActions().get(0).title);
                menu1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Sends the action's PendingIntent, then dismisses; if the intent was
                        // cancelled the exception is logged and the card stays visible.
                        try {
                            notification.getActions().get(0).actionIntent.send();
                            dismiss();
                        } catch (PendingIntent.CanceledException e) {
                            Logger.logException(TAG, e);
                        }
                    }
                });

                // Each later button depends on the list size, e.g. two actions show menu1 and
                // menu2 while menu3 keeps its layout visibility.
                if (notification.getActions().size() > 1) {
                    View menu2 = content.findViewById(R.id.menu2);
                    menu2.setVisibility(View.VISIBLE);

                    menuIM2.setImageResource(notification.getActions().get(1).icon);
                    menuText2.setText(notification.getActions().get(1).title);

                    menu2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            try {
                                notification.getActions().get(1).actionIntent.send();
                                dismiss();
                            } catch (PendingIntent.CanceledException e) {
                                Logger.logException(TAG, e);
                            }
                        }
                    });
                }
                if (notification.getActions().size() > 2) {
                    View menu3 = content.findViewById(R.id.menu3);
                    menu3.setVisibility(View.VISIBLE);

                    menuIM3.setImageResource(notification.getActions().get(2).icon);
                    menuText3.setText(notification.getActions().get(2).title);

                    menu3.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            try {
                                notification.getActions().get(2).actionIntent.send();
                                dismiss();
                            } catch (PendingIntent.CanceledException e) {
                                Logger.logException(TAG, e);
                            }
                        }
                    });
                }
            }
        }else{
            // A custom view replaces the stock card entirely; none of the title, message or menu
            // logic runs.
            setCustomView(notification.getCustomView());
        }
    }

    /**
     * Dismissal from keys, buttons and the timer always takes the animated path.
     */
    public void dismiss() {
        dismissView(true);
    }

    public void dismissView(boolean isAnim) {
        // The timer is disposed first so it cannot fire a second dismissal after this one.
        disposeTimer(timerDisposable);
        // true asks the manager to hide the view (the animated path used by dismiss); false asks
        // it to remove it.
        if (isAnim) {
            FloatViewManager.getInstance(getContext()).hide();
        } else {
            FloatViewManager.getInstance(getContext()).remove();
        }
    }

    /**
     * Requires setNotification to have run, since headsUp is read without a null check; the
     * statistic event is sent on every call.
     */
    public void joinChannel() {
        Property property = new Property();
        HiidoStatisticReporter.instance().sendEventStatistic("50001", "0021", property);

        NotifyInfo notifyInfo = getHeadsUp().getData().getNotifyInfo();
        // Only notify actions containing the channel scheme navigate to a live room; any other
        // notification is just dismissed.
        if (notifyInfo != null && notifyInfo.action != null && notifyInfo.action.contains("yymobile://Channel")) {
            Logger.log(TAG, "click push view to join channel");
            BaseLiveInfo baseLiveInfo = LiveInfoConverter.convert(notifyInfo);
            // Navigation starts from the activity GlobalActivityManager tracks, which is null when
            // none is alive.
            LiveRoomNavigator.navigateToLiveRoom(GlobalActivityManager.INSTANCE.getCurrentActivity(),baseLiveInfo);
        }
        dismiss();
    }
}
