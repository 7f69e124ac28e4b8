/*
 * Dialog with a title, an optional hint line, a text field and up to two buttons. Setters only
 * store values and show() applies them to the inflated layout, so they must be called before
 * show(). Each button click is forwarded to the caller's DialogInterface listener with this
 * dialog, which can read the text through getInput().
 */
package cn.quarivex.supers.yqtree.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.R;

public class InputDialog extends Dialog  {
	private String title;
    private String positiveText;
    private String negativeText;
    private String firstTips;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    /**
     * Arbitrary caller object kept with the dialog so a button listener can retrieve it via
     * getTag().
     */
    private Object tag;
    private EditText inputEdit;
    
	public InputDialog(Context context) {
        super(context, R.style.myDialoge);
        setContentView(R.layout.inputs_dialog);
        inputEdit = (EditText)this.findViewById(R.id.inputprice_EditT);
    }
    public String getInput(){
    	// Leading and trailing whitespace is removed, so input of only spaces yields an empty
    	// string.
    	return inputEdit.getText().toString().trim();
    }
    
    public void setTag(Object tag){
    	this.tag = tag;
    }
    
    public void setFirstTips(String text){
    	this.firstTips = text;
    }
    
    
    public void setPositiveButton(String text, DialogInterface.OnClickListener l) {
        this.positiveText = text;
        this.positiveListener = l;
    }
    public Object getTag(){
    	return tag;
    }
    public void setMessage(String message){
    	if(inputEdit!=null)
    		inputEdit.setText(message);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener l) {
        this.negativeText = text;
        this.negativeListener = l;
    }

    @Override
    public void show() {
        // A title that StringUtils.isEmpty reports as empty hides the whole title row; the same
        // rule hides the hint line.
        if (StringUtils.isEmpty(title))
        	this.findViewById(R.id.title_layout).setVisibility(View.GONE);
        else
            ((TextView) findViewById(R.id.title)).setText(title);
    	if(StringUtils.isEmpty(firstTips))
        	((TextView)findViewById(R.id.first_tips)).setVisibility(View.GONE);
        else
	        ((TextView)findViewById(R.id.first_tips)).setText(firstTips);
        // A button with no listener is hidden; otherwise its label is set and clicks go through a
        // small forwarding listener, which does not dismiss the dialog, so the caller's listener
        // must do that.
        if (positiveListener != null) {
            Button positiveButton = ((Button) findViewById(R.id.positiveButton));
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new InputPositiveClickListener(this));
        } else{
            ((Button) findViewById(R.id.positiveButton)).setVisibility(View.GONE);
        }

        if (negativeListener != null) {
            Button negativeButton = ((Button) findViewById(R.id.negativeButton));
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new InputNegativeClickListener(this));
        } else {
            ((Button) findViewById(R.id.negativeButton)).setVisibility(View.GONE);
        }
        super.show();
    }
}
