/*
 * Carries what CrashHandler.buildReport collects for one crash: the package version name and code,
 * an Android release and model string, and the exception's message and stack trace.
 */
package cn.daltevex.lib.image;

/**
 * Crash error report bean
 *
 */
public class CrashReport
{
	
	private int versionCode;
	
	private String versionName;
	
	private String deviceInfo;
	
	private String message;
	
	private StackTraceElement[] stackTrace;
	
	public CrashReport()
	{
		
	}
	
	public String getDeviceInfo()
	{
		return deviceInfo;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setDeviceInfo(String deviceInfo)
	{
		this.deviceInfo = deviceInfo;
	}
	
	public void setStackTrace(StackTraceElement[] stackTrace)
	{
		// Stores the caller's array itself, and getStackTrace returns that same array, so edits
		// made through either reference are shared.
		this.stackTrace = stackTrace;
	}
	
	public String getVersionName()
	{
		return versionName;
	}

	public void setVersionName(String versionName)
	{
		this.versionName = versionName;
	}

	public int getVersionCode()
	{
		return versionCode;
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public StackTraceElement[] getStackTrace()
	{
		return stackTrace;
	}
}
