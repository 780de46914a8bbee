/*
 * Fetches an image from a URL on a background thread and saves it as a JPEG file under a fixed
 * external-storage cache folder. start does nothing when storage is not mounted. Otherwise the
 * thread decodes the response into the shared bitmap field and posts SUCCESS or FAILED to a
 * Handler. On SUCCESS the Handler writes the file on its own thread, and FAILED falls into the
 * default branch and is ignored.
 */
package com.galbeza.chelipin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Download {
	/** 路径 */
	public static final String SPLASH_PATH=Environment.getExternalStorageDirectory()+ "/yihaizhijia/Cache/";
	/** 成功标识 */
	private final int SUCCESS =1;
	/** 失败标识 */
	private final int FAILED =0;
	/** 文件名 */
	public static final String FILE_NAME="splash_image";
	/**
	 * The worker writes this field before sending SUCCESS, and the handler reads it only after
	 * receiving that message, so the message order links the two threads.
	 */
	private Bitmap bitmap;
	/**
	 * @param imgUrl 图片URL
	 */
	public void start(final String imgUrl){
		boolean hasSD=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(hasSD){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Every path through the try or the catch sets what before the single send
					// below, so exactly one message is sent per start.
					Message msg=new Message();
					try {
						//取得图片  
						URL url = new URL(imgUrl);  
						HttpURLConnection conn = (HttpURLConnection)url.openConnection(); 
						conn.setDoInput(true); 
						conn.connect(); 
						InputStream is = conn.getInputStream(); 
						bitmap=BitmapFactory.decodeStream(is);
						is.close();
						conn.disconnect();
						msg.what = SUCCESS;
					} catch (Exception e) {
						msg.what = FAILED;
					}
					handler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	/**
	 * 消息传递自定义通道
	 */
	private Handler handler=new Handler(){
		// The Handler is bound to the looper of the thread that constructs this object, so that
		// thread must have one.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SUCCESS:
					saveBitmapToFile(bitmap, FILE_NAME);					
					break;
	
				default:
					break;
			}
			
		}
	};
	/**
	 * 将Bitmap压缩成JPEG存放在本地Dir中
	 * 
	 * @param bitmap
	 * @param strFileName
	 */
	private void saveBitmapToFile(Bitmap bitmap, String strFileName) {
		BufferedOutputStream bos = null;
		try {
			File dirFile = new File(SPLASH_PATH);  
	        if(!dirFile.exists()){  
	            dirFile.mkdirs();  
	        } 
			// SPLASH_PATH already ends with "/", so this yields
			// ".../yihaizhijia/Cache/splash_image" with no extension, whatever strFileName is
			// passed.
			File myCaptureFile = new File(SPLASH_PATH + FILE_NAME);
			bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			// Quality 100 is the highest JPEG setting; each save overwrites the previous file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
