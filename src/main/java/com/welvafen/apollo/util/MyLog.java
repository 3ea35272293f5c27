/*
 * Lazily creates one SLF4J logger named after TAG on the first get call and returns that same
 * logger afterwards.
 */
package com.welvafen.apollo.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyLog {

    /**
     * Changing TAG after the first get call has no effect, because the cached logger is reused.
     */
    public static String TAG = "welvafen_log";
    private static Logger sLogger;

    public static Logger get(){
        if(sLogger == null){
            sLogger = LoggerFactory.getLogger(TAG); //getLogger的参数是自己app的名字
        }
        return sLogger;
    }

}
