package com.obrilor.remotecontrol.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obrilor.remotecontrol.database.FileRecord;

import k.c.a.i_2;
import k.c.a.m.c_2;

/*
* apk 安装历史
*/
public class ApkInstallInfoDao extends k.c.a.a_2<FileRecord, Long> {

    /**
     * Must equal the table name written in createTable and dropTable; change all three together.
     */
    public static final String TABLENAME = "fs_apk_install";

    /**
     * Properties of entity FileRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * The first argument is the column index; it must match the createTable column order, the
         * cursor offsets in f0 and g0, and, plus one, the bind positions in d and e.
         */
        public final static i_2 Id = new i_2(0, Long.class, "_id", true, "_id");

        // 设备Mac
        public static final i_2 Mac = new i_2(1, String.class, "mac", false, "MAC");

        // 资源类型
        public static final i_2 FileType = new i_2(2, int.class, "fileType", false, "FILE_TYPE");

        // 名称
        public static final i_2 FileName = new i_2(3, String.class, "fileName", false, "FILE_NAME");

        // PATH
        public static final i_2 FilePath = new i_2(4, String.class, "filePath", false, "FILE_PATH");

        // 文件大小
        public static final i_2 FileLength = new i_2(5, long.class, "fileLength", false, "FILE_LENGTH");

        // 包名
        public static final i_2 PackageName = new i_2(6, String.class, "packageName", false, "PACKAGE_NAME");

    }
    public ApkInstallInfoDao(k.c.a.o.a_2 config) {
        super(config);
    }
    
    public ApkInstallInfoDao(k.c.a.o.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(k.c.a.m.a_2 db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FILE_TYPE and FILE_LENGTH are NOT NULL because they hold primitive int and long values;
        // the text columns accept NULL.
        db.b("CREATE TABLE " + constraint + "\"fs_apk_install\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"FILE_TYPE\" INTEGER NOT NULL ," + // 2: fileType
                "\"FILE_NAME\" TEXT," + // 3: fileName
                "\"FILE_PATH\" TEXT," + // 4: filePath
                "\"FILE_LENGTH\" INTEGER NOT NULL ," + // 5: fileLength
                "\"PACKAGE_NAME\" TEXT);"); // 6: packageName
    }

    /** Drops the underlying database table. */
    public static void dropTable(k.c.a.m.a_2 db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"fs_apk_install\"";
        db.b(sql);
    }

    /**
     * Returns the key from the first column, or null when that column is NULL.
     */
    @Override
    public Long h0(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

	@Override
	public boolean E(FileRecord entity) {
		return  entity.getId() != null;
	}    

    @Override
    protected final boolean P() {
        return true;
    }
    
    /**
     * Columns 2 and 5 are read without isNull checks because the table declares them NOT NULL.
     */
    @Override
    public FileRecord f0(Cursor cursor, int offset) {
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
     * Refills an existing entity using the same column layout as f0.
     */
    @Override
    public void g0(Cursor cursor, FileRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileType(cursor.getInt(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFilePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileLength(cursor.getLong(offset + 5));
        entity.setPackageName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * Writes the row id assigned on insert back into the entity and returns it as the key.
     */
    @Override
    protected final Long t0(FileRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public Long v(FileRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    /**
     * Bindings are cleared first so no value from the previous entity survives in a slot left
     * unbound here; unbound slots store NULL. A null id leaves slot 1 unbound so AUTOINCREMENT
     * assigns it.
     */
    @Override    
    protected final void d(SQLiteStatement stmt, FileRecord entity) {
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

    /**
     * Same positions and null rules as d, applied through c_2.
     */
    @Override
    protected final void e(c_2 stmt, FileRecord entity) {
        stmt.g();

        Long id = entity.getId();
        if (id != null) {
            stmt.d(1, id);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.b(2, mac);
        }
        stmt.d(3, entity.getFileType());

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.b(4, fileName);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.b(5, filePath);
        }
        stmt.d(6, entity.getFileLength());

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.b(7, packageName);
        }
    }
}
