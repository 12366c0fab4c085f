/*
 * Stores and reads one trading configuration row in the trading_config table through Room.
 * insertConfig writes a TradingConfig with INSERT OR REPLACE inside a transaction, running on
 * Room's coroutine executor. getConfig returns the row with id 1 as a Flow and rebuilds it column
 * by column into a TradingConfig. Both paths share the RoomDatabase held in __db. The insert's
 * column list, the bind indexes and the twenty constructor arguments in getConfig must stay in the
 * same order. Booleans are stored as integers 0/1, and null strings are stored as SQL NULL.
 */
package com.rallarex.trader.data.local;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements TradingConfigDao on one RoomDatabase; apart from the database it holds only the
 * insertion adapter built once in the constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TradingConfigDao_Impl implements TradingConfigDao {
  private final RoomDatabase __db;

  // Reused for every insert: it prepares the statement from createQuery and fills its placeholders
  // through bind for each entity.
  private final EntityInsertionAdapter<TradingConfig> __insertionAdapterOfTradingConfig;

  public TradingConfigDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTradingConfig = new EntityInsertionAdapter<TradingConfig>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, a new row that conflicts with an existing one on a unique constraint
        // replaces the old row instead of failing, so saving again with the same id does not add a
        // second row. The twenty placeholders map in order to indexes 1 to 20 in bind.
        return "INSERT OR REPLACE INTO `trading_config` (`id`,`targetPackageName`,`priceNodeId`,`buyButtonNodeId`,`sellButtonNodeId`,`equityNodeId`,`maxDailyLoss`,`maxDrawdown`,`isActive`,`selectedRiskProfile`,`isCustomRiskConfig`,`customRiskPercent`,`customStopLossPercent`,`customTakeProfitPercent`,`trailingType`,`trailingDistance`,`isSimulationMode`,`challengeCost`,`hedgingMaxDrawdown`,`hedgingEnabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TradingConfig entity) {
        // Placeholder indexes start at 1 and follow the column list in createQuery, so adding or
        // reordering a column means changing both places together.
        statement.bindLong(1, entity.getId());
        // Each nullable string is bound with bindNull when absent, because Android's SQLite
        // statements reject a null passed to bindString.
        if (entity.getTargetPackageName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTargetPackageName());
        }
        if (entity.getPriceNodeId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPriceNodeId());
        }
        if (entity.getBuyButtonNodeId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getBuyButtonNodeId());
        }
        if (entity.getSellButtonNodeId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSellButtonNodeId());
        }
        if (entity.getEquityNodeId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getEquityNodeId());
        }
        statement.bindDouble(7, entity.getMaxDailyLoss());
        statement.bindDouble(8, entity.getMaxDrawdown());
        // SQLite has no boolean type, so true is stored as 1 and false as 0; getConfig reads any
        // nonzero value back as true.
        final int _tmp = entity.isActive() ? 1 : 0;
        statement.bindLong(9, _tmp);
        if (entity.getSelectedRiskProfile() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getSelectedRiskProfile());
        }
        final int _tmp_1 = entity.isCustomRiskConfig() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        // These percentages are floats on the entity. bindDouble widens them, and getConfig
        // narrows them back with getFloat, so a value such as 0.1f comes back as the same float.
        statement.bindDouble(12, entity.getCustomRiskPercent());
        statement.bindDouble(13, entity.getCustomStopLossPercent());
        statement.bindDouble(14, entity.getCustomTakeProfitPercent());
        if (entity.getTrailingType() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getTrailingType());
        }
        statement.bindDouble(16, entity.getTrailingDistance());
        final int _tmp_2 = entity.isSimulationMode() ? 1 : 0;
        statement.bindLong(17, _tmp_2);
        statement.bindDouble(18, entity.getChallengeCost());
        statement.bindDouble(19, entity.getHedgingMaxDrawdown());
        final int _tmp_3 = entity.getHedgingEnabled() ? 1 : 0;
        statement.bindLong(20, _tmp_3);
      }
    };
  }

  // Passing true runs the callable as a transaction on Room's executor, and the caller suspends
  // until it finishes; the Object returned is the suspend function's coroutine result.
  @Override
  public Object insertConfig(final TradingConfig config,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // setTransactionSuccessful must run before endTransaction, or the insert is rolled back.
        // If insert throws, the finally block ends the transaction unmarked, so nothing is written
        // and the exception reaches the caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTradingConfig.insert(config);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Emits the stored config, or null when no row with id 1 exists. A config saved under any other
  // id is never returned here.
  @Override
  public Flow<TradingConfig> getConfig() {
    final String _sql = "SELECT * FROM trading_config WHERE id = 1 LIMIT 1";
    // The query has no bind arguments, hence the count of 0. It is released in finalize rather
    // than after each run, because the flow reuses it on every re-run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow re-runs the query every time the trading_config table is invalidated, so each
    // insertConfig triggers a fresh emission to collectors.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"trading_config"}, new Callable<TradingConfig>() {
      @Override
      @Nullable
      public TradingConfig call() throws Exception {
        // Each emission opens a new cursor and closes it in the finally block, so a failed column
        // lookup or read does not leave it open.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name rather than assumed from SELECT *, and
          // getColumnIndexOrThrow throws if a column is missing.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTargetPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "targetPackageName");
          final int _cursorIndexOfPriceNodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "priceNodeId");
          final int _cursorIndexOfBuyButtonNodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "buyButtonNodeId");
          final int _cursorIndexOfSellButtonNodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "sellButtonNodeId");
          final int _cursorIndexOfEquityNodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "equityNodeId");
          final int _cursorIndexOfMaxDailyLoss = CursorUtil.getColumnIndexOrThrow(_cursor, "maxDailyLoss");
          final int _cursorIndexOfMaxDrawdown = CursorUtil.getColumnIndexOrThrow(_cursor, "maxDrawdown");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfSelectedRiskProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedRiskProfile");
          final int _cursorIndexOfIsCustomRiskConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "isCustomRiskConfig");
          final int _cursorIndexOfCustomRiskPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "customRiskPercent");
          final int _cursorIndexOfCustomStopLossPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "customStopLossPercent");
          final int _cursorIndexOfCustomTakeProfitPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "customTakeProfitPercent");
          final int _cursorIndexOfTrailingType = CursorUtil.getColumnIndexOrThrow(_cursor, "trailingType");
          final int _cursorIndexOfTrailingDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "trailingDistance");
          final int _cursorIndexOfIsSimulationMode = CursorUtil.getColumnIndexOrThrow(_cursor, "isSimulationMode");
          final int _cursorIndexOfChallengeCost = CursorUtil.getColumnIndexOrThrow(_cursor, "challengeCost");
          final int _cursorIndexOfHedgingMaxDrawdown = CursorUtil.getColumnIndexOrThrow(_cursor, "hedgingMaxDrawdown");
          final int _cursorIndexOfHedgingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "hedgingEnabled");
          final TradingConfig _result;
          // The id filter and LIMIT 1 allow at most one row. If moveToFirst returns false, because
          // the table is empty or has no id 1, the result is null.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTargetPackageName;
            if (_cursor.isNull(_cursorIndexOfTargetPackageName)) {
              _tmpTargetPackageName = null;
            } else {
              _tmpTargetPackageName = _cursor.getString(_cursorIndexOfTargetPackageName);
            }
            final String _tmpPriceNodeId;
            if (_cursor.isNull(_cursorIndexOfPriceNodeId)) {
              _tmpPriceNodeId = null;
            } else {
              _tmpPriceNodeId = _cursor.getString(_cursorIndexOfPriceNodeId);
            }
            final String _tmpBuyButtonNodeId;
            if (_cursor.isNull(_cursorIndexOfBuyButtonNodeId)) {
              _tmpBuyButtonNodeId = null;
            } else {
              _tmpBuyButtonNodeId = _cursor.getString(_cursorIndexOfBuyButtonNodeId);
            }
            final String _tmpSellButtonNodeId;
            if (_cursor.isNull(_cursorIndexOfSellButtonNodeId)) {
              _tmpSellButtonNodeId = null;
            } else {
              _tmpSellButtonNodeId = _cursor.getString(_cursorIndexOfSellButtonNodeId);
            }
            final String _tmpEquityNodeId;
            if (_cursor.isNull(_cursorIndexOfEquityNodeId)) {
              _tmpEquityNodeId = null;
            } else {
              _tmpEquityNodeId = _cursor.getString(_cursorIndexOfEquityNodeId);
            }
            final double _tmpMaxDailyLoss;
            _tmpMaxDailyLoss = _cursor.getDouble(_cursorIndexOfMaxDailyLoss);
            final double _tmpMaxDrawdown;
            _tmpMaxDrawdown = _cursor.getDouble(_cursorIndexOfMaxDrawdown);
            final boolean _tmpIsActive;
            // A stored 1 becomes true and 0 becomes false; any other nonzero integer also reads as
            // true.
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            final String _tmpSelectedRiskProfile;
            if (_cursor.isNull(_cursorIndexOfSelectedRiskProfile)) {
              _tmpSelectedRiskProfile = null;
            } else {
              _tmpSelectedRiskProfile = _cursor.getString(_cursorIndexOfSelectedRiskProfile);
            }
            final boolean _tmpIsCustomRiskConfig;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCustomRiskConfig);
            _tmpIsCustomRiskConfig = _tmp_1 != 0;
            final float _tmpCustomRiskPercent;
            _tmpCustomRiskPercent = _cursor.getFloat(_cursorIndexOfCustomRiskPercent);
            final float _tmpCustomStopLossPercent;
            _tmpCustomStopLossPercent = _cursor.getFloat(_cursorIndexOfCustomStopLossPercent);
            final float _tmpCustomTakeProfitPercent;
            _tmpCustomTakeProfitPercent = _cursor.getFloat(_cursorIndexOfCustomTakeProfitPercent);
            final String _tmpTrailingType;
            if (_cursor.isNull(_cursorIndexOfTrailingType)) {
              _tmpTrailingType = null;
            } else {
              _tmpTrailingType = _cursor.getString(_cursorIndexOfTrailingType);
            }
            final float _tmpTrailingDistance;
            _tmpTrailingDistance = _cursor.getFloat(_cursorIndexOfTrailingDistance);
            final boolean _tmpIsSimulationMode;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSimulationMode);
            _tmpIsSimulationMode = _tmp_2 != 0;
            final double _tmpChallengeCost;
            _tmpChallengeCost = _cursor.getDouble(_cursorIndexOfChallengeCost);
            final double _tmpHedgingMaxDrawdown;
            _tmpHedgingMaxDrawdown = _cursor.getDouble(_cursorIndexOfHedgingMaxDrawdown);
            final boolean _tmpHedgingEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHedgingEnabled);
            _tmpHedgingEnabled = _tmp_3 != 0;
            // The arguments follow the constructor order, which is the same as the column order of
            // the insert, so a value read here lands in the field it was saved from.
            _result = new TradingConfig(_tmpId,_tmpTargetPackageName,_tmpPriceNodeId,_tmpBuyButtonNodeId,_tmpSellButtonNodeId,_tmpEquityNodeId,_tmpMaxDailyLoss,_tmpMaxDrawdown,_tmpIsActive,_tmpSelectedRiskProfile,_tmpIsCustomRiskConfig,_tmpCustomRiskPercent,_tmpCustomStopLossPercent,_tmpCustomTakeProfitPercent,_tmpTrailingType,_tmpTrailingDistance,_tmpIsSimulationMode,_tmpChallengeCost,_tmpHedgingMaxDrawdown,_tmpHedgingEnabled);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query statement is released only when this callable is finalized, since one statement
      // serves every re-run of the flow.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The list is empty because every column maps directly to an int, double, float, boolean or
  // String, so no type converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
