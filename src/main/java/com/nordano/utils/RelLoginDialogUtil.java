/*
 * Shows three forced re-login alerts, each kept in its own static field so it appears at most once
 * at a time. Each show clears Configs.IsShowUpdateDialog and marks the passenger as logged out.
 * Each button dismisses its dialog, nulls the field and stores the logout state through SPUtils.
 * It then either tears down push and notifications and closes all activities, or closes activities
 * and opens LoginActivity. Only the 1002 dialog has both buttons; the 1000 and 1010 dialogs offer
 * just the re-login button.
 */
package com.nordano.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.nordano.configs.Configs;
import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.activity.LoginActivity;
import com.nordano.neimenggaosuuser.activity.PassengerState;
import com.nordano.neimenggaosuuser.collector.ActivityCollector;

import java.util.HashSet;
import java.util.Set;

public class RelLoginDialogUtil {
	
	/**
	 * Each field gates only its own show method, so dialogs of different codes can be on screen
	 * together.
	 */
	private static AlertDialogBase dialog1000 = null;//登陆状态失败
	public static  AlertDialogBase dialog1002 = null;//登陆状态失败
	
	private static AlertDialogBase dialog1010 = null;//登陆状态失败
	public static void showDialog1002(final Context context){
		// This flag is cleared before the guard, so it changes even when the dialog is already
		// showing.
		Configs.IsShowUpdateDialog = false;
		 if (dialog1002 == null || !dialog1002.getIsShow()) {
	        	LogUtil.e("RelLoginDialogUtil前", "Login"+PassengerState.getInstance().isLogin());
	        	// The login flag drops as soon as the dialog is built, before the user presses
	        	// anything.
	        	PassengerState.getInstance().setLogin(false);
	        	dialog1002 = new AlertDialogBase(context,false);
	        	dialog1002.setCancleAble(false);
	        	dialog1002.setTitle("提醒");
	        	dialog1002.setMessage(R.string.offLine);
	        	dialog1002.setTextVisible(true, true);
	        	dialog1002.setLeftBtn("知道了",new NoDoubleClickListener() {		
					@Override
					public void onNoDoubleClick(View v) {
						
						// The field is checked first because another path may already have cleared
						// it.
						if (dialog1002 != null && dialog1002.getIsShow()) {
							dialog1002.dismiss();
							dialog1002 = null;
							}
						// The logout state is saved before push teardown, so it is recorded even
						// if the alias call fails.
						SPUtils.putLoginOutState(context, true);
						PassengerState.getInstance().setLogin(false);
						 LogUtil.d("极光推送stop", "onDestroy");
						 Set<String> sets=new HashSet<String>();
				            // An empty alias and an empty tag set are sent. Push is stopped only
				            // when the callback reports code 0; any other code leaves push
				            // running.
				            JPushInterface.setAliasAndTags(context,"", sets,new TagAliasCallback() {  
				                @Override  
				                public void gotResult(int responseCode, String alias, Set<String> tags) {  
				                    switch (responseCode) {  
				                        case 0:    //成功  
				                        	LogUtil.e("JPush", "orgMainActivity 空别名设置success");
				                        	JPushInterface.stopPush(context);
				                            break;  
				                        default:  //失败  
				                            break;  
				                    }  
				                }  
				            });  
				            // cancelAll clears every notification this app has posted.
				            NotificationManager notificationManager = (NotificationManager) context  
				                  .getSystemService(Context.NOTIFICATION_SERVICE);  
				            // clear all notifications.能实现关闭效果  
				            notificationManager.cancelAll();  
						// This button closes the activities tracked by AppManager and starts no
						// login screen.
						AppManager.getAppManager().finishAllActivity();
						
					}
				});
	        	//重试 
	        	dialog1002.setRightBtn("重新登录",new NoDoubleClickListener() {
					
					@Override
					public void onNoDoubleClick(View v) {
						if (dialog1002 != null && dialog1002.getIsShow()) {
							dialog1002.dismiss();
							dialog1002 = null;
							}
						//重新登录	
						ActivityCollector.finishAll();//关闭所有的acitvity
						SPUtils.putLoginOutState(context, true);
						//重新登录逻辑处理
						Intent intent = new Intent(context,LoginActivity.class);
						context.startActivity(intent);
					}
				});
	        	// LogUtil.e writes only when LogUtil.DEBUG is true, and it is set to false, so
	        	// these lines print nothing.
	        	LogUtil.e("RelLoginDialogUtil后", "Login"+PassengerState.getInstance().isLogin());
	        }
	}
	/**
	 * Follows the same guard and logout steps as showDialog1002, but shows the unUseable message
	 * with only the re-login button.
	 */
	public static void showDialog1000(final Context context){
		Configs.IsShowUpdateDialog = false;
		 if (dialog1000 == null || !dialog1000.getIsShow()) {
	        	LogUtil.e("RelLoginDialogUtil前", "Login"+PassengerState.getInstance().isLogin());
	        	PassengerState.getInstance().setLogin(false);
	        	dialog1000 = new AlertDialogBase(context,false);
	        	dialog1000.setCancleAble(false);
	        	dialog1000.setTitle("提醒");
	        	dialog1000.setMessage(R.string.unUseable);
	        	// Here logout is stored before the tracked activities are closed, which is the
	        	// reverse of the 1002 and 1010 paths.
	        	dialog1000.setTextVisible(false, true);
	        	//重试
	        	dialog1000.setRightBtn("重新登录",new NoDoubleClickListener() {
					
					@Override
					public void onNoDoubleClick(View v) {
						if (dialog1000 != null && dialog1000.getIsShow()) {
							dialog1000.dismiss();
							dialog1000 = null;
							}
						//重新登录逻辑处理
						SPUtils.putLoginOutState(context, true);
						ActivityCollector.finishAll();//关闭所有的acitvity
				        Intent intent = new Intent(context,LoginActivity.class);
						context.startActivity(intent);
					}
				});
	        	LogUtil.e("RelLoginDialogUtil前", "Login"+PassengerState.getInstance().isLogin());
	        }
	}
	
	/**
	 * Matches showDialog1000 step for step but keeps a separate field, so it does not block or
	 * share state with that dialog.
	 */
	public static void showDialog1010(final Context context){
		Configs.IsShowUpdateDialog = false;
		 if (dialog1010 == null || !dialog1010.getIsShow()) {
	        	LogUtil.e("RelLoginDialogUtil前", "Login"+PassengerState.getInstance().isLogin());
	        	PassengerState.getInstance().setLogin(false);
	        	dialog1010 = new AlertDialogBase(context,false);
	        	dialog1010.setCancleAble(false);
	        	dialog1010.setTitle("提醒");
	        	dialog1010.setMessage(R.string.unUseable);
	        	dialog1010.setTextVisible(false, true);
	        	//重试
	        	dialog1010.setRightBtn("重新登录",new NoDoubleClickListener() {
					
					@Override
					public void onNoDoubleClick(View v) {
						if (dialog1010 != null && dialog1010.getIsShow()) {
							dialog1010.dismiss();
							// Clearing the field allows a later showDialog1010 call to build a new
							// dialog.
							dialog1010= null;
							}
						//重新登录	
						ActivityCollector.finishAll();//关闭所有的acitvity
						SPUtils.putLoginOutState(context, true);
						//重新登录逻辑处理
						Intent intent = new Intent(context,LoginActivity.class);
						context.startActivity(intent);
					}
				});
	        	LogUtil.e("RelLoginDialogUtil前", "Login"+PassengerState.getInstance().isLogin());
	        }
	}
}
