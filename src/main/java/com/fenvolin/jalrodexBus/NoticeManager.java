/*
 * Caches notifications by string key in a static sorted concurrent map, so a repeated notice id
 * reuses the stored notification instead of building a new one. Reads and writes also go through a
 * read-write lock. Removal takes the write lock and then the read lock, which this lock type
 * allows the thread that holds the write lock to do.
 */
package com.fenvolin.jalrodexBus;

import com.zt.publicmodule.core.widget.CustomeNotification;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

// 用这个类保存Notification
public class NoticeManager {
    /**
     * Public, so callers such as ArrivalThread call containsKey on it directly without taking the
     * lock.
     */
    public static Map<String,CustomeNotification> noticeMap= new ConcurrentSkipListMap<String,CustomeNotification>();
    private static ReentrantReadWriteLock rwlock = new ReentrantReadWriteLock();

    public static CustomeNotification getNoticeMap(String key) {
        rwlock.readLock().lock();
        CustomeNotification tmp = noticeMap.get(key);
        rwlock.readLock().unlock();
        return tmp;
    }

    public static void setNoticeMap(String key,CustomeNotification tmp) {
        rwlock.writeLock().lock();
        noticeMap.put(key, tmp);
        rwlock.writeLock().unlock();
    }
    public static void removeNoticeMap(String key) {
        rwlock.writeLock().lock();
        rwlock.readLock().lock();
        noticeMap.remove(key);
        rwlock.readLock().unlock();
        rwlock.writeLock().unlock();
    }
}
