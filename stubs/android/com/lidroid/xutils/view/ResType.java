// Stand-in for xUtils 2's ResType: the kinds of resource @ResInject reads.
package com.lidroid.xutils.view;

public enum ResType {
	Dimension, DimensionPixelSize, String
}
