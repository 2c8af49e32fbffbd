package com.obrilor.remotecontrol.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obrilor.remotecontrol.database.SmallVideoInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SMALL_VIDEO_INFO".
 */
public class SmallVideoInfoDao extends AbstractDao<SmallVideoInfo, Long> {

    public static final String TABLENAME = "SMALL_VIDEO_INFO";

    /**
     * Properties of entity SmallVideoInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User = new Property(1, String.class, "user", false, "USER");
        public final static Property Mac = new Property(2, String.class, "mac", false, "MAC");
        public final static Property VideoPath = new Property(3, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property Progress = new Property(4, float.class, "progress", false, "PROGRESS");
        public final static Property Saved = new Property(5, boolean.class, "saved", false, "SAVED");
        public final static Property VideoType = new Property(6, String.class, "videoType", false, "VIDEO_TYPE");
        public final static Property FrameRate = new Property(7, int.class, "frameRate", false, "FRAME_RATE");
        public final static Property TvId = new Property(8, String.class, "tvId", false, "TV_ID");
        public final static Property TotalLen = new Property(9, long.class, "totalLen", false, "TOTAL_LEN");
        public final static Property VideoName = new Property(10, String.class, "videoName", false, "VIDEO_NAME");
    }

    private final SmallVideoInfo.VideoTypeConverter videoTypeConverter = new SmallVideoInfo.VideoTypeConverter();

    public SmallVideoInfoDao(DaoConfig config) {
        super(config);
    }

    public SmallVideoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SMALL_VIDEO_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER\" TEXT," + // 1: user
                "\"MAC\" TEXT," + // 2: mac
                "\"VIDEO_PATH\" TEXT," + // 3: videoPath
                "\"PROGRESS\" REAL NOT NULL ," + // 4: progress
                "\"SAVED\" INTEGER NOT NULL ," + // 5: saved
                "\"VIDEO_TYPE\" TEXT," + // 6: videoType
                "\"FRAME_RATE\" INTEGER NOT NULL ," + // 7: frameRate
                "\"TV_ID\" TEXT," + // 8: tvId
                "\"TOTAL_LEN\" INTEGER NOT NULL ," + // 9: totalLen
                "\"VIDEO_NAME\" TEXT);"); // 10: videoName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SMALL_VIDEO_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmallVideoInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(2, user);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(4, videoPath);
        }
        stmt.bindDouble(5, entity.getProgress());
        stmt.bindLong(6, entity.isSaved() ? 1L : 0L);

        SmallVideoInfo.VideoType videoType = entity.getVideoType();
        if (videoType != null) {
            stmt.bindString(7, videoTypeConverter.convertToDatabaseValue(videoType));
        }
        stmt.bindLong(8, entity.getFrameRate());

        String tvId = entity.getTvId();
        if (tvId != null) {
            stmt.bindString(9, tvId);
        }
        stmt.bindLong(10, entity.getTotalLen());

        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(11, videoName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SmallVideoInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(2, user);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(4, videoPath);
        }
        stmt.bindDouble(5, entity.getProgress());
        stmt.bindLong(6, entity.isSaved() ? 1L : 0L);

        SmallVideoInfo.VideoType videoType = entity.getVideoType();
        if (videoType != null) {
            stmt.bindString(7, videoTypeConverter.convertToDatabaseValue(videoType));
        }
        stmt.bindLong(8, entity.getFrameRate());

        String tvId = entity.getTvId();
        if (tvId != null) {
            stmt.bindString(9, tvId);
        }
        stmt.bindLong(10, entity.getTotalLen());

        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(11, videoName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SmallVideoInfo readEntity(Cursor cursor, int offset) {
        SmallVideoInfo entity = new SmallVideoInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoPath
                cursor.getFloat(offset + 4), // progress
                cursor.getShort(offset + 5) != 0, // saved
                cursor.isNull(offset + 6) ? null : videoTypeConverter.convertToEntityProperty(cursor.getString(offset + 6)), // videoType
                cursor.getInt(offset + 7), // frameRate
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tvId
                cursor.getLong(offset + 9), // totalLen
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // videoName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SmallVideoInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideoPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProgress(cursor.getFloat(offset + 4));
        entity.setSaved(cursor.getShort(offset + 5) != 0);
        entity.setVideoType(cursor.isNull(offset + 6) ? null : videoTypeConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setFrameRate(cursor.getInt(offset + 7));
        entity.setTvId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTotalLen(cursor.getLong(offset + 9));
        entity.setVideoName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(SmallVideoInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SmallVideoInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SmallVideoInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
