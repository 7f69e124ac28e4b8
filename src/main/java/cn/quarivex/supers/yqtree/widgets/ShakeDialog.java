/*
 * Result dialog with a success or failure icon, an optional title, a tips line, main text and up
 * to two buttons. Setters only store values and show() applies them, then widens the window to
 * four fifths of a screen width stored in preferences under "pwidth". Button clicks are forwarded
 * to the caller's listeners with this dialog and the button constant.
 */
package cn.quarivex.supers.yqtree.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.PreferenceStore;

public class ShakeDialog extends Dialog  {
    private String title;
    private String positiveText;
    private String tips;
    private String negativeText;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    private boolean success;
    private String mainContent;
    private int width;
    

    public ShakeDialog(Context context,boolean success) {
        super(context, R.style.myDialoge);
        this.success = success;
        // Read once when constructed, so a later change to the stored value does not affect this
        // dialog.
        this.width = PreferenceStore.getInstance(context.getApplicationContext()).readInt("pwidth");
        setContentView(R.layout.shake_dialog);
        
    }
    
    public void setTitle(String t){
    	this.title = t;
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener l) {
        this.positiveText = text;
        this.positiveListener = l;
    }
    
    public void setTips(String t){
    	this.tips = t;
    }
    
    public void setNegativeButton(String text, DialogInterface.OnClickListener l) {
    	this.negativeText = text;
    	this.negativeListener = l;
    }

    public void setMainContent(String c) {
        this.mainContent = c;
    }

    @Override
    public void show() {
    	if(success)
    		((ImageView)findViewById(R.id.flag_icon)).setImageResource(R.drawable.success_icon);
    	else
    		((ImageView)findViewById(R.id.flag_icon)).setImageResource(R.drawable.fail_icon);
    	// An empty title leaves the layout's own title text in place, whereas empty tips hide
    	// their row.
    	if(!StringUtils.isEmpty(title))
    		 ((TextView) findViewById(R.id.topbar_ernieNum)).setText(title);
    	if(!StringUtils.isEmpty(tips)){
    		 ((TextView) findViewById(R.id.tips_content)).setText(tips);
    	}else{
    		((TextView) findViewById(R.id.tips_content)).setVisibility(View.GONE);
    	}
    	// Only null is skipped here, so an empty string clears the main text.
    	if(mainContent!=null)
    		 ((TextView) findViewById(R.id.main_content)).setText(mainContent);
    	// Without a listener the button is hidden; otherwise it gets its label and a forwarding
    	// click listener that does not dismiss the dialog.
    	if(positiveListener!=null){
    		((Button) findViewById(R.id.positiveButton)).setText(positiveText);
	    	if(positiveListener!=null)
	    		((Button) findViewById(R.id.positiveButton)).setOnClickListener(new ShakePositiveClickListener(this));
    	}else{
    		findViewById(R.id.positiveButton).setVisibility(View.GONE);
    	}
    	
    	if(negativeListener!=null){
	    	((Button) findViewById(R.id.negativeButton)).setText(negativeText);
	    	if(negativeListener!=null)
	    		((Button) findViewById(R.id.negativeButton)).setOnClickListener(new ShakeNegativeClickListener(this));
    	}else{
    		findViewById(R.id.negativeButton).setVisibility(View.GONE);
    	}
        
        super.show();
        // Set after super.show so the shown window is resized; the width is divided first, e.g.
        // 1080 gives 216 * 4 = 864 px, and 1083 also gives 864.
        WindowManager.LayoutParams	lp = getWindow().getAttributes();
        lp.width = width/5*4;
        getWindow().setAttributes(lp);
    }
}
