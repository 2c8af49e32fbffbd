/*
 * Persists CallsRecord entities in the vc_call_recent_tb table through greenDAO's AbstractDao,
 * keyed by a Long row id. Unlike the plain columns, TYPE passes through a
 * CallsRecord.CallTypeConverter: bindValues turns a CallType into its stored string and readEntity
 * turns that string back. createTable, the Properties indexes, both readEntity versions and both
 * bindValues versions share one column order (id, userId, phone, mac, tvId, name, model, type,
 * time), so a column change must touch all of them. Every non-key column, TIME included, may hold
 * NULL.
 */
package com.obrilor.remotecontrol.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obrilor.remotecontrol.database.CallsRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CallsRecordDao extends AbstractDao<CallsRecord, Long> {

    /**
     * The table name is also written literally in createTable and dropTable, which do not read
     * this constant.
     */
    public static final String TABLENAME = "vc_call_recent_tb";

    /**
     * Properties of entity CallsRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
	public static class Properties {
		/**
		 * Indices 0 to 8 follow the CREATE TABLE column order; bind positions in bindValues are index
		 * plus one, so Time binds at 9.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");

		public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");

		//打电话的电话号码
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");

		//打电话的电视 mac
        public final static Property Mac = new Property(3, String.class, "mac", false, "MAC");

		//打电话的电视 id
        public final static Property TvId = new Property(4, String.class, "tvId", false, "TV_ID");

		//打电话的姓名
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");

		//打电话的电视 model
        public final static Property Model = new Property(6, String.class, "model", false, "MODEL");

		//电话类型
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");

        /**
         * time is a boxed Long, so an unset time stays null in the entity and NULL in the column
         * instead of becoming 0.
         */
        public final static Property Time = new Property(8, Long.class, "time", false, "TIME");
	}

	/**
	 * The single converter instance is used by both readEntity versions and both bindValues
	 * versions, so the TYPE string is always written and read through the same mapping.
	 */
	private final CallsRecord.CallTypeConverter typeConverter = new CallsRecord.CallTypeConverter();
	
    public CallsRecordDao(DaoConfig config) {
        super(config);
    }
    
    public CallsRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating over an
        // existing table is an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column besides _id carries NOT NULL, matching readEntity, which checks isNull on all
        // nine columns.
        db.execSQL("CREATE TABLE " + constraint + "\"vc_call_recent_tb\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"PHONE\" TEXT," + // 2: phone
				"\"MAC\" TEXT," + // 3: mac
				"\"TV_ID\" TEXT," + // 4: tvId
				"\"NAME\" TEXT," + // 5: name
				"\"MODEL\" TEXT," + // 6: model
				"\"TYPE\" TEXT," + // 7: type
                "\"TIME\" INTEGER);"); // 8: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes the drop succeed quietly when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"vc_call_recent_tb\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset is read; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

	@Override
	public boolean hasKey(CallsRecord entity) {
		// A null id means no key has been assigned yet; SQLite supplies one on insert.
		return  entity.getId() != null;
	}    

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public CallsRecord readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus their Properties index; with offset 0 the type string
        // comes from column 7 and time from column 8. The converter is called only for a non-NULL
        // TYPE, so it never receives null from here.
        CallsRecord entity = new CallsRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phone
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mac
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tvId
			cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
			cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // model
			cursor.isNull(offset + 7) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 7)), // type
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CallsRecord entity, int offset) {
        // Overwrites all nine fields of an existing entity with the same offsets and null handling
        // as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setTvId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setModel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		// A NULL TYPE column sets type to null directly, without calling the converter.
		entity.setType(cursor.isNull(offset + 7) ? null : typeConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CallsRecord entity, long rowId) {
        // Copies SQLite's row id into the entity, so a freshly inserted record can afterwards be
        // updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CallsRecord entity) {
        // A null entity gives a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    @Override    
    protected final void bindValues(SQLiteStatement stmt, CallsRecord entity) {
        // Clearing first resets all nine parameters to NULL, so a null field below is stored as
        // NULL instead of a value left from an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id bound, _id stays NULL and SQLite assigns a fresh one.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }

		String mac = entity.getMac();
		if (mac != null) {
			stmt.bindString(4, mac);
		}

		String tvId = entity.getTvId();
		if (tvId != null) {
			stmt.bindString(5, tvId);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(6, name);
		}

		String model = entity.getModel();
		if (model != null) {
			stmt.bindString(7, model);
		}

		// The enum is stored as the string the converter returns; a null type is left unbound and
		// therefore stored as NULL.
		CallsRecord.CallType type = entity.getType();
		if(type != null){
			stmt.bindString(8,typeConverter.convertToDatabaseValue(type));
		}
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(9, time);
        }
    }

    /**
     * Mirrors bindValues(SQLiteStatement) through DatabaseStatement, with the same positions and the same null skipping.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CallsRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }

		String mac = entity.getMac();
		if (mac != null) {
			stmt.bindString(4, mac);
		}

		String tvId = entity.getTvId();
		if (tvId != null) {
			stmt.bindString(5, tvId);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(6, name);
		}

		String model = entity.getModel();
		if (model != null) {
			stmt.bindString(7, model);
		}

		// The same typeConverter instance as in the SQLiteStatement overload is used, so both
		// paths store identical TYPE strings.
		CallsRecord.CallType type = entity.getType();
		if(type != null){
			stmt.bindString(8,typeConverter.convertToDatabaseValue(type));
		}

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(9, time);
        }
    }
}
