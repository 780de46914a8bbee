/*
 * Keeps one process-wide set of started activities, created lazily by the synchronized
 * getInstance. Screens register with addActivity, and exit finishes every registered activity that
 * is still alive, then empties the set.
 */
package com.galbeza.chelipin.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 保存已启动的Activity，退出时全部关闭
 */
public class ActivityManage {
	private static ActivityManage instance;
	// Weak keys: nothing removes an activity when it finishes by itself.
	private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

	private ActivityManage() {
	}

	public static synchronized ActivityManage getInstance() {
		if (instance == null) {
			instance = new ActivityManage();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		// Walks a copy so that the set can change while activities finish without breaking the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
