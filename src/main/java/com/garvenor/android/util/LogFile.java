/*
 * Appends a string to a fixed log file under the external storage root and creates the parent
 * folder first when it is missing. Each call opens, writes and closes its own writer, and an
 * IOException is only printed.
 */
package com.garvenor.android.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志写到文件中
 * 
 */
public class LogFile
{

    /** 日志文件路径 */
    private static final String LOG_FILE_PATH = Environment.getExternalStorageDirectory()
        .getPath()
                                                + "/diaodiao/log" + "/log.log";

    /**
     * 将日志写到文件中
     */
    public static void log(String content)
    {
        // A null string is dropped without touching the file.
        if (content == null)
        {
            return;
        }

        FileWriter writer = null;
        try
        {
            // 文件路径不存在，创建
            File file = new File(LOG_FILE_PATH);
            if (!file.getParentFile()
                .exists())
            {
                file.getParentFile()
                    .mkdirs();
            }

            // The true argument opens the file in append mode; no line break is added, so callers
            // must add their own separators.
            writer = new FileWriter(LOG_FILE_PATH, true);
            writer.append(content);
            writer.flush();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            SafeUtil.close(writer);
        }
    }
}
