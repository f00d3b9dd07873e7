/*
 * Caches a classroom row's check icon and title view so getView can skip findViewById on recycled
 * rows.
 */
package citic.securities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 类用来显示员工课堂下的没block，包括图标和名称。
 */
class ClassroomViewHolder {
	final ClassroomAdapter adapter;

	ClassroomViewHolder(final ClassroomAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView checkIcon;
	TextView titleView;
}
