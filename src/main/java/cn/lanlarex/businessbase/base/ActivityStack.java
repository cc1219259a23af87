/*
 * Registry of live BaseActivity instances, which are added in their onCreate and removed in their
 * onDestroy, so that every tracked screen can be finished at once. Each method is synchronized on
 * the single instance, and entries are held through SoftReference so the map alone does not keep
 * an activity alive.
 */
package cn.lanlarex.businessbase.base;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ActivityStack {

    /**
     * 需要使用SoftReference包裹，不然会导致Activity内存泄露
     */
    private HashMap<String, SoftReference<BaseActivity>> activities = new HashMap<>();
    private volatile static ActivityStack instance = null;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null)
                    instance = new ActivityStack();
            }
        }
        return instance;
    }

    /**
     * Entries are keyed by class name and instance, so two instances of the same activity are
     * kept, and removed, one by one.
     */
    public synchronized void add(BaseActivity activity) {
        activities.put(activity.getClass().getName() + "@" + System.identityHashCode(activity), new SoftReference<BaseActivity>(activity));
    }

    public synchronized void remove(BaseActivity activity) {
        activities.remove(activity.getClass().getName() + "@" + System.identityHashCode(activity));
    }

    /**
     * Activities the collector has already cleared are skipped. The map is emptied right away, so
     * the remove calls made later from each onDestroy find nothing.
     */
    public synchronized void finishAll() {
        for (SoftReference<BaseActivity> reference : activities.values()) {
            if (reference != null && reference.get() != null)
                reference.get().finish();
        }
        activities.clear();
    }

    /**
     * Counts entries, including any whose activity the collector has already cleared.
     */
    public synchronized int size() {
        return activities.size();
    }
}
