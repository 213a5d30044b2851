/*
 * Protocol row on an order screen, filled from a ProtocolInfo and hidden when there is nothing to
 * show. Opening the protocol is left to the WitnessOp the caller passes, so the view itself never
 * navigates.
 */
package com.fentadex.commonbusiness.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;

public class WitnessOrderDiv extends FrameLayout
{

	private TextView tvTitle,tvDesc,tvStatus;

	public WitnessOrderDiv(@NonNull Context context,@Nullable AttributeSet attrs)
	{
		super(context,attrs);
		inflate(context,R.layout.div_witness_order,this);
		tvTitle = (TextView)findViewById(R.id.tv_witness_order_title);
		tvDesc = (TextView)findViewById(R.id.tv_witness_order_desc);
		tvStatus = (TextView)findViewById(R.id.tv_witness_order_status);
	}

	/**
	 * Callback the caller implements to open the protocol page for a URL.
	 */
	public interface WitnessOp
	{
		void openWitness(String witnessUrl);
	}

	/**
	 * info 为空，或标题、描述、状态都为空时隐藏；否则显示，有 transportUrl 时点击状态可打开协议
	 */
	public void fill(long oid,final ProtocolInfo info, final WitnessOp op)
	{
		// Example: a non-null info with only desc set still shows, with empty title and status.
		if ((info != null) && (!TextUtils.isEmpty(info.witnessTitle) || !TextUtils.isEmpty(info.desc) || !TextUtils.isEmpty(info.witnessStatusDesc)))
		{
			setVisibility(VISIBLE);
			// Empty fields show empty text, so a reused view does not show older values.
			tvTitle.setText(info.witnessTitle);
			tvDesc.setText(info.desc);
			tvStatus.setText(info.witnessStatusDesc);
			// Cleared first so a reused view drops the previous handler when the new info has no
			// URL.
			tvStatus.setOnClickListener(null);
			if (!TextUtils.isEmpty(info.transportUrl)) {
				tvStatus.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// With a null op the status stays clickable but the click is ignored.
						if (op != null) {
							op.openWitness(info.transportUrl);
						}
					}
				});
			}

		} else
		{
			//运单没有协议，隐藏此信息
			setVisibility(GONE);
		}
	}
}
