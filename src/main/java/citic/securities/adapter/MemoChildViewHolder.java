/*
 * Caches the six text views of one memo child row.
 */
package citic.securities.adapter;

import android.widget.TextView;

class MemoChildViewHolder {
    TextView fundNameView;
    TextView accountView;
    TextView telView;
    TextView typeView;
    TextView fundIdView;
    TextView iconView;
}
