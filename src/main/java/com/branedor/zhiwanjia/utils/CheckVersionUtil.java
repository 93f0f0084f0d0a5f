/*
 * Checks the server for a newer app version and drives the upgrade: the prompt, a resumable APK
 * download, and the install. startCheck requests the version data with this object as the
 * callback. onRequestSucceeded turns the server's force code into a handler message, and the
 * handler calls back into onUpgradeAction, which shows the prompt. Confirming the prompt runs
 * startUpgrade, which either installs a complete file at once or downloads it on a worker thread.
 * The downloaded length and the expected size are saved, keyed by version name, so an interrupted
 * download resumes from its saved offset.
 */
package com.branedor.zhiwanjia.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.command.RequestCallback;
import com.branedor.zhiwanjia.constants.StoragePaths;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.NewVersionInfo;
import com.branedor.zhiwanjia.model.pojo.NewVersionResult;
import com.branedor.zhiwanjia.prefs.VersionPrefs;
import com.branedor.zhiwanjia.receiver.NetStatusReceiver;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.view.CommonAlertDialog;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本升级检查工具
 *
 */
public class CheckVersionUtil implements RequestCallback
{
	/**
	 * Shared instance. getInstance replaces the static activity on every call, so dialogs and
	 * strings use the most recent caller.
	 */
	private static CheckVersionUtil instance = null;

	/**
	 * Filled by onRequestSucceeded; the prompt and the size lookups read it, so they need a
	 * completed check first.
	 */
	public NewVersionResult versionResult; //升级信息

	/**
	 * When true, the handler shows neither the loading dialog nor the error toasts.
	 */
	boolean silent = false;
	ProgressDialog progressDialog;
	LoadingDialog loadingDialog;

	/**
	 * Set by DownloadCancelListener; the download loop checks it before each read and stops early.
	 */
	boolean cancelled = false;
	File apkFile = null;

	static Activity activity;

	/**
	 * Built with the default Handler constructor during construction, so it runs on the thread
	 * that first calls getInstance.
	 */
	Handler handler = new CheckVersionHandler(this);
	private long getRemoteVersionSize()
	{
		NewVersionInfo versionInfo = AppState.getVersionInfo(versionResult.getVersionname());
		if(versionInfo != null)
		{
			return versionInfo.getVersionSize();
		}

		return 0;
	}

	/**
	 * The real file length wins over the saved count: a saved 4096 with a 3000-byte file gives
	 * 3000, and a missing file gives 0.
	 */
	private long getDownloadedLength(File apkFile)
	{
		long downloadedLength = VersionPrefs.getNewVersionDownloadSize();
		if(!apkFile.exists())
		{
			downloadedLength = 0;
		}
		else if(downloadedLength != apkFile.length())
		{
			downloadedLength = apkFile.length();
		}

		return downloadedLength;
	}

	private long recordRemoteSize(HttpURLConnection conn)
	{
		// Reading the length sends the request, so the Range header must already be set;
		// HttpURLConnection gives -1 when the length is unknown.
		long remoteSize = conn.getContentLength();
		NewVersionInfo versionInfo = new NewVersionInfo();
		versionInfo.setVersionName(versionResult.getVersionname());
		versionInfo.setVersionSize(remoteSize);
		AppState.saveVersionInfo(versionInfo.getVersionName(), versionInfo);

		return remoteSize;
	}

	private CheckVersionUtil()
	{
	}

	public synchronized static CheckVersionUtil getInstance(Activity mActivity)
	{
		CheckVersionUtil.activity = mActivity;
		if(instance == null)
		{
			instance = new CheckVersionUtil();
		}

		return instance;
	}

	private File getApkFile(String url)
	{
		// substring keeps the leading slash, so the name joins the directory path: a URL ending in
		// /app.apk gives /app.apk.
		int index = url.lastIndexOf("/");
		String fileName = "ZhiWanJia.apk";
		if(index != -1)
		{
			fileName = url.substring(index);
		}

		File appDir = new File(StoragePaths.userDir);
		if(!appDir.exists())
		{
			appDir.mkdirs();
		}

		File apkFile = new File(appDir.getPath()+fileName);

		return apkFile;
	}

	private File downloadApk(String url, ProgressDialog progressDialog) throws IOException
	{
		File apkFile = null;

		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			return null;
		}

		cancelled = false;

		/*判断版本文件是否存在*/
		apkFile = getApkFile(url);
		long downloadedLength = getDownloadedLength(apkFile);

		URL downUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection)downUrl.openConnection();
		conn.setConnectTimeout(5000);

		//support resume broken download
		conn.setRequestProperty("Range", "bytes="+downloadedLength+"-");
		long remoteLength = 0;

		if(downloadedLength == 0)
		{
			remoteLength = recordRemoteSize(conn);
		}
		else
		{
			// A partial file is resumed only when its full size was recorded earlier; without that
			// size, the file is deleted and the download restarts at byte 0.
			remoteLength = getRemoteVersionSize();
			if(remoteLength == 0)
			{
				apkFile.delete();
				downloadedLength = 0;
				conn.setRequestProperty("Range", "bytes="+downloadedLength+"-");
				remoteLength = recordRemoteSize(conn);
			}
			else
			{
				conn.connect();
			}
		}

		if(remoteLength == 0)
		{
			return null;
		}
		else
		{
			// The file is already complete, so no body is read.
			if((downloadedLength != 0) && (downloadedLength == remoteLength))
			{
				return apkFile;
			}
			else
			{
				progressDialog.setMax((int)remoteLength);
				progressDialog.setProgress((int)downloadedLength);

				RandomAccessFile raf = new RandomAccessFile(apkFile, "rw");
				raf.seek(downloadedLength);

				BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
				byte[] cache = new byte[1024];
				int temp = 0;
				while(!cancelled && ((temp = in.read(cache)) != -1))
				{
					raf.write(cache, 0, temp);
					downloadedLength += temp;

					//Record downloaded size, then it can be resumed at next time
					VersionPrefs.setNewVersionDownloadSize(downloadedLength);

					progressDialog.setProgress((int)downloadedLength);
				}

				in.close();
				raf.close();

				conn.disconnect();

				// Only a full-length file counts as done; a cancelled or short download returns
				// null and keeps its saved length for the next attempt.
				if(remoteLength == downloadedLength)
				{
					VersionPrefs.setNewVersionDownloadSize(0);
					return apkFile;
				}
				return null;
			}
		}
	}

	/**
	 * A file counts as complete when its length equals the size stored for this version name; it
	 * is then kept in apkFile for the install.
	 */
	private boolean isApkDownloaded(String url)
	{
		File apkFile = getApkFile(url);
		NewVersionInfo versionInfo = AppState.getVersionInfo(versionResult.getVersionname());
		if(apkFile.exists() && versionInfo != null && apkFile.length() == versionInfo.getVersionSize())
		{
			this.apkFile = apkFile;
			return true;
		}

		return false;
	}

	/**
	 * A complete file goes straight to message 1 for the install. Otherwise the progress dialog
	 * opens and a worker thread downloads, posting 1 on success and 0 on a null result or any
	 * exception.
	 */
	final void startUpgrade(final boolean isForceUpdate, final String downloadUrl)
	{
		if(isApkDownloaded(downloadUrl))
		{
			handler.sendEmptyMessage(1);
		}
		else
		{
			showDownloadDialog(isForceUpdate, downloadUrl);
			Thread th = new Thread()
			{
				public void run()
				{
					try
					{
						apkFile = downloadApk(downloadUrl, progressDialog);
						progressDialog.dismiss();
						if(apkFile == null)
						{
							handler.sendEmptyMessage(0);
						}
						else
						{
							handler.sendEmptyMessage(1);
						}
					}
					catch(Exception e)
					{
						progressDialog.dismiss();
						handler.sendEmptyMessage(0);
					}
				}
			};

			th.start();
		}
	}

	private void showDownloadDialog(boolean isForceUpdate, final String downloadUrl)
	{
		long remoteSize = getRemoteVersionSize();
		File apkFile = getApkFile(downloadUrl);
		long downloadedSize = getDownloadedLength(apkFile);

		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(activity.getString(R.string.msg_upgrade_downloading));

		if(isForceUpdate)
		{
			progressDialog.setCancelable(false);
		}

		progressDialog.setOnCancelListener(new DownloadCancelListener(this));

		// A known size prefills the bar, so a resumed download starts at its saved progress.
		if(remoteSize > 0)
		{
			progressDialog.setMax((int)remoteSize);
			progressDialog.setProgress((int)downloadedSize);
		}

		progressDialog.show();
	}

	/**
	 * Called from the handler with code 4, 5 or 6. An empty URL is reported as no upgrade (3), and
	 * nothing is shown while the activity is finishing.
	 */
	public void onUpgradeAction(int forceUpdate)
	{
		final String downloadUrl = versionResult.getUrl();
		if(TextUtils.isEmpty(downloadUrl))
		{
			handler.sendEmptyMessage(3);
		}
		else if(!activity.isFinishing())
		{
			//保存升级信息
			AppState.setNewVersionResult(versionResult);
			switch(forceUpdate)
			{
			case 4:
				//normal
				showUpgradeDialog(false, downloadUrl);
				break;
			case 5:
				//mandatory
				showUpgradeDialog(true, downloadUrl);
				break;
			case 6:
				//mandatory only when network type is 1
				if(NetStatusReceiver.netStatus == 1)
				{
					showUpgradeDialog(true, downloadUrl);
				}
				else
				{
					showUpgradeDialog(false, downloadUrl);
				}
				break;
			}
		}
	}

	@Override
	public void onRequestStart(HttpTag tag)
	{
		if(tag.equals(HttpTag.VERSION_UPGRADE))
		{
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode code, String errorMsg)
	{
		if(tag.equals(HttpTag.VERSION_UPGRADE))
		{
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag tag, Object params, Object result)
	{
		if(tag.equals(HttpTag.VERSION_UPGRADE))
		{
			versionResult = (NewVersionResult)result;
			if(versionResult != null)
			{
				if(DeviceInfoUtils.getVersionName().equals(versionResult.getVersionname()))
				{
					Logger.debug("tester", "version equals!!!");
					handler.sendEmptyMessage(3);
				}
				else
				{
					// Force codes map to messages: 0 to 4 (optional), 1 to 5 (forced), 2 to 3
					// (none), and 3 to 6 (depends on the network); any other code posts nothing.
					switch(versionResult.getForce())
					{
					case 0:
						//是否提示升级
						handler.sendEmptyMessage(4);
						break;
					case 1:
						//是否强制升级
						handler.sendEmptyMessage(5);
						break;
					case 2:
						handler.sendEmptyMessage(3);
						break;
					case 3:
						handler.sendEmptyMessage(6);
						break;
					}
				}
			}
			else
			{
				handler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * A check that is not silent gets a new loading dialog, which message 1001 shows before the
	 * request is sent.
	 */
	public void startCheck(boolean isSilence)
	{
		this.silent = isSilence;

		if(!this.silent)
		{
			loadingDialog = new LoadingDialog(activity);
		}

		handler.sendEmptyMessage(1001);
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().checkVersionUpgrade(), this);
	}

	public void showUpgradeDialog(boolean isForceUpdate, final String downloadUrl)
	{
		handler.sendEmptyMessage(1002);
		CommonAlertDialog dlg = new CommonAlertDialog(activity);
		dlg.setTitle(versionResult.getTitle());
		dlg.setMessage(versionResult.getContent());
		dlg.setMessageGravity(Gravity.NO_GRAVITY);
		// A forced prompt is made non-cancelable and gets no cancel button, so only the confirm
		// button remains.
		if(isForceUpdate)
		{
			dlg.setCancelable(false);
		}
		else
		{
			dlg.setCancelButton(activity.getString(R.string.dialog_later_upgrade),
					new CancelClickListener(this, dlg));
		}

		dlg.setConfirmButton(activity.getString(R.string.dialog_now_upgrade), new UpgradeClickListener(this, dlg, isForceUpdate, downloadUrl));
		dlg.show();
	}
}
