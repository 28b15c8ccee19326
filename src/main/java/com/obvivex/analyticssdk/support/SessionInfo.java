/*
 * Groups one session's metadata with its activity and event records, and packs them as a
 * seven-element array whose fifth and sixth slots are nested arrays. setActivityIds and
 * setEventIds turn the stored row ids of those children into comma-separated strings.
 */
package com.obvivex.analyticssdk.support;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SessionInfo implements DataPackable {

	public final static int LAUNCH = 1;
	public final static int CONTINUE = 2;
	public final static int TERMINATE = 3;

	public long _id = -1;
	public String sessionId;
	public long startTime;
	public int isLaunch;
	public long duration;
	public int isConnected;
	public String activityIds;
	public String eventIds;
	public long interval;
	public List<DataPackable> activitys;
	public List<DataPackable> events;


	@Override
	public int getPackSize() {
		// Unlike messagePack, this reads activitys and events without a null check. Both lists
		// must therefore be set, or already replaced with empty lists by messagePack, before this
		// is called.
		int size = DataPacker.getPackSize(7)
				+ DataPacker.getPackSize(sessionId)
				+ DataPacker.getPackSize(startTime)
				+ DataPacker.getPackSize(isLaunch)
				+ DataPacker.getPackSize(duration)
				+ DataPacker.getPackSize(isConnected)
				+ DataPacker.getPackSize(activitys.size());

		for (DataPackable info : activitys) {
			size += info.getPackSize();
		}

		size += DataPacker.getPackSize(events.size());

		for (DataPackable info : events) {
			size += info.getPackSize();
		}

		return size;
	}

	/**
	 * 判断SessionInfo中是否有数据。
	 * @return 如果是true，表示内部数据为空；否则表示有数据
	 */
	public boolean isEmpty() {
		if (activitys != null && activitys.size() > 0) {
			return false;
		}

		if (events != null && events.size() > 0) {
			return false;
		}

		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void messagePack(DataPacker packer) throws IOException {
		packer.packArray(7);

		packer.pack(sessionId);
		packer.pack(startTime);
		packer.pack(isLaunch);
		packer.pack(duration);

		if (activitys == null)
			activitys = new ArrayList<>();
		packer.packArray(activitys.size());
		for (DataPackable info : activitys) {
			packer.pack(info);
		}

		if (events == null) {
			events = new ArrayList<>();
		}
		packer.packArray(events.size());

		for (DataPackable info : events) {
			packer.pack(info);
		}

		// isConnected fills the last slot, after both nested arrays, even though getPackSize
		// counts it earlier; only the total has to match.
		packer.pack(isConnected);
	}

	public void setActivityIds() {
		if (activitys == null || activitys.size() == 0) {
			activityIds = "";
			return;
		}

		ActivityInfo item;
		String ids = "";
		for (DataPackable info : activitys) {
			item = (ActivityInfo)info;
			// Children still at _id -1 have no stored row and are left out, so ids 5, -1 and 9
			// give "5,9".
			if (item._id == -1) continue;
			ids += ("," + item._id);
		}

		if (ids.length() == 0) {
			activityIds = "";
		} else {
			// substring(1) drops the comma added in front of the first id.
			activityIds = ids.substring(1);
		}
	}

	public void setEventIds() {
		if (events == null || events.size() == 0) {
			eventIds = "";
			return;
		}

		EventInfo item;
		String ids = "";
		for (DataPackable info : events) {
			item = (EventInfo)info;
			// This follows the same rule as setActivityIds, and every item is cast to EventInfo.
			if (item._id == -1) continue;
			ids += ("," + item._id);
		}

		if (ids.length() == 0) {
			eventIds = "";
		} else {
			eventIds = ids.substring(1);
		}
	}
}
