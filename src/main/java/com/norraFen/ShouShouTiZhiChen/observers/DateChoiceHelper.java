/*
 * Process-wide singleton that relays a chosen date range, as start and end strings, to every
 * registered listener. Listeners are held strongly in a HashSet until unregistered and are
 * notified in no fixed order; none may register or unregister inside onSelectDate, since changing
 * a HashSet during iteration throws ConcurrentModificationException.
 */
package com.norraFen.ShouShouTiZhiChen.observers;

import java.util.HashSet;

public class DateChoiceHelper {
    public interface DateSelectListener {
        void onSelectDate(String start, String end);

    }

    private HashSet<DateSelectListener> dateSelectListeners = new HashSet<>();
    private static final DateChoiceHelper ourInstance = new DateChoiceHelper();

    public static DateChoiceHelper getInstance() {
        return ourInstance;
    }

    private DateChoiceHelper() {
    }

    /**
     * 注册接口
     *
     * @param dateSelectListener
     */
    public void registerListener(DateSelectListener dateSelectListener) {
        // Registering the same listener again keeps one entry, so it is called once per notify.
        if (false == dateSelectListeners.contains(dateSelectListener)) {
            dateSelectListeners.add(dateSelectListener);
        }

    }

    /**
     * 取消注册接口
     *
     * @param dateSelectListener
     */
    public void unRegisterListener(DateSelectListener dateSelectListener) {
        if (true == dateSelectListeners.contains(dateSelectListener)) {
            dateSelectListeners.remove(dateSelectListener);
        }
    }

    public void notifySelect(String start, String end) {
        for (DateSelectListener dateSelectListener : dateSelectListeners) {
            dateSelectListener.onSelectDate(start, end);
        }
    }
}
