/*
 * Mutable holder for one chat message, read by WeChatMessageAdapter: name is the shown text, value
 * the note, level 1 shows that note, fromTeacher picks the side and index the avatar.
 */
package com.velrifen.viki.model;

/**
 * @project Viki
 * @package com.velrifen.viki.model
 * @file WeChatMessage.java
 * 
 */
public class WeChatMessage {
	/**
	 * Plain holder: name and value start null, index 0, level 0 and fromTeacher false.
	 */
	private String name;//名字
	/**
	 * Indexes WeChatMessageAdapter.heads, so only 0 to 5 is valid for teacher messages.
	 */
	private int index;//索引
	private int level=0;//级别
	private boolean fromTeacher=false;//标记
	private String value;//值
	
	public String getValue() {
		return value;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setFromTeacher(boolean fromTeacher) {
		this.fromTeacher = fromTeacher;
	}
    
	public int getIndex() {
		return index;
	}
	public void setLevel(int level) {
		this.level = level;
	}
    
	public void setName(String name) {
		this.name = name;
	}
	public int getLevel() {
		return level;
	}
	public String getName() {
		return name;
	}
	public boolean isFromTeacher(){
		return this.fromTeacher;
	}
}
