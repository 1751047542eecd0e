/*
 * Carries out the three GIFDao calls on one RoomDatabase. Two adapters, built once in the
 * constructor, hold the insert and delete SQL and bind entity fields to their placeholders.
 * insertAll and delete run these adapters inside a transaction, while getAll runs a plain query
 * and copies each cursor row into a new GIFEntity.
 */
package com.bradalio.newvideo.creator.material.bean.gif;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of GIFDao, written in the form Room 2.2 generates.
 */
public final class GIFDao_Impl implements GIFDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GIFEntity> __insertionAdapterOfGIFEntity;

  private final EntityDeletionOrUpdateAdapter<GIFEntity> __deletionAdapterOfGIFEntity;

  public GIFDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGIFEntity = new EntityInsertionAdapter<GIFEntity>(__db) {
      @Override
      public String createQuery() {
        // The placeholders follow the column list, so bind must supply path, icon, uid and name at
        // positions 1 to 4 in that order.
        return "INSERT OR REPLACE INTO `GIFEntity` (`path`,`icon`,`uid`,`name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GIFEntity value) {
        // Each null field is bound as SQL NULL instead of as a string.
        if (value.path == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.path);
        }
        if (value.icon == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.icon);
        }
        if (value.uid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uid);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
      }
    };
    this.__deletionAdapterOfGIFEntity = new EntityDeletionOrUpdateAdapter<GIFEntity>(__db) {
      @Override
      public String createQuery() {
        // Only uid is matched, so the other fields of the entity passed to delete do not matter,
        // and an unknown uid deletes nothing.
        return "DELETE FROM `GIFEntity` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GIFEntity value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
      }
    };
  }

  @Override
  public void insertAll(final GIFEntity... entities) {
    __db.assertNotSuspendingTransaction();
    // All entities go in one transaction: endTransaction in finally commits only if
    // setTransactionSuccessful was reached, so an exception leaves none of them written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGIFEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final GIFEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGIFEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GIFEntity> getAll() {
    final String _sql = "SELECT * FROM GIFEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No transaction is opened for this read; an empty table yields an empty list.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws.
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<GIFEntity> _result = new ArrayList<GIFEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GIFEntity _item = new GIFEntity();
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.icon = _cursor.getString(_cursorIndexOfIcon);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}
