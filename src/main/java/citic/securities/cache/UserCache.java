/*
 * Builds the intents used to change the avatar: a camera capture that writes to a fixed file under
 * the cache directory, a gallery pick from external images, and a square crop. The crop intent
 * reads from the camera file's Uri or from a picked image.
 */
package citic.securities.cache;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import citic.securities.activity.CiticApplication;

import java.io.File;

/**
 * 更换头像用的意图：相机拍照、本地图片和裁剪
 */
public class UserCache {

	private static UserCache instance;

	private UserCache() {
	}

	public static UserCache getInstance() {
		if (instance == null) {
			instance = new UserCache();
		}
		return instance;
	}

	/**
	 * 拍照的图片存放位置，裁剪时从这里读
	 */
	public Uri getCameraImageUri() {
		// The path is built by concatenation, so CiticApplication.cacheDir must end with a
		// separator for the file to land in its headImg folder.
		return Uri.fromFile(new File(CiticApplication.cacheDir + "headImg/", "camera.jpg"));
	}

	/**
	 * 相机拍照，照片写到 getCameraImageUri()
	 */
	public Intent getCameraIntent() {
		// The folder is created before the capture so the camera app can write camera.jpg there.
		// If it already exists, mkdirs has no effect.
		new File(CiticApplication.cacheDir + "headImg/").mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraImageUri());
		return intent;
	}

	/**
	 * 从相册选图片
	 */
	public Intent getPickImageIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}

	/**
	 * 裁剪成 size x size 的正方形，结果在返回意图的 "data" 中
	 */
	public Intent getCropIntent(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// Both sides are set to size, and aspect 1:1 keeps the crop square; size 120 gives a 120 x
		// 120 image.
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		return intent;
	}
}
