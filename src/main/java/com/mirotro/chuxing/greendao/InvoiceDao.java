/*
 * Maps Invoice objects to the INVOICE SQLite table for greenDAO. Each of the ten fields has one
 * fixed position. Properties gives it an ordinal, createTable places its column in that order,
 * bindValues binds it at ordinal plus one, and both readEntity methods read it at offset plus
 * ordinal. All four must stay in step. order_id is the key: readKey and getKey return it, and it
 * is written back after insert.
 */
package com.mirotro.chuxing.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "INVOICE".
*/
public class InvoiceDao extends AbstractDao<Invoice, Long> {

    /**
     * Table name used by the library. createTable and dropTable repeat it as a quoted literal, so
     * both must change with it.
     */
    public static final String TABLENAME = "INVOICE";

    /**
     * Properties of entity Invoice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; only
         * Order_id is flagged as key. GreenDaoUtil builds its Order_type filter and Timestamp sort
         * from these constants.
         */
        public final static Property Order_id = new Property(0, Long.class, "order_id", true, "ORDER_ID");
        public final static Property Start_address = new Property(1, String.class, "start_address", false, "START_ADDRESS");
        public final static Property End_address = new Property(2, String.class, "end_address", false, "END_ADDRESS");
        public final static Property Pay_fee = new Property(3, String.class, "pay_fee", false, "PAY_FEE");
        public final static Property Create_time = new Property(4, String.class, "create_time", false, "CREATE_TIME");
        public final static Property Timestamp = new Property(5, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Order_appoint = new Property(6, Integer.class, "order_appoint", false, "ORDER_APPOINT");
        public final static Property Order_status = new Property(7, Integer.class, "order_status", false, "ORDER_STATUS");
        public final static Property Order_type = new Property(8, Integer.class, "order_type", false, "ORDER_TYPE");
        public final static Property Invoice_type = new Property(9, Integer.class, "invoice_type", false, "INVOICE_TYPE");
    }


    /**
     * Config-only form with no session; DaoSession uses the two-argument constructor.
     */
    public InvoiceDao(DaoConfig config) {
        super(config);
    }
    
    public InvoiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes ORDER_ID an alias of SQLite's rowid, so the row id an insert
        // reports equals ORDER_ID.
        db.execSQL("CREATE TABLE " + constraint + "\"INVOICE\" (" +
                "\"ORDER_ID\" INTEGER PRIMARY KEY ," + // 0: order_id
                "\"START_ADDRESS\" TEXT," + // 1: start_address
                "\"END_ADDRESS\" TEXT," + // 2: end_address
                "\"PAY_FEE\" TEXT," + // 3: pay_fee
                "\"CREATE_TIME\" TEXT," + // 4: create_time
                "\"TIMESTAMP\" INTEGER," + // 5: timestamp
                "\"ORDER_APPOINT\" INTEGER," + // 6: order_appoint
                "\"ORDER_STATUS\" INTEGER," + // 7: order_status
                "\"ORDER_TYPE\" INTEGER," + // 8: order_type
                "\"INVOICE_TYPE\" INTEGER);"); // 9: invoice_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVOICE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Invoice entity) {
        // Fields that are null are skipped below. Clearing first makes them read as NULL rather
        // than keeping a value bound earlier on this statement, for example a pay_fee left over
        // from a previous invoice.
        stmt.clearBindings();
 
        Long order_id = entity.getOrder_id();
        if (order_id != null) {
            // SQLite parameters start at 1, so ordinal 0 binds at position 1 and each later field
            // at its ordinal plus one. A key left unbound on insert lets SQLite choose ORDER_ID.
            stmt.bindLong(1, order_id);
        }
 
        String start_address = entity.getStart_address();
        if (start_address != null) {
            stmt.bindString(2, start_address);
        }
 
        String end_address = entity.getEnd_address();
        if (end_address != null) {
            stmt.bindString(3, end_address);
        }
 
        String pay_fee = entity.getPay_fee();
        if (pay_fee != null) {
            stmt.bindString(4, pay_fee);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(5, create_time);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(6, timestamp);
        }
 
        Integer order_appoint = entity.getOrder_appoint();
        if (order_appoint != null) {
            // Integer fields widen to long for binding and are read back with getInt.
            stmt.bindLong(7, order_appoint);
        }
 
        Integer order_status = entity.getOrder_status();
        if (order_status != null) {
            stmt.bindLong(8, order_status);
        }
 
        Integer order_type = entity.getOrder_type();
        if (order_type != null) {
            stmt.bindLong(9, order_type);
        }
 
        Integer invoice_type = entity.getInvoice_type();
        if (invoice_type != null) {
            stmt.bindLong(10, invoice_type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Invoice readEntity(Cursor cursor, int offset) {
        // Checking isNull first keeps an SQL NULL as a Java null, which the boxed field types
        // allow.
        Invoice entity = new Invoice(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // order_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // start_address
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // end_address
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pay_fee
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // create_time
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // timestamp
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // order_appoint
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // order_status
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // order_type
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // invoice_type
        );
        return entity;
    }
     
    /**
     * Same column mapping as the constructor form above, but fills an existing Invoice in place
     * instead of creating one.
     */
    @Override
    public void readEntity(Cursor cursor, Invoice entity, int offset) {
        entity.setOrder_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStart_address(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEnd_address(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPay_fee(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreate_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimestamp(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setOrder_appoint(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setOrder_status(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setOrder_type(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setInvoice_type(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Invoice entity, long rowId) {
        // The key field takes the row id because ORDER_ID is the rowid alias. An invoice inserted
        // with order_id 123 reports row id 123; one inserted with a null order_id gets whatever
        // row id SQLite chose.
        entity.setOrder_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Invoice entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getOrder_id();
        } else {
            return null;
        }
    }

    /**
     * true means Invoice objects may be updated in place after loading, matching the
     * three-argument readEntity above.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
