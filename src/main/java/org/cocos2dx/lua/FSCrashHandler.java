/*
 * Installs a process-wide handler for uncaught exceptions that writes a crash report to a file on
 * external storage and then hands the exception on to whichever handler was installed before it.
 * getInstance lazily creates the single object, and init must be called once with a context before
 * any crash is caught; it saves the previous handler, the application context, the package name
 * and the log directory. On a crash, uncaughtException writes the time, process id, device details
 * and the stack traces of the exception and each cause, then defers to the previous handler or
 * kills the process.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FSCrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String LOGTAG = "FSCrashHandler";
	private static final String mLogFileName = "crash.log";
	
	private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
	private Context mApplicationContext;
	
	private String mPackageName = "com.zallavan.fengshen";
    /**
     * Starting directory, which init replaces with a directory under the external storage root.
     */
    private String mLogPath=""+"/sdcard/"+mPackageName;
	
	/**
	 * Static, so the body of init runs at most once per process even if init is called again.
	 */
	private static boolean mInit = false;
	private static FSCrashHandler mInstance = null;

	private FSCrashHandler() {

	}
	
	private void dumpExceptionToLocalFile(Thread t,Throwable ex) throws IOException
	{
		try
		{
			File dumpFile = new File(mLogPath, mLogFileName);
			// createNewFile leaves an existing file alone, but FileWriter opens it without append,
			// so each crash overwrites the previous report and only the latest is kept.
			dumpFile.createNewFile();
			PrintWriter pwriter = new PrintWriter(new BufferedWriter(new FileWriter(dumpFile)));
			
			Date curDate = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
			// The time is written twice, once in Date.toString form and once in a fixed pattern
			// formatted with Locale.ROOT.
			pwriter.println("Time stamp:" + curDate + "|" + dateFormat.format(curDate));
			
			pwriter.println("Process:" + mPackageName + "|"+ android.os.Process.myPid());
			pwriter.println();
			dumpPhoneInfo(pwriter);
			pwriter.println();
			ex.printStackTrace(pwriter);
			pwriter.println();
			
			Throwable innerException = ex.getCause();
			// printStackTrace already prints the cause chain; this loop also prints each cause as
			// a separate full trace.
			while(innerException != null)
			{
				innerException.printStackTrace(pwriter);
				innerException = innerException.getCause();
			}
			
			pwriter.close();
		}
		catch (IOException e)
		{
			// Errors while creating or writing the file are only logged, so uncaughtException
			// still reaches its handoff to the previous handler.
			Log.e(LOGTAG, "dump info failed");
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}		
	}
	
	private void dumpPhoneInfo(PrintWriter out) throws IOException, PackageManager.NameNotFoundException 
	{
		// Without a context from init, the device section is left empty.
		if(mApplicationContext != null)
		{
			PackageInfo pi = mApplicationContext.getPackageManager().getPackageInfo(mApplicationContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			out.println("App Version:" + pi.packageName + "_" + pi.versionCode);

			out.println("OS Version:" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
			
			out.println("Vendor:" + Build.MANUFACTURER);
			
			out.println("Model:" + Build.MODEL);
			
			out.println("CPU ABI:" + Build.CPU_ABI);
		}
	}

	/**
	 * 单实例对象
	 * @return 实例对象
	 */
	public static FSCrashHandler getInstance() 
	{
		if(mInstance == null)
		{
			mInstance = new FSCrashHandler();
		}
		
		return mInstance;
	}
	
	/**初始化Crash异常处理器，主要设置用于处理全局异常的Crash异常处理器
	 * @param mContext
	 */
	public void init(Context mContext)
	{
		if(!mInit && mContext != null)
		{
			mInit = true;
			
			Log.d(LOGTAG, "init");
			
			// The previous handler is saved before being replaced so uncaughtException can forward
			// to it.
			mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
			
			mApplicationContext = mContext.getApplicationContext();
			mPackageName = mContext.getPackageName();
			Log.d(LOGTAG, "package name : " + mPackageName);
			
			String logPath =Environment.getExternalStorageDirectory().getPath() + "/com.zallavan.fengshen";
			File fLogPath = new File(logPath);
			if(!fLogPath.exists())
			{
				// mkdir creates only the last directory level; if it fails, creating the report
				// file later throws IOException, which dumpExceptionToLocalFile catches.
				fLogPath.mkdir();
			}
			
			mLogPath = logPath;
			Log.d(LOGTAG, "crash log path : " + mLogPath);
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread, java.lang.Throwable)
	 */
	@Override
	public void uncaughtException(Thread t, Throwable ex) 
	{
		Log.e(LOGTAG, "uncaughtException");
		
		try
		{
			dumpExceptionToLocalFile(t, ex);
		}
		catch (IOException e)
		{
			Log.e(LOGTAG, "uncaughtException,ex:" + e.getMessage());
			e.printStackTrace();
		}
		
		// Forwarding lets the normal crash handling run; with no earlier handler the process is
		// ended directly.
		if(mDefaultCrashHandler != null)
		{
			mDefaultCrashHandler.uncaughtException(t, ex);
		}
		else
		{
	        android.os.Process.killProcess(android.os.Process.myPid());
	        System.exit(1);
		}
	}
}
