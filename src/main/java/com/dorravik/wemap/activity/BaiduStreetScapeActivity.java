/*
 * Shows a Baidu street panorama at a device's location. The shared BMapManager on App is created
 * and initialised once, before the layout that holds the panorama view is inflated. Position and
 * title come from the serialized "device" extra, and the panorama view is destroyed along with the
 * activity.
 */
package com.dorravik.wemap.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.dorravik.wemap.App;
import com.dorravik.wemap.R;
import com.dorravik.wemap.bean.DeviceBean;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设备街景页面。
 * 初始化BMapManager对象，设定全景View，
 * 并将全景定位到设备所在位置。
 */
public class BaiduStreetScapeActivity extends BaseActivity {
	
    // log上loc字符串常量
	private static final String LTAG = "BaiduPanoSDKDemo";

	/**
	 * Stays null when no device extra is given, hence the null check in onDestroy.
	 */
	private PanoramaView mPanoView;
	
	@ViewInject(id=R.id.actionbar_title)
	TextView mBarTitle;
	@ViewInject(id = R.id.actionbar_home, click="onClickHome")
	ImageView mBarHome;
	@ViewInject(id=R.id.actionbar_action)
	TextView mBarAction;
	
	DeviceBean deviceBean = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// 对于使用到百度地图相关的Activity，必须先初始化BMapManager，
     	// 并且必须在setContentView()之前初始化
 		App app = (App)this.getApplication();
 		// Created once and kept on the App instance, so later panorama screens reuse it.
 		if (app.mBMapManager == null) {
 			app.mBMapManager = new BMapManager(app);
        	app.mBMapManager.init(new App.MyGeneralListener());
 		}

        setContentView(R.layout.activity_streetscape);//指定全景View
        FinalActivity.initInjectedView(this);
        
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");
        
        if(deviceBean != null) {
            // lonlat is "lon,lat"; setPanorama takes longitude first.
            String[] lonLatArr = deviceBean.location.lonlat.split(",");
			double lat = Double.parseDouble(lonLatArr[1]);
			double lon = Double.parseDouble(lonLatArr[0]);
            
              mPanoView = (PanoramaView) findViewById(R.id.panorama);
            mPanoView.setPanorama(lon, lat);
            //设置全景图像的清晰度级别
            mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle);
            
             
            mBarTitle.setText(getString(R.string.street)+"("+deviceBean.nick_name+")");
        }
    }
    
	public void onClickHome(View view){
		finish();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// activity 销毁时同时销毁全景View
		if (mPanoView != null) {
			mPanoView.destroy();
		}
	}
}
