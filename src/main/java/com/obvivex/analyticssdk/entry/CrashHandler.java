/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it shows a
 * toast from a new thread and stores the Build fields plus the stack trace as one UTF-8 row in the
 * local exceptions table. It then waits three seconds and kills the process. The previous handler
 * is reached only when handleException returns false, which happens only for a null throwable.
 */
package com.obvivex.analyticssdk.entry;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.obvivex.analyticssdk.support.CollectDatabase;
import com.obvivex.analyticssdk.support.ExceptionInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * UncaughtException 捕获全局异常类
 *
 */
public final class CrashHandler implements Runnable,Thread.UncaughtExceptionHandler {
		
    private Context context;// 程序Context对象
	
    private Map<String, String> infos;// 用来存储设备信息和异常信息
	
    private static CrashHandler instance;// CrashHandler实例
	
    private Thread.UncaughtExceptionHandler defaultHandler;// 系统默认的UncaughtException处理类
    
    private AppContext appContext;

    private CrashHandler(Context context) {
    	this.context = context;
        this.infos = new HashMap<String, String>();
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();// 获取系统默认的UncaughtException处理器
        // Remembering the previous handler before replacing it is what lets uncaughtException hand
        // a crash on to it.
        Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler     
    }

	/**
	 * The first call creates the instance and installs it as the handler; later calls return that
	 * instance and ignore their context argument.
	 */
	public static CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler(context);
		}
		return instance;
	}

    
    /**
	 * 自定义错误处理,收集错误信息
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		// 使用Toast来显示异常信息
		new Thread(this).start();
		// The toast thread is started first, so it runs while device info is gathered and the row
		// is written on the crashing thread.
		collectDeviceInfo(context, infos);// 收集设备参数信息
		saveCrashInfo(ex);/* 保存异常信息到数据库 */
		return true;
	}

	/**
	 * 保存错误信息到数据库中
	 * 
	 * @param ex
	 */
	private void saveCrashInfo(Throwable ex) {
		try {
			StringBuffer sb = new StringBuffer();
			// Each Build field becomes one "name=value" line ahead of the stack trace, so the
			// decoded message reads as plain text.
			for (Map.Entry<String, String> entry : infos.entrySet()) {
				sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
			}
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			ex.printStackTrace(printWriter);
			printWriter.close();
			String result = writer.toString();
			sb.append(result);
			ExceptionInfo info = new ExceptionInfo();
			// setAppContext must have been called before a crash; otherwise this line throws, the
			// catch below prints it and no row is written.
			info.appVersionCode = appContext.getVerCode();
			info.errorTime = System.currentTimeMillis();
			info.message = sb.toString().getBytes("UTF-8");
			
		// insert takes the shared lock, writes inside a transaction and closes the database before
		// returning.
		CollectDatabase collectDatabase = new CollectDatabase(context);
		collectDatabase.insert(info);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx
	 */
	public void collectDeviceInfo(Context ctx, Map<String, String> infos) {
		try {
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
 				// Reads every static field of Build. A null field is stored as "null" and the
 				// loop goes on to the remaining fields.
 				infos.put(field.getName(), String.valueOf(field.get(null)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		try {
			 //使用Toast来显示异常信息
			if (context != null) {
				// Toast needs a Looper on the thread that shows it; loop() then blocks, keeping
				// this thread alive until the process is killed.
				Looper.prepare();
				Toast.makeText(context, "出问题啦！程序即将退出。", Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	public void setAppContext(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
	    ex.printStackTrace();
		if (!handleException(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The pause gives the toast thread time to appear before the process ends.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
	
}
