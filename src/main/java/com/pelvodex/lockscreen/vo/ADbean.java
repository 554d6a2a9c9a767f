/*
 * An ad record that the xUtils annotations map to the ADbean table, with columns for the image
 * URL, corner texts, target URL, jump type and name. The id is set by the caller rather than
 * generated.
 */
package com.pelvodex.lockscreen.vo;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 广告类
 */
@Table(name = "ADbean")
public class ADbean {

    @Column(column="ImageURL")
    public String ImageURL;		// 图片URL

    @Column(column="LeftText")
    public String LeftText;    // 左上
    
    @Column(column="URL")
    public String URL;    // 跳转url地址
    
    @Column(column="Type")
    public String Type;    // 跳转类型

    @Column(column="RightText")
    public String RightText;   // 右上角广告文字
    
    @Column(column="Name")
	public String Name;			//广告详情名字

	@NoAutoIncrement /** @NoAutoIncrement 不自增 **/
	private String id;
	
	/**
	 * Two beans are equal when both id and LeftText match. Each is compared with TextUtils.equals,
	 * so two nulls count as equal, and ImageURL, URL and the other fields are ignored. A
	 * non-ADbean argument falls back to identity.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ADbean) {
			ADbean bean = (ADbean) obj;
			if (TextUtils.equals(this.id, bean.getId()) && TextUtils.equals(this.LeftText, bean.getLeftText())) {
				return true;
			}
			return false;
		} else
			return super.equals(obj);
	}

	public String getId() {
		return id;
	}

	public String getImageURL() {
		return ImageURL;
	}

	public String getLeftText() {
		return LeftText;
	}

	public String getName() {
		return Name;
	}

	public String getRightText() {
		return RightText;
	}
	
	public String getType() {
		return Type;
	}
	
	public String getURL() {
		return URL;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageURL(String imageURL) {
		this.ImageURL = imageURL;
	}

	public void setLeftText(String leftText) {
		this.LeftText = leftText;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public void setRightText(String rightText) {
		this.RightText = rightText;
	}
	
	public void setType(String type) {
		this.Type = type;
	}
	
	public void setURL(String url) {
		this.URL = url;
	}
}
