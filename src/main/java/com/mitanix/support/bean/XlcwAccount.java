/*
 * Keeps a ten-character account id mirrored in two files: one under external storage when it is
 * mounted, one under the app's files directory. readAccount compares the two copies and repairs a
 * missing or differing copy from the other. When neither copy holds a usable value, it writes a
 * fresh random id. getUid then normalises the result to exactly ten characters. One instance is
 * kept in a static field, and its directories are created in the constructor before any read.
 */
package com.mitanix.support.bean;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.mitanix.support.utils.XlcwIOUtil;

import java.io.File;
import java.util.UUID;

public class XlcwAccount {
	private static XlcwAccount account;
	private Context mContext;
	private String STORAGE_PATH = null;
	private String FILESDIR_PATH = null;
	String filename = "fps_account";

	public XlcwAccount(final Context context) {
		mContext = context;
		InitDataDir();
	}

	/**
	 * The first call's Context is kept; later Contexts are ignored once the instance exists.
	 */
	public static XlcwAccount getInstance(final Context context) {
		if (null == account) {
			account = new XlcwAccount(context);
		}
		return account;
	}

	/**
	 * 获取唯一id
	 */
	public String getUid() {
		String akId = readAccount(filename);
		
		// readAccount returns an empty string right after writing a new id, so this second read
		// picks up the id it just stored.
		if ("".equals(akId) || "0000000000".equals(akId))
		{
			akId = readAccount(filename);
		}
		
		// Pads with '0' or truncates to ten characters, for example "abc" becomes "abc0000000".
		akId = handleUid(akId, 10);

		System.out.println(akId);
		
		return akId;
	}

	// 新建id时只写入磁盘并返回空串，由调用方重新读取
	private String readAccount(final String fileName) {
		String s1 = XlcwIOUtil.readBuffDataToDisk(STORAGE_PATH, filename);
		String s2 = XlcwIOUtil.readBuffDataToDisk(FILESDIR_PATH, filename);
		// Repair is needed when the first copy is empty, the copies differ, or the first copy is
		// the all-zero id. A valid s1 takes priority over s2.
		if (TextUtils.isEmpty(s1) || (!s1.equals(s2)) || "0000000000".equals(s1))
		{
			if (!TextUtils.isEmpty(s1) && !s1.equals(s2) && !"0000000000".equals(s1))
			{
				writeAccount(fileName, s1);
			}
			else if (!TextUtils.isEmpty(s2) && !s2.equals(s1) && !"0000000000".equals(s2))
			{
				writeAccount(fileName, s2);
				s1 = s2;
			}
			else
			{
				// Neither copy is usable: a new id is written to both files, but an empty string
				// is returned.
				writeAccount(fileName, createAccountID(10));
				s1 = "";
			}
		}

		return s1;
	}

	private void writeAccount(final String fileName, final String akId) {
		XlcwIOUtil.writeBuffDataToDisk(STORAGE_PATH, filename, akId);
		XlcwIOUtil.writeBuffDataToDisk(FILESDIR_PATH, filename, akId);
	}

	private String handleUid(final String akId, int num) {
		String uid = akId;
		if (akId.length() > num) {
			uid = akId.substring(0, num);
		}
		else if (akId.length() < num)
		{
			for (int i = akId.length(); i < num; i++)
			{
				uid += "0";
			}
		}
		return uid;
	}

	private String createAccountID(int num) {
		String base = "0123456789abcdefghijklmnopqrstuvwxyz";
		String akId = "";

		for (int i = 0; i < num; i++)
		{
			// Each character is drawn from a fresh UUID's hash reduced modulo 36, the length of
			// the base alphabet.
			int m = Math.abs(UUID.randomUUID().hashCode()) % base.length();
			akId += base.charAt(m);
		}

		return akId;
	}

	/**
	 * 初始化数据目录
	 */
	private void InitDataDir() {
		String file_name = "com.mitanix.hxct.mgdd" + ".account";

		if (isSdCardExist()) {
			STORAGE_PATH = Environment.getExternalStorageDirectory()
					.getPath() + "/" + file_name;
		}

		FILESDIR_PATH = mContext.getFilesDir().getPath() + "/" + file_name;

		// STORAGE_PATH stays null without mounted external storage, and createDir skips a null or
		// empty path.
		createDir(STORAGE_PATH);
		createDir(FILESDIR_PATH);
	}

	/**
	 * 创建目录
	 */
	private void createDir(String file_name) {
		if (!TextUtils.isEmpty(file_name)) {
			File file = new File(file_name);

			file.mkdirs();
		}
	}

	/**
	 * 判断SDCard是否存在
	 */
	private boolean isSdCardExist() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
