/*
 * Assembles a title bar from four containers: a left one holding a back-style button, a title one,
 * a right row holding an image button, and a loading row of tip text plus a small spinner that
 * starts hidden. Each constructor runs initLayout to build and add the containers, then the init
 * methods to create the children, then attachViews to put each child in its container. Mode 2 adds
 * a separator image after the left container and puts the title right of it. Mode 1 lets the
 * loading row take the left container's place while shown. Other modes center the title and put
 * the loading row left of the right row.
 */
package cn.daltevex.lib.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.daltevex.lib.util.AndroidUtils;
import cn.daltevex.lib.util.DrawableUtils;
import cn.daltevex.lib.util.StringUtils;

public class ActionBar extends RelativeLayout{
	private RelativeLayout logLayout_=null,titleLayout_=null;
	private LinearLayout rightLayout_=null,loadLayout_=null;
	private LayoutParams logLayoutParam_=null,titleLayoutParam_=null,
			rightLayoutParam_=null,loadLayoutParam_=null,lineLayoutParam_=null;
	private Button logView_=null,titleView_=null;
	private TextView loadTips_=null;
	private ImageButton originRightView_=null;
	private ImageView lineView_=null;
	private ProgressBar loadBar_=null;
	private int mode_=0;
	private Drawable lineDrawable_;
	private LayoutInflater inflater_;
	//子视图的id，用于相对布局定位
	private int logLayoutId_=1;
	private int rightLayoutId_=2;
	private int lineViewId_=3;
	OnClickListener logClickListener_;
	
	
	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read with no namespace, so the XML must write them unprefixed (left_text,
		// not app:left_text). A value of -1 marks an absent attribute and sends each init method
		// to its default.
		int log_text =attrs.getAttributeResourceValue(null, "left_text", -1);
		int title_text =attrs.getAttributeResourceValue(null, "center_text", -1);

		 int rightImg=attrs.getAttributeResourceValue(null, "right_img", -1);
		int logTextBg =attrs.getAttributeResourceValue(null, "left_bg", -1);
		int title_text_bg =attrs.getAttributeResourceValue(null, "center_bg", -1);
		
		// mode_ must be set before initLayout, which branches on it. attrs is dereferenced without
		// a check, so this constructor needs a non-null attribute set.
		mode_=attrs.getAttributeIntValue(null, "mode", 0); 

		
		//初始化各个组件
		initLayout(context);
		//初始化返回按钮
		initLogButton(context, log_text, logTextBg);
		//初始化标题按钮
		initTitleButton(context, title_text, title_text_bg);
		//初始化右图片
		initRightButton(context, rightImg);
		//初始化加载面板
		initLoadViews(context);
		//添加View
		attachViews();
	}
	
	
	/**
	 * Code-built bar with every attribute treated as absent: the title is empty, the back button
	 * reads "back" and the right button is blank.
	 */
	public ActionBar(Context context, int mode) {
		super(context);
		mode_=mode;
		initLayout(context);
		initLogButton(context, -1, -1);
		initTitleButton(context, -1, -1);
		initRightButton(context, -1);
		initLoadViews(context);
		attachViews();
	}
	public ActionBar(Context context) {
		this(context, 0);
	}
	
	private void initLayout(Context context){
		// Every existing child is removed first, so the bar holds only what this method and
		// attachViews add. lineDrawable_ is loaded before the mode 2 branch because initLineView
		// puts it on the separator.
		this.removeAllViews();
		lineDrawable_=DrawableUtils.loadAssetDrawable("image/title_line.png");
		
		inflater_=LayoutInflater.from(context);
		
		logLayout_=new RelativeLayout(context);
		logLayout_.setId(logLayoutId_);
		logLayoutParam_=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		logLayoutParam_.leftMargin=5;
		// For rules that take no anchor, -1 is RelativeLayout.TRUE, which switches the rule on.
		logLayoutParam_.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
		logLayoutParam_.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		logLayout_.setLayoutParams(logLayoutParam_);

		titleLayout_=new RelativeLayout(context);
		titleLayoutParam_=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The mode 2 chain is left container, then separator (RIGHT_OF id 1), then title (RIGHT_OF
		// id 3) with a 5 px gap. The separator is added to the bar before the containers;
		// RelativeLayout resolves rules by id, not by add order.
		if(mode_==2){
			initLineView(context);
			titleLayoutParam_.addRule(RelativeLayout.RIGHT_OF,lineViewId_);
			titleLayoutParam_.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			titleLayoutParam_.leftMargin=5;
		}else{
			titleLayoutParam_.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
		}
		titleLayout_.setLayoutParams(titleLayoutParam_);
		
		rightLayout_=new LinearLayout(context);
		rightLayout_.setId(rightLayoutId_);
		rightLayout_.setGravity(Gravity.CENTER_VERTICAL);
		rightLayout_.setOrientation(LinearLayout.HORIZONTAL);
		
		rightLayoutParam_=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rightLayoutParam_.rightMargin=10;
		rightLayoutParam_.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		rightLayoutParam_.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		rightLayout_.setLayoutParams(rightLayoutParam_);
		
		
		loadLayout_=new LinearLayout(context);
		loadLayout_.setOrientation(LinearLayout.HORIZONTAL);
		loadLayoutParam_=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Mode 1 parks the loading row where the left container sits, so showLoadingText hides
		// that container to avoid overlap. Other modes put the row just left of the right row (id
		// 2).
		if(mode_==1){
			loadLayoutParam_.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
			loadLayoutParam_.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			loadLayoutParam_.leftMargin=5;
		}else{
			loadLayoutParam_.addRule(RelativeLayout.CENTER_VERTICAL,-1);
			loadLayoutParam_.addRule(RelativeLayout.LEFT_OF, rightLayoutId_);
			loadLayoutParam_.rightMargin=5;
		}
		loadLayout_.setLayoutParams(loadLayoutParam_);
		
		
		this.addView(logLayout_);
		this.addView(titleLayout_);
		this.addView(rightLayout_);
		this.addView(loadLayout_);
		

		// Hidden until showLoadingText or showLoading runs. GONE rather than INVISIBLE, so the row
		// takes no space.
		loadLayout_.setVisibility(View.GONE);
	}
	

	
	private void initRightButton(Context context, int rightImg){
		//右边导航按钮、初始化
		originRightView_=new ImageButton(context);
		LayoutParams rightParam=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rightParam.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		originRightView_.setLayoutParams(rightParam);
		// With rightImg at -1 the button gets no image and loses its default background, so
		// nothing is drawn, though it still sits in the right row.
		if(rightImg!=-1){
			originRightView_.setImageResource(rightImg);
		}else{
			originRightView_.setBackgroundColor(0x00000000);
		}
	}
	private void initLogButton(Context context,int log_text,int logTextBg){
		//左边 返回按钮的初始化
		logView_=new Button(context);
		// The fixed 70 dp width keeps the left slot the same size whatever the text. The click
		// listener is attached here, which is why setLogOnClickListener does not replace it.
		logView_.setLayoutParams(new LayoutParams(AndroidUtils.dpToPx(context, 70),LayoutParams.WRAP_CONTENT));
		logView_.setTextSize(13);
		if(log_text!=-1){
			logView_.setText(log_text);
		}else{
			logView_.setText("back");
		}

		if(logTextBg==-1){
			logView_.setBackgroundColor(0x00000000);
		}else{
			logView_.setBackgroundResource(logTextBg);
		}
		logView_.setOnClickListener(new ActionBarBackClickListener(this));
	}
	
	/**
	 * Called from initLayout in mode 2 and from setLogLine when no separator exists. Outside mode
	 * 2 the title keeps its centered rule, so only the separator moves in beside the left
	 * container.
	 */
	private void initLineView(Context context){
		//返回按钮右侧的竖线间隔
		lineView_=new ImageView(context);
		lineView_.setId(lineViewId_);
		lineLayoutParam_=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lineLayoutParam_.addRule(RelativeLayout.RIGHT_OF,logLayoutId_);
		lineLayoutParam_.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		lineView_.setLayoutParams(lineLayoutParam_);
		lineView_.setImageDrawable(lineDrawable_);
		if(this.indexOfChild(lineView_)==-1)
			this.addView(lineView_);
	}
	
	/**
	 * Black 20 sp text with no default text. The background is transparent unless center_bg is
	 * given.
	 */
	private void initTitleButton(Context context,int title_text,int title_text_bg){
		//标题文字，居中
		titleView_=new Button(context);
		LayoutParams titleParam=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		titleParam.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		titleView_.setLayoutParams(titleParam);
		titleView_.setTextColor(0xff000000);
		if(title_text!=-1){
			titleView_.setText(title_text);
		}
		titleView_.setTextSize(20);
		if(title_text_bg==-1)
			titleView_.setBackgroundColor(0x00000000);
		else
			titleView_.setBackgroundResource(title_text_bg);
	}
	
	@SuppressLint("InlinedApi")
	private void initLoadViews(Context context){
		// The spinner takes the platform progressBarStyleSmallTitle attribute and is sized 30 by
		// 30 pixels, not dp.
		loadBar_=new ProgressBar(context, null, android.R.attr.progressBarStyleSmallTitle);
		LayoutParams loadParam2=new LayoutParams(30, 30);
		loadBar_.setLayoutParams(loadParam2);
		loadTips_=new TextView(context);
		loadTips_.setTextSize(14);
		LinearLayout.LayoutParams loadParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		loadParam.leftMargin=5;
		loadTips_.setLayoutParams(loadParam);
	}
	
	/**
	 * Children go in only after every container exists. The tip text is added before the spinner,
	 * so the text sits to its left.
	 */
	private void attachViews(){
		logLayout_.addView(logView_);
		titleLayout_.addView(titleView_);
		loadLayout_.addView(loadTips_);
		
		
		rightLayout_.addView(originRightView_);
		loadLayout_.addView(loadBar_);
	}


	/**
	 * Empties the right row, including the original image button. getOriginRightView then returns
	 * null, and setOriginalRightOnClickListener, setRightDrawable and setRightImageRes dereference
	 * that field.
	 */
	public void clearRightViews(){
		rightLayout_.removeAllViews();
		originRightView_=null;
	}

	public void addRightView(View v){
		addRightViewWithLine(v, false);
	}
	
	

	/**
	 * Appends to the right end of the row. With addLine, a separator image using the current
	 * lineDrawable_ goes just before v. For example, two calls with addLine true give line, A,
	 * line, B after any existing views.
	 */
	public void addRightViewWithLine(View v,boolean addLine){
		if(addLine){
			ImageView image=new ImageView(this.getContext());
			image.setImageDrawable(lineDrawable_);
			rightLayout_.addView(image);
		}
		rightLayout_.addView(v);
	}
	
	
	public void showLoadingText(String content){
		// Null or empty content keeps the earlier tip text, which is how showLoading shows the row
		// unchanged. In mode 1 the left container is hidden first so the row can take its place;
		// hideLoading reverses both steps.
		if(!StringUtils.isEmpty(content))
			loadTips_.setText(content);
		if(loadLayout_!=null){
			if(mode_==1){
				if(logLayout_!=null){
					logLayout_.setVisibility(View.GONE);
				}
				loadLayout_.setVisibility(View.VISIBLE);
			}else{
				//默认情况
				loadLayout_.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	/**
	 * Detaches the right row entirely and nulls it. Later calls to addRightView,
	 * addRightViewWithLine or the right background setters dereference rightLayout_.
	 */
	public void removeRightLayout(){
		clearRightViews();
		this.removeView(rightLayout_);
		rightLayout_=null;
	}
	
	public void showLoading(){
		showLoadingText(null);
		
	}
	
	public void hideLoading(){
		if(loadLayout_!=null)
			loadLayout_.setVisibility(View.GONE);
		// Only mode 1 hid the left container, so only mode 1 brings it back. The check uses the
		// current mode_, which setMode may have changed since the row was shown.
		if(mode_==1 && logLayout_!=null){
			logLayout_.setVisibility(View.VISIBLE);
		}
	}


	public ProgressBar getLoadBar() {
		return loadBar_;
	}


	public LinearLayout getLoadLayout() {
		return loadLayout_;
	}


	public LayoutParams getLoadLayoutParam() {
		return loadLayoutParam_;
	}


	public String getLoadText() {
		// Returns the tip text trimmed; getLog and getTitle trim the same way.
		return loadTips_.getText().toString().trim();
	}


	public TextView getLoadTips() {
		return loadTips_;
	}


	public String getLog() {
		return logView_.getText().toString().trim();
	}


	public RelativeLayout getLogLayout() {
		return logLayout_;
	}


	public LayoutParams getLogLayoutParam() {
		return logLayoutParam_;
	}


	public Button getLogView() {
		return logView_;
	}


	public int getMode() {
		return mode_;
	}


	public ImageButton getOriginRightView() {
		return originRightView_;
	}


	public LinearLayout getRightLayout() {
		return rightLayout_;
	}


	public LayoutParams getRightLayoutParam() {
		return rightLayoutParam_;
	}


	public String getTitle() {
		return titleView_.getText().toString().trim();
	}


	public RelativeLayout getTitleLayout() {
		return titleLayout_;
	}


	public LayoutParams getTitleLayoutParam() {
		return titleLayoutParam_;
	}


	public TextView getTitleView() {
		return titleView_;
	}


	public void setLoadBackColor(int color) {
		loadLayout_.setBackgroundColor(color);
	}


	public void setLoadBackResource(int resId) {
		loadLayout_.setBackgroundResource(resId);
	}
	
	
	public void setLoadBackground(Drawable d) {
		loadLayout_.setBackgroundDrawable(d);
	}

	public void setLoadBarIndeterminDrawble(Drawable d){
		loadBar_.setIndeterminateDrawable(d);
	}
	
	public void setLoadOnclickListener(OnClickListener l) {
		loadLayout_.setOnClickListener(l);
	}


	public void setLoadProgressBar(ProgressBar loadBar) {
		this.loadBar_ = loadBar;
	}


	public void setLoadingText(int resid) {
		loadTips_.setText(resid);
	}


	public void setLoadingText(String loadingTips) {
		this.loadTips_.setText(loadingTips);
	}

	
	/**
	 * Styles the back button when it is present and falls back to the left container otherwise.
	 * The three log background setters share this rule.
	 */
	public void setLogBackColor(int backgroundColor) {
		if(logView_!=null)
			logView_.setBackgroundColor(backgroundColor);
		else
			logLayout_.setBackgroundColor(backgroundColor);
	}


	public void setLogBackResource(int bgRes) {
		if(logView_!=null)
			logView_.setBackgroundResource(bgRes);
		else
			logLayout_.setBackgroundResource(bgRes);
	
	}


	public void setLogBackground(Drawable d) {
		if(logView_!=null)
			logView_.setBackgroundDrawable(d);
		else
			logLayout_.setBackgroundDrawable(d);
	}


	
	/**
	 * Replaces lineDrawable_ and creates the separator only when none exists. An existing
	 * separator keeps its image, while later separators from addRightViewWithLine use the new
	 * drawable.
	 */
	public void setLogLine(int resId){
		lineDrawable_=this.getResources().getDrawable(resId);
		if(lineView_==null)
			initLineView(this.getContext());
	}

	
	public void setLogLine(Drawable lineDrawble){
		this.lineDrawable_=lineDrawble;
		if(lineView_==null)
			initLineView(this.getContext());
	}
	
	public void setLogOnClickListener(OnClickListener l) {
		// With the back button present, the listener is only stored in logClickListener_. The
		// button's own listener, set in initLogButton, stays in place.
		if(logView_!=null)
			this.logClickListener_=l;
		else
			logLayout_.setOnClickListener(l);
	}


	public void setLogText(int resid) {
		logView_.setText(resid);
	}


	public void setLogText(String logText) {
		logView_.setText(logText);
	}


	public void setLogTextColor(int color) {
		logView_.setTextColor(color);
	}


	public void setLogTextSize(float size) {
		this.logView_.setTextSize(size);
	}


	public void setLogVisibility(int visibility) {
		logLayout_.setVisibility(visibility);
	}


	/**
	 * Changes only which branch showLoadingText and hideLoading take. Positions set by initLayout
	 * at construction stay as built.
	 */
	public void setMode(int mode) {
		this.mode_ = mode;
	}


	public void setOriginalRightOnClickListener(OnClickListener l) {
		originRightView_.setOnClickListener(l);
	}


	public void setRightBackColor(int color) {
		rightLayout_.setBackgroundColor(color);
	}


	public void setRightBackResource(int resId) {
		rightLayout_.setBackgroundResource(resId);
	}
	
	public void setRightBackground(Drawable d) {
		rightLayout_.setBackgroundDrawable(d);
	}


	public void setRightDrawable(Drawable dr) {
		originRightView_.setImageDrawable(dr);
	}


	public void setRightImageRes(int imageRes) {
		originRightView_.setImageResource(imageRes);
	}


	public void setTitleBackColor(int backgroundColor) {
		// The title setters follow the same rule as the log ones: they style the button if
		// present, else its container.
		if(titleView_!=null)
			titleView_.setBackgroundColor(backgroundColor);
		else
			titleLayout_.setBackgroundColor(backgroundColor);
	}


	public void setTitleBackResource(int backgroudRes) {
		if(titleView_!=null)
			titleView_.setBackgroundResource(backgroudRes);
		else
			titleLayout_.setBackgroundResource(backgroudRes);
	}

	
	public void setTitleBackground(Drawable d) {
		if(titleView_!=null)
			titleView_.setBackgroundDrawable(d);
		else
			titleLayout_.setBackgroundDrawable(d);
	}
	
	public void setTitleOnClickListener(OnClickListener l) {
		if(titleView_!=null)
			titleView_.setOnClickListener(l);
		else
			titleLayout_.setOnClickListener(l);
	}


	public void setTitleText(int reserId) {
		titleView_.setText(reserId);
	}


	public void setTitleText(String titleText) {
		titleView_.setText(titleText);
	}


	public void setTitleTextColor(int color) {
		titleView_.setTextColor(color);
	}


	public void setTitleTextSize(float size) {
		titleView_.setTextSize(size);
	}


	public void setTitleVisibility(int visibility) {
		// Hides only the button; the title container stays in the layout.
		if(titleView_!=null)
			titleView_.setVisibility(visibility);
		else
			titleLayout_.setVisibility(visibility);
	}
	
}
