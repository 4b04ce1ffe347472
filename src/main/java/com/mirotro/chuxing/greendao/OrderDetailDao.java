/*
 * Maps OrderDetail objects to rows of the SQLite table ORDER_DETAIL for greenDAO's AbstractDao,
 * which runs the statements and calls the hooks below. Almost every column is TEXT; only three
 * Integer fields use INTEGER columns beside the ORDER_ID key. bindValues writes the 16 fields at
 * bind indexes 1 to 16, and the readEntity methods read them back from cursor offsets 0 to 15 in
 * the same order. The key column is named ORDER_ID as in ORDERS, but the CREATE statement declares
 * no foreign key, so the two tables are linked only by the values callers store.
 */
package com.mirotro.chuxing.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ORDER_DETAIL".
*/
public class OrderDetailDao extends AbstractDao<OrderDetail, Long> {

    /**
     * The SQL in createTable and dropTable spells this name out again as a literal instead of
     * reading the constant.
     */
    public static final String TABLENAME = "ORDER_DETAIL";

    /**
     * Properties of entity OrderDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal gives the column position and cursor offset; the bind index is the ordinal
         * plus one. Order_id is the only property with the primary-key flag set.
         */
        public final static Property Order_id = new Property(0, Long.class, "order_id", true, "ORDER_ID");
        /**
         * Stored as TEXT with no numeric conversion, so any string is kept as it is.
         */
        public final static Property Driver_star = new Property(1, String.class, "driver_star", false, "DRIVER_STAR");
        public final static Property Driver_mobile = new Property(2, String.class, "driver_mobile", false, "DRIVER_MOBILE");
        public final static Property Driver_name = new Property(3, String.class, "driver_name", false, "DRIVER_NAME");
        public final static Property Order_num = new Property(4, String.class, "order_num", false, "ORDER_NUM");
        public final static Property Driver_img = new Property(5, String.class, "driver_img", false, "DRIVER_IMG");
        public final static Property Plate = new Property(6, String.class, "plate", false, "PLATE");
        public final static Property Cancel_content = new Property(7, String.class, "cancel_content", false, "CANCEL_CONTENT");
        public final static Property Cancel_reason = new Property(8, String.class, "cancel_reason", false, "CANCEL_REASON");
        /**
         * Is_invoice, Is_complain and Is_evaluate are Integer rather than Boolean, so they are
         * stored and read as plain whole numbers with no 0/1 mapping.
         */
        public final static Property Is_invoice = new Property(9, Integer.class, "is_invoice", false, "IS_INVOICE");
        public final static Property Is_complain = new Property(10, Integer.class, "is_complain", false, "IS_COMPLAIN");
        public final static Property Is_evaluate = new Property(11, Integer.class, "is_evaluate", false, "IS_EVALUATE");
        public final static Property Evaluate_content = new Property(12, String.class, "evaluate_content", false, "EVALUATE_CONTENT");
        /**
         * Unlike Driver_star this is a separate column, and it is also TEXT.
         */
        public final static Property Evaluate_star = new Property(13, String.class, "evaluate_star", false, "EVALUATE_STAR");
        public final static Property Pay_fee = new Property(14, String.class, "pay_fee", false, "PAY_FEE");
        public final static Property Company_name = new Property(15, String.class, "company_name", false, "COMPANY_NAME");
    }


    /**
     * Builds the DAO from the config alone, with no DaoSession passed to AbstractDao.
     */
    public OrderDetailDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession and the config on to AbstractDao.
     */
    public OrderDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // "IF NOT EXISTS " turns a repeated call into a no-op; without it a second call fails in
        // execSQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. ORDER_ID as INTEGER PRIMARY KEY is
        // SQLite's rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_DETAIL\" (" +
                "\"ORDER_ID\" INTEGER PRIMARY KEY ," + // 0: order_id
                "\"DRIVER_STAR\" TEXT," + // 1: driver_star
                "\"DRIVER_MOBILE\" TEXT," + // 2: driver_mobile
                "\"DRIVER_NAME\" TEXT," + // 3: driver_name
                "\"ORDER_NUM\" TEXT," + // 4: order_num
                "\"DRIVER_IMG\" TEXT," + // 5: driver_img
                "\"PLATE\" TEXT," + // 6: plate
                "\"CANCEL_CONTENT\" TEXT," + // 7: cancel_content
                "\"CANCEL_REASON\" TEXT," + // 8: cancel_reason
                "\"IS_INVOICE\" INTEGER," + // 9: is_invoice
                "\"IS_COMPLAIN\" INTEGER," + // 10: is_complain
                "\"IS_EVALUATE\" INTEGER," + // 11: is_evaluate
                "\"EVALUATE_CONTENT\" TEXT," + // 12: evaluate_content
                "\"EVALUATE_STAR\" TEXT," + // 13: evaluate_star
                "\"PAY_FEE\" TEXT," + // 14: pay_fee
                "\"COMPANY_NAME\" TEXT);"); // 15: company_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OrderDetail entity) {
        // Resets every parameter to NULL first, so a null field never carries over a value bound
        // earlier on the same statement.
        stmt.clearBindings();
 
        // If order_id is null, parameter 1 stays NULL and SQLite assigns the rowid on insert.
        Long order_id = entity.getOrder_id();
        if (order_id != null) {
            stmt.bindLong(1, order_id);
        }
 
        String driver_star = entity.getDriver_star();
        if (driver_star != null) {
            stmt.bindString(2, driver_star);
        }
 
        String driver_mobile = entity.getDriver_mobile();
        if (driver_mobile != null) {
            stmt.bindString(3, driver_mobile);
        }
 
        String driver_name = entity.getDriver_name();
        if (driver_name != null) {
            stmt.bindString(4, driver_name);
        }
 
        String order_num = entity.getOrder_num();
        if (order_num != null) {
            stmt.bindString(5, order_num);
        }
 
        String driver_img = entity.getDriver_img();
        if (driver_img != null) {
            stmt.bindString(6, driver_img);
        }
 
        String plate = entity.getPlate();
        if (plate != null) {
            stmt.bindString(7, plate);
        }
 
        String cancel_content = entity.getCancel_content();
        if (cancel_content != null) {
            stmt.bindString(8, cancel_content);
        }
 
        String cancel_reason = entity.getCancel_reason();
        if (cancel_reason != null) {
            stmt.bindString(9, cancel_reason);
        }
 
        Integer is_invoice = entity.getIs_invoice();
        if (is_invoice != null) {
            // The Integer is bound through bindLong; readEntity reads it back with getInt.
            stmt.bindLong(10, is_invoice);
        }
 
        Integer is_complain = entity.getIs_complain();
        if (is_complain != null) {
            stmt.bindLong(11, is_complain);
        }
 
        Integer is_evaluate = entity.getIs_evaluate();
        if (is_evaluate != null) {
            stmt.bindLong(12, is_evaluate);
        }
 
        String evaluate_content = entity.getEvaluate_content();
        if (evaluate_content != null) {
            stmt.bindString(13, evaluate_content);
        }
 
        String evaluate_star = entity.getEvaluate_star();
        if (evaluate_star != null) {
            stmt.bindString(14, evaluate_star);
        }
 
        String pay_fee = entity.getPay_fee();
        if (pay_fee != null) {
            stmt.bindString(15, pay_fee);
        }
 
        String company_name = entity.getCompany_name();
        if (company_name != null) {
            // Index 16 is the last of the 16 parameters, one for each column.
            stmt.bindString(16, company_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset + 0 and returns null for a NULL column rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderDetail readEntity(Cursor cursor, int offset) {
        // Builds a new OrderDetail from offsets 0 to 15. Each column is checked with isNull first,
        // so NULL columns become null fields.
        OrderDetail entity = new OrderDetail(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // order_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // driver_star
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // driver_mobile
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // driver_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // order_num
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // driver_img
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // plate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cancel_content
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cancel_reason
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // is_invoice
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // is_complain
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // is_evaluate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // evaluate_content
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // evaluate_star
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // pay_fee
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // company_name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OrderDetail entity, int offset) {
        // Refills an existing object with every column, including the key, using the same offsets
        // and null handling as the constructor version.
        entity.setOrder_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDriver_star(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDriver_mobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDriver_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrder_num(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDriver_img(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCancel_content(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCancel_reason(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // A NULL column gives a null Integer; a stored 0 gives 0.
        entity.setIs_invoice(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIs_complain(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIs_evaluate(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setEvaluate_content(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEvaluate_star(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPay_fee(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCompany_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    protected Long updateKeyAfterInsert(OrderDetail entity, long rowId) {
        // Stores the rowid SQLite assigned as the ORDER_ID key, because that column is the rowid
        // alias.
        entity.setOrder_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderDetail entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getOrder_id();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao set fields on existing OrderDetail objects, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
    
}
