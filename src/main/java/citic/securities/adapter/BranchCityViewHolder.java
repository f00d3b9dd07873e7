/*
 * Caches the city name view of one row, plus the adapter that created it.
 */
package citic.securities.adapter;

import android.widget.TextView;

class BranchCityViewHolder {
    TextView cityView;
    final BranchCityAdapter adapter;

    BranchCityViewHolder(BranchCityAdapter branchCityAdapter) {
        this.adapter = branchCityAdapter;
    }
}
