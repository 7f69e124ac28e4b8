/*
 * Quantity stepper: a minus button, a centered numeric field starting at "1" and a plus button,
 * placed left to right in a LinearLayout inside this view. Both buttons get package-visible
 * listeners built from this view, which can see amountEdit and maxAmount. getEditTextValue reads
 * the field back as an int.
 */
package cn.daltevex.lib.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.daltevex.lib.util.StringUtils;

public class AutoIncreView extends RelativeLayout{
	EditText amountEdit;
	int maxAmount=Integer.MAX_VALUE;
	/**
	 * Field initializers run before the constructor body, so both listeners exist when the buttons
	 * are wired.
	 */
	OnClickListener minusListener = new DecreaseClickListener(this);
	OnClickListener plusListener = new IncreaseClickListener(this);
	public AutoIncreView(Context context) {
		// Builds the same child views as the attribute constructor, with no attributes.
		this(context, null);
	}
	
	public AutoIncreView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		// The inner row is built with the same attrs, so it also receives the XML attributes given
		// to this view.
		LinearLayout linearLayout=new LinearLayout(context,attrs);
		
		
		Button subBtn=new Button(context);
		subBtn.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		subBtn.setText("—");
		subBtn.setTextSize(18);
		subBtn.setMinWidth(45);
		
		
		// One button_bg resource styles both buttons. With no attrs, or no such attribute, neither
		// background is changed.
		int button_bg =attrs!=null ? attrs.getAttributeResourceValue(null, "button_bg", -1) : -1;
		if(button_bg!=-1)
			subBtn.setBackgroundResource(button_bg);
		subBtn.setTextColor(0xff000000);
		subBtn.setOnClickListener(minusListener); 
		
		
		
		amountEdit=new EditText(context);
		LayoutParams amountEditParam=new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		amountEditParam.leftMargin=10;
		amountEditParam.rightMargin=10;
		amountEdit.setLayoutParams(amountEditParam);
		amountEdit.setPadding(20, 0, 20, 0);
		amountEdit.setTextColor(0xff000000);
		amountEdit.setText("1");
		amountEdit.setBackgroundColor(Color.TRANSPARENT);
		// Number input without the signed or decimal flags, so the keyboard offers digits only.
		amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL);
		amountEdit.setGravity(Gravity.CENTER);
		
		Button plusBtn=new Button(context);
		plusBtn.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		plusBtn.setText("+");
		plusBtn.setTextSize(18);
		if(button_bg!=-1)
			plusBtn.setBackgroundResource(button_bg);
		plusBtn.setTextColor(0xff000000);
		plusBtn.setOnClickListener(plusListener); 
		

		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.addView(subBtn);
		linearLayout.addView(amountEdit);
		linearLayout.addView(plusBtn);
		this.addView(linearLayout);
		
	}
	
	
	public void addTextWatcher(TextWatcher tw){
		if(tw!=null){
			amountEdit.addTextChangedListener(tw);
		}
	}
	
	
	
	public int getEditTextValue(){
		// Trims, then parses: " 12 " gives 12, and "" gives 0. Digits beyond the int range make
		// parseInt throw NumberFormatException.
		String amountStr=amountEdit.getText().toString().trim();
		if(!StringUtils.isEmpty(amountStr))
			return Integer.parseInt(amountStr);
		return 0;
	}
	
	
	public void setEditTextContent(String content){
		amountEdit.setText(content);
	}
	public void setMaxAmount(int maxAmount) {
		// Only stores the limit in the package-visible field; the default is Integer.MAX_VALUE.
		this.maxAmount = maxAmount;
	}
	
}
