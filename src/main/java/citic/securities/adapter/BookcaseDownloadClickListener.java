/*
 * On click, posts a message with what = 1308 and the captured row position as a boxed Integer to
 * the adapter's handler, which decides what to do.
 */
package citic.securities.adapter;

import android.view.View;

class BookcaseDownloadClickListener implements View.OnClickListener{
    final BookcaseAdapter adapter;
    private final int position;
    BookcaseDownloadClickListener(BookcaseAdapter bookcaseAdapter, int i) {
        this.adapter = bookcaseAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        this.adapter.handler.sendMessage(this.adapter.handler.obtainMessage(1308, Integer.valueOf(this.position)));
    }
}
