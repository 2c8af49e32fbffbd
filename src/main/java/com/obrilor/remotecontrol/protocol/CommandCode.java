/*
 * Maps each protocol command id from 0 to 18 to one shared instance holding that id and a text
 * label. Each constructor call stores its instance in the static values array at its own code.
 * fromCode and fromLabel scan that array to turn a wire id or label back into the instance,
 * returning null when nothing matches. The int constants serve where a plain id is needed, such as
 * in switch statements.
 */
package com.obrilor.remotecontrol.protocol;

import java.io.Serializable;

/**
 *
 * CommandCode
 *
 */
public final class CommandCode implements Serializable
{

    // 遥控报文请求对象
    public static final int ID_OPERCODE                = 0;

    // 采集信息对象
    public static final int ID_COLLECTINFO             = 1;

    // 传输文件对象
    public static final int ID_TRANS_FILE_HEAD_SYN     = 2;

    // 传输文件回调的对象
    public static final int ID_TRANS_FILE_HEAD_ACK     = 3;

    // 传输完成文件回调的对象
    public static final int ID_TRANS_FILE_FINISH_ACK   = 4;

    // 安装应用返回对象
    public static final int ID_INSTALL_APP_RESULT_ACK  = 5;

    // 传输语音对象
    public static final int ID_TRANS_VOICE_SYN         = 6;

    // 传输语音回调对象
    public static final int ID_TRANS_VOICE_FINISH_ACK  = 7;

    // 链接返回确认对象
    public static final int ID_CONNECT_RSP             = 8;

    // 设备心跳对象
    public static final int ID_HEART_PACKAGE           = 9;

    // 请求播放资源对象
    public static final int ID_PLAYING_SYN             = 10;

    // 返回播放资源对象
    public static final int ID_PLAYING_ACK             = 11;

    // 公用协议消息结构
    public static final int ID_COMMON_PACKAGE          = 12;

    // 屏幕截图对象
    public static final int ID_SCREEN_SHOT             = 13;

    // 应用操作对象
    public static final int ID_APP_OPERATION           = 14;

    // 应用操作结果返回对象
    public static final int ID_APP_OPERATION_RESULT_ACK = 15;

    // 应用市场下载apk
    public static final int ID_DOWNLOAD_APK            = 16;

    // 应用市场下载apk的结果
    public static final int ID_DOWNLOAD_APK_ACK        = 17;

    // 执行操作收到通用错误回复响应
    public static final int ID_COMMON_ERROR_ACK        = 18;

    /**
     * Declared before the instances so the array exists when their constructors store into it. Its
     * size 19 covers codes 0 to 18, and a code of 19 or more would throw
     * ArrayIndexOutOfBoundsException during class initialisation.
     */
    private static CommandCode values[] = new CommandCode[19];

    private int code;

    private String label = new String();

    public static final CommandCode OPERCODE = new CommandCode(ID_OPERCODE,
                "CMD_REMOTECONTROL_OPERCODE");

    public static final CommandCode COLLECTINFO = new CommandCode(ID_COLLECTINFO,
                "CMD_REMOTECONTROL_COLLECTINFO");

    public static final CommandCode TRANS_FILE_HEAD_SYN = new CommandCode(ID_TRANS_FILE_HEAD_SYN,
                "C2S_TRANS_FILE_HEAD_INFO_SYN");

    public static final CommandCode TRANS_FILE_HEAD_ACK = new CommandCode(ID_TRANS_FILE_HEAD_ACK,
                "S2C_TRANS_FILE_HEAD_INFO_ACK");

    public static final CommandCode TRANS_FILE_FINISH_ACK = new CommandCode(ID_TRANS_FILE_FINISH_ACK,
                "S2C_TRANS_FILE_FINISH_ACK");

    public static final CommandCode INSTALL_APP_RESULT_ACK = new CommandCode(ID_INSTALL_APP_RESULT_ACK,
                "S2C_INSTALL_APP_RESULT_ACK");

    public static final CommandCode TRANS_VOICE_SYN = new CommandCode(ID_TRANS_VOICE_SYN,
                "C2S_TRANS_VOICE_FILE_INFO_SYN");

    public static final CommandCode TRANS_VOICE_FINISH_ACK = new CommandCode(ID_TRANS_VOICE_FINISH_ACK,
                "S2C_TRANS_VOICE_FILE_FINISH_ACK");

    public static final CommandCode CONNECT_RSP = new CommandCode(ID_CONNECT_RSP,
                "S2C_CONNECT_RSP");

    public static final CommandCode HEART_PACKAGE = new CommandCode(ID_HEART_PACKAGE,
                "S2C_HEART_PACKAGE");

    public static final CommandCode PLAYING_SYN = new CommandCode(ID_PLAYING_SYN,
                "C2S_PLAYING_MEDIA_SYN");

    public static final CommandCode PLAYING_ACK = new CommandCode(ID_PLAYING_ACK,
                "S2C_PLAYING_MEDIA_ACK");

    public static final CommandCode COMMON_PACKAGE = new CommandCode(ID_COMMON_PACKAGE,
                "CMD_COMMON_PACKAGE");

    public static final CommandCode SCREEN_SHOT = new CommandCode(ID_SCREEN_SHOT,
                "C2S_SCREEN_SHOT");

    public static final CommandCode APP_OPERATION = new CommandCode(ID_APP_OPERATION,
                "C2S_APP_OPERATION");

    public static final CommandCode APP_OPERATION_RESULT_ACK = new CommandCode(ID_APP_OPERATION_RESULT_ACK,
                "S2C_APP_OPERATION_RESULT_ACK");

    public static final CommandCode DOWNLOAD_APK = new CommandCode(ID_DOWNLOAD_APK,
                "C2S_DOWNLOAD_APK");

    public static final CommandCode DOWNLOAD_APK_ACK = new CommandCode(ID_DOWNLOAD_APK_ACK,
                "S2C_DOWNLOAD_APK_ACK");

    public static final CommandCode COMMON_ERROR_ACK = new CommandCode(ID_COMMON_ERROR_ACK,
                "S2C_COMMON_ERROR_ACK");

    /**
     * Registers the new instance at values[code], so a second instance built with the same code
     * would replace the first in lookups.
     */
    private CommandCode(int code, String label)
    {
        this.label = label;
        this.code = code;
        values[code] = this;
    }

    /**
     * Linear scan comparing codes. The 19 instances fill every slot, so no null entry is met; an
     * id outside 0 to 18, such as 19, returns null.
     */
    public static CommandCode fromCode(int i)
    {
        for (int j = 0; j < values.length; j++)
        {
            if (values[j].getCode() == i)
            {
                return values[j];
            }
        }
        return null;
    }

    /**
     * Matches the whole label exactly and case-sensitively, so "S2C_HEART_PACKAGE" gives
     * HEART_PACKAGE; a null str never equals a label and yields null.
     */
    public static CommandCode fromLabel(String str)
    {
        for (int j = 0; j < values.length; j++)
        {
            if (values[j].toString().equals(str))
            {
                return values[j];
            }
        }
        return null;
    }

    public int getCode()
    {
        return code;
    }

    @Override
    public String toString()
    {
        return label;
    }
}
