/*
 * Search field built from the edit_cancel layout: an EditText plus a clear ImageButton, with the
 * button hidden at start. The text watcher, focus listener and click listener each get this view,
 * so they can reach its public methods.
 */
package citic.securities.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import citic.securities.activity.R;

public class EditCancel extends LinearLayout {

    ImageButton cancelButton;
    EditText editText;
    TextWatcher textWatcher = new EditCancelTextWatcher(this);
    int maxLength = 16;

    /**
     * Only the attrs constructor inflates the layout and runs initViews; after this one the child
     * fields are null, so the other methods must not be called.
     */
    public EditCancel(Context context) {
        super(context);
    }

    public EditCancel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.edit_cancel, this, true);
        initViews();
    }

    private void initViews() {
        cancelButton = (ImageButton) findViewById(R.id.imgb_cancel);
        editText = (EditText) findViewById(R.id.et);
        editText.addTextChangedListener(textWatcher);
        editText.setHint("姓名/手机号码/所在部门");
        editText.setOnFocusChangeListener(new EditFocusListener(this));
        cancelButton.setOnClickListener(new ClearClickListener(this));
        hideCancelButton();
    }

    public void hideCancelButton() {

        // isShown also checks ancestors, so while a parent is hidden this sees false and leaves
        // the button's own visibility as it was.
        if (cancelButton.isShown()) {
            cancelButton.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces any filters already set on the edit text with one character-count limit of the
     * given length.
     */
    public void setMaxLength(int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    private InputFilter inputFilter = new ByteLimitFilter(this);

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setText(CharSequence c) {
        editText.setText(c);
    }

    public void showCancelButton() {

        // Same ancestor rule as hideCancelButton: if a parent is hidden, isShown is false and the
        // button is set VISIBLE even if it already was.
        if (!cancelButton.isShown()) {
            cancelButton.setVisibility(View.VISIBLE);
        }

    }

    public void setHint(CharSequence str) {
        editText.setHint(str);
    }

    public String getText() {
        return editText.getText().toString();
    }
}
