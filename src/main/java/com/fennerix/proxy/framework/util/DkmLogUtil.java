/*
 * Appends timestamped lines to a text log on external storage. The static block runs once at class
 * load. When storage is mounted, it creates a dkmgame folder, a cxlog.db SQLite file with a CXLOG
 * table and a cxlog.txt file, then records both paths. log checks those results and hands off to
 * writeLog, which reopens the file on each call.
 */
package com.fennerix.proxy.framework.util;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DkmLogUtil {


    /**
     * Stays empty unless the static block finished without an IOException; log treats an empty
     * path as logging disabled.
     */
    private static String LOGPATH = "";
    private static String LOG_SQLITE_PATH = "";
    /**
     * Overwritten in the static block from the mount state, so it reflects storage at class load
     * only, not later changes.
     */
    private static boolean sdIsExist = true; // 判断SD卡是否存在

    static {
        sdIsExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        // 创建文件
        File dbFile = null;
        if (sdIsExist) { // SD卡存在时，先新建一个dkmgame文件夹
            File sdDir = null;
            sdDir = Environment.getExternalStorageDirectory();
            File tools = new File(sdDir.getPath() + "/dkmgame");
            // 如果文件夹不存在，则新建
            if (!tools.exists()) {
                tools.mkdirs();
            }
            // 数据库文件路径
            String dbPath = tools.getPath() + "/cxlog.db";

            dbFile = new File(dbPath);
            // 日志文本文件路径
            String logPath = tools.getPath() + "/cxlog.txt";
            File logFile = new File(logPath);
            try {
                // 如果数据库文件不存在，先创建
                if (!dbFile.exists()) {
                    dbFile.createNewFile();
                    // 创建新表
                    String createTableSql = "CREATE  TABLE \"CXLOG\" (\"_id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , \"gameid\" VARCHAR NOT NULL , \"data_url\" VARCHAR NOT NULL, \"action\" VARCHAR NOT NULL, \"status\" VARCHAR NOT NULL , \"post_time\" VARCHAR )";
                    SQLiteDatabase cpSqLiteDatabase = null;
                    cpSqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(
                            dbFile, null);
                    cpSqLiteDatabase.execSQL(createTableSql);
                    cpSqLiteDatabase.close();
                }
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
                // 保存sqlite文件和日志文件路径
                LOG_SQLITE_PATH = dbFile.getPath();
                LOGPATH = logFile.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Logs are dropped silently when storage was absent at class load or the log file could not
     * be created then.
     */
    public static void log(String content) {
        if (sdIsExist && !"".equals(LOGPATH)) {
            writeLog(content);
        }
    }

    private static void writeLog(String content) {
        File logFile = new File(LOGPATH);
        String timeAndContent = "";
        boolean appendFlag = true;
        FileWriter fw = null;
        try {
            // The file or its folder may have been deleted after class load, so both are recreated
            // here rather than failing.
            if (!logFile.exists()) {
                if (!logFile.getParentFile().exists()) {
                    logFile.getParentFile().mkdirs();
                }
                logFile.createNewFile();
            } else {
                // 日志大小超过200K时会覆盖
                if (logFile.length() > 200 * 1024) {
                    appendFlag = false;
                }
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timeAndContent = sdf.format(new Date()) + " : " + content + " \n";
            fw = new FileWriter(logFile, appendFlag);

            // The leading newline plus the trailing one in timeAndContent leaves an empty line
            // between entries.
            fw.append("\n");
            fw.append(timeAndContent);
            fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
