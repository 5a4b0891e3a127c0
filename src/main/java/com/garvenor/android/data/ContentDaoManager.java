/*
 * Reads and writes content entries and weekly metadata through greenDAO DAOs, adding lookups, an
 * upsert and paged goods queries on top of them. Every method fetches its DAO from DaoFactory with
 * the given context, and the class keeps no state beyond its constants. Contents are split by
 * their Ctype value into styles, goods and players. Goods queries use raw SQL that joins each
 * content row to its CONTENT_DATA row. clearAll empties the content, content data and week
 * metadata tables together.
 */
package com.garvenor.android.data;

import android.content.Context;
import android.util.Pair;

import com.garvenor.android.data.model.Content;
import com.garvenor.android.data.model.WeekMeta;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.L;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContentDaoManager {
  /**
   * Values stored in the Ctype column; the style, goods and player queries below filter on them.
   */
  public static final int CTYPE_STYLE = 0;
  public static final int CTYPE_GOODS = 1;
  public static final int CTYPE_PLAYER = 2;
  public static final int CTYPE_ALL = -1;
  public static final int GOODS_TYPE_NONE = 0;
  public static final int GOODS_TYPE_DISCOUNT = 1;
  public static final int GOODS_TYPE_COOL = 2;
  public static final int GOODS_TYPE_CUSTOM = 3;

  /**
   * Default page size for goods; getGoodsList also falls back to it when given a limit of zero or
   * less.
   */
  public static final int GOODS_ITEMS_LIMIT = 20;

  /**
   * Upserts by cid: when getByCid finds a row, the new values are copied onto that row so it keeps
   * its key, and then it is updated; otherwise the entity is inserted as new. A null entity does
   * nothing.
   */
  public static void insert(Context context, Content mdCon) {
    if (mdCon != null) {
      ContentDao contentDao = DaoFactory.getContentDao(context);
      Content con = getByCid(context, mdCon.getCid());
      if (con != null) {
        con.copy(mdCon);
        contentDao.update(con);
      } else {
        contentDao.insert(mdCon);
      }
    }
  }

  /**
   * Each entry is inserted on its own, so one that throws is skipped and the rest are still
   * inserted. Null input returns at once.
   */
  public static void insertWeekMeta(Context context, List<WeekMeta> metas) {
    if (metas == null || context == null) {
      return;
    }
    WeekMetaDao weekDao = DaoFactory.getWeekMetaDao(context);
    for (int i = 0; i < metas.size(); i++) {
      try {
        weekDao.insert(metas.get(i));
      } catch (Exception e) {
        // entries that fail to insert are skipped
      }
    }
  }

  /**
   * Newest first by Vdate, with ties broken by larger Cid first.
   */
  public static List<Content> getStyleList(Context context) {
    ContentDao contentDao = DaoFactory.getContentDao(context);
    return contentDao
      .queryBuilder()
      .where(ContentDao.Properties.Ctype.eq(CTYPE_STYLE))
      .orderDesc(ContentDao.Properties.Vdate, ContentDao.Properties.Cid)
      .list();
  }

  /**
   * ids must be comma separated numbers; a blank or non-numeric piece throws
   * NumberFormatException. Each id runs its own query, and only its first match is kept, so
   * results follow the order of ids. Ids with no goods row joined to a CONTENT_DATA row are
   * dropped.
   */
  public static List<Content> getTopGoodsList(Context context, String ids) {
    ContentDao contentDao = DaoFactory.getContentDao(context);
    String idsAry[] = ids.split(",");
    List<Content> retList = new ArrayList<>();
    String sql;
    for (String idStr : idsAry) {
      long id = Long.parseLong(idStr);
      // Cid is matched against the id packed into both 32-bit halves, e.g. "5" becomes (5 << 32) +
      // 5 = 21474836485.
      id = (id << 32) + id;
      // greenDAO prepends its own SELECT of the content columns aliased T, so this text only adds
      // the CONTENT_DATA table as D and the join and filter conditions.
      sql = ", CONTENT_DATA D WHERE T." +
          ContentDao.Properties.Ctype.columnName + "='" + ContentDaoManager.CTYPE_GOODS + "' AND T." +
          ContentDao.Properties.ContentDataId.columnName + "=D." +
          ContentDataDao.Properties.Id.columnName +
              " AND T." + ContentDao.Properties.Cid.columnName +
              " = " + id +
              ";";
      Query<Content> q = contentDao.queryRawCreate(sql);
      List<Content> list = q.list();
      if (list != null && !list.isEmpty()) {
        retList.add(list.get(0));
      }
    }
    if (retList.isEmpty()) {
      // An empty result becomes null, so callers must check for null rather than for an empty
      // list.
      retList = null;
    }
    return retList;
  }

  public static List<Content> getGoodsList(Context context, int offset) {
    return getGoodsList(context, offset, GOODS_ITEMS_LIMIT);
  }

  /**
   * One page of goods that have a CONTENT_DATA row, newest Vdate first and by ORDER_NO ascending
   * within a date; offset rows are skipped first. For example, offset 20 with the default limit
   * returns rows 21 to 40.
   */
  public static List<Content> getGoodsList(Context context, int offset, int limit) {
    ContentDao dao = DaoFactory.getContentDao(context);
    String sql;
    if (limit <= 0) {
      limit = GOODS_ITEMS_LIMIT;
    }
    sql = ", CONTENT_DATA D WHERE T." +
              ContentDao.Properties.Ctype.columnName + "='" + ContentDaoManager.CTYPE_GOODS + "' AND T." +
              ContentDao.Properties.ContentDataId.columnName + "=D." +
              ContentDataDao.Properties.Id.columnName +
              " ORDER BY T." + ContentDao.Properties.Vdate.columnName + " DESC, D." +
              ContentDataDao.Properties.OrderNo.columnName + " ASC" +
              " LIMIT " + limit + " OFFSET " + offset;

    Query<Content> query = dao.queryRawCreate(sql);
    List<Content> list = query.list();
    return list;
  }

  public static List<Content> getPlayerList(Context context) {
    ContentDao contentDao = DaoFactory.getContentDao(context);
    return contentDao
      .queryBuilder()
      .where(ContentDao.Properties.Ctype.eq(CTYPE_PLAYER))
      .orderDesc(ContentDao.Properties.Vdate, ContentDao.Properties.Cid)
      .list();
  }

  /**
   * All week metadata, latest MonDate first.
   */
  public static List<WeekMeta> getWeekMetaList(Context context) {
    WeekMetaDao metaDao = DaoFactory.getWeekMetaDao(context);
    return metaDao
      .queryBuilder()
      .orderDesc(WeekMetaDao.Properties.MonDate)
      .list();
  }

  /**
   * Returns the newest row for the cid, or null when none exists.
   */
  public static Content getByCid(Context context, long cid) {
    ContentDao contentDao = DaoFactory.getContentDao(context);
    List<Content> list = contentDao
      .queryBuilder()
      .where(ContentDao.Properties.Cid.eq(cid))
      .orderDesc(ContentDao.Properties.Vdate, ContentDao.Properties.Cid)
      .list();
    return (list == null || list.isEmpty()) ? null : list.get(0);
  }

  /**
   * A trailing f_addon marker is removed before the exact Url match, so the same content is found
   * with or without it.
   */
  public static Content getByUrl(Context context, String sUrl) {
    String truUrl;
    String f_addon = "#diaodiao";
    if (sUrl.endsWith(f_addon)) {
      truUrl = sUrl.substring(0, sUrl.length() - f_addon.length());
    } else {
      truUrl = sUrl;
    }
    ContentDao contentDao = DaoFactory.getContentDao(context);
    List<Content> list = contentDao
      .queryBuilder()
      .where(ContentDao.Properties.Url.eq(truUrl))
      .orderDesc(ContentDao.Properties.Vdate, ContentDao.Properties.Cid)
      .list();
    return (list == null || list.isEmpty()) ? null : list.get(0);
  }

  /**
   * Builds seven pairs starting at the week's Monday. Each pair holds the day of the month as text
   * and that day's first style, or null when there is none. An unparsable MonDate gives an empty
   * list, and a null context gives null. weekMeta must not be null.
   */
  public static List<Pair<String, Content>> getWeeklyStyleList(Context context, WeekMeta weekMeta) {
    if (context == null) {
      return null;
    }
    List<Pair<String, Content>> contents = new ArrayList<>();
    String weekStart = weekMeta.getMonDate();
    L.d("一周的开始：" + weekStart);
    Date mon = Formater.getDate(weekStart);
    if (mon != null) {
      ContentDao contentDao = DaoFactory.getContentDao(context);
      for (int i = 0; i < 7; i++) {
        String theDate = Formater.format(mon);
        L.d("这一周的日期：" + theDate );
        List<Content> ct = contentDao.queryBuilder().where(ContentDao.Properties.Vdate.eq(theDate),
          ContentDao.Properties.Ctype.eq(CTYPE_STYLE)).list();
        Pair<String, Content> pc;
        if (ct != null && ct.size() > 0) {
          pc = Pair.create(String.valueOf(mon.getDate()), ct.get(0));
        } else {
          pc = Pair.create(String.valueOf(mon.getDate()), null);
        }
        contents.add(pc);
        // Date normalises overflow, so stepping past a month's end rolls over. For example, a
        // Monday on the 29th of a 30-day month yields the labels 29, 30, 1, 2 and so on.
        mon.setDate(mon.getDate() + 1);
      }
    }
    return contents;
  }

  /**
   * Substring match on Title; any % or _ inside query also act as LIKE wildcards.
   */
  public static List<Content> fuzzyFind(Context context, String query) {
    if (context == null) {
      return null;
    }
    ContentDao contentDao = DaoFactory.getContentDao(context);
    return contentDao.queryBuilder().where(ContentDao.Properties.Title.like("%" + query + "%"))
      .orderDesc(ContentDao.Properties.Vdate, ContentDao.Properties.Cid).list();
  }

  /**
   * Deletes every row of all three tables; the schemas stay in place.
   */
  public static void clearAll(Context context) {
    ContentDao contentDao = DaoFactory.getContentDao(context);
    ContentDataDao contentDataDao = DaoFactory.getContentDataDao(context);
    WeekMetaDao weekDao = DaoFactory.getWeekMetaDao(context);
    contentDao.deleteAll();
    contentDataDao.deleteAll();
    weekDao.deleteAll();
  }
}
