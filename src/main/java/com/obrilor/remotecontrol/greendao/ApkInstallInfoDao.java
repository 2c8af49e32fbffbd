/*
 * Maps FileRecord entities to rows of the fs_apk_install table through greenDAO's AbstractDao,
 * keyed by a Long row id. createTable and dropTable manage the schema, readEntity turns cursor
 * columns into FileRecord objects, bindValues writes entity fields into statements, and
 * updateKeyAfterInsert stores the new row id back. All of these share one column order (id, mac,
 * fileType, fileName, filePath, fileLength, packageName), so changing a column means editing the
 * Properties index, the DDL, both readers and both binders together.
 */
package com.obrilor.remotecontrol.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obrilor.remotecontrol.database.FileRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/*
* apk 安装历史
*/
public class ApkInstallInfoDao extends AbstractDao<FileRecord, Long> {

    /**
     * The table name is also written out literally in createTable and dropTable, which do not read
     * this constant, so a rename must change all three.
     */
    public static final String TABLENAME = "fs_apk_install";

    /**
     * Properties of entity FileRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * The first argument is the column index; it must match the createTable column order, the
         * cursor offsets in readEntity, and, plus one, the bind positions in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "_id", true, "_id");

        // 设备Mac
        public static final Property Mac = new Property(1, String.class, "mac", false, "MAC");

        // 资源类型
        public static final Property FileType = new Property(2, int.class, "fileType", false, "FILE_TYPE");

        // 名称
        public static final Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");

        // PATH
        public static final Property FilePath = new Property(4, String.class, "filePath", false, "FILE_PATH");

        // 文件大小
        public static final Property FileLength = new Property(5, long.class, "fileLength", false, "FILE_LENGTH");

        // 包名
        public static final Property PackageName = new Property(6, String.class, "packageName", false, "PACKAGE_NAME");

    }
    public ApkInstallInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ApkInstallInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A NULL _id on insert lets SQLite pick the id. FILE_TYPE and FILE_LENGTH are NOT NULL,
        // which matches readEntity reading them as primitives without an isNull check; the text
        // columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"fs_apk_install\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"FILE_TYPE\" INTEGER NOT NULL ," + // 2: fileType
                "\"FILE_NAME\" TEXT," + // 3: fileName
                "\"FILE_PATH\" TEXT," + // 4: filePath
                "\"FILE_LENGTH\" INTEGER NOT NULL ," + // 5: fileLength
                "\"PACKAGE_NAME\" TEXT);"); // 6: packageName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"fs_apk_install\"";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; a NULL _id yields a null key
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

	@Override
	public boolean hasKey(FileRecord entity) {
		// A null id means the entity has no key yet, so its row id will come from SQLite on
		// insert.
		return  entity.getId() != null;
	}    

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public FileRecord readEntity(Cursor cursor, int offset) {
    	// Each column is read at offset plus its Properties index; with offset 3, for example, id
    	// comes from column 3 and packageName from column 9. The nullable columns are checked with
    	// isNull first, so SQL NULL becomes Java null.
    	FileRecord entity = new FileRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.getInt(offset + 2), // fileType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // filePath
            cursor.getLong(offset + 5), // fileLength
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // packageName
        );
        return entity;
    }
     
    /**
     * Refills an existing entity using the same column layout as readEntity(Cursor, int).
     */
    @Override
    public void readEntity(Cursor cursor, FileRecord entity, int offset) {
        // Every field is overwritten, id included, using the same offsets and null handling as the
        // constructor-based readEntity, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileType(cursor.getInt(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFilePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileLength(cursor.getLong(offset + 5));
        entity.setPackageName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FileRecord entity, long rowId) {
        // Copies SQLite's row id into the entity so it can later be updated or deleted by key; the
        // same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FileRecord entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    @Override    
    protected final void bindValues(SQLiteStatement stmt, FileRecord entity) {
        // clearBindings resets every parameter to NULL, so a field skipped below is written as
        // NULL instead of keeping a value from an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving _id unbound makes SQLite assign the next id, while a set id targets that exact
        // row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        // Bind positions are the Properties index plus one, so fileType (index 2) goes to 3;
        // primitives are always bound because their columns are NOT NULL.
        stmt.bindLong(3, entity.getFileType());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }
        // fileLength, Properties index 5, binds at position 6.
        stmt.bindLong(6, entity.getFileLength());
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(7, packageName);
        }
    }

    /**
     * Same positions and null rules as bindValues(SQLiteStatement), applied through DatabaseStatement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FileRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        stmt.bindLong(3, entity.getFileType());

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }
        stmt.bindLong(6, entity.getFileLength());

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(7, packageName);
        }
    }
}
