/*
 * Maps DownloadInfo entities to rows of the download_info table. createTable defines seven
 * columns, the two bindValues methods write an entity into statement parameters 1 to 7, and
 * readDownloadInfo rebuilds an entity from a cursor. Column order must stay the same across
 * Properties, createTable, both bindValues methods and readDownloadInfo, because each of them
 * addresses columns by position rather than by name.
 */
package com.obrilor.remotecontrol.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obrilor.remotecontrol.entity.DownloadInfo;

import org.greenrobot.a.a.c_2;
import org.greenrobot.a.g_2;

public class AppSaveInfoDao extends org.greenrobot.a.a_2 {

	public static final String TABLENAME = "download_info";

	/**
	 * Properties of entity DownloadInfo, used for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinals 0 to 6 follow the column order in createTable; the property name of gTime is
		 * "g_time" while its column is G_TIME.
		 */
		public final static g_2 primaryKey = new g_2(0, Long.class, "_id", true, "_id");
		public final static g_2 threadId = new g_2(1, int.class, "threadId", false, "THREAD_ID");
		public final static g_2 startPos = new g_2(2, int.class, "startPos", false, "START_POS");
		public final static g_2 endPos = new g_2(3, int.class, "endPos", false, "END_POS");
		public final static g_2 compeleteSize = new g_2(4, int.class, "compeleteSize", false, "COMPELETE_SIZE");
		public final static g_2 url = new g_2(5, String.class, "url", false, "URL");

		public final static g_2 gTime = new g_2(6, long.class, "g_time", false, "G_TIME");
	}


	public AppSaveInfoDao(org.greenrobot.a.c.a_2 config, DaoSession daoSession) {
		super(config, daoSession);
	}

	// Untyped overrides delegating to the typed implementations below.
	@Override
	protected Object a(Object entity, long rowId) {
		return setRowId((DownloadInfo) entity, rowId);
	}

	@Override
	protected void a(SQLiteStatement stmt, Object entity) {
		bindValues(stmt, (DownloadInfo) entity);
	}

	@Override
	protected void a(c_2 stmt, Object entity) {
		bindValues(stmt, (DownloadInfo) entity);
	}

	@Override
	public boolean a(Object entity) {
		return hasId((DownloadInfo) entity);
	}

	@Override
	public Object b(Object entity) {
		return getId((DownloadInfo) entity);
	}

	@Override
	public Object c(Cursor cursor, int offset) {
		return readId(cursor, offset);
	}

	@Override
	public Object d(Cursor cursor, int offset) {
		return readDownloadInfo(cursor, offset);
	}

	/**
	 * Creates the underlying database table.
	 */
	public static void createTable(org.greenrobot.a.a.a_2 db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// URL is the only nullable data column; _id autoincrements, so an entity whose id is null
		// can be inserted and SQLite picks the row id.
		db.a("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +//
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"THREAD_ID\" INTEGER NOT NULL ," + // 1: threadId
				"\"START_POS\" INTEGER NOT NULL ," + // 2: startPos
				"\"END_POS\" INTEGER NOT NULL ," + // 3: endPos
				"\"COMPELETE_SIZE\" INTEGER NOT NULL ," + // 4: compeleteSize
				"\"URL\" TEXT," + // 5: url
				"\"G_TIME\" INTEGER NOT NULL );"); // 6: g_time
	}

	protected final void bindValues(c_2 stmt, DownloadInfo entity) {
		stmt.c();

		Long id = entity.getId();
		// Uses the same parameter order as the SQLiteStatement version below; id and url are bound
		// only when non-null.
		if (id != null) {
			stmt.a(1, id);
		}
		stmt.a(2, entity.getThreadId());
		stmt.a(3, entity.getStartPos());
		stmt.a(4, entity.getEndPos());
		stmt.a(5, entity.getCompeleteSize());
		String url = entity.getUrl();
		if (url != null) {
			stmt.a(6, url);
		}

		stmt.a(7, entity.getGTime());

	}

	protected final void bindValues(SQLiteStatement stmt, DownloadInfo entity) {
		// clearBindings resets every parameter to NULL, so an id or url left unbound is written as
		// NULL; parameter indices are 1-based, one past the column ordinal.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		stmt.bindLong(2, entity.getThreadId());
		stmt.bindLong(3, entity.getStartPos());
		stmt.bindLong(4, entity.getEndPos());
		stmt.bindLong(5, entity.getCompeleteSize());
		String url = entity.getUrl();
		if (url != null) {
			stmt.bindString(6, url);
		}
		stmt.bindLong(7, entity.getGTime());

	}

	public Long readId(Cursor cursor, int offset) {
		// offset is added to every index, so the entity's columns can start at any position in the
		// cursor row.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	public DownloadInfo readDownloadInfo(Cursor cursor, int offset) {
		// Only id and url are null-checked, matching the nullable columns; the schema forbids NULL
		// in the int and long columns read here.
		DownloadInfo entity = new DownloadInfo( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // 0: id
				cursor.getInt(offset + 1), // 1: threadId
				cursor.getInt(offset + 2), // 2: startPos
				cursor.getInt(offset + 3), // 3: endPos
				cursor.getInt(offset + 4), // 4: compeleteSize
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // 5: url
				cursor.getLong(offset + 6) // 6: g_time
		);
		return entity;
	}

	protected final Long setRowId(DownloadInfo entity, long rowId) {
		// Stores rowId on the entity and returns the same value boxed.
		entity.setId(rowId);
		return rowId;
	}

	public Long getId(DownloadInfo entity) {
		return entity != null ? entity.getId() : null;
	}

	public boolean hasId(DownloadInfo entity) {
		// Unlike getId, this needs a non-null entity; an entity with a null id counts as having no
		// key.
		return entity.getId() != null;
	}
}
