/*
 * Watches an EditText, shows a current/max character count in a TextView and trims input that goes
 * past the limit, which is 240 by default.
 */
package textlimit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.melvoria.housekeeper.utils.ToastHelper;

public class TextLengthWatcher implements TextWatcher {
    private TextView counterView;
    private int maxLength = 240;
    private CharSequence previousText;
    private EditText editText;
    private int selectionStart;
    private int selectionEnd;

    public TextLengthWatcher(TextView textView, EditText editText){
        this.counterView = textView;
        this.editText = editText;
    }

    public void setMaxLength(int maxLength){
        this.maxLength = maxLength;
    }

    @Override
    public void afterTextChanged(Editable s) {

        selectionStart = editText.getSelectionStart();
        selectionEnd = editText.getSelectionEnd();

        // Relies on beforeTextChanged having stored previousText first. When over the limit, the
        // character just before the cursor is deleted, the text is reset and the cursor is put
        // back at its earlier start.
        if(previousText.length()>maxLength){
            ToastHelper.showShort("你输入的字数已经超过了限制！");

            s.delete(selectionStart-1,selectionEnd);
            int tempSelection = selectionStart;
            editText.setText(s);
            editText.setSelection(tempSelection);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // For 12 characters under the default limit this shows 12/240.
        counterView.setText(String.format("%d/%d", s.length(), maxLength));

    }
}
