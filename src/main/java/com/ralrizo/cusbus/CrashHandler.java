package com.ralrizo.cusbus;

import android.content.Context;

import com.ralrizo.cusbus.util.CommonUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Appends each uncaught exception to a log file, then passes it on to the handler that was
 * installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    private PrintStream mStream;

    //系统默认的UncaughtException处理类 
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static CrashHandler INSTANCE = new CrashHandler();
    
    private CrashHandler(){}
    public static CrashHandler getInstance(){
        return INSTANCE;
    }
    
    public void init(Context ctx){
        // Save the previous handler before replacing it, so crashes still reach it afterwards; a
        // second init keeps the one saved by the first.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        
        String exLog = ctx.getExternalFilesDir("logs").getAbsolutePath()  + "/exception.log";
        try {
			// Append mode keeps earlier crashes. Auto-flush writes each line out before the
			// process dies.
			mStream = new PrintStream(new FileOutputStream(exLog, true), true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

    }
    
    public void destroy(){
    	if (mStream != null) mStream.close();
    	mStream = null;
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);

        // The stream is closed before chaining, because the default handler normally ends the
        // process.
        destroy();
        mDefaultHandler.uncaughtException(thread, ex);
    }
    
    /**
     * A null throwable, or a log file that could not be opened, writes nothing. The result is
     * always true.
     */
    private boolean handleException(Throwable ex) {
        if (ex != null && mStream != null) {
            mStream.append("Exception at " + CommonUtils.getSystemTime("yyyy-MM-dd HH:mm:ss") + "\r\n");
            ex.printStackTrace(mStream);
            mStream.append("\r\n");
        }
        return true;
    }
}
