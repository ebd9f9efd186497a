// Stand-in for Baidu's street view (a renderer): keeps the position and image level set; draws nothing.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PanoramaView extends View {
	public enum ImageDefinition { ImageDefinitionLow, ImageDefinitionMiddle, ImageDefinitionHigh }

	private double lon, lat;
	private ImageDefinition level;

	public PanoramaView(Context context) {
		super(context);
	}

	public PanoramaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPanorama(double lon, double lat) {
		this.lon = lon;
		this.lat = lat;
	}

	public void setPanoramaImageLevel(ImageDefinition level) {
		this.level = level;
	}

	/**
	 * This does nothing here; the real view releases its renderer.
	 */
	public void destroy() {
	}

	// for tests: what the view was asked to show
	public double getPanoramaLon() {
		return lon;
	}

	public double getPanoramaLat() {
		return lat;
	}

	public ImageDefinition getPanoramaImageLevel() {
		return level;
	}
}
