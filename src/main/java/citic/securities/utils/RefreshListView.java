/*
 * A ListView holding an inflated header with a text and a progress bar, where clicks on that
 * header trigger refreshData. refreshData asks dataSource for its count: exactly 1 shows the
 * progress bar and the refreshing label and sets state to 1, while any other count shows a
 * no-more-data message. Once state is 1, further clicks do nothing.
 */
package citic.securities.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import citic.securities.activity.R;

public class RefreshListView extends ListView implements View.OnClickListener
{
    private RelativeLayout headerLayout;
    private LayoutInflater inflater;
    private TextView textView;
    private ProgressBar progressBar;
    private int state;
    private Countable dataSource;

    public RefreshListView(Context context)
    {
        super(context);
        initView(context);
    }

    public RefreshListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    // 初始化相关的参数
    private void initView(Context context)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot false gives the header LayoutParams suited to a ListView
        // without attaching it.
        headerLayout = (RelativeLayout) inflater.inflate(R.layout.cm_customer_refresh_header, this, false);

        // 初始化下拉内容的相关参数
        textView = (TextView) headerLayout.findViewById(R.id.pull_to_refresh_text);
        progressBar = (ProgressBar) headerLayout.findViewById(R.id.pull_to_refresh_progress);
        headerLayout.setOnClickListener(this);

    }

    public void refreshData()
    {
        // dataSource must be set before a click reaches here; only a count of exactly 1 starts the
        // refreshing display.
        if (dataSource.count() == 1)
        {
            progressBar.setVisibility(View.VISIBLE);
            textView.setText(R.string.refresh_refreshing_label);
            state = 1;

        }
        else
        {
            textView.setText("已经没有数据可以获取");
        }
    }

    @Override
    public void onClick(View v)
    {

        // State 1 marks a refresh in progress, so repeated clicks do not restart it.
        if (state != 1)
        {
            refreshData();
        }
    }

}
