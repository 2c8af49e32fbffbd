/*
 * Integer codes for scanned entry kinds, with -1 meaning unknown. FileLister sends codes 0 to 5
 * and 8 to file classifiers, and 6 and 7 to directory classifiers.
 */
package com.obrilor.remotecontrol.scanner;

/**
 * 文件类型对应的常量定义.
 */
public class EntityType {
        public static final int ENTITY_TYPE_UNKNOWN = -1;
        public static final int ENTITY_TYPE_AUDIO = 0;
        public static final int ENTITY_TYPE_VIDEO = 1;
        public static final int ENTITY_TYPE_IMAGE = 2;
        public static final int ENTITY_TYPE_APK = 3;
        public static final int ENTITY_TYPE_TEXT = 4;
        public static final int ENTITY_TYPE_COMPRESS = 5;
        public static final int ENTITY_TYPE_DIR = 6;
        public static final int ENTITY_TYPE_EMPTY_DIR = 7;
        public static final int ENTITY_TYPE_BIG_FILE = 8;
}
