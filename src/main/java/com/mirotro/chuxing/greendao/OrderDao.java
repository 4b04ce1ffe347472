/*
 * Maps Order objects to rows of the SQLite table ORDERS by filling in the hooks of the greenDAO
 * AbstractDao base class, which runs the actual inserts, updates and queries. createTable and
 * dropTable manage the schema, bindValues copies an entity's 26 fields into a prepared statement,
 * and the readKey and readEntity methods copy a cursor row back into an object. All of them depend
 * on the same column order: the ordinal of each Property, the column position in the CREATE
 * statement, the bind index minus one and the cursor offset must stay identical. ORDER_ID is the
 * key, and after an insert the row id SQLite assigned is written back into the entity.
 */
package com.mirotro.chuxing.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ORDERS".
*/
public class OrderDao extends AbstractDao<Order, Long> {

    /**
     * createTable and dropTable repeat this name as a quoted literal in their SQL rather than
     * reading this constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "ORDERS";

    /**
     * Properties of entity Order.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gets an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal equals the column's position in createTable and the cursor
         * offset used by readEntity, and it is one less than the 1-based bind index in bindValues:
         * Fee has ordinal 5, is bound at index 6 and is read at offset + 5.
         */
        public final static Property Order_id = new Property(0, Long.class, "order_id", true, "ORDER_ID");
        public final static Property User_id = new Property(1, Integer.class, "user_id", false, "USER_ID");
        /**
         * Declared Boolean but stored in an INTEGER column as 1 or 0; bindValues and readEntity do
         * that conversion.
         */
        public final static Property Is_going_order = new Property(2, Boolean.class, "is_going_order", false, "IS_GOING_ORDER");
        public final static Property Order_type = new Property(3, Integer.class, "order_type", false, "ORDER_TYPE");
        public final static Property Order_status = new Property(4, Integer.class, "order_status", false, "ORDER_STATUS");
        public final static Property Fee = new Property(5, Integer.class, "fee", false, "FEE");
        public final static Property Car_model = new Property(6, Integer.class, "car_model", false, "CAR_MODEL");
        public final static Property Timestamp = new Property(7, Integer.class, "timestamp", false, "TIMESTAMP");
        public final static Property Timestamp_str = new Property(8, String.class, "timestamp_str", false, "TIMESTAMP_STR");
        public final static Property Mobile = new Property(9, String.class, "mobile", false, "MOBILE");
        public final static Property Instructions = new Property(10, String.class, "instructions", false, "INSTRUCTIONS");
        public final static Property Start_address = new Property(11, String.class, "start_address", false, "START_ADDRESS");
        public final static Property Start_building = new Property(12, String.class, "start_building", false, "START_BUILDING");
        public final static Property Start_longitude = new Property(13, Double.class, "start_longitude", false, "START_LONGITUDE");
        public final static Property Start_latitude = new Property(14, Double.class, "start_latitude", false, "START_LATITUDE");
        public final static Property Start_region = new Property(15, String.class, "start_region", false, "START_REGION");
        public final static Property Start_regison_id = new Property(16, Integer.class, "start_regison_id", false, "START_REGISON_ID");
        public final static Property Order_appoint = new Property(17, Integer.class, "order_appoint", false, "ORDER_APPOINT");
        public final static Property End_address = new Property(18, String.class, "end_address", false, "END_ADDRESS");
        public final static Property End_building = new Property(19, String.class, "end_building", false, "END_BUILDING");
        public final static Property End_longitude = new Property(20, Double.class, "end_longitude", false, "END_LONGITUDE");
        public final static Property End_latitude = new Property(21, Double.class, "end_latitude", false, "END_LATITUDE");
        public final static Property Estimate_minute = new Property(22, Integer.class, "estimate_minute", false, "ESTIMATE_MINUTE");
        /**
         * The only Float field; it is kept in a REAL column, bound with bindDouble and read back
         * with getFloat.
         */
        public final static Property Estimate_distance = new Property(23, Float.class, "estimate_distance", false, "ESTIMATE_DISTANCE");
        public final static Property Estimate_price = new Property(24, Double.class, "estimate_price", false, "ESTIMATE_PRICE");
        public final static Property Estimate_coupons = new Property(25, Integer.class, "estimate_coupons", false, "ESTIMATE_COUPONS");
    }


    /**
     * Builds the DAO without a DaoSession, so only the DaoConfig reaches AbstractDao.
     */
    public OrderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession on to AbstractDao together with the config.
     */
    public OrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when ORDERS already exists; with false
        // SQLite reports an error, which execSQL raises as an exception.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Properties ordinal order, 0 to 25. ORDER_ID is INTEGER PRIMARY
        // KEY, so in SQLite it is the rowid alias, and an insert that leaves it NULL gets a new
        // rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDERS\" (" +
                "\"ORDER_ID\" INTEGER PRIMARY KEY ," + // 0: order_id
                "\"USER_ID\" INTEGER," + // 1: user_id
                "\"IS_GOING_ORDER\" INTEGER," + // 2: is_going_order
                "\"ORDER_TYPE\" INTEGER," + // 3: order_type
                "\"ORDER_STATUS\" INTEGER," + // 4: order_status
                "\"FEE\" INTEGER," + // 5: fee
                "\"CAR_MODEL\" INTEGER," + // 6: car_model
                "\"TIMESTAMP\" INTEGER," + // 7: timestamp
                "\"TIMESTAMP_STR\" TEXT," + // 8: timestamp_str
                "\"MOBILE\" TEXT," + // 9: mobile
                "\"INSTRUCTIONS\" TEXT," + // 10: instructions
                "\"START_ADDRESS\" TEXT," + // 11: start_address
                "\"START_BUILDING\" TEXT," + // 12: start_building
                "\"START_LONGITUDE\" REAL," + // 13: start_longitude
                "\"START_LATITUDE\" REAL," + // 14: start_latitude
                "\"START_REGION\" TEXT," + // 15: start_region
                "\"START_REGISON_ID\" INTEGER," + // 16: start_regison_id
                "\"ORDER_APPOINT\" INTEGER," + // 17: order_appoint
                "\"END_ADDRESS\" TEXT," + // 18: end_address
                "\"END_BUILDING\" TEXT," + // 19: end_building
                "\"END_LONGITUDE\" REAL," + // 20: end_longitude
                "\"END_LATITUDE\" REAL," + // 21: end_latitude
                "\"ESTIMATE_MINUTE\" INTEGER," + // 22: estimate_minute
                "\"ESTIMATE_DISTANCE\" REAL," + // 23: estimate_distance
                "\"ESTIMATE_PRICE\" REAL," + // 24: estimate_price
                "\"ESTIMATE_COUPONS\" INTEGER);"); // 25: estimate_coupons
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an error through
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDERS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Order entity) {
        // Every parameter starts as NULL after this call. That matters when one statement runs for
        // several entities, because a field that is null here would otherwise keep the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null order_id leaves parameter 1 NULL, so on insert SQLite picks the rowid and
        // updateKeyAfterInsert then stores it in the entity.
        Long order_id = entity.getOrder_id();
        if (order_id != null) {
            stmt.bindLong(1, order_id);
        }
 
        Integer user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }
 
        Boolean is_going_order = entity.getIs_going_order();
        if (is_going_order != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(3, is_going_order ? 1l: 0l);
        }
 
        Integer order_type = entity.getOrder_type();
        if (order_type != null) {
            stmt.bindLong(4, order_type);
        }
 
        Integer order_status = entity.getOrder_status();
        if (order_status != null) {
            stmt.bindLong(5, order_status);
        }
 
        Integer fee = entity.getFee();
        if (fee != null) {
            stmt.bindLong(6, fee);
        }
 
        Integer car_model = entity.getCar_model();
        if (car_model != null) {
            stmt.bindLong(7, car_model);
        }
 
        Integer timestamp = entity.getTimestamp();
        if (timestamp != null) {
            // Bound through bindLong from an Integer and read back with getInt, so the value stays
            // within int range.
            stmt.bindLong(8, timestamp);
        }
 
        String timestamp_str = entity.getTimestamp_str();
        if (timestamp_str != null) {
            stmt.bindString(9, timestamp_str);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(10, mobile);
        }
 
        String instructions = entity.getInstructions();
        if (instructions != null) {
            stmt.bindString(11, instructions);
        }
 
        String start_address = entity.getStart_address();
        if (start_address != null) {
            stmt.bindString(12, start_address);
        }
 
        String start_building = entity.getStart_building();
        if (start_building != null) {
            stmt.bindString(13, start_building);
        }
 
        Double start_longitude = entity.getStart_longitude();
        if (start_longitude != null) {
            // The coordinate fields go through bindDouble into REAL columns, so a null longitude
            // or latitude stays NULL and is never stored as 0.0.
            stmt.bindDouble(14, start_longitude);
        }
 
        Double start_latitude = entity.getStart_latitude();
        if (start_latitude != null) {
            stmt.bindDouble(15, start_latitude);
        }
 
        String start_region = entity.getStart_region();
        if (start_region != null) {
            stmt.bindString(16, start_region);
        }
 
        Integer start_regison_id = entity.getStart_regison_id();
        if (start_regison_id != null) {
            stmt.bindLong(17, start_regison_id);
        }
 
        Integer order_appoint = entity.getOrder_appoint();
        if (order_appoint != null) {
            stmt.bindLong(18, order_appoint);
        }
 
        String end_address = entity.getEnd_address();
        if (end_address != null) {
            stmt.bindString(19, end_address);
        }
 
        String end_building = entity.getEnd_building();
        if (end_building != null) {
            stmt.bindString(20, end_building);
        }
 
        Double end_longitude = entity.getEnd_longitude();
        if (end_longitude != null) {
            stmt.bindDouble(21, end_longitude);
        }
 
        Double end_latitude = entity.getEnd_latitude();
        if (end_latitude != null) {
            stmt.bindDouble(22, end_latitude);
        }
 
        Integer estimate_minute = entity.getEstimate_minute();
        if (estimate_minute != null) {
            stmt.bindLong(23, estimate_minute);
        }
 
        Float estimate_distance = entity.getEstimate_distance();
        if (estimate_distance != null) {
            // The Float is widened to double for binding. readEntity narrows it again with
            // getFloat, which returns the original float exactly, because a float fits in a double
            // with no loss.
            stmt.bindDouble(24, estimate_distance);
        }
 
        Double estimate_price = entity.getEstimate_price();
        if (estimate_price != null) {
            stmt.bindDouble(25, estimate_price);
        }
 
        Integer estimate_coupons = entity.getEstimate_coupons();
        if (estimate_coupons != null) {
            // Index 26 is the last parameter, matching the 26 columns from ORDER_ID to
            // ESTIMATE_COUPONS.
            stmt.bindLong(26, estimate_coupons);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0. The offset lets the ORDERS columns start partway
        // through a wider cursor row, and a NULL key gives null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Order readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before its getter runs, so a NULL column becomes a
        // null field rather than whatever the getter returns for NULL. Positions run from offset +
        // 0 to offset + 25 in ordinal order.
        Order entity = new Order(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // order_id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // is_going_order
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // order_type
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // order_status
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // fee
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // car_model
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // timestamp
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // timestamp_str
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mobile
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // instructions
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // start_address
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // start_building
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // start_longitude
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // start_latitude
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // start_region
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // start_regison_id
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // order_appoint
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // end_address
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // end_building
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // end_longitude
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // end_latitude
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // estimate_minute
            cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23), // estimate_distance
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // estimate_price
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25) // estimate_coupons
        );
        // The new object is returned to AbstractDao, which runs the queries that call this method.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Order entity, int offset) {
        // Overwrites every field of an existing object, including its key, from the same column
        // positions the constructor version reads, with the same null handling.
        entity.setOrder_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        // getShort(...) != 0 maps 0 to false and 1 to true; any other nonzero value, such as 2,
        // also reads as true.
        entity.setIs_going_order(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setOrder_type(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setOrder_status(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFee(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCar_model(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTimestamp(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTimestamp_str(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMobile(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setInstructions(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStart_address(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStart_building(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStart_longitude(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setStart_latitude(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setStart_region(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStart_regison_id(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setOrder_appoint(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setEnd_address(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEnd_building(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setEnd_longitude(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setEnd_latitude(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setEstimate_minute(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        // getFloat matches the Float field, even though the column is REAL and was bound as a
        // double.
        entity.setEstimate_distance(cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23));
        entity.setEstimate_price(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setEstimate_coupons(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Order entity, long rowId) {
        // rowId is the value SQLite assigned on insert. Because ORDER_ID is the rowid alias, it is
        // also the key, so it is stored in the entity and returned as the DAO key.
        entity.setOrder_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Order entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getOrder_id();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Order objects can be changed in place, which
        // updateKeyAfterInsert and the three-argument readEntity rely on when they set fields.
        return true;
    }
    
}
