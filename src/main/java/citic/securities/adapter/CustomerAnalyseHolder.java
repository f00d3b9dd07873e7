/*
 * Holds the name, rating bar and fund account views that CustomerAnalyseAdapter fills for one row.
 */
package citic.securities.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

final class CustomerAnalyseHolder {

	final CustomerAnalyseAdapter owner;
	TextView nick; // 客户名

	RatingBar levelBar; // 等级星标
	TextView remark; // 资金账号

	CustomerAnalyseHolder(CustomerAnalyseAdapter owner) {
		this.owner = owner;
	}
}
