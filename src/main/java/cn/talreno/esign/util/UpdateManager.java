/*
 * Checks whether the stored latest version beats the installed version code and offers an update
 * dialog. Its positive button opens a progress dialog and downloads the package to external
 * storage on a background thread. The download thread and a main-thread handler share the
 * progress, cancelled and apkPath fields. The thread writes them and posts message 1 for progress
 * and 2 when the stream ends. The install step opens the system installer only when the file
 * carries this app's package name and signing certificates. checkUpdate is the entry point.
 */
package cn.talreno.esign.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.trinea.android.common.a.f;
import cn.talreno.esign.R;
import cn.talreno.esign.SignApplication;
import cn.talreno.esign.util.signpad.FileTypeChecker;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class UpdateManager {
	private Context context;

	private final String downloadUrl;
	private final String currentVersion;

	private int progress;
	private boolean cancelled = false;
	private boolean running = false;

	private ProgressDialog progressDialog;
	private String apkPath;

	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
	 * the UpdateManager; message 1 pushes the current percentage to the dialog, message 2 starts
	 * installation.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressDialog.setProgress(progress);
				break;
			case 2:
				installApk();
				break;
			default:
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.context = context;

		// Both values are read once here, so later changes to the application's app info are not
		// seen by this instance.
		this.downloadUrl = SignApplication.getInstance().getAppInfo().getDownloadUrl(); // 获取下载地址;
		this.currentVersion = SignApplication.getInstance().getAppInfo().getLatestVersion(); // 最新apk版本

	}

    final String[] items = {"item0", "item1"};
	// 显示更新对话框
	private void showUpdateDialog(boolean isShowMultiChoice) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(R.string.soft_update_title);

		if(!isShowMultiChoice)
			builder.setMessage(R.string.soft_update_info);
		else
		{
			// The single checkbox mirrors a flag held by the application object, and each toggle
			// writes the new state straight back.
			boolean isShowDialog =SignApplication.getInstance().isAlertUpdateDialogShown();
			builder.setMultiChoiceItems(R.array.dialog,  new boolean[]{isShowDialog}, new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {

					SignApplication.getInstance().setAlertUpdateDialogShown(isChecked);
				}
			});
		}

		builder.setPositiveButton(R.string.soft_update_updatebtn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startDownload();
					}
				});

		builder.setNegativeButton(R.string.soft_update_later,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});

		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * 判断是否有新版本
	 **/
	private boolean hasNewVersion() {
		try {
			int versionCode = SignApplication.getInstance().getVersionCode();

			// The version string is parsed as a float and truncated, so "3.9" compares as 3
			// against the integer version code; a null or unparsable string ends in the catch and
			// reports no new version.
			int newVersionCode = new Float(currentVersion).intValue();
			if (newVersionCode > versionCode)
				return true;
		} catch (Exception e) {
		}
		return false;
	}

	/** 开启下载线程 **/
	private void startDownload() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setIcon(R.drawable.ic_launcher);
		progressDialog.setTitle(R.string.soft_updating);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setButton("确定", new ProgressDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		progressDialog.setButton2("取消", new ProgressDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only sets the flag; the download loop checks it after each write, then stops
				// without posting the install message, leaving the partial file on disk.
				cancelled = true;
			}
		});
		progressDialog.show();

		startDownloadThread();
	}

	private void startDownloadThread() {
		new DownloadThread().start();
	}

	private class DownloadThread extends Thread {
		@Override
		public void run() {
			try {
				// When external storage is not mounted nothing is downloaded, but the dialog is
				// still dismissed below.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String root = Environment.getExternalStorageDirectory()
							+ "/";
					apkPath = root + "download";

					URL url = new URL(downloadUrl);
					HttpURLConnection httpConnection = (HttpURLConnection) url
							.openConnection();
					httpConnection.connect();

					InputStream inputStream = null;
					FileOutputStream fos = null;
					try {
					int length = httpConnection.getContentLength();
					inputStream = httpConnection.getInputStream();

					File dir = new File(apkPath);
					if (!dir.exists()) {
						dir.mkdir();
					}

					// installApk rebuilds this same directory and file name, so both places must
					// change together.
					File apkFile = new File(apkPath,"tSign.apki") ;
					fos = new FileOutputStream(apkFile);

					byte[] buffer = new byte[1024];
					int len = 0, temp = 0;
					// Progress is bytes read over Content-Length, e.g. 1,024 of 4,096 gives 25;
					// with no length (-1) it is never recomputed. A read returning zero or less
					// ends the stream and posts the install message before leaving the loop.
					do {
						len = inputStream.read(buffer);
						if (len > 0)
							temp += len;
						if (length > 0)
							progress = (int) ((float) temp / length * 100);
						handler.sendEmptyMessage(1);
						if (len <= 0) {
							handler.sendEmptyMessage(2);
							break;
						}
						fos.write(buffer, 0, len);
					} while (!cancelled);
					} finally {
						// Runs whether the loop finished, was cancelled or threw, releasing the
						// file, stream and connection.
						closeQuietly(fos);
						closeQuietly(inputStream);
						httpConnection.disconnect();
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			progressDialog.dismiss();
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 安装Apk文件
	private void installApk() {
		File file = new File(apkPath, "tSign.apki");
		// A missing file, or one whose package name or certificates differ from the running app,
		// is ignored without notice and no installer opens.
		if (!file.exists() || !isSignedAsInstalledApp(file)) {
			return;
		}

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.parse("file://" + file.toString()), type);
		context.startActivity(intent);
	}

	// 检查下载的Apk与当前应用包名及签名一致
	private boolean isSignedAsInstalledApp(File file) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Requires the archive to parse, to name this same package, to carry at least one
			// signature and to match the installed app's signature array element by element in
			// order.
			return archive != null && context.getPackageName().equals(archive.packageName)
					&& archive.signatures != null && archive.signatures.length > 0
					&& installed.signatures != null
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * isShowLatest decides whether an up-to-date result is announced with a toast;
	 * isShowMultiChoice swaps the dialog message for the remember-choice checkbox.
	 */
	public void checkUpdate(boolean isShowLatest, boolean isShowMultiChoice) {
		if (hasNewVersion()) {
			showUpdateDialog(isShowMultiChoice);
		}
		else if (isShowLatest)
		{
			SignApplication.getInstance().showToast("已经是最新版本："+ FileTypeChecker.getVersionName()+"("+f.a(context)+")");
		}
    }

}
