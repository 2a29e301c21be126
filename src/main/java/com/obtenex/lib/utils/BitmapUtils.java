/*
 * Helpers for share and save images: size-limited decoding, JPEG recompression to about 200 KB, a
 * cached private copy of a picked picture, and saving a view snapshot to the gallery. getimage2
 * and getSelectedImage both rely on compressImage for the size limit.
 */
package com.obtenex.lib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BitmapUtils {

	/**
	 * Reads only the bounds first, then decodes with a power-down sample size. For example,
	 * 1920x1080 is wider than tall and wider than 480, so be = (int)(1920/480) = 4. A square image
	 * matches neither branch and is decoded at full size.
	 */
	public static Bitmap getimage2(String image) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options(); 
		newOpts.inJustDecodeBounds = true; 
		BitmapFactory.decodeFile(image,newOpts);//此时返回bm为空 
		newOpts.inJustDecodeBounds = false; 
		int w = newOpts.outWidth; 
		int h = newOpts.outHeight; 
		float hh = 800f;//这里设置高度为800f 
		float ww = 480f;//这里设置宽度为480f 
		int be = 1;
		if (w >h && w > ww) {//如果宽度大的话根据宽度固定大小缩放 
			be = (int) (newOpts.outWidth / ww); 
		}else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh); 
		} 
		if (be <= 0)be = 1; 
		newOpts.inSampleSize = be;	
		Bitmap bitmap = BitmapFactory.decodeFile(image,newOpts);
		return compressImage(bitmap);
	}
	
	/**
	 * 让分享图片压缩到200kb以下
	 */
	public static Bitmap compressImage(Bitmap image) {  
		
		if(image == null)return null ;
		
		Logger.i("start compressImage");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		int options = 100;  
		//循环判断如果压缩后图片是否大于200kb,大于继续压缩         
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中  
		// Integer division means the loop runs while the size is at least 201 KB. Quality steps
		// 100, 90, ... 0, which is at most 11 encodes, and stops at 0 even if the output is still
		// larger.
		while ( baos.toByteArray().length / 1024>200 && options > 0) {   
			baos.reset();//重置baos即清空baos  
			options -= 10;//每次都减少10               
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中  
		}  
		// Returns a new bitmap decoded from the final JPEG bytes, so the caller gets the
		// compressed quality.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
	}  
	
	public static String getSelectedImage(Context context, String oldPath){
		
		// The copy keeps the source file name under filesDir/mcsdk. An existing non-empty copy is
		// reused without reading the source again.
		if(TextUtils.isEmpty(oldPath)) return null;
		String filesPath = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "mcsdk";//文件路径
		String newPath = oldPath.substring(oldPath.lastIndexOf(File.separator)+1);
		String newImgPath = filesPath + File.separator + newPath;
		
		File file = new File(newImgPath);
		
		// 如果不存在或者是大小是0
		if (!file.exists() || file.length() == 0) {
			
			try {
				file.getParentFile().mkdirs();
				file.createNewFile();
				try (FileOutputStream out = new FileOutputStream(file); FileInputStream in = new FileInputStream(oldPath)) {
				
					Logger.i("picturePath,size:"+(new File(oldPath)).length());
					// If decoding fails, renderImg is null. The resulting exception is caught
					// below, the file stays empty, and the method returns null.
					Bitmap renderImg = BitmapFactory.decodeStream(in);
					if((new File(oldPath)).length()>200*1024){
						renderImg = compressImage(renderImg) ;
					}
					
					renderImg.compress(Bitmap.CompressFormat.JPEG, 60, out);
					out.flush();
					renderImg.recycle();
				}

			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Logger.i("newImgPath,size:"+(new File(newImgPath)).length());

		// A null return covers every failure, because any write that did not finish leaves a
		// zero-length file.
		return file.length() > 0 ? newImgPath : null;
	}
	
	
	/**
	 * Snapshots the view's drawing cache into DCIM/<timestamp>.jpg on external storage at quality
	 * 100. It then inserts that path into MediaStore and broadcasts a media scan so gallery apps
	 * list it.
	 */
	public static void setImageToSytemt(Context context,View v){
		v.setDrawingCacheEnabled(true);    
		v.buildDrawingCache();
		Bitmap mBitmap = v.getDrawingCache();

		File file = new File(Environment.getExternalStorageDirectory(), "DCIM");
		if (!file.exists()) {
			file.mkdir();
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
		String fileName = dateFormat.format(new Date()) + ".jpg";
		File imageFile = new File(file, fileName);
		System.out.println(imageFile.getAbsoluteFile().toString());
		System.out.println(file.toString());
		try {
			if (mBitmap != null) {
				try (FileOutputStream fos = new FileOutputStream(imageFile)) {
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);	
					fos.flush();
				}
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(), 
					file.getAbsolutePath() + File.separator + fileName,
					fileName,
					null);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		//file扫描更新
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
		File f = new File(Environment.getExternalStorageDirectory()+"/DCIM/" + fileName);  
		Uri uri = Uri.fromFile(f);  
		intent.setData(uri);  
		context.sendBroadcast(intent);  
	}
	
	
	public static void checkAndRequestPermissionAbove23(Activity activity) {
		int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		
		if (permission != PackageManager.PERMISSION_GRANTED) {
			ToastUtil.toast(activity, "请开启文件存储权限！");
			// The grant result reaches the activity's onRequestPermissionsResult with request code
			// 9.
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
		}
	}
	
}
