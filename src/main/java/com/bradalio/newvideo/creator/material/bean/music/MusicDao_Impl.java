/*
 * Implements MusicDao on one RoomDatabase. The constructor builds two statement adapters once, one
 * holding the insert-or-replace SQL and one the delete-by-uid SQL, and each knows how to bind a
 * MusicEntity's fields. insertAll and delete run these adapters inside a transaction, and getAll
 * reads every row into new MusicEntity objects.
 */
package com.bradalio.newvideo.creator.material.bean.music;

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
 * Room implementation of MusicDao, written in the form Room 2.2 generates.
 */
public final class MusicDao_Impl implements MusicDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MusicEntity> __insertionAdapterOfMusicEntity;

  private final EntityDeletionOrUpdateAdapter<MusicEntity> __deletionAdapterOfMusicEntity;

  public MusicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMusicEntity = new EntityInsertionAdapter<MusicEntity>(__db) {
      @Override
      public String createQuery() {
        // Five placeholders in column order, so bind fills path, icon, uid, name and netPath at
        // positions 1 to 5; a row with an existing uid is replaced whole.
        return "INSERT OR REPLACE INTO `MusicEntity` (`path`,`icon`,`uid`,`name`,`netPath`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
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
        // netPath, like the other fields, is written as SQL NULL when unset.
        if (value.netPath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.netPath);
        }
      }
    };
    this.__deletionAdapterOfMusicEntity = new EntityDeletionOrUpdateAdapter<MusicEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on uid alone, so a MusicEntity whose uid is not in the table removes no row.
        return "DELETE FROM `MusicEntity` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
      }
    };
  }

  @Override
  public void insertAll(final MusicEntity... entities) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers every entity: if insert throws, setTransactionSuccessful is skipped
    // and endTransaction in finally rolls the whole batch back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMusicEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MusicEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // This call is also wrapped in a transaction, which commits only when handle returns normally.
    try {
      __deletionAdapterOfMusicEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MusicEntity> getAll() {
    final String _sql = "SELECT * FROM MusicEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // A plain read with no transaction opened; no rows give an empty list.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Each column index is resolved by name once, before the loop, so the loop does not depend
      // on the column order in the table; a missing column throws.
      final int _cursorIndexOfNetPath = CursorUtil.getColumnIndexOrThrow(_cursor, "netPath");
      // Sized to the row count, so the list does not grow while it is being filled.
      final List<MusicEntity> _result = new ArrayList<MusicEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MusicEntity _item = new MusicEntity();
        _item.path = _cursor.getString(_cursorIndexOfPath);
        _item.icon = _cursor.getString(_cursorIndexOfIcon);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.netPath = _cursor.getString(_cursorIndexOfNetPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement sit in finally, so both happen even if
      // reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
