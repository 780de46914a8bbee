/*
 * Downloads an APK in the background and shows its progress in a single status-bar notification
 * with id 0. onCreate builds the notification with a custom progress layout, and each start
 * request launches a worker thread unless one is still running. The worker streams the URL into a
 * fixed file on external storage and posts progress, done or failed messages to a Handler, which
 * updates the notification's RemoteViews. On completion, tapping the notification opens the
 * downloaded file as a package archive and the service stops itself. On failure it shows a failure
 * text and stops.
 */
package com.galbeza.chelipin.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.galbeza.chelipin.R;
import com.galbeza.chelipin.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadService extends Service{
	/**
	 * The folder and file name are joined under the external storage root twice, once by the
	 * worker when writing and once by the DOWNLOAD_DONE branch when building the install intent,
	 * so both must resolve to the same path.
	 */
	private final String APK_PATH = "download" ;//下载apk的文件夹路径
	private final String APK_NAME = "cacheApk.apk" ;//下载apk的文件路径
	public static final String DOWN_URL="url";
	/**
	 * In milliseconds, 10 * 1000 = 10 seconds; it is applied only through setConnectTimeout.
	 */
	public static final int TIME_OUT=10*1000;//设置超时间为10秒
	private NotificationManager manager;//通知
	private Notification notification;//设置 Notification 的内容
	private DownLoadTread downLoadTread;//下载线程
	/**下载状态*/
	private final static int DOWNLOAD_ING = 0;//下载进行中
	private final static int DOWNLOAD_DONE = 1;//下载完成
	private final static int DOWNLOAD_FAILED= -1;//下载失败
	
	
	/**消息传递通道*/
	private Handler handler=new Handler(){
		// Runs on the looper of the thread that built the service, so all notification changes
		// happen there and not on the worker.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_ING:
				// The worker boxes an int percent into msg.obj and sends it only when it rises, so
				// the bar moves forward only, with max 100 matching the layout set up in
				// setMsgNotification.
				int current=(Integer) msg.obj;
				RemoteViews contentView = notification.contentView;  
				contentView.setTextViewText(R.id.notification_percent, current+"%");  
				contentView.setProgressBar(R.id.notification_bar, 100, current, false);  
				manager.notify(0, notification);  
				break;
			case DOWNLOAD_DONE:
				// Replacing FLAG_NO_CLEAR with FLAG_AUTO_CANCEL lets the finished notification be
				// dismissed when tapped.
				notification.flags= Notification.FLAG_AUTO_CANCEL ;
				String  pathName=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+APK_PATH+File.separator+APK_NAME;
				Intent  intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(pathName)), "application/vnd.android.package-archive");
				PendingIntent contentIntent =PendingIntent.getActivity(DownLoadService.this, 0, intent, 0);
				notification.contentIntent =contentIntent;
				manager.notify(0, notification);
				// Stopping here triggers onDestroy; the worker has already left its loop, so the
				// interrupt branch there is skipped.
				DownLoadService.this.stopSelf();
				break;
			case DOWNLOAD_FAILED:
				notification.contentView.setTextViewText(R.id.notification_percent, "下载失败");  
				notification.flags= Notification.FLAG_AUTO_CANCEL ;
				manager.notify(0, notification);
				DownLoadService.this.stopSelf();
				break;

			default:
				break;
			}
		};
	};
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		setMsgNotification();
		
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		String url=intent.getStringExtra(DOWN_URL);
		// A request that arrives while a download is still running is ignored, including its URL.
		if(downLoadTread == null || !downLoadTread.isAlive()){
			downLoadTread = new DownLoadTread(url);
			downLoadTread.start();
		}
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(downLoadTread != null && downLoadTread.isAlive()){
			// The interrupt only sets the flag; the read loop checks isInterrupted between reads
			// and exits after the current read finishes.
			downLoadTread.interrupt();
			downLoadTread = null;
		}
	}
	/**
	 * 设置下载进度通知
	 */
	private void setMsgNotification() {
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  
		notification = new Notification(R.drawable.ic_launcher, getPackageName(),System.currentTimeMillis());  
		// This keeps the user from clearing the in-progress notification; the done and failed
		// branches later switch it to auto-cancel.
		notification.flags=Notification.FLAG_NO_CLEAR; // 不能让用户主动清除通知  
		Intent intent = new Intent(this, MainActivity.class);  
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,intent, 0);  
        notification.contentIntent = contentIntent; 
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notification_download);  
        rv.setTextViewText(R.id.notification_title, getString(R.string.app_name));//设置通知标题  
        // The percent text stays empty until the first progress message arrives.
        rv.setTextViewText(R.id.notification_percent, null); 
        rv.setProgressBar(R.id.notification_bar, 100,0, false);//total 100%进度条完成的总量  
        rv.setImageViewResource(R.id.notification_icon, R.drawable.ic_launcher);//设置通知图标  
        
        notification.contentView = rv;
        // The notification is posted as soon as the service is created, before any download has
        // begun.
        manager.notify(0, notification);//发出通知
	}

	/**
	 * 下载线程
	 *
	 */
	public class DownLoadTread extends Thread{
		private String url;
		private int current;
		/**
		 * Set only when the end of the stream is reached, so the loop stops after the done message
		 * has been sent.
		 */
		private  boolean  isDownLoad =false; 
		
		public DownLoadTread(String url) {
			this.url = url;
		}
		
		@Override
		public void run() {
			// If external storage is not mounted, a failure message is sent and nothing is
			// downloaded.
			boolean hasSD=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if(!hasSD){
				Message msg=Message.obtain();
				msg.what=DOWNLOAD_FAILED;
				handler.sendMessage(msg);
			}else{
				String path = Environment.getExternalStorageDirectory()+File.separator+APK_PATH;
				File tempDir;
				try {
					tempDir = new File(path);  
		            if(!tempDir.exists()){  
		                tempDir.mkdirs();  
		            } 
		            File apkFile = new File(tempDir.getAbsolutePath(), APK_NAME); 
		            if(apkFile.exists()){  
		            	apkFile.delete();  
		            }
		            
		          //初始化网络请求的时间策略
		            URL urlObject = new URL(url);
		            HttpURLConnection  conn= (HttpURLConnection) urlObject.openConnection();
		            conn.setConnectTimeout(TIME_OUT);
		            conn.connect();
		            
		            // Progress is count / length * 100. For example, 512000 bytes read of 1024000
		            // gives 0.5 * 100 = 50.
		            int length = conn.getContentLength();
		            InputStream is = conn.getInputStream();
		            
		            FileOutputStream fos = new FileOutputStream(apkFile);
		            int count = 0;
		            byte [] buffer = new byte[1024]; 
		            
		            do {  
		                int numread = is.read(buffer);
		                count += numread;  
		                int progress =(int)(((float) count / length) * 100);
		                //实时更新进度
		                if(progress!= current){
		                	// Only increases are posted, so the handler receives at most one
		                	// message per whole percent.
		                	if(progress>current){
		                		current=progress;
		                		Message msg=Message.obtain();
		    					msg.obj=progress;
		    					msg.what=DOWNLOAD_ING;
		    					handler.sendMessage(msg);
		                	}
		                }
		                // 下载完成  
		                if(numread <= 0){  
		                	Message msg=Message.obtain();
		                	msg.obj=100;
		                	msg.what=DOWNLOAD_DONE;
		                	handler.sendMessage(msg);
		                	isDownLoad = true ;
		                    break;  
		                }  
		                fos.write(buffer, 0, numread);              
		            } while (!isDownLoad && !isInterrupted());  
		 
		            fos.close();  
		            is.close();
		            
				} catch (Exception e) {
					// Any exception, including a bad URL, a connect timeout or an I/O error, ends
					// in the same failure notification.
					e.printStackTrace();
					Message msg=Message.obtain();
					msg.what=DOWNLOAD_FAILED;
					handler.sendMessage(msg);
				}
				
			}
		}
	}
}
