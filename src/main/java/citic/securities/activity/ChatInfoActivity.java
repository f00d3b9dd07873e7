/*
 * Displays the chat_info layout on the user's chosen background; initViews binds no views.
 */
package citic.securities.activity;

import android.os.Bundle;

/**
 * 查看聊天信息
 */
public class ChatInfoActivity extends BaseBgActivity {
    
	private void initViews() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_info);
		initViews();
	}
}
