/*
 * Maps Address objects to the ADDRESS SQLite table through greenDAO. createTable and dropTable
 * manage the schema, bindValues writes an entity into an insert or update statement, and readKey
 * and both readEntity forms rebuild values from a cursor row. All of them share one column order,
 * fixed by the ordinals in Properties, so a new column must take the same position everywhere. An
 * insert with a null id lets SQLite choose the row id, which updateKeyAfterInsert copies back into
 * the entity.
 */
package com.mirotro.chuxing.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ADDRESS".
*/
public class AddressDao extends AbstractDao<Address, Long> {

    public static final String TABLENAME = "ADDRESS";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor column index relative to offset, and the statement bind index
         * is the ordinal plus one. true marks the primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column is spelled LONGTITUDE both here and in createTable; the two must stay
         * identical.
         */
        public final static Property Longtitude = new Property(1, Double.class, "longtitude", false, "LONGTITUDE");
        public final static Property Latitude = new Property(2, Double.class, "latitude", false, "LATITUDE");
        public final static Property Address = new Property(3, String.class, "address", false, "ADDRESS");
        public final static Property Building = new Property(4, String.class, "building", false, "BUILDING");
        public final static Property Region_name = new Property(5, String.class, "region_name", false, "REGION_NAME");
        public final static Property Region_code = new Property(6, Integer.class, "region_code", false, "REGION_CODE");
        public final static Property Type = new Property(7, Integer.class, "type", false, "TYPE");
    }


    public AddressDao(DaoConfig config) {
        super(config);
    }
    
    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LONGTITUDE\" REAL," + // 1: longtitude
                "\"LATITUDE\" REAL," + // 2: latitude
                "\"ADDRESS\" TEXT," + // 3: address
                "\"BUILDING\" TEXT," + // 4: building
                "\"REGION_NAME\" TEXT," + // 5: region_name
                "\"REGION_CODE\" INTEGER," + // 6: region_code
                "\"TYPE\" INTEGER);"); // 7: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Address entity) {
        // Statements are reused, so clearing comes first. A null field skipped below must then
        // read as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, that is NULL, so on insert the INTEGER PRIMARY KEY column gets
        // a fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double longtitude = entity.getLongtitude();
        if (longtitude != null) {
            stmt.bindDouble(2, longtitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        String building = entity.getBuilding();
        if (building != null) {
            stmt.bindString(5, building);
        }
 
        String region_name = entity.getRegion_name();
        if (region_name != null) {
            stmt.bindString(6, region_name);
        }
 
        Integer region_code = entity.getRegion_code();
        if (region_code != null) {
            // Integers bind through bindLong. For example, region_code has ordinal 6, binds at
            // index 7 and is read back from offset + 6.
            stmt.bindLong(7, region_code);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(8, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the same code can read a row
        // that carries other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Address readEntity(Cursor cursor, int offset) {
        // Arguments must follow the Properties ordinals. A NULL column becomes a null wrapper
        // rather than 0.
        Address entity = new Address(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // longtitude
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // building
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // region_name
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // region_code
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // Refills an existing object in place, using the same column rules as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLongtitude(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBuilding(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRegion_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRegion_code(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Address entity, long rowId) {
        // The row id SQLite reports is stored on the entity, so later updates and deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Address entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity type.
        return true;
    }
    
}
