/*
 * Records mono 16-bit PCM from the microphone for Lua scripts and passes each block read to native
 * code on the GL thread. Lua commands arrive as "name,params" strings through ProcessLuaCmd, and
 * ProcessLuaCall dispatches them to open, start, stop and close methods that return "true" or
 * "false". Calls must go open, start, stop, close: m_iOpenStatus and m_iRecordStatus gate each
 * step and are also read by a background thread, which loops reading the recorder about every 50
 * ms until stop or close clears them. Each block is copied before it is queued to the GL thread,
 * so the shared buffer can be reused for the next read.
 */
package org.cocos2dx.lua;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class FSGameSoundRecord 
{

	/**
	 * Default rate, replaced only by an in-range rate passed to OpenSoundRecord.
	 */
	protected int m_iSampleRate=44100;
	protected int m_iChannelConfig=AudioFormat.CHANNEL_IN_MONO;
	protected int m_iAudioFormat=AudioFormat.ENCODING_PCM_16BIT;
	protected volatile int m_iOpenStatus=0; 			// 开启状态（打开状态则只能修改某些参数，而不能重置其处理类）
	protected volatile int m_iRecordStatus=0;		// 录音状态
	protected int m_iThreadStatus=0;		// 录音线程运行状态
	/**
	 * Counted in 16-bit samples: the array length and the read size; AudioRecord gets twice it in
	 * bytes. At least half the sample rate, e.g. 22050 at 44100 Hz.
	 */
	protected int m_iBufferSize=0;			// 缓存大小
	protected short[] m_pBuffer=null; 		// 缓存空间
	protected AudioRecord m_Record=null; 	// 录音处理类
	protected Thread m_RecordThread=null;	// 记录线程
	
	native public static void fsonBufferReceived(short[] sPCM,int iLen); // 回调函数，接收到Record的数据包，必须复制缓存区pBuffer的数据，这个函数必须在GLThread中执行
	/**
	 * Codes used in this class: type 1 read, 2 open, 3 close, 4 start, 5 stop, with the code being
	 * the type times ten plus a step number.
	 */
	native public static void fsonError(int iType,int iCode);			 // 回调函数，通告发生错误，必须在GLThread中执行
	
	// 在GLThread中处理回调
	static public void runOnGLThread(Runnable run)
	{
		if (AppActivity.instance!=null && run!=null) {
			AppActivity.instance.runOnGLThread(run);
		}
	}
	
	/**
	 * The recording thread runs the loop on the object held in GameInterface.m_soundRecord, so
	 * only that instance's state drives recording.
	 */
	static public void ThreadRunStaticCallback()
	{
		if (GameInterface.m_soundRecord!=null) {
			GameInterface.m_soundRecord.ThreadRunCallback();
		}
	}

	static public void onBufferreceived(short[] pBuffer,int iLen)
	{
		// The block is copied because the recording thread overwrites m_pBuffer on its next read
		// while the GL thread may still be waiting to run; empty or null reads are dropped.
		if (iLen>0 && pBuffer!=null) {
			final short[] readBuffer=new short[iLen];	
			System.arraycopy(pBuffer,0,readBuffer,0,iLen);
			runOnGLThread(new Runnable() {
				@Override
				public void run() {
					// 在GLThread线程内回调
					fsonBufferReceived(readBuffer,iLen);
				}
			});			
		}
	}
	
	public String initSoundRecord(String strParam)
	{
		return "true";
	}
	
	// 取出信号采样率（R），即R个采样数据为一秒钟的信号
	public String GetSampleRate(String strParam)
	{
		return String.valueOf(m_iSampleRate);
	}
	// strParam参数包括：（采样率），范围（8000――44100）
	public String OpenSoundRecord(String strParam)
	{
		String strResult="false";
		int iSampleRate=0;

		// 如果未初始化，则进行初始化
		if (m_iOpenStatus==0) {	
			// Only the first field is used as the rate; "16000" sets 16000, while "96000" or
			// non-numeric text keeps the previous rate.
			String params[]=strParam.split(",",-1);
			if (params.length>=1 && params[0]!=null) {
				try {
					iSampleRate=Integer.valueOf(params[0]).intValue();
					if (iSampleRate>=8000 && iSampleRate<=44100) {
						m_iSampleRate=iSampleRate;
					}
				}
				catch (Exception e) {
				}
			}		
			// 初始化AudioRecord对象		
			m_iBufferSize=AudioRecord.getMinBufferSize(m_iSampleRate,m_iChannelConfig,m_iAudioFormat);
			if (m_iBufferSize<(m_iSampleRate/2)) {
				m_iBufferSize=m_iSampleRate/2;
			}
			m_pBuffer=new short[m_iBufferSize];

			try {
				m_Record=new AudioRecord(MediaRecorder.AudioSource.MIC,m_iSampleRate,m_iChannelConfig,m_iAudioFormat,m_iBufferSize*2); 			
				// On failure the recorder and buffer are released and reset, and m_iOpenStatus
				// stays 0 so another open can be tried.
				if (m_Record.getState()==AudioRecord.STATE_INITIALIZED) {  // 记录打开成功
					m_iOpenStatus=1;
					strResult="true";	
				}
				else {
					// 启动录音机对象失败
					fsonError(2,20);
					m_Record.release();
					m_Record=null;
					m_iBufferSize=0;
					m_pBuffer=null;
				}	
			}
			catch (Exception e) {
				// new AudioRecord发生异常
				fsonError(2,21);
				e.printStackTrace();		
			}
		}
		return strResult;
	}
	
	public String CloseSoundRecord(String strParam)
	{
		String strResult="false";

		if (m_iOpenStatus==1) {			
			// Stopping clears m_iRecordStatus so the loop exits, and the join below waits for it
			// before the recorder is released, so no read happens on a released recorder.
			StopSoundRecord("");		 // 停止记录

			// 停止处理线程
			if (m_RecordThread!=null) {
				try {
					m_RecordThread.join();
				}
				catch (InterruptedException e) {
					// 等待记录线程结束发生错误
					fsonError(3,30);
				}
				m_RecordThread=null;
			}
			m_Record.release();		 // 释放比较完整
			m_Record=null;
			// 清除处理变量
			m_iBufferSize=0;
			m_pBuffer=null;
			// 初始化标量
			m_iOpenStatus=0;
			strResult="true";
		}
		return strResult;
	}
	
	public String isSoundRecordOpen(String strParam)
	{
		return (m_iOpenStatus==1) ? "true" : "false";
	}
	
	public String isSoundRecordStart(String strParam)
	{
		return (m_iRecordStatus==1) ? "true" : "false";
	}
	
	public String StartSoundRecord(String strParam)
	{
		String strResult="false";

		// Starts only when open and not already recording; the join waits for a loop left over
		// from an earlier stop that may still be in its last read or sleep.
		if (m_iOpenStatus==1 && m_iRecordStatus==0) {
			// 等待上次记录线程结束
			if (m_RecordThread!=null) {				
				try {
					m_RecordThread.join();
				}
				catch (InterruptedException e) {
					// 等待记录线程结束发生错误
					fsonError(4,40);
				}
				m_RecordThread=null;
			}

			// Set before the thread starts because the loop checks it at once; set later, the
			// thread could exit immediately.
			m_iRecordStatus=1; 	// 设置状态，方便线程同步
			try {
				m_Record.startRecording();
				// 使用新的线程来处理录音数据
				m_RecordThread=new Thread(	
					new Runnable()
					{
						public void run()
						{
							ThreadRunStaticCallback();
						}
					}
				);
				m_RecordThread.start();
				strResult="true";
			}
			catch (Exception e) {
				// 启动录音出现异常
				e.printStackTrace();
				m_iRecordStatus=0;
				fsonError(4,41);
				try {
					m_Record.stop();
				}
				catch (Exception e1) {
				}
			}	
		}
		return strResult;
	}
	
	public String StopSoundRecord(String strParam)
	{
		String strResult="false";

		if (m_iOpenStatus==1 && m_iRecordStatus==1) {
			// Cleared before stop so the loop ends after its current read.
			m_iRecordStatus=0; 	// 设置状态，方便线程同步

			try {
				m_Record.stop();
			}
			catch (Exception e) {
				fsonError(5,50);
				e.printStackTrace();		
			}
			strResult="true";
		}
		return strResult;	
	}
	
	// 实处理函数，在录音线程中被回调
	public void ThreadRunCallback()
	{
		int iLen=0;
		long lbegin=0;
		m_iThreadStatus=1;
		// The loop ends as soon as any of these conditions fails, which is how stop and close end
		// the thread.
		while (m_iRecordStatus==1 && m_iOpenStatus==1 && m_iBufferSize>0 && m_pBuffer!=null && m_Record!=null) {
			lbegin=System.currentTimeMillis();
			iLen=m_Record.read(m_pBuffer,0,m_iBufferSize); 
			if (iLen>0) {
				onBufferreceived(m_pBuffer,iLen);
			}
			else {
				// 读取数据发生错误
				runOnGLThread(new Runnable() {
					@Override
					public void run() {
						fsonError(1,10);
					}
				});
			}	
			// 保持FPS为每秒钟20帧
			long lwork=System.currentTimeMillis()-lbegin;
			if (lwork>=0 && lwork<50) {
				try {
					Thread.sleep(50-lwork);
				} 
				catch (InterruptedException e) {
				}
			}
		}
		m_iThreadStatus=0;
	}
	
	// LUA调用接口，处理LUA的消息
	public String ProcessLuaCall(String strName,String strParam)
	{			
		String strResult="";
		
		if (strName.equals("initSoundRecord")) {
			strResult=initSoundRecord(strParam);
		}
		else if (strName.equals("OpenSoundRecord")) {
			strResult=OpenSoundRecord(strParam);
		}
		else if (strName.equals("CloseSoundRecord")) {
			strResult=CloseSoundRecord(strParam);
		}
		else if (strName.equals("StartSoundRecord")) {
			strResult=StartSoundRecord(strParam);
		}
		else if (strName.equals("StopSoundRecord")) {
			strResult=StopSoundRecord(strParam);
		}
		else if (strName.equals("PauseSoundRecord")) {
			// Pause and resume are not supported and always answer "false"; unknown names fall
			// through and answer "".
			strResult="false";
		}
		else if (strName.equals("ResumeSoundRecord")) {
			strResult="false";
		}
		else if (strName.equals("isSoundRecordOpen")) {
			strResult=isSoundRecordOpen(strParam);
		}
		else if (strName.equals("isSoundRecordStart")) {
			strResult=isSoundRecordStart(strParam);	
		}
		else if (strName.equals("GetSampleRate")) {
			strResult=GetSampleRate(strParam);
		}
		Log.d("FSGameSoundRecord", "luacall : " + strName + "(" +strParam+ ")="+strResult);
				
		return strResult;
	
	}	
	
	// LUA调用接口，处理LUA的命令
	public String ProcessLuaCmd(String strCmd)
	{
		String strFunc="";
		String strParams="";
		String strResult="";
		
		if (strCmd!=null) {
			// The limit of 2 splits only at the first comma: "OpenSoundRecord,16000" gives name
			// "OpenSoundRecord" and params "16000"; with no comma the params are "", and a null
			// command returns "".
			String params[]=strCmd.split(",", 2);
			if (params.length>=1) {
				strFunc=params[0]!=null ? params[0] : "";
				strParams=params.length>=2 ? (params[1]!=null ? params[1] : "") : "";
				strResult=ProcessLuaCall(strFunc, strParams);			 	
			}
		}
		
		return strResult;
	}
	
}
