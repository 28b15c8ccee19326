/*
 * Activity record stored in the activitys table. For upload it is packed as a four-element array
 * of name, start time, duration and refer. getPackSize sums the sizes of exactly those items, so
 * both methods must change together.
 */
package com.obvivex.analyticssdk.support;

import java.io.IOException;

public class ActivityInfo implements DataPackable {

	public long _id			= -1L;
	public String name;		// 名称
	public long startTime;	// 持续时间开始
	public int duration;	// 持续时间
	public String sessionId;
	public String refer;	// 进入来源
	public long realtime;
	
	@Override
	public int getPackSize() {
		return DataPacker.getPackSize(4)
				+ DataPacker.getPackSize(name)
				+ DataPacker.getPackSize(startTime)
				+ DataPacker.getPackSize(duration) 
				+ DataPacker.getPackSize(refer);
	}
    
	@Override
	public void messagePack(DataPacker packer) throws IOException {
		packer.packArray(4);
		packer.pack(name);
		packer.pack(startTime);
		packer.pack(duration);
		packer.pack(refer);
	}
}
