// Stand-in for a tapped Baidu map point of interest (the stand-in map has none).
package com.baidu.mapapi.map;

public class MapPoi {
}
