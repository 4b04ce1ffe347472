/*
 * Maps OrderMoneyDetail objects to rows of the SQLite table ORDER_MONEY_DETAIL for greenDAO's
 * AbstractDao. Apart from the Long ORDER_ID key, all eleven fields are Strings in TEXT columns, so
 * amounts pass through unchanged and no arithmetic or parsing happens here. bindValues, readKey
 * and the two readEntity methods share one order: ordinal N is bind index N + 1 and cursor offset
 * + N. After an insert, the rowid SQLite assigned becomes the entity's key.
 */
package com.mirotro.chuxing.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ORDER_MONEY_DETAIL".
*/
public class OrderMoneyDetailDao extends AbstractDao<OrderMoneyDetail, Long> {

    /**
     * The SQL in createTable and dropTable spells this name out again as a literal instead of
     * reading the constant.
     */
    public static final String TABLENAME = "ORDER_MONEY_DETAIL";

    /**
     * Properties of entity OrderMoneyDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Order_id is the only primary-key property; its ordinal 0 maps to bind index 1 and cursor
         * offset + 0.
         */
        public final static Property Order_id = new Property(0, Long.class, "order_id", true, "ORDER_ID");
        /**
         * Like every non-key column here, FEE is TEXT, so SQL comparisons and ORDER BY on it use
         * text order: "10.00" sorts before "9.00".
         */
        public final static Property Fee = new Property(1, String.class, "fee", false, "FEE");
        public final static Property Expy = new Property(2, String.class, "expy", false, "EXPY");
        public final static Property Pay_type = new Property(3, String.class, "pay_type", false, "PAY_TYPE");
        public final static Property Parking_fee = new Property(4, String.class, "parking_fee", false, "PARKING_FEE");
        public final static Property Total_fee = new Property(5, String.class, "total_fee", false, "TOTAL_FEE");
        public final static Property Coupon_price = new Property(6, String.class, "coupon_price", false, "COUPON_PRICE");
        public final static Property Goto_pay = new Property(7, String.class, "goto_pay", false, "GOTO_PAY");
        public final static Property Pontage = new Property(8, String.class, "pontage", false, "PONTAGE");
        public final static Property Start_price = new Property(9, String.class, "start_price", false, "START_PRICE");
        public final static Property Other_fee = new Property(10, String.class, "other_fee", false, "OTHER_FEE");
        public final static Property Wait_fee = new Property(11, String.class, "wait_fee", false, "WAIT_FEE");
    }


    /**
     * Builds the DAO from the config alone, with no DaoSession passed to AbstractDao.
     */
    public OrderMoneyDetailDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession and the config on to AbstractDao.
     */
    public OrderMoneyDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // "IF NOT EXISTS " makes the call a no-op when the table is already there; otherwise
        // execSQL fails on a second call.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must stay in Properties ordinal order. ORDER_ID as INTEGER PRIMARY KEY is
        // SQLite's rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_MONEY_DETAIL\" (" +
                "\"ORDER_ID\" INTEGER PRIMARY KEY ," + // 0: order_id
                "\"FEE\" TEXT," + // 1: fee
                "\"EXPY\" TEXT," + // 2: expy
                "\"PAY_TYPE\" TEXT," + // 3: pay_type
                "\"PARKING_FEE\" TEXT," + // 4: parking_fee
                "\"TOTAL_FEE\" TEXT," + // 5: total_fee
                "\"COUPON_PRICE\" TEXT," + // 6: coupon_price
                "\"GOTO_PAY\" TEXT," + // 7: goto_pay
                "\"PONTAGE\" TEXT," + // 8: pontage
                "\"START_PRICE\" TEXT," + // 9: start_price
                "\"OTHER_FEE\" TEXT," + // 10: other_fee
                "\"WAIT_FEE\" TEXT);"); // 11: wait_fee
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_MONEY_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OrderMoneyDetail entity) {
        // Starts from all-NULL parameters, so null fields are stored as NULL and never as a value
        // bound earlier on the same statement.
        stmt.clearBindings();
 
        // A null key leaves parameter 1 NULL, so SQLite assigns the rowid on insert.
        Long order_id = entity.getOrder_id();
        if (order_id != null) {
            stmt.bindLong(1, order_id);
        }
 
        String fee = entity.getFee();
        if (fee != null) {
            stmt.bindString(2, fee);
        }
 
        String expy = entity.getExpy();
        if (expy != null) {
            stmt.bindString(3, expy);
        }
 
        String pay_type = entity.getPay_type();
        if (pay_type != null) {
            stmt.bindString(4, pay_type);
        }
 
        String parking_fee = entity.getParking_fee();
        if (parking_fee != null) {
            stmt.bindString(5, parking_fee);
        }
 
        String total_fee = entity.getTotal_fee();
        if (total_fee != null) {
            stmt.bindString(6, total_fee);
        }
 
        String coupon_price = entity.getCoupon_price();
        if (coupon_price != null) {
            stmt.bindString(7, coupon_price);
        }
 
        String goto_pay = entity.getGoto_pay();
        if (goto_pay != null) {
            stmt.bindString(8, goto_pay);
        }
 
        String pontage = entity.getPontage();
        if (pontage != null) {
            stmt.bindString(9, pontage);
        }
 
        String start_price = entity.getStart_price();
        if (start_price != null) {
            stmt.bindString(10, start_price);
        }
 
        String other_fee = entity.getOther_fee();
        if (other_fee != null) {
            stmt.bindString(11, other_fee);
        }
 
        String wait_fee = entity.getWait_fee();
        if (wait_fee != null) {
            // Index 12 is the last of the twelve parameters, one for each column.
            stmt.bindString(12, wait_fee);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset + 0, which lets these columns begin partway through a wider
        // cursor row; a NULL column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderMoneyDetail readEntity(Cursor cursor, int offset) {
        // Builds a new object from offsets 0 to 11. isNull is checked before each getString, so
        // NULL columns become null fields.
        OrderMoneyDetail entity = new OrderMoneyDetail(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // order_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fee
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // expy
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pay_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // parking_fee
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // total_fee
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // coupon_price
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // goto_pay
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pontage
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // start_price
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // other_fee
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // wait_fee
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderMoneyDetail entity, int offset) {
        // Refills an existing object, key included, with the same offsets and null handling as the
        // constructor version.
        entity.setOrder_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFee(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExpy(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPay_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParking_fee(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTotal_fee(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCoupon_price(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGoto_pay(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPontage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStart_price(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOther_fee(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWait_fee(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected Long updateKeyAfterInsert(OrderMoneyDetail entity, long rowId) {
        // The inserted rowid is the ORDER_ID value, so it is written into the entity and returned
        // as the key.
        entity.setOrder_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderMoneyDetail entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getOrder_id();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao set fields on existing objects, which
        // updateKeyAfterInsert and the three-argument readEntity rely on.
        return true;
    }
    
}
