/*
 * Turns a launch URI into an Intent for a target screen, starts it, and closes itself. initView
 * reads the launching Intent's data, passes it as text to JumpUtils.parseIntent, and finishes at
 * once on a null result or any exception. When isLaunchedActivity finds MainActivity at the base
 * of a running task, the target starts directly in a new task. Otherwise a TaskStackBuilder places
 * the target's declared parent activities beneath it.
 */
package com.pelnevik.pelnevik.jump;

import android.app.ActivityManager;
import android.app.TaskStackBuilder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.pelnevik.pelnevik.R;
import com.pelnevik.pelnevik.core.base.BaseActivity;
import com.pelnevik.pelnevik.feature.MainActivity;

import java.util.List;

public class IntentParseActivity extends BaseActivity {

    private Uri data;

    @Override
    protected void initView() {
        data = getIntent().getData();
        if (data != null) {
            try {
                Log.i(TAG, "url: " + data.toString());
                Intent intent = JumpUtils.parseIntent(this, data.toString(), null);
                if (intent == null) {
                    finish();
                    return;
                }
                if (isLaunchedActivity(this, MainActivity.class)) {
                    // 主页面已在运行，直接打开目标页面
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // addParentStack reads the parent chain declared for the target component, so
                    // back navigation from the target goes through those parents.
                    TaskStackBuilder.create(this).addParentStack(intent.getComponent())
                            .addNextIntent(intent).startActivities();
                }
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Resolves the class to a component, then scans up to ten running tasks for one whose base
     * activity matches it; an unresolved class, no match or any thrown exception yields false.
     */
    public static boolean isLaunchedActivity(Context context, Class<?> activity) {
        boolean isLaunched = false;
        try {
            ComponentName componentName =
                    new Intent(context, activity).resolveActivity(context.getPackageManager());
            if (componentName != null) {
                ActivityManager activityManager =
                        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(10);
                if (null != taskList && !taskList.isEmpty()) {
                    for (ActivityManager.RunningTaskInfo runningTaskInfo : taskList) {
                        if (runningTaskInfo.baseActivity.equals(componentName)) {
                            isLaunched = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isLaunched;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

}
