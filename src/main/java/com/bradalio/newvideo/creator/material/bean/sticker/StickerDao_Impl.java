/*
 * Implements StickerDao against one RoomDatabase. The constructor builds two statement adapters,
 * one that writes all four columns with insert-or-replace and one that deletes by uid. Each write
 * runs inside its own transaction, so a multi-row insert commits or rolls back as a whole. getAll
 * maps cursor columns by name into new StickerEntity objects and returns them in cursor order.
 */
package com.bradalio.newvideo.creator.material.bean.sticker;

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
 * Room implementation of StickerDao, written in the form Room 2.2 generates.
 */
public final class StickerDao_Impl implements StickerDao {
  private final RoomDatabase __db;

  /**
   * Compiles its statement once and reuses it for every entity passed to insertAll.
   */
  private final EntityInsertionAdapter<StickerEntity> __insertionAdapterOfStickerEntity;

  private final EntityDeletionOrUpdateAdapter<StickerEntity> __deletionAdapterOfStickerEntity;

  public StickerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStickerEntity = new EntityInsertionAdapter<StickerEntity>(__db) {
      @Override
      public String createQuery() {
        // The placeholders bind in the order path, icon, uid, name, which is the order bind below
        // uses for indexes 1 to 4.
        return "INSERT OR REPLACE INTO `StickerEntity` (`path`,`icon`,`uid`,`name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StickerEntity value) {
        // A null field is bound as SQL NULL, since bindString would not accept a null value.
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
    this.__deletionAdapterOfStickerEntity = new EntityDeletionOrUpdateAdapter<StickerEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so the entity's other fields play no part in choosing the
        // row.
        return "DELETE FROM `StickerEntity` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StickerEntity value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
      }
    };
  }

  @Override
  public void insertAll(final StickerEntity... entities) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached; if
    // any insert throws, none of the rows are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStickerEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final StickerEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has this uid, nothing is deleted and no error is raised.
      __deletionAdapterOfStickerEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<StickerEntity> getAll() {
    final String _sql = "SELECT * FROM StickerEntity";
    // The statement is taken from Room's pool with zero bind arguments and is handed back in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag asks for no in-memory cursor copy, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looking indexes up by name rather than by position throws if a column is missing.
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // The cursor's row count is used as the initial capacity; an empty table gives an empty
      // list.
      final List<StickerEntity> _result = new ArrayList<StickerEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final StickerEntity _item = new StickerEntity();
        // getString yields null for a NULL column, so absent values come back as null fields.
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.icon = _cursor.getString(_cursorIndexOfIcon);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor before the pooled statement is released.
      _cursor.close();
      _statement.release();
    }
  }
}
