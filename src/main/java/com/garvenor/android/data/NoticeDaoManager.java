/*
 * Stores and fetches Notice records through the notice DAO: insert replaces any row with the same
 * id, and getCurrentNotice picks the active notice by its time window.
 */
package com.garvenor.android.data;

import android.content.Context;

import com.garvenor.android.data.model.Notice;

import java.util.List;

public class NoticeDaoManager {
    public static void insert(Context context , Notice notice){
        if(notice == null)
            return ;
        NoticeDao dao = DaoFactory.getNoticeDao(context);
        Notice oldNotice = null;
        // A notice without an id skips the lookup and is inserted directly.
        if(notice.getNoticeId() != null)
            oldNotice = dao.load(notice.getNoticeId());
        // Deleting the old row first lets the new notice take over its id.
        if(oldNotice != null)
            dao.delete(oldNotice);
        dao.insert(notice);
    }

    public static Notice getCurrentNotice(Context context){
        NoticeDao dao = DaoFactory.getNoticeDao(context);
        long currentTs =  System.currentTimeMillis() / 1000 ;
        // Both bounds are inclusive and in seconds, and when active windows overlap the highest
        // notice id wins.
        List<Notice> list = dao.queryBuilder().where(NoticeDao.Properties.BeginTime.le(currentTs), NoticeDao.Properties.EndTime.ge(currentTs)).orderDesc(NoticeDao.Properties.NoticeId).list();
        if(list == null || list.size() <= 0)
            return null;
        return list.get(0);
    }

    public static void remove(Context context , Notice notice){
        DaoFactory.getNoticeDao(context).delete(notice);
    }
}
