/*
 * Holds process-wide state in static fields: the device list with an id-keyed map, the selected
 * device, screen metrics, and a soft-referenced activity list used to finish every screen at exit.
 * Navigation to a device runs in steps. naviCheck clears lat/lon, configures and starts the
 * location client, and spawns MyThread. MyLocationListener writes each fix into lat/lon. MyThread
 * polls those values once a second for up to about ten seconds, then posts 0 or 1 to
 * MyTimeHandler. The handler stops location and either opens the map client through startNavi or
 * shows a failure toast.
 */
package com.dorravik.wemap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dorravik.wemap.bean.DeviceBean;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.SoftReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class App extends Application {
	
	/**Application 生命周期很长 ，因此使用一个软引用的List缓存所有activity*/
	private static List<SoftReference<Activity>> activitys = new ArrayList<SoftReference<Activity>>();
	/**设备列表*/
	public static List<DeviceBean> deviceList = new ArrayList<DeviceBean>();
	/**设备列表缓存，get时间复杂度低*/
	public static HashMap<String, DeviceBean> hm = new HashMap<String, DeviceBean>();
	public static Map<String,View> headMp = new HashMap<String,View>();
	/**导航经纬度*/
	public static volatile double lon = 0.0;
	/**
	 * These are volatile because the location callback writes them and MyThread reads them from
	 * another thread; 0.0 means no fix has arrived yet.
	 */
	public static volatile double lat = 0.0;
	/**屏幕的宽高*/
	public static int mScreenWidth, mScreenHeight;
	/**
	 * Pixel size and density are read once in onCreate.
	 */
	public static float mDensity;
	/**用户当前选中的设备*/
	public static DeviceBean curDevice;
	/**
	 * Reset to 0 whenever a batch of devices is added.
	 */
	public static int curIndex = 0;
	
	/**百度地图需要*/
	public BMapManager mBMapManager;
	
	/**百度地图 定位接口调用及回调监听器*/
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	
	/**
	 * 头像缩小后的宽高
	 */
	public static final int IMG_WIDTH_HEIGHT = 50;
	
	/**自定义时钟Handler*/
	public MyTimeHandler myTimeHandler;
	/**
	 * Counts the seconds MyThread has waited; both exit paths set it back to 0.
	 */
	volatile int time = 0;			//计时器
	volatile boolean timeFlag = true;	//计时器是否仍在运行
	
	/**设备开始导航地址*/
	private String deviceNaviAddress;
	
	/*
	 * 初始化bug 收集及定位
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Crash reporting is set up before anything else; the false argument turns off the
		// library's debug mode.
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = getResources().getDisplayMetrics().heightPixels;
		mDensity = getResources().getDisplayMetrics().density;
		//声明LocationClient类
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		//注册监听函数
		mLocationClient.registerLocationListener(mMyLocationListener);
		
		// Built on the main thread, so it binds to the main Looper and runs messages from MyThread
		// where toasts and startActivity can be called.
		myTimeHandler = new MyTimeHandler();
	}
	
	/**
	 * 添加指定设备对象集合到设备列表
	 * @param list
	 */
	public static void addDeviceToList(List<DeviceBean> list){
		// A null list is ignored. With duplicate ids the list keeps both entries while hm keeps
		// the last one.
		if(list != null){
			deviceList.addAll(list);
			for (int i = 0; i < list.size(); i++) {
				DeviceBean db = list.get(i);
				hm.put(db.device_id, db);
			}
			// The selection moves to the first device of the whole list, not of the added batch:
			// if the list holds A and [B, C] is added, curDevice becomes A.
			if(!deviceList.isEmpty()){
				curDevice = deviceList.get(0);
				curIndex = 0;
			}
		}
	}
	
	/**
	 * 添加指定设备对象到设备列表
	 * @param device
	 */
	public static void addDeviceToList(DeviceBean device){
		// A single add leaves curDevice and curIndex unchanged.
		if(device != null){
			deviceList.add(device);
			hm.put(device.device_id, device);
		}
	}
	
	/**
	 * 移除指定deviceid的设备
	 * @param deviceid
	 */
	public static void removeDeviceFromList(String deviceid){
		if(deviceid != null){
			// The stored instance is fetched before the map entry is dropped, so the list removes
			// that same object; curDevice is not touched.
			DeviceBean device = hm.get(deviceid);
			hm.remove(deviceid);
			deviceList.remove(device);
		}
	}
	
	/** 
	 * 更新设备列表的指定 device   
	 * @param device 更新后的新设备
	 */
	public static void modifyDeviceToList(DeviceBean device){
		// Six fields are copied onto the instance already in hm, so deviceList and curDevice,
		// which share that object, see the change without a replacement.
		DeviceBean odb = hm.get(device.device_id);
		odb.head_icon = device.head_icon;
		odb.location = device.location;
		odb.nick_name = device.nick_name;
		odb.online = device.online;
		odb.sim_mobile = device.sim_mobile;
		odb.status = device.status;
	}
	
	/**
	 * 清空设备列表
	 */
	public static void clearDeviceList(){
		// curDevice and curIndex keep their old values.
		deviceList.clear();
		hm.clear();
	}
	
	/**
	 * 百度地图 初始化方法
	 * @param context
	 */
	public void initEngineManager(Context context) {  
		// The manager is created once, but init runs on every call.
		if (mBMapManager == null) {  
			mBMapManager = new BMapManager(context);  
		}  

		if (!mBMapManager.init(new MyGeneralListener())) {  
			Toast.makeText(getApplicationContext(),"BMapManager  \u521d\u59cb\u5316\u9519\u8bef!", Toast.LENGTH_LONG).show();  
		}  
	}
	  
	
	/**
	 * app 设计退出机制 ，末尾activity使用 com.dorravik.wemap.App.exitApp() ,即可退出整个app
	 */
	
	/**将所有的activity添加如软引用List中，方便广泛获取业务activity*/
	public void addActivityToList(Activity activity){
		// Soft references let a cached activity be reclaimed under memory pressure instead of this
		// static list pinning it.
		activitys.add(new SoftReference<Activity>(activity));
	}
	
	/**
	 *	从缓存列表中移除指定界面
	 *	 */
	public void removeActivity(Activity activity){
		if(activitys != null){
			// The iterator's remove is used so entries can be deleted during the walk without a
			// ConcurrentModificationException. The match is by identity.
			Iterator<SoftReference<Activity>> it = activitys.iterator();
			while (it.hasNext()) {
				if (it.next().get() == activity) {
					it.remove();
				}
			}
		}
	}
	
	/**
	 *  利用列表的get(index)方法，获取每一个activity对象，逐一finish操作
	 */
	public static void exitApp(){
		// The list is not cleared here; each finished activity stays listed until removeActivity
		// is called for it.
		for (int i = 0; i < activitys.size(); i++) {
			Activity temp = activitys.get(i).get();
			if(temp != null){
				temp.finish();
			}
		}
	}
	
	/*
	 * ==============================以下为设备导航需要的功能============================================================================
	 */
	
	public void naviCheck(String endDeviceAddress){
		// A null or empty address shows a toast and starts no location request.
		if(endDeviceAddress == null || "".equals(endDeviceAddress)){
			Toast.makeText(this, "设备地址不对,或没有位置信息", 2000).show();
			return;
		}else{
			/**初始化设备导航 相关操作*/
			deviceNaviAddress = endDeviceAddress;
			// Clearing the previous fix forces MyThread to wait for a fresh one instead of
			// navigating from an old position.
			lon = lat = 0;
			// Options are applied before start so the first request already uses them.
			initLocation();
			mLocationClient.start();
			MyThread mThread = new MyThread();
			mThread.start();
		}
	}
	
	/**
	 * 根据当前手机位置信息，启动设备导航
	 */
	public void startNavi(){
		
		/*
		 * 设置了起点终点,并使用百度地图中的的API来进行导航
		 */

		StringBuffer strBuffer = new StringBuffer("");  
        
        // Builds an intent: URI for the Baidu Map client. For lat 39.9 and lon 116.4 the origin
        // reads "latlng:39.9,116.4", latitude first. The destination is the URI-encoded address
        // saved by naviCheck.
        strBuffer.append("intent://map/direction?");  
        
        strBuffer.append("origin=latlng:"); 
        strBuffer.append(lat+","+lon);   
        strBuffer.append("|name:导航");  
        
        strBuffer.append("&destination="+Uri.encode(deviceNaviAddress));  
        strBuffer.append("&mode=driving&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");  
        
        try {  
            // A malformed URI throws URISyntaxException, which is only printed, and nothing is
            // launched.
            Intent intent = Intent.getIntent(strBuffer.toString());  
            
            // Asks the package manager whether the Baidu Map app is installed.
            if (isInstalled("com.baidu.BaiduMap")) {  
                // The application context has no task of its own, so NEW_TASK is required to start
                // an activity from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
                getApplicationContext().startActivity(intent);  
            } else {  
                // The literal 2000 is passed as the toast duration.
                Toast.makeText(this, "没有安装百度地图客户端", 2000).show();
            }  
        } catch (URISyntaxException e) {  
            e.printStackTrace();  
        }  
	}
	
	/**
	 *  采用谷歌地图API接口
	 *  调用google地图APP进行设备导航
	 */
	public void startGeoNavi(String addressName){
		Intent intent = new Intent();  
        intent.setAction(Intent.ACTION_VIEW);  
        StringBuffer strBuffer = new StringBuffer("");
        // Only a destination is set, so the URI carries no origin.
        strBuffer.append("http://maps.google.com/maps?daddr=");  
        strBuffer.append(Uri.encode(addressName));   
        
        Uri uri = Uri.parse(strBuffer.toString());  
          
        //创建Intent的时候把Uri数据带入  
        intent.setData(uri);  
        //从Application启动Activity需要新任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //启动Intent  
        startActivity(intent);
	}
	
	/********************************************************************************************************************/
	/************************************************设备导航模块******************************************************/
	/********************************************************************************************************************/
	class MyThread extends Thread{
		@Override
		public void run() {
			super.run();
			// Each pass checks for a fix before checking the timeout, then sleeps one second.
			// After the tenth sleep time is 10, but a fix that arrived in that last second still
			// wins on the next pass.
			timeFlag = true;
			while (timeFlag) {
				// Both coordinates must be non-zero, because zero is the no-fix marker.
				if(lat != 0.0 && lon != 0.0){
					timeFlag = false;
					time = 0;//计时归零
					// what 0 means a fix was found and 1 means a timeout; MyTimeHandler switches
					// on these codes.
					myTimeHandler.sendEmptyMessage(0);
					break;
				}
				if(time >= 10){//定位失败，或者GPS关闭
					timeFlag = false;
					time = 0;//计时归零
					myTimeHandler.sendEmptyMessage(1);
					break;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				time++;
			}
		}
	}
	
	class MyTimeHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Stopping first keeps further updates from changing lat/lon while the navigation
				// URI is built.
				mLocationClient.stop();//定位完成后停止定位
				startNavi();
				break;
			
			case 1:
				mLocationClient.stop();//定位失败也停止定位
				Toast.makeText(App.this, "定位失败,请确认手机的网络或GPS是否正常！", 2000).show();
				break;
			}
		}
	}
	
	private boolean isInstalled(String packageName) { 
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, so reaching
			// the next line means it is installed.
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
    } 
	
	/**设置相关参数*/
	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
		// bd09ll coordinates match the latlng origin that startNavi hands to Baidu Map.
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		int span=1000;
		// One request per 1000 ms matches MyThread's one-second polling.
		option.setScanSpan(span);//设置发起定位请求的间隔
		option.setOpenGps(true);//使用gps
		option.setIgnoreKillProcess(true);//stop的时候不杀死定位进程
		mLocationClient.setLocOption(option);
	}
	
	/*************************************************************************************************/
	/************************************************百度地图*******************************************/
	/*************************************************************************************************/
	
	public static class MyGeneralListener implements MKGeneralListener {  
		@Override  
		public void onGetPermissionState(int iError) {  
		}  
	}

	/**
	 * 定位监听，有新位置的时候记录当前经纬度
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Besides building the summary text, the appends store the fix into lat and lon, and
			// that is what ends MyThread's wait.
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			// The assignment sits inside the append argument, so every callback overwrites the
			// static coordinates, including on error codes.
			sb.append(lat = location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(lon = location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation){
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\ndirection : ");
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append(location.getDirection());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				//运营商信息
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
			}
		}
	}
}
