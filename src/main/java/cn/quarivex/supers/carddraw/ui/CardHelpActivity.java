/*
 * Shows one of three fixed help texts in a single TextView, chosen by the integer "help" extra.
 * The action bar above it has its right-side layout removed. Keys 0, 1 and 2 pick the first,
 * second and third text; any other value, including a missing extra, shows a generic prompt.
 */
package cn.quarivex.supers.carddraw.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.daltevex.lib.widgets.ActionBar;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.BaseActivity2;

public class CardHelpActivity extends BaseActivity2 {
	private ActionBar actionBar;
	private TextView contentView;
	private void initActionBar(){
		actionBar = (ActionBar)findViewById(R.id.topbar);
		actionBar.setLogTextColor(getResources().getColor(R.drawable.small_button_textcolor));
		actionBar.removeRightLayout();
	}
	
	/**
	 * Field initializers build the texts when the instance is created, so they exist before
	 * onCreate reads them.
	 */
	private String firstHelpText = new StringBuilder("100%中奖几率\n")
											.append("除活动收集卡片外聚宝盆每天分三个时段，每个时段免费送出3次抽卡机会系统随机将产品单卡分配给6张？号卡片。用户只需点击即可获得产品单卡100%中奖，抽取后的卡片自动保存在宝库中，集齐一定数量即可免费获得产品或相应折扣。")
											.toString();
	
	
	private String secondHelpText = new StringBuilder("用户抽中的所有卡片均保存在宝库中，点击左侧相应产品即可查看宝物套卡下的所有宝物单卡，同时还可以查看目前所收集卡片达到的最高折扣和剩余张数。\n")
											.append("兑换规则——\n")
											.append("套卡在创建之初系统设置了该套卡的规模，例如：三星Gaxlxy S4手机 20 （20）既代表套卡规模，收集达到20张顺序单卡即可免费获得该产品。如果觉得折扣合适也可以使用连续序号单卡兑换等额折扣，例如：套卡规模10，1、2 两张连续卡就代表用户已经享受2折购买权利，同时 4、5 序号的连续卡片也可以兑换2折抵扣。").toString();
	/**
	 * Its rules paragraph matches the second text's word for word; only the opening line differs.
	 */
	private String thirdHelpText = new StringBuilder("点击分类图标或输入关键字即可在应用中列出可以兑换的宝物套卡并计算出该套卡的兑换折扣、价格、提供商信息，点击兑换按钮即可开始兑换流程。\n")
											.append("兑换规则——\n")
											.append("套卡在创建之初系统设置了该套卡的规模，例如：三星Gaxlxy S4手机 20 （20）既代表套卡规模，收集达到20张顺序单卡即可免费获得该产品。如果觉得折扣合适也可以使用连续序号单卡兑换等额折扣，例如：套卡规模10，1、2 两张连续卡就代表用户已经享受2折购买权利，同时 4、5 序号的连续卡片也可以兑换2折抵扣。").toString();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_help);
		initActionBar();
		contentView = (TextView) findViewById(R.id.content);
		// -1 is returned when the extra is absent, and it falls through to the generic prompt.
		int key = getIntent().getIntExtra("help", -1);
		if(key==0){
			contentView.setText(firstHelpText);
		}else if(key==1){
			contentView.setText(secondHelpText);
		}else if(key==2){
			contentView.setText(thirdHelpText);
		}else{
			contentView.setText("在相应的页面，进入帮助页，我们将为您解答你的疑惑");
		}
	}
}
