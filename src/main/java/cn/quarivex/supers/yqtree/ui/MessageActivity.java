/*
 * Shows a message passed in the launching Intent by writing its "title" and "description" extras
 * as two labelled lines in one TextView.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.BaseActivity2;

public class MessageActivity extends BaseActivity2 {
	private TextView contentView;

	// 创建Activity时所执行的动作，完成界面的初始化工作。
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.message);
		contentView = (TextView) findViewById(R.id.content);
		Intent data = getIntent();
		String title = data.getStringExtra("title");
		String description = data.getStringExtra("description");
		String content = data.getStringExtra("content");
		if (content == null) {
		}

		// A missing title or description extra is joined into the text as "null".
		contentView.setText("标题："+title+"\n内容："+description+"\t");

	}

}
