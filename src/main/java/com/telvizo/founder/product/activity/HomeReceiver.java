package com.telvizo.founder.product.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 广播接收类
 *
 * 按Home键离开两分钟后结束页面并退出进程
 */
public class HomeReceiver extends BroadcastReceiver  {

    private String tag ="HomeReceiver";
    private Context context;
    private Activity activity;
    private Timer timer = new Timer( );
    /**
     * Two minutes: 1000 * 60 * 2 = 120000 ms.
     */
    private long timeout = 1000*60*2;
    @Override
    public void onReceive( Context context , Intent intent ) {
        this.context=context;
        // The context must be an Activity. This cast sits outside the try, so any other context
        // throws here.
        this.activity = (Activity)this.context;

        String action = intent.getAction ( );
        try {
            if ( !StringUtils.isBlank ( action ) && action.equals ( Intent.ACTION_CLOSE_SYSTEM_DIALOGS ) ){
                //接收系统消息广播【中断事件】
                String reason = intent.getStringExtra ( "reason" );
                LogUtil.log ("reason===" + reason);
                if ( !StringUtils.isBlank ( reason ) ) {
                    //home_key
                    if ( reason.equals ( "homekey" ) ) {
                        // A TimerTask can be scheduled only once, so each homekey press cancels
                        // the pending task and schedules a new one.
                        if ( exitTask != null ) {
                            exitTask.cancel ( );
                        }
                        exitTask = newExitTask ( );
                        timer.schedule ( exitTask , timeout );

                    } else if ( reason.equals ( "recentapps" ) ) {
                        //长按home_key
                        LogUtil.log ("recentapps===reason===" + reason);
                    } else if ( reason.equals ( "lock" ) ) {
                        //锁屏
                    }
                }
            }
        } catch ( Exception e ) {
            if ( timer != null ) {
                timer.cancel ( );
                timer = null;
            }
            if ( exitTask != null ) {
                exitTask.cancel ( );
                exitTask = null;
            }
            e.printStackTrace ( );
        }
    }

    /**
     * Timer runs the task on its own thread. This handler moves finish() back to the thread that
     * created the receiver. A user who came back within the two minutes has the app in the
     * foreground, and it stays; the timer then waits for the next homekey press.
     */
    Handler exitHandler=new Handler( ) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(state);
                if(state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                    return;
                }
                LogUtil.log ("timer杀掉进程");
                if(timer != null){
                    timer.cancel ();
                    timer = null;
                }
                if(exitTask != null){
                    exitTask.cancel ();
                    exitTask = null;
                }
                activity.finish();
                System.exit(0);//JAVA中让JVM退出
            }
        }
    };

    TimerTask exitTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            //发送消息
            exitHandler.sendMessage(message);
        }
    };

    private TimerTask newExitTask() {
        return new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                //发送消息
                exitHandler.sendMessage(message);
            }
        };
    }
}
