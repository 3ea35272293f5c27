/*
 * Starts the app process. onCreate first stores a static instance that getInstance returns. It
 * then starts the NIM SDK with a saved login and a storage path, and installs a crash handler that
 * logs each uncaught exception before passing it to the previous default handler. Image Loader and
 * Fresco are set up only in the process named after the package. getInstance returns null until
 * onCreate has run.
 */
package com.welvafen.apollo;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welvafen.apollo.api.model.LocalUserInfo;
import com.welvafen.apollo.config.UserPreferences;
import com.welvafen.apollo.util.MyLog;
import com.welvafen.apollo.util.SystemUtil;

import java.util.Map;

public class LApplication extends Application {

	private Context mContext;
	private static LApplication mApplication;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the SDK and image setup below, so getInstance already returns this instance
		// while they run.
		mApplication = this;
		mContext = getApplicationContext();

		// getLoginInfo returns null unless both the saved account and the saved token are
		// non-empty.
		NIMClient.init(this, getLoginInfo(), getOptions());

		// The handler's field initializer reads the current default while the handler is being
		// constructed, before this call replaces it. It therefore captures whatever was installed
		// earlier, including anything NIMClient.init set.
		Thread.setDefaultUncaughtExceptionHandler(new AppCrashHandler());

		// Other processes of the app have process names that differ from the package name, so they
		// skip both image library set-ups.
		if (inMainProcess()) {
			ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
			ImageLoader.getInstance().init(configuration);
			// Every screen and list row that inflates a SimpleDraweeView needs Fresco started.
			Fresco.initialize(this);
		}
	}

	public static synchronized LApplication getInstance() {
		return mApplication;
	}

	private LoginInfo getLoginInfo() {
		String account = LocalUserInfo.get(mContext).getYXAccount();
		String token = LocalUserInfo.get(mContext).getYXToken();

		// Both values must be non-empty. For example, account "a" with an empty token gives null,
		// not a partial LoginInfo.
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
			return new LoginInfo(account, token);
		} else {
			return null;
		}
	}

	private SDKOptions getOptions() {
		SDKOptions options = new SDKOptions();

		// The external storage root path joined with "/apollo/nim".
		String sdkPath = Environment.getExternalStorageDirectory() + "/apollo/nim";
		options.sdkStorageRootPath = sdkPath;

		return options;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	class AppCrashHandler implements Thread.UncaughtExceptionHandler {
		// The handler that was the default before this one, which ends the process
		private final Thread.UncaughtExceptionHandler mDefault = Thread.getDefaultUncaughtExceptionHandler();

		/**
		 * Logs first, then hands off to the earlier handler. If there was none, the method just
		 * returns.
		 */
		public void uncaughtException(Thread thread, Throwable ex) {
			MyLog.get().error("Exception", ex);
			if (mDefault != null) {
				mDefault.uncaughtException(thread, ex);
			}
		}
	}

	/**
	 * 判断当前是否运行在主进程
	 * 
	 */
	public boolean inMainProcess() {
		String packageName = getPackageName();
		String processName = SystemUtil.getProcessName(this);
		// A null process name makes equals return false, so the app is treated as not being in the
		// main process.
		return packageName.equals(processName);
	}

	private MessageNotifierCustomization messageNotifierCustomization = new MessageNotifierCustomization() {

		@Override
		public String makeNotifyContent(String nick, IMMessage message) {
			return null;
		}

		@Override
		public String makeTicker(String nick, IMMessage message) {
			return null;
		}
	};

	// 忽略群头像更新的通知消息
	private void registerIMMessageFilter() {
		NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
			@Override
			public boolean shouldIgnore(IMMessage message) {
				// The instanceof test is already false for a null attachment. A message is ignored
				// only when the preference is on and the update includes the ICON field.
				if (UserPreferences.getMsgIgnore() && message.getAttachment() != null
						&& message.getAttachment() instanceof UpdateTeamAttachment) {
					UpdateTeamAttachment attachment = (UpdateTeamAttachment) message.getAttachment();
					// Returns true at the first ICON key. If no updated field is ICON, the loop
					// falls through to false.
					for (Map.Entry<TeamFieldEnum, Object> field : attachment.getUpdatedFields().entrySet()) {
						if (field.getKey() == TeamFieldEnum.ICON) {
							return true;
						}
					}
				}

				return false;
			}
		});
	}
}
