/*
 * Message dialog with an optional title, main tip text, a hint line, an optional converted marker
 * and up to two buttons. Setters store values and show() applies them, so they must be called
 * first; button clicks are forwarded to the caller's DialogInterface listeners with this dialog.
 */
package cn.quarivex.supers.yqtree.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.R;

public class TipsDialog extends Dialog  {
	private String title;
    private String positiveText;
    private String negativeText;
    private String firstTips;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    private String tipsText;
    /**
     * False by default; when false, show leaves the had_convert view as the layout defines it.
     */
    private boolean showConverted = false; 

    public TipsDialog(Context context) {
        super(context, R.style.myDialoge);
        setContentView(R.layout.tips_dialog);
    }
    
    public void setTitle(String t){
    	this.title = t;
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener l) {
        this.positiveText = text;
        this.positiveListener = l;
    }
    
    public void setConvertedVisible(boolean show){
    	this.showConverted = show;
    }

    public void setTipsText(String t){
    	this.tipsText = t;
    }
    
    public void setNegativeButton(String text, DialogInterface.OnClickListener l) {
    	this.negativeText = text;
    	this.negativeListener = l;
    }
    
    public void setFirstTips(String text){
    	this.firstTips = text;
    }

    @Override
    public void show() {
    	// An empty title hides the whole title row; an empty hint likewise hides its line.
    	if(StringUtils.isEmpty(title))
        	this.findViewById(R.id.title_layout).setVisibility(View.GONE);
        else
    		 ((TextView) findViewById(R.id.title)).setText(title);
    	// Empty tip text keeps the layout's default text instead of clearing it.
    	if(!StringUtils.isEmpty(tipsText)){
    		((TextView) findViewById(R.id.dialog_tishi_text)).setText(tipsText);
    	}
    	if(StringUtils.isEmpty(firstTips))
        	((TextView)findViewById(R.id.first_tips)).setVisibility(View.GONE);
        else
	        ((TextView)findViewById(R.id.first_tips)).setText(firstTips);
    	// Only true changes the marker, making it visible; a later false does not hide it again.
    	if(showConverted)
    		findViewById(R.id.had_convert).setVisibility(View.VISIBLE);
        // A button without a listener is hidden; otherwise its label is set and clicks are
        // forwarded without dismissing the dialog, so listeners dismiss it themselves.
        if (positiveListener != null) {
            Button positiveButton = ((Button) findViewById(R.id.positiveButton));
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new TipsPositiveClickListener(this));
        } else{
            ((Button) findViewById(R.id.positiveButton)).setVisibility(View.GONE);
        }
    	
        if (negativeListener != null) {
            Button negativeButton = ((Button) findViewById(R.id.negativeButton));
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new TipsNegativeClickListener(this));
        } else {
            ((Button) findViewById(R.id.negativeButton)).setVisibility(View.GONE);
        }
        super.show();
    }
}
