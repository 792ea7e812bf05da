/*
 * Hosts the game: it loads the native library, sets up the platform SDK when a network is
 * available, copies game resources to external storage when needed, and then shows the native
 * render view over a logo splash. Most public methods post a Runnable to mUiHandler, and
 * GameAction sends numeric codes that handleMessage dispatches on the main thread. Arguments for
 * payment, edit text, vibration and copying reach these handlers through static RecallJava fields,
 * not through parameters. mInstance is set first in onCreate, and every later call depends on it.
 * If the device starts offline, onResume runs the setup once the network comes back.
 */
package com.zalrero.baidu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.base.BaseCode;
import com.base.RecallJava;
import com.base.RelayNative;
import com.base.ShakeListener;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;

public class CrazyHordeActivity extends Activity {
	public static final String MY_FILE_NAME = ".zalrero_baidu";
	public static final int		mPlatform = 12;
	public static final boolean	mIsDebug = false;
	private static final String RESFILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/" + MY_FILE_NAME;

	private boolean mInitRender = false;
	/**
	 * Created once by InitRender; while null, onPause and onResume skip the renderer and
	 * Cocos2dxHelper calls.
	 */
	public GameView mGameView = null;			///< 渲染对象
    private MyTouchEventListener 	mTouchEventListener = null;
	
    private RelativeLayout 	mAL = null;
	/**
	 * Set at the start of onCreate; the static helpers, dialogs and runnables all read it.
	 */
	private static CrazyHordeActivity mInstance = null;
	
	public static CrazyHordeActivity		GetInstance(){
		return mInstance;
	}
	
	private ProgressDialog 		progressDialog;
	private HandlerThread 		mSDKSetupThread = null;
	/**
	 * Created while the activity is built on the main thread, so it is bound to the main looper;
	 * posts from the setup thread therefore run on the UI thread.
	 */
	private Handler 			mUiHandler = new Handler()
	{
	public void handleMessage(android.os.Message msg){
	super.handleMessage(msg);
	switch ( msg.what ){
		case 0:{
			Log.d("zalrero", "初始化C3 渲染");
			InitRender();
			}break;
	case 1:{
		Log.d("zalrero", "SDK登录");
		LoginGame();
	}break;
	case 2:
	{
		// With no "tip" in the bundle, as when GameAction(2) is used, the network-failure string
		// is shown.
		showLoading(msg.getData().getString("tip", CrazyHordeActivity.this.getString(R.string.netwokr_fail)));
	}break;
	case 3:
	{
		GameEditView.ProcessEdit();
	}break;
	case 4:
	{
		// Every argument is read from RecallJava statics, which must be filled in before
		// GameAction(4) is sent.
		PlatformAdapter.doPayment(
                mInstance, 
                RecallJava.m_strSerial,
                RecallJava.m_strProductID, 
                RecallJava.m_strName, 
                RecallJava.m_nPrice,
                RecallJava.m_nPrice,
                RecallJava.m_nAmount,
                RecallJava.m_strProductSerial);
	}break;
	case 7:
	{
		PlatformAdapter.doLogout(mInstance);
	}break;
	case 8:
	{
		if(GameEditView.g_Edit != null)
		GameEditView.SetEditText(RecallJava.m_strSerial);
	}break;
	case 9:
	{
		InputMethodManager imm = 
			(InputMethodManager)mInstance.getSystemService(INPUT_METHOD_SERVICE);
		// m_nPrice serves here as a mode: 0 hides the keyboard, 1 shows it and focuses the edit
		// field, and any other value hides the edit text.
		if ( 0 == RecallJava.m_nPrice ){
			imm.hideSoftInputFromWindow(mAL.getWindowToken(), 0);
		}else if ( 1 == RecallJava.m_nPrice ){
			imm.showSoftInputFromInputMethod(mAL.getWindowToken(), 0);
			if(GameEditView.g_Edit != null){
	        imm.showSoftInput(GameEditView.g_Edit, 0);
			}
		}else {
			GameEditView.HideEditText();
		}
	}break;
	case 10:
	{
		GameEditView.GetEditInputText();
	}break;
	case 12:
	{
		PlatformAdapter.doEnterUserCenter(mInstance);
	}break;
	case 100:
	{
		RemoveLogoView();
	}break;
	case 103:
	{
		// After showing the dialog, this case continues into default, which only breaks.
		onHintBox(1);
	}
	default:
		break;
	}
	super.handleMessage(msg);
	}
	};
	
	
	/**
	 * Stays false until Process() runs; it is updated only by Process.
	 */
	private boolean 			mbWifiStatus = false;							///< Wifi网络
	public static int 			keyBoardHeight = 0;								///< 键盘高度
	ShakeListener 							mshakeListener = null;						/// 摇手机类
	
	
	static {
		try {
			// Must run before any RelayNative call, so it is placed in the class initializer.
			System.loadLibrary("GameZcq");
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInstance = this;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to come before setContentView, which runs a few lines later.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelayNative.SetAndroidPlatform(mPlatform);
        Cocos2dxHelper.init(this);
        
        mTouchEventListener = new MyTouchEventListener();
        mAL = new RelativeLayout(this);
        mSDKSetupThread = new HandlerThread("init[sdk]",
    			android.os.Process.THREAD_PRIORITY_BACKGROUND);
    	// Started here because InitGameMain, called below, may post the resource copy to this
    	// thread's looper.
    	mSDKSetupThread.start();
    	
    	setContentView(mAL);
    	mshakeListener = new ShakeListener(this);
    	mAL.setKeepScreenOn(true);
    	
    	// 软件盘弹起后所占高度阀值
        final int ViewheightThresholdSize = 80;
        mAL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				final Rect r = new Rect();
				mAL.getWindowVisibleDisplayFrame(r);
				
				int screenHeight = mAL.getRootView().getHeight();
				// Root height minus the visible frame height. For example, a root of 1920 with a
				// visible frame of 0..1100 gives 820.
				int heightDifference = screenHeight - (r.bottom - r.top);
				Log.d("zalrero", "----Keyboard Size: ======" +  heightDifference);
				
				if ( heightDifference > 0 && keyBoardHeight != heightDifference ){
					if ( GameEditView.g_Edit != null ){
						int nDiff = keyBoardHeight - heightDifference;
						// Small changes are ignored. Going from 0 to 820 gives nDiff -820 and is
						// applied; going from 820 to 850 gives -30 and is dropped.
						if ( nDiff > ViewheightThresholdSize || nDiff < -ViewheightThresholdSize ){
						keyBoardHeight = heightDifference;
						GameEditView.UpdataEditHeight(keyBoardHeight);
						}
					}
				}else if(heightDifference == 0){
					// A full-height frame resets the stored height, so the next keyboard opening
					// counts as a large change.
					keyBoardHeight = 0;
				}
			}
		});
        mLogo = new ImageView(mInstance);
        mLogo.setImageResource(R.drawable.logo);
        mLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        mLogo.setLayoutParams(params);
        		
        // SDK setup and resource loading need the network. When offline, only the logo and a
        // failure tip are shown, and onResume retries later.
        if ( isNetworkConnected(this) ){
        	mBnetworkConnected = true;
        	Log.v("zalrero", "首次初始化sdk");
        	PlatformAdapter.doInit(mInstance);
        	InitGameMain();
        }else {
        	mBnetworkConnected = false;
        	mAL.addView(mLogo);
        	GameAction(2);
        }
        /**
         * 刷新SDCard信息
         */
        RefreshSDCardAvailableSize();
    }
    
    
    /**
     * 版本更新
     */
    public void CheckAppVersion() {
    	Runnable r = new Runnable() {
	    			@Override
	    			public void run() {
	    			// The SD path has to be set before the update check runs.
	    			ApkVersionUpdate.SetSDPath(RESFILE_PATH);
	    			ApkVersionUpdate.CheckApkVersionUpdate(mInstance);
            }
    	};
    	mUiHandler.post(r);
    }
    
    
    /**
     * @param context
     * @return whether an active network is available
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null means there is no active network, and the method then returns false.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
    
    /**
     * 初始化游戏
     */
    public void InitGameMain(){
    	/**
         * copy游戏资源、读取游戏资源版本号、渲染游戏UI
         */
        String strDstVersion = ResourceCopy.GetDstVersion(getSDPath());
        String strApkVersion = ResourceCopy.GetApkVersion(getPackgePath(getPackageName()));
        boolean bCopyResWithInstanlTime = false;
        try {
        	// If the package lookup throws, the flag stays false, so only the version comparison
        	// decides whether to copy.
        	bCopyResWithInstanlTime = ResourceCopy.bCopyResWithNewInstall(getSDPath());
        } catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        // Copying is skipped only when the stored resource version exists, is not older than the
        // APK's by case-insensitive string order, and no new install is detected. For example,
        // "1.2" against "1.2" compares as 0.
        if ( strDstVersion != null 
        		&& strDstVersion.compareToIgnoreCase(strApkVersion) >= 0 
        		&& ! bCopyResWithInstanlTime ){
        	/**
        	 * 不用拷贝仅初始化渲染
        	 */
        	InitRender();
        	mAL.addView(mLogo);
        	// The two nested delays remove the logo about 3 seconds (2000 + 1000 ms) after the
        	// renderer is added.
        	mUiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mUiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
						GameAction(100);
						}
					}, 1000);
				}
			}, 2000);
        }else {
        	/**
        	 * 需要拷贝资料
        	 */
        	mAL.addView(mLogo);
        	// Runs the copy on the background thread so the UI thread is not blocked during file
        	// I/O.
        	Handler mSetupThreadHandler = new Handler(mSDKSetupThread.getLooper());
        	mSetupThreadHandler.post(new Runnable(){
    		@Override
    		public void run(){
    		ResourceCopy.CheckVersion(getPackgePath(mInstance.getPackageName()), 
                    getSDPath(), 
                    ResourceCopy.GetApkVersion(getPackgePath(mInstance.getPackageName())));
    		
    		/**
    		 * 关闭loading
    		 */
			hideLoading();
			// Sent from the background thread and handled on the main thread, where case 0 creates
			// the render view after the copy has finished.
			GameAction(0);
    	}
    		} );	
        }
    }
    
    /**
     * 删除logo图
     */
    ImageView 					mLogo = null;
    public void RemoveLogoView(){
    	// Called from onResume before InitGameMain adds the logo again. A view that already has a
    	// parent cannot be added a second time.
    	mAL.removeView(mLogo);
    }  
    
    /**
     * 初始化会渲染
     */
    public void InitRender(){
    	 // Makes repeated calls harmless, since case 0 and the no-copy path can both reach this
    	 // method.
    	 if ( mGameView == null ){
    	        mGameView = new GameView(this);
    	        mAL.addView(mGameView);
    	        mInitRender = true;
    	    }
    }
    
    public RelativeLayout GetLayout(){
    	return mAL;
    }
    
    public void LoginGame(){
    	Runnable r = new Runnable() {
			@Override
			public void run() {
				PlatformAdapter.doLogin(mInstance);
			}
		};
		mUiHandler.post(r);
    }
    
    /**
     * Read and set only in onCreate and onResume, so the SDK setup in onResume runs at most once.
     */
    private boolean mBnetworkConnected = false;
    public void NotifyLoginGameServerOK(int idPlayer)
    {
    	Runnable r = new Runnable() {
			@Override
			public void run() {
				/**
				 * Login SDK. 
				 */
				LoginGame();		
			}
		};
		mUiHandler.post(r);
    }
    
    public void GameAction(int nAction)  {
        Message message = new Message();
        message.what = nAction;
        mUiHandler.sendMessage(message);
    }
    
    /**
     * Case 2 shows the "tip" value; GameAction(2) carries none and shows the network-failure string.
     */
    public void ShowString(String strTip){
    	Message message = new Message();
        message.what = 2;
        Bundle bundle = new Bundle();
        bundle.putString("tip", strTip);
        message.setData(bundle);
        mUiHandler.sendMessage(message);
    }
    

    /**
     * Each call creates a new dialog and replaces progressDialog. hideLoading cancels only the
     * most recent one.
     */
    public void showLoading(final String strPromot) {
    // Loading是基于Dialog来实现的，所以请最后关闭loading
    					mUiHandler.post(new Runnable() {
    					        @Override
    					public void run() {
    					if ( mInstance != null ) {
    				progressDialog = new ProgressDialog( mInstance );
    				progressDialog.setMessage( strPromot );
    				progressDialog.setIndeterminate(true);
    				progressDialog.setCancelable( false );
    				progressDialog.show();
    					}
    				}
    				 });
    }
    
    public void hideLoading() {
    		mUiHandler.post(new Runnable() {
    				    @Override
    				public void run() {
    					if( progressDialog != null) {
    								progressDialog.cancel();
    					}
    		}
    	});
    }
    

    protected void onPause() {
        Log.v("zalrero", "--onPause--");
        super.onPause();
        if(mGameView != null){
            mGameView.onPause();
        	Cocos2dxHelper.onPause();
        }
    }
    
    protected void onResume() {
        Log.v("zalrero", "--onResume--");
        super.onResume();
       
        // Runs the first-time setup that onCreate skipped while offline, after clearing its tip
        // and logo.
        if ( !mBnetworkConnected && isNetworkConnected(mInstance) ){
        Log.v("zalrero", "首次初始化sdk");
        hideLoading();
        RemoveLogoView();
        PlatformAdapter.doInit(mInstance);
        mBnetworkConnected = true;
        InitGameMain();
        }
        
        if(mGameView != null){
            mGameView.onResume();
        	Cocos2dxHelper.onResume();
        }
    }                
    protected void onDestroy() {
        Log.v("zalrero", "--onDestroy--");
        try{
        // Quitting the looper ends the background HandlerThread started in onCreate.
        Looper looper = mSDKSetupThread.getLooper();  
        if ( looper != null){
            looper.quit();//记得退出线程
        }
        	Cocos2dxHelper.end();
        	super.onDestroy();
        }catch (Exception e){}
        
    }
    
    public void onConfigurationChanged(Configuration newConfig) {
    	Log.v("zalrero", "=====onConfigurationChanged=======");
    	super.onConfigurationChanged(newConfig);
    }	
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean bHandle = false;
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
    	// Type 0 is the back-key exit prompt; here Cancel only closes the dialog.
    	onHintBox(0);
    	bHandle = true;
    	}
    // The back key is consumed; every other key goes to the default handling.
    return bHandle ? bHandle : super.onKeyDown(keyCode, event);
    }
    
    public boolean onTouchEvent(MotionEvent event){
    	// Touch input is forwarded only after the render view exists.
    	if ( mInitRender ) {
    	mTouchEventListener.onTouchEvent(event);
    	}
    return super.onTouchEvent(event);
    }
    
    public void onHintBox(final int nType){
		AlertDialog.Builder dlgAlert 	= new AlertDialog.Builder( this );

		dlgAlert.setTitle( this.getString(R.string.dlg_exit_title) );
		dlgAlert.setCancelable( false );
		dlgAlert.setMessage( this.getString(R.string.dlg_exit_message) );
		dlgAlert.setPositiveButton(  this.getString(R.string.btn_ok),
			new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			int nPid = android.os.Process.myPid();
			// Confirming ends the whole process, not only this activity.
			android.os.Process.killProcess(nPid);
			}
			});
		dlgAlert.setNegativeButton( this.getString(R.string.btn_cancel),
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			// dismiss the dialog
			if ( nType != 0 )
			GameAction(7);
			dialog.cancel();
			}
			});
		dlgAlert.create();
		dlgAlert.show();
		}
    
    public  static void showMen(){
    	int[] pids = new int[]{android.os.Process.myPid()};
    	ActivityManager am = (ActivityManager)mInstance.getSystemService(Context.ACTIVITY_SERVICE);
    	Debug.MemoryInfo[] memoryInfos = am.getProcessMemoryInfo(pids);
    	// getTotalPss is in kilobytes, and integer division turns it into whole megabytes, e.g.
    	// 150000 gives 146.
    	int memorysize = memoryInfos[0].getTotalPss();
    	Toast.makeText(mInstance, "内存占用为 " + memorysize/1024 + " MB", Toast.LENGTH_SHORT).show();
    }
    
    public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
    
    protected String getPackgePath(String packageName) {
    	PackageManager packageManager = getApplication().getPackageManager();  
    	ApplicationInfo applicationInfo;
    	try {
    	applicationInfo = packageManager.getApplicationInfo(packageName, 0);  
    	} catch (PackageManager.NameNotFoundException e) {
    	e.printStackTrace();
    	throw new RuntimeException("Unable to locate assets, aborting...");
    	}
    	String apkFilePath = applicationInfo.sourceDir;
    	Log.w("apk path", apkFilePath);
    	return apkFilePath;
    	}
    
	public static String getSDPath(){
    	String sdPath = RESFILE_PATH;
    	// When storage is not mounted, the path worked out when the class loaded is returned
    	// unchanged.
    	boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  
    	if (sdCardExist) {
    		File sdDir = android.os.Environment.getExternalStorageDirectory();
    		sdPath = sdDir.toString() + "/" + MY_FILE_NAME;
    	}
    	return sdPath;
    }
    
    /**
     * Example: "res/a.png" becomes "<external dir>/.zalrero_baidu/res/a.png".
     */
    public static String FullPath(String Path) {
    return getSDPath() + "/" + Path;
    }
    
    public void OpenMyUrl(String strURL){
    	Log.d("fkbl========", strURL);
    Intent intent = new Intent();
    intent.setAction("android.intent.action.VIEW");
    Uri content_url = Uri.parse(strURL);
    intent.setData(content_url);
    startActivity(intent);
    }
    
    /**
     * 设备震动
     * @param nTimes 震动频次
     * @param nTime 震动时间
     */
    public void DeviceVibrate(final int nTimes, final int nTime){
    	Runnable r = new Runnable() {
			@Override
			public void run() {
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                long[] pattern = {
			             100, 400
			        };
                // The pattern is 100 ms off and 400 ms on. The second argument is the repeat index
                // into the pattern, taken from RecallJava rather than from this method's
                // parameters.
                vibrator.vibrate(pattern, RecallJava.nVibrateTimes);
			}
		};
		mUiHandler.post(r);
    }
     
    
    public void CopyContentToPasteboardAPI_11(){
    
    }
  
    /**
     * 拷贝内容到剪贴板
     */
    @SuppressLint("NewApi")
	public void CopyContentToPasteboard(){
    	Runnable r = new Runnable() {
			@Override
			public void run() {
				// ClipData and this ClipboardManager exist only from API 11, so older devices get
				// a hint toast instead.
				if ( Build.VERSION.SDK_INT >= 11) {
					ClipboardManager clipboard = (ClipboardManager) mInstance.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData cd = ClipData.newPlainText(null, RecallJava.mStrCopyText);
					clipboard.setPrimaryClip(cd);
				}else {
		            Toast.makeText(mInstance, CrazyHordeActivity.this.getString(R.string.copy_vesion_hinit), Toast.LENGTH_SHORT).show();
				}
			}
		};
		mUiHandler.post(r);
    }
    
    /**
     * 刷新SDCard可用空间
     */
    public void RefreshSDCardAvailableSize(){
    	Runnable r = new Runnable() {
			@Override
			public void run() {
		    	boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  
		    	 if ( !sdCardExist ){
		    		 // Zero tells the native side there is no usable space.
		    		 RecallJava.mSDCardAvailableSize = 0;
		    		 return;
		    	 }
		    	 
		    	 File path = Environment.getExternalStorageDirectory(); 
		    	 StatFs stat = new StatFs(path.getPath()); 
		    	 long blockSize = stat.getBlockSize(); 
		    	 long availableBlocks = stat.getAvailableBlocks(); 
		    	 // Computed as a long because the byte count can exceed int range, e.g. 1,000,000
		    	 // blocks × 4096 bytes = 4,096,000,000.
		    	 long size = availableBlocks * blockSize;
		    	 RecallJava.mSDCardAvailableSize = size;
			}
		};
		mUiHandler.post(r);
    }
  
    /**
     * 关闭摇手机
     */
    public void DeviceEndShake(){
    	Runnable r = new Runnable() {
			@Override
			public void run() {
				mshakeListener.stop();
			}
		};
		mUiHandler.post(r);
    }
    
    /**
     * 摇手机
     * @param nTime
     */
    public void DeviceStartShake(final int nTime ){
    	Runnable r = new Runnable() {
			@Override
			public void run() {
				mshakeListener.SetShakeTime(nTime);
		        mshakeListener
				.setOnShakeListener(new ShakeListener.OnMyShakeListener() {
					@Override
					public void onShake() {
					}

					@Override
					public void OnShakeOneTimes() {
					}

					@Override
					public void OnShakeTimesFinish() {
						// The listener stops itself once the configured number of shakes has been
						// reached.
						mshakeListener.stop();
					}
				});
		        mshakeListener.start();
			}
		};
		mUiHandler.post(r);
    }
    
    public int GetDeviceShakeTimes(){
    	return mshakeListener.GetDeviceShakeTimes();
    }
    
    /**
     * 版本检查成功
     */
    public void AppVersionCheckOK(){
    	Runnable r = new Runnable() {
			
			@Override
			public void run() {
		        LoginGame();
			}
		};
		mUiHandler.post(r);
    }
    
   
    /**
     * 安装APK
     * @param strApk
     */
    public void InstallAPK(final String strApk){
    	Runnable r = new Runnable() {
			
			@Override
			public void run() {
				ApkVersionUpdate.InstallApk(strApk);			
			}
		};
		mUiHandler.post(r);
    }
    
    public boolean IsWifiNetwork(){
	return mbWifiStatus;
    }
    
    /**
     * Refreshes the cached Wi-Fi flag that IsWifiNetwork returns.
     */
    public void Process(){
    	mbWifiStatus  = BaseCode.isWifiActive(this);
    }
}
